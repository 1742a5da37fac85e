/*
 * Tests identifier handling and request-parameter building. IdManager keeps the uuid both in
 * SpUtil preferences and in a second store read through UuidHelper. That second store is filled
 * asynchronously, so the tests poll it for up to five seconds. Device ids depend on the SDK level,
 * which is swapped by reflection. RequestParams builds ordered LinkedHashMaps; encodeParams joins
 * them into a query string, URL-encoded and then Base64-encoded, which decode reverses.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;

/** Identifiers and request parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkIdParamsTest {
    /**
     * Config sets a plain Application, so the manifest's application class is not used for these
     * tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Base64 to UTF-8 text, then URL decoding; for example an encoded space in "e x" comes back as
     * a space.
     */
    private static String decode(String encoded) throws Exception {
        return URLDecoder.decode(new String(Base64.getDecoder().decode(encoded), "UTF-8"), "UTF-8");
    }

    /**
     * Returns the empty string if the second store still has no uuid after 5 s, so the assertion
     * then reports the mismatch.
     */
    private String secondStore() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (UuidHelper.loadUuid(app, "uuid").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return UuidHelper.loadUuid(app, "uuid");
    }

    @Test
    public void uuidIsMadeOnceAndKeptInBothStores() throws Exception {
        IdManager.initUuid(app);
        String uuid = IdManager.getUuid(app);
        // The YYDS prefix plus 32 lowercase hex digits gives 36 characters, the length checked in
        // the next test.
        assertTrue(uuid.matches("YYDS[0-9a-f]{32}"));
        assertEquals(uuid, SpUtil.getString(app, "uuid"));
        assertEquals(uuid, secondStore());
        // A second init keeps the stored value instead of making a new one.
        IdManager.initUuid(app);
        assertEquals(uuid, IdManager.getUuid(app));
    }

    @Test
    public void uuidStoresAndPrefix() throws Exception {
        // only the second store holds one: it is taken and copied into the preferences
        UuidHelper.saveUuid(app, "uuid", "YYDSkept");
        // Only the second store holds a value here, and init copies it into the preferences rather
        // than generating one.
        IdManager.initUuid(app);
        assertEquals("YYDSkept", SpUtil.getString(app, "uuid"));
        // an id without the prefix is replaced everywhere
        SpUtil.putString(app, "uuid", "bad");
        IdManager.initUuid(app);
        String uuid = SpUtil.getString(app, "uuid");
        assertTrue(uuid.startsWith("YYDS") && uuid.length() == 36);
        // The new id reaches the second store asynchronously, hence this poll of up to 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (!uuid.equals(UuidHelper.loadUuid(app, "uuid")) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(uuid, UuidHelper.loadUuid(app, "uuid"));
    }

    @Test
    public void deviceIdBeforeAndAfterQ() {
        // Permission and a telephony device id are both present, so only the SDK level decides
        // whether the IMEI is read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234");
        IdManager.initImei(app);            // Android 15: no IMEI may be read
        assertEquals("", SpUtil.getString(app, "imei"));
        // With no IMEI and no oaid cached, getDeviceId falls back to "0".
        assertEquals("0", IdManager.getDeviceId(app));
        int sdk = Build.VERSION.SDK_INT;
        // At P, initImei can read the telephony id; the finally block restores the real SDK_INT so
        // later tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            IdManager.initImei(app);
            assertEquals("861234", IdManager.getDeviceId(app));
            // Once cached, the oaid takes precedence over the IMEI, and it stays after the SDK
            // level is restored.
            IdManager.cacheOaid(app, "oaid-1");
            assertEquals("oaid-1", IdManager.getDeviceId(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("oaid-1", IdManager.getDeviceId(app));
    }

    @Test
    public void adEventParamsInOrderAndEncoded() throws Exception {
        // Resets the request counter so the counter field of ms starts at 000000.
        RequestParams.resetCounter();
        LinkedHashMap<String, String> p = RequestParams.buildAdEventParams(app, "k", "s", "c", "e x", "t");
        // The key order is the order of the joined query string, which the prefix and suffix
        // checks below rely on.
        assertEquals("[cp, ap, av, mi, si, ve, os, iv, ak, et, so, ex, ci, api, ms]", new ArrayList<>(p.keySet()).toString());
        assertEquals("1001", p.get("cp"));
        assertEquals("2001", p.get("ap"));
        assertEquals("adevent", p.get("api"));
        // epoch ms, counter (6), today's launches (4), foreground seconds (5)
        assertTrue(p.get("ms"), p.get("ms").matches("\\d{13}000000000100000"));
        // The ms tail 000000000100000 splits as counter 000000, launches 0001 and foreground
        // seconds 00000. After decoding, pairs are joined as key=value with & in key order, and "e
        // x" is restored intact.
        String joined = decode(RequestParams.encodeParams(p));
        assertTrue(joined.startsWith("cp=1001&ap=2001&av=3018&mi=" + p.get("mi") + "&si=" + p.get("si") + "&ve=1.0.0&os="));
        assertTrue(joined.endsWith("&iv=2&ak=k&et=t&so=s&ex=e x&ci=c&api=adevent&ms=" + p.get("ms")));
    }

    @Test
    public void paramRules() throws Exception {
        RequestParams.resetCounter();
        // Two builds after the reset take counter values 000000 and 000001 in call order, so their
        // ms values differ even within one millisecond.
        LinkedHashMap<String, String> c = RequestParams.buildConfigParams(app);
        LinkedHashMap<String, String> l = RequestParams.buildLogParams(app, "u", "9");
        assertEquals("adconf", c.get("api"));
        assertTrue(c.containsKey("vp"));
        assertEquals("logupc", l.get("api"));
        assertEquals("9", l.get("cv"));
        assertEquals("000000", c.get("ms").substring(13, 19));
        assertEquals("000001", l.get("ms").substring(13, 19));
        assertNotEquals(c.get("ms"), l.get("ms"));
        // withSlotPosition stores 3 as the string "3" under sp, and returns null for a null map.
        assertEquals("3", RequestParams.withSlotPosition(c, 3).get("sp"));
        assertNull(RequestParams.withSlotPosition(null, 3));
        // An empty map encodes to the empty string.
        assertEquals("", RequestParams.encodeParams(new LinkedHashMap<String, String>()));
        // The arguments fill the format and survive the round trip unchanged, trailing space and &
        // included; an empty format yields the empty string.
        assertEquals("a=1 &b=&", decode(RequestParams.formatAndEncode("a=%s&b=%s", "1 ", "&")));
        assertEquals("", RequestParams.formatAndEncode("", "x"));
    }
}
