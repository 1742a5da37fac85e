package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.ab.entry.ConfigEntry;

/**
 * What the game asks of a distribution channel: login, exit, store pages and the channel's own
 * screens.
 */
public interface ChannelSdk {
    void channelComment(Activity activity);

    /**
     * True when the channel handled the exit itself.
     */
    boolean channelExit(Activity activity);

    void channelLogin(Activity activity, LoginCallback callback);

    void channelLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void initLoginPluginCtrl(ConfigEntry config);

    void initApplication(Application application);

    void showMoreRecommend(Activity activity);

    void toChannelAppStore(Activity activity);

    void toGameCenter(Activity activity);

    void initSdk(Activity activity);

    void setLoginEventListener(LoginPluginEventListener listener);

    String getVersion();
}
