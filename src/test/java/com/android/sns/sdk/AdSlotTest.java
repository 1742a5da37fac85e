/*
 * Robolectric tests that drive the ad slots, adapters, floating button and channel login against a
 * cached "adconf" answer built by config. Each test attaches the test Application to
 * ContextManager, caches the answer with UBA off, and starts one activity. Loads, shows and closes
 * are posted to the main looper and only run when idle() drains it, so assertions on loaded, shown
 * or closed state follow an idle call. The one exception is a show that fails and is reported at
 * once.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.sdk.plugs.ad.view.SnsFrameView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Interstitial and exit ad, adapter base, floating button, channel login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSlotTest {
    private static final String EXIT = "interstitial_exit_game";
    private static final String SEC = "sec_50_interstitial";
    /**
     * Every channel in the test answer names this same adapter class.
     */
    private static final String ADAPTER = "\"adapter\":\"com.android.sns.sdk.remote.plugs.ad.InterstitialAdapter\"";

    private Activity activity;

    /** The "adconf" answer: each test its own slot; the SEC_50 slot's primary (form 104) has no unit. */
    private static String config(boolean uba) {
        // one ends with "]}", so it closes both the channels array and its advert object. Each of
        // the exit, "show" and "gate" slots therefore has a single form-101 channel with unit u1
        // and, by optInt, priority 0.
        String one = "[{" + ADAPTER + ",\"unitId\":\"u1\",\"useForm\":101}]}";
        // The uba flag is spliced in as a JSON literal, true or false. The SEC slot gets a
        // unitless form-104 primary and a form-101 secondary with unit u3 and priority 60.
        return "{\"global\":{\"uba\":" + uba + "},\"adverts\":[{\"id\":\"" + EXIT + "\",\"channels\":" + one
                + ",{\"id\":\"show\",\"channels\":" + one + ",{\"id\":\"gate\",\"channels\":" + one
                + ",{\"id\":\"" + SEC + "\",\"channels\":[{" + ADAPTER + ",\"useForm\":104},{" + ADAPTER
                + ",\"unitId\":\"u3\",\"useForm\":101,\"priority\":60}]}]}";
    }

    private static void idle() {
        // Runs every task queued on the main looper so that posted loads and view changes take
        // effect before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SnsFrameView shownFrame(Activity a) {
        // Searches only the direct children of the content view; a null result means no ad frame
        // is showing.
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SnsFrameView) return (SnsFrameView) content.getChildAt(i);
        }
        return null;
    }

    @Before
    public void setUp() {
        // Attached before anything else, so later code asking ContextManager for the application
        // context gets it.
        ContextManager.getInstance().attach(RuntimeEnvironment.getApplication());
        GlobalEntryHolder.getInstance().setResponseCache(config(false));
        // setup() resumes the activity, so ContextManager's callback records it as the active one;
        // adapter.show(null, …) relies on this.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void exitAdShowsThroughItsAdapterAndItsListenerDetaches() {
        // first show: the slot is made and starts loading, nothing is ready, the listener detaches
        ExitAdController.getInstance().show(activity);
        // The first show makes the slot and starts its load, but nothing is ready yet, so the
        // listener it added is gone again.
        AdBase ad = AdManager.getInstance().getAd(EXIT);
        assertTrue(ad.listeners.isEmpty());
        idle();
        assertTrue(ad.primaryAd.isLoaded());
        // After the load the same slot instance comes back, so getAd reuses made slots.
        assertSame(ad, AdManager.getInstance().getAd(EXIT));

        ExitAdController.getInstance().show(activity);
        idle();
        SnsFrameView frame = shownFrame(activity);
        // With a loaded ad the show posts a frame and keeps one listener until the ad closes.
        assertEquals(1, ad.listeners.size());
        // Clicking the frame's first child closes the ad, which removes both the listener and the
        // frame.
        frame.getChildAt(0).performClick();
        assertTrue(ad.listeners.isEmpty());
        assertNull(shownFrame(activity));
    }

    @Test
    public void interstitialRules() {
        AdBase sec = AdManager.getInstance().getAd(SEC);
        AdBase exit = AdManager.getInstance().getAd("show");
        // getAd made both slots and queued their loads; idle lets them finish.
        idle();
        assertTrue(sec.isSecondInterstitial());
        assertFalse(exit.isSecondInterstitial());
        // The primary expects 50 although the answer gives it no priority, the secondary takes 60
        // from the answer, and a plain slot's primary stays 0.
        assertEquals(50, sec.getPriority(0));
        assertEquals(60, sec.getPriority(1));
        assertEquals(0, exit.getPriority(0));
        // a refresh preloads the non-video adapter again
        exit.primaryAd.resetLoaded();
        // The refresh must load the adapter again after resetLoaded cleared it.
        exit.onAdRefresh();
        idle();
        assertTrue(exit.primaryAd.isLoaded());
        // form 104 has no ad, yet may show unless in UBA mode; form 101 needs a loaded ad
        assertFalse(sec.primaryAd.isLoaded());
        assertTrue(sec.canShow(sec.primaryAd));
        // Replacing the cached answer flips UBA on, and canShow reads it at call time, so the same
        // primary is now refused.
        GlobalEntryHolder.getInstance().setResponseCache(config(true));
        assertFalse(sec.canShow(sec.primaryAd));
        assertTrue(sec.canShow(sec.secondaryAd));
        assertFalse(sec.canShow(null));

        // AdEventListener2 hears of the show first, with the ad; the higher priority adapter shows
        final List<String> heard = new ArrayList<>();
        // Two recorders are added and the second also logs onAdEvent; only the first two entries
        // are checked.
        sec.addListener(new Recorder(heard));
        sec.addListener(new Recorder(heard) {
            @Override
            public void onAdEvent(String id, AdBase ad) {
                heard.add("event " + id);
            }
        });
        // The priority-60 secondary shows and uses up its loaded ad. The event callback comes
        // before the shown callback.
        sec.show(activity, false);
        idle();
        assertEquals("event " + SEC, heard.get(0));
        assertEquals("shown " + SEC, heard.get(1));
        assertFalse(sec.secondaryAd.isLoaded());
        // no adapter can show now: the listeners hear a failed load
        heard.clear();
        // With the primary refused by UBA and the secondary no longer loaded, listeners hear NO_AD
        // at once, before any idle.
        sec.show(activity, true);
        assertEquals("failed " + SEC + " NO_AD", heard.get(0));
    }

    @Test
    public void adapterShowsAndClosesOnTheUiThread() {
        BaseCustomAdapter adapter = AdManager.getInstance().getAd("show").primaryAd;
        idle();
        FrameLayout container = new FrameLayout(activity);
        // GONE is set beforehand so the test can see show make the container visible and closeAd
        // hide it again.
        container.setVisibility(View.GONE);
        adapter.setContainer(container, 0);
        // a null activity falls back to the active one
        adapter.show(null, 0);
        idle();
        assertSame(activity, adapter.activity);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(adapter.frameView.isAttachedToWindow());
        adapter.closeAd(activity);
        idle();
        assertEquals(View.GONE, container.getVisibility());
        assertNull(shownFrame(activity));
    }

    @Test
    public void adapterPreloadGateAndCallbacks() {
        BaseCustomAdapter adapter = AdManager.getInstance().getAd("gate").primaryAd;
        idle();
        // the load just now stamped the cache: it is fresh for a minute, a two-minute-old one is not
        assertFalse(adapter.isCacheExpired(60000));
        // Two minutes old against a 60000 ms limit counts as expired; the stamp from the load just
        // now does not.
        adapter.setCacheTime(System.currentTimeMillis() - 120000);
        assertTrue(adapter.isCacheExpired(60000));
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.preloadAd(activity);
        // A second preload before any load result keeps the first activity; once notifyLoadSuccess
        // reports, a new preload rebinds to other.
        adapter.preloadAd(other);
        assertSame(activity, adapter.activity);
        adapter.notifyLoadSuccess("x", "u1");
        adapter.preloadAd(other);
        assertSame(other, adapter.activity);

        final List<String> heard = new ArrayList<>();
        adapter.setAdCallback(new AdCallbackAdapter() {
            @Override
            public void onReward() {
                heard.add("reward");
            }

            @Override
            public void onAdFailed(ErrorCode code, String errorMsg) {
                heard.add("failed " + errorMsg);
            }

            @Override
            public void onProgress(long progress) {
                heard.add("progress " + progress);
            }
        });
        adapter.setEventListener(new AdEventListener() {
            @Override
            public void onLoadSuccess(BaseCustomAdapter a, String content, String unitId) {
            }

            @Override
            public void onLoadFailed(BaseCustomAdapter a, ErrorCode errorCode, String msg) {
                heard.add("load failed " + msg);
            }
        });
        adapter.notifyAdRewarded();
        adapter.notifyProgress(40);
        adapter.notifyRequestFailed(ErrorCode.NO_AD, "m");
        // For a failed request the event listener hears first and the ad callback second, after
        // the earlier reward and progress.
        assertEquals("[reward, progress 40, load failed m, failed m]", heard.toString());
        // a plain AdCallback hears only its own events
        final List<String> plain = new ArrayList<>();
        adapter.setAdCallback(new AdCallbackAdapter() {
            @Override
            public void onAdShown() {
                plain.add("shown");
            }
        });
        // notifyShown returns whether a callback took the event; after setting null it returns
        // false, and the reward is dropped without error.
        assertTrue(adapter.notifyShown());
        adapter.setAdCallback(null);
        assertFalse(adapter.notifyShown());
        adapter.notifyAdRewarded();
        assertEquals("[shown]", plain.toString());
    }

    @Test
    public void floatingButtonAttachesReattachesAndDetaches() throws Exception {
        // Size and position are screen fractions: width 0.2, height 0.1, x 0.5, y 1. "close" turns
        // on the close option.
        FloatingButton button = new FloatingButton(new JSONObject(
                "{\"btn_name\":\"bigicon\",\"width\":0.2,\"height\":0.1,\"x\":0.5,\"y\":1,\"id\":\"f1\",\"close\":true}"));
        button.attachToActivity(activity);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, button.imageView.getParent());
        // The expected sizes come from the same DensityUtil helpers, with the x offset taking the
        // width into account.
        int width = (int) DensityUtil.widthPx(activity, 0.2);
        assertEquals(width, button.imageView.getLayoutParams().width);
        assertEquals((int) DensityUtil.heightPx(activity, 0.1), button.imageView.getLayoutParams().height);
        assertEquals((float) DensityUtil.offsetX(activity, 0.5, width), button.imageView.getTranslationX(), 0.01);

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Attaching to a second activity moves the view there, leaving no copy in the first
        // content view.
        button.attachToActivity(other);
        idle();
        assertSame(other.findViewById(android.R.id.content), button.imageView.getParent());
        assertEquals(-1, content.indexOfChild(button.imageView));
        button.detachFromActivity(other);
        assertNull(button.imageView.getParent());
        assertTrue(button.isCloseEnabled());
        // Without a "close" key the close option is off.
        assertFalse(new FloatingButton(new JSONObject("{\"id\":\"f2\"}")).isCloseEnabled());
    }

    @Test
    public void customLoginAdapterForwardsToTheRegisteredProxy() {
        CustomLoginAdapter login = new CustomLoginAdapter();
        final List<String> heard = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onLoginResult(boolean success, String message) {
                heard.add(success + " " + message);
            }
        };
        // no login plug-in started yet: nothing happens
        assertFalse(login.channelExit(activity));
        login.channelLogin(activity, callback);
        idle();
        assertTrue(heard.isEmpty());

        // the start loads the plug-ins; the login plug-in registers its proxy
        PluginRemoteManager.loadRemotePlugins();
        login.channelLogin(activity, callback);
        idle();
        assertEquals("[false not signed in]", heard.toString());
        login.toChannelAppStore(activity);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The proxy's exit finishes the activity and reports that it handled the exit.
        assertTrue(login.channelExit(activity));
        assertTrue(activity.isFinishing());
        assertEquals("1.0.0", login.getVersion());
    }

    /**
     * Keeps only shown and failed events, as "shown key" and "failed key code", and ignores the
     * rest.
     */
    private static class Recorder implements AdEventListener2 {
        private final List<String> heard;

        Recorder(List<String> heard) {
            this.heard = heard;
        }

        @Override
        public void onAdEvent(String id, AdBase ad) {
        }

        @Override
        public void onAdData(String key, String value) {
        }

        @Override
        public void onAdShown(String key) {
            heard.add("shown " + key);
        }

        @Override
        public void onAdLoadFailed(String key, ErrorCode errorCode) {
            heard.add("failed " + key + " " + errorCode);
        }

        @Override
        public void onAdClosed(String key, int amount) {
        }

        @Override
        public void onAdRewarded(String key, int amount) {
        }

        @Override
        public void onAdClicked(String key) {
        }
    }
}
