/*
 * Implements ChannelSdk by forwarding each login, exit, comment, store, game-center and init call
 * to the ICustomLoginProxy held by LoginProxyManager. Every method except initApplication and
 * getVersion fetches the proxy only while the field is still null, then keeps it. initApplication
 * always fetches again and replaces any cached proxy. With no proxy available, the calls do
 * nothing and channelExit returns false, so a missing proxy looks the same as a declined exit.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.plugs.login.proxy.ICustomLoginProxy;

public class CustomLoginAdapter implements ChannelSdk {
    /**
     * Filled from LoginProxyManager on first need. Once non-null it is kept until initApplication
     * fetches again, so a proxy registered later is picked up only there or while this is still
     * null.
     */
    private ICustomLoginProxy loginProxy;

    @Override
    public void channelComment(Activity activity) {
        if(loginProxy == null) {
            loginProxy = LoginProxyManager.getInstance().getProxy();
        }
        if(loginProxy != null) {
            loginProxy.channelComment(activity);
        }
    }

    @Override
    public boolean channelExit(Activity activity) {
        if(loginProxy == null) {
            loginProxy = LoginProxyManager.getInstance().getProxy();
        }
        if(loginProxy != null) {
            return loginProxy.channelExit(activity);
        }
        // No proxy is reported as not exited.
        return false;
    }

    @Override
    public void channelLogin(Activity activity, LoginCallback callback) {
        if(loginProxy == null) {
            loginProxy = LoginProxyManager.getInstance().getProxy();
        }
        if(loginProxy != null) {
            loginProxy.channelLogin(activity, callback);
        }
    }

    @Override
    public void channelLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(loginProxy == null) {
            loginProxy = LoginProxyManager.getInstance().getProxy();
        }
        if(loginProxy != null) {
            loginProxy.channelLoginActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void initLoginPluginCtrl(ConfigEntry config) {
        if(loginProxy == null) {
            loginProxy = LoginProxyManager.getInstance().getProxy();
        }
        if(loginProxy != null) {
            loginProxy.initLoginPluginCtrl(config);
        }
    }

    @Override
    public void initApplication(Application application) {
        // Unconditional fetch, unlike the other methods: a cached proxy is replaced, even by null.
        loginProxy = LoginProxyManager.getInstance().getProxy();
        if(loginProxy != null) {
            loginProxy.initCustomApplication(application);
        }
    }

    @Override
    public void showMoreRecommend(Activity activity) {
        if(loginProxy == null) {
            loginProxy = LoginProxyManager.getInstance().getProxy();
        }
        if(loginProxy != null) {
            loginProxy.showMoreRecommend(activity);
        }
    }

    @Override
    public void toChannelAppStore(Activity activity) {
        if(loginProxy == null) {
            loginProxy = LoginProxyManager.getInstance().getProxy();
        }
        if(loginProxy != null) {
            loginProxy.toChannelAppStore(activity);
        }
    }

    @Override
    public void toGameCenter(Activity activity) {
        if(loginProxy == null) {
            loginProxy = LoginProxyManager.getInstance().getProxy();
        }
        if(loginProxy != null) {
            loginProxy.toGameCenter(activity);
        }
    }

    @Override
    public void initSdk(Activity activity) {
        if(loginProxy == null) {
            loginProxy = LoginProxyManager.getInstance().getProxy();
        }
        if(loginProxy != null) {
            loginProxy.initCustomSDK(activity);
        }
    }

    @Override
    public void setLoginEventListener(LoginPluginEventListener listener) {
        if(loginProxy == null) {
            loginProxy = LoginProxyManager.getInstance().getProxy();
        }
        if(loginProxy != null) {
            loginProxy.setLoginPluginEventListener(listener);
        }
    }

    @Override
    public String getVersion() {
        // A fixed adapter version, not one taken from the proxy.
        return "1.0.0";
    }
}
