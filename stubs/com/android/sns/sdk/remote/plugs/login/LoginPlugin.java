// Stand-in for a distribution channel's login plug-in and its sign-in service: the class
// GlobalConstants.LOGIN_PLUGIN_REMOTE names, which PluginRegistry makes. When the app is ready it
// registers its login proxy with LoginProxyManager. The channel has no accounts here: a login is
// answered on the main looper as not signed in. Its store and comment pages are the app's market
// page; its exit ends the activity; it has no game centre or recommendation screen.
package com.android.sns.sdk.remote.plugs.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.sns.sdk.LifecycleListener;
import com.android.sns.sdk.LoginCallback;
import com.android.sns.sdk.LoginPluginEventListener;
import com.android.sns.sdk.LoginProxyManager;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.plugs.login.proxy.ICustomLoginProxy;

public class LoginPlugin implements LifecycleListener {
    private final LoginProxy proxy = new LoginProxy();

    @Override
    public void onAppReady(Application application) {
        LoginProxyManager.getInstance().registerProxy(proxy);
    }

    @Override
    public void onActivityReady(Activity activity) {
        LoginProxyManager.getInstance().registerProxy(proxy);
    }

    static class LoginProxy implements ICustomLoginProxy {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private void openMarketPage(Activity activity) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        }

        @Override
        public void channelComment(Activity activity) {
            openMarketPage(activity);
        }

        @Override
        public boolean channelExit(Activity activity) {
            activity.finish();
            return true;
        }

        @Override
        public void channelLogin(Activity activity, final LoginCallback callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLoginResult(false, "not signed in");
                    }
                }
            });
        }

        @Override
        public void channelLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // no sign-in screen is ever started, so no result belongs to this channel
        }

        @Override
        public void initLoginPluginCtrl(ConfigEntry config) {
            // the channel takes no settings from the config
        }

        @Override
        public void initCustomApplication(Application application) {
            // nothing to set up before an activity exists
        }

        @Override
        public void showMoreRecommend(Activity activity) {
            // the channel has no recommendation screen
        }

        @Override
        public void toChannelAppStore(Activity activity) {
            openMarketPage(activity);
        }

        @Override
        public void toGameCenter(Activity activity) {
            // the channel has no game centre
        }

        @Override
        public void initCustomSDK(Activity activity) {
            // the channel has no SDK to start
        }

        @Override
        public void setLoginPluginEventListener(LoginPluginEventListener listener) {
            // the channel sends no events of its own
        }
    }
}
