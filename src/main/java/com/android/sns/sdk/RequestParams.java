/*
 * Builds and encodes query parameters for the SDK's server calls. Each builder starts from shared
 * base fields (company and app ids from metadata, device id, uuid and versions), then adds its api
 * name, its own fields and a sequence string. The map keeps insertion order, so encoding yields
 * key=value pairs in that order joined with "&", URL-encoded as UTF-8 and then Base64-encoded. A
 * static counter numbers requests within the process until resetCounter clears it.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.os.Build;

import com.android.sns.sdk.base.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Set;

public class RequestParams {
    private static final String TAG = "RequestParams";
    /**
     * Written into each sequence string and incremented after use; resetCounter sets it back to 0.
     */
    private static int requestCounter = 0;
    private static final String PROTOCOL_VERSION_2 = "2";

    // regular key
    private static final String KEY_COMPANY_ID = "cp";
    private static final String KEY_APP_ID = "ap";
    private static final String KEY_APP_VERSION = "av";
    private static final String KEY_DEVICE_ID = "mi";
    private static final String KEY_SESSION_ID = "si";
    private static final String KEY_SDK_VERSION = "ve";
    private static final String KEY_OS_VERSION = "os";
    private static final String KEY_INTERFACE_VERSION = "iv";
    private static final String KEY_API = "api";
    private static final String KEY_SEQUENCE = "ms";
    private static final String KEY_VERSION_PLATFORM = "vp";
    private static final String KEY_TRAFFIC_CHANNEL = "tc";
    private static final String KEY_SLOT_POSITION = "sp";

    // event/api custom key
    private static final String KEY_SOURCE = "so";
    private static final String KEY_CONTENT_ID = "ci";
    private static final String KEY_EXTRA = "ex";
    private static final String KEY_APP_KEY = "ak";
    private static final String KEY_CONFIG_VERSION = "cv";
    private static final String KEY_CONFIG_KEY = "ck";
    private static final String KEY_EVENT_TYPE = "et";

    // api values
    public static final String API_AD_CONFIG = "adconf";
    public static final String API_AD_EVENT = "adevent";
    public static final String API_LOG_UPLOAD = "logupc";

    private RequestParams() {

    }

    public static LinkedHashMap<String, String> buildConfigParams(Context context) {
        LinkedHashMap<String, String> params = buildBaseParams(context);
        params.put(KEY_API, API_AD_CONFIG);
        params.put(KEY_VERSION_PLATFORM, VersionProvider.getVersionPlatform(context));
        params.put(KEY_SEQUENCE, buildTimestamp(context));
        return params;
    }

    public static void resetCounter() {
        requestCounter = 0;
    }

    /**
     * Joins the epoch milliseconds, a 6-digit counter, a 4-digit daily launch count and 5-digit
     * foreground seconds; for example, counter 3, 2 launches and 12345 ms give the millis followed
     * by "000003", "0002" and "00012".
     */
    private static String buildTimestamp(Context pContext) {
        long timeStamp = System.currentTimeMillis();
        int launchTime = SystemUtil.getInstance().getLaunchCount(pContext);
        long foregroundTime = SystemUtil.getInstance().getForegroundTime(pContext, false);
        // The format pads but does not truncate, so a count above 9999 makes the string longer.
        String launchTimeStr = String.format("%04d", launchTime);
        // Rounds to the nearest second: 12345 ms gives 12 and 12500 ms gives 13.
        int foregroundSeconds = Math.round(foregroundTime / 1000.0f);
        String foregroundTimeStr = String.format("%05d", foregroundSeconds);

        String currentCounterStr = String.format("%06d", requestCounter);
        final String msStr = "" + timeStamp + currentCounterStr + launchTimeStr + foregroundTimeStr;
        requestCounter++;
        return msStr;
    }

    private static LinkedHashMap<String, String> buildBaseParams(Context context) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // trim is called directly on the metadata values, so the companyID and appID entries must
        // be present.
        params.put(KEY_COMPANY_ID, AppInfo.getMetaValue(context, "companyID").trim());
        params.put(KEY_APP_ID, AppInfo.getMetaValue(context, "appID").trim());
        // Fixed value, not read from the package.
        params.put(KEY_APP_VERSION, "3018");
        params.put(KEY_DEVICE_ID, IdManager.getDeviceId(context));
        params.put(KEY_SESSION_ID, IdManager.getUuid(context));
        params.put(KEY_SDK_VERSION, AppInfo.getVersion(context));
        params.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
        params.put(KEY_INTERFACE_VERSION, PROTOCOL_VERSION_2);
        return params;
    }

    public static String encodeParams(LinkedHashMap<String, String> params) {
        try {
            // If the encoding step throws, "" is returned.
            return encodeUrl(joinParams(params));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static LinkedHashMap<String, String> buildLogParams(Context context, String pUuid, String pVersion) {
        LinkedHashMap<String, String> params = buildBaseParams(context);
        params.put(KEY_CONFIG_KEY, pUuid);
        params.put(KEY_CONFIG_VERSION, pVersion);
        params.put(KEY_API, API_LOG_UPLOAD);
        params.put(KEY_SEQUENCE, buildTimestamp(context));
        return params;
    }

    public static LinkedHashMap<String, String> buildAdEventParams(Context context, String uuid, String symbol,
                                                                   String ci, String extra, String et) {
        LinkedHashMap<String, String> params = buildBaseParams(context);
        params.put(KEY_APP_KEY, uuid);
        params.put(KEY_EVENT_TYPE, et);
        params.put(KEY_SOURCE, symbol);
        params.put(KEY_EXTRA, extra);
        params.put(KEY_CONTENT_ID, ci);
        params.put(KEY_API, API_AD_EVENT);
        params.put(KEY_SEQUENCE, buildTimestamp(context));
        return params;
    }

    /**
     * Changes and returns the same map; a null map is returned as null.
     */
    public static LinkedHashMap<String, String> withSlotPosition(LinkedHashMap<String, String> params, int position) {
        if (params != null) {
            params.put(KEY_SLOT_POSITION, position + "");
        }
        return params;
    }

    /**
     * url is a format pattern that is filled with values before encoding; an empty url gives "".
     */
    public static String formatAndEncode(String url, String... values) {
        if (StringUtil.isNotEmptyString(url)) {
            try {
                return encodeUrl(String.format(url, values));
            } catch (UnsupportedEncodingException pE) {
                pE.printStackTrace();
            }
        }
        return "";
    }

    private static String encodeUrl(String url) throws UnsupportedEncodingException {
        // URL-encodes first, so "a=1&b=2" becomes "a%3D1%26b%3D2", then Base64-encodes its UTF-8
        // bytes.
        return Base64Util.encode(URLEncoder.encode(url, "UTF-8").getBytes("UTF-8"));
    }

    private static String joinParams(LinkedHashMap<String, String> pParams) {
        // A null value is written as "null"; a null or empty map gives "".
        if (pParams != null && pParams.size() > 0) {
            final StringBuilder buffer = new StringBuilder("");
            Set<String> keys = pParams.keySet();
            for (String key : keys) {
                buffer.append(key).append("=").append(pParams.get(key)).append("&");
            }
            // Each pair ends with "&", so cutting at the last one removes only the trailing
            // separator: {api=adconf, ms=7} gives "api=adconf&ms=7".
            return buffer.substring(0, buffer.lastIndexOf("&")).trim();
        }
        return "";
    }
}
