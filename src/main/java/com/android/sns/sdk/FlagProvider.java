/*
 * Asynchronous source of a boolean flag, delivered through FlagCallback.onResult.
 */
package com.android.sns.sdk;

public interface FlagProvider {
    interface FlagCallback {
        void onResult(boolean resultFlag);
    }

    void requestFlag(FlagCallback callback);
}
