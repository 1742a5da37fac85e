/*
 * Lists what a login plug-in's channel proxy must answer: setup with the Application, an activity
 * and the global config, login with its outcome reported through LoginCallback, activity results,
 * and channel screens such as the app store, game center and recommendations. CustomLoginAdapter
 * forwards to whichever proxy is registered.
 */
package com.android.sns.sdk.plugs.login.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.LoginCallback;
import com.android.sns.sdk.LoginPluginEventListener;
import com.android.sns.sdk.ab.entry.ConfigEntry;

/**
 * The channel's side of login, supplied by the login plug-in through LoginProxyManager.
 */
public interface ICustomLoginProxy {
    void channelComment(Activity activity);

    /**
     * True when the channel handled the exit itself.
     */
    boolean channelExit(Activity activity);

    /**
     * The outcome arrives through callback.onLoginResult, e.g. false with "not signed in" in
     * AdSlotTest.
     */
    void channelLogin(Activity activity, LoginCallback callback);

    void channelLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void initLoginPluginCtrl(ConfigEntry config);

    void initCustomApplication(Application application);

    void showMoreRecommend(Activity activity);

    void toChannelAppStore(Activity activity);

    void toGameCenter(Activity activity);

    void initCustomSDK(Activity activity);

    /**
     * Receives the plug-in's own events apart from the login result.
     */
    void setLoginPluginEventListener(LoginPluginEventListener listener);
}
