package com.android.sns.sdk;

import com.android.sns.sdk.plugs.login.proxy.ICustomLoginProxy;

/**
 * Holds the login proxy that the login plug-in registers when it starts; null until then.
 */
public class LoginProxyManager {
    private volatile ICustomLoginProxy proxy;

    private LoginProxyManager() {
    }

    public static LoginProxyManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Replaces any proxy registered before.
     */
    public void registerProxy(ICustomLoginProxy proxy) {
        this.proxy = proxy;
    }

    public ICustomLoginProxy getProxy() {
        return proxy;
    }

    public static class InstanceHolder {
        private static volatile LoginProxyManager INSTANCE = new LoginProxyManager();

        private InstanceHolder() {
        }

        public static LoginProxyManager getInstance() {
            return INSTANCE;
        }
    }
}
