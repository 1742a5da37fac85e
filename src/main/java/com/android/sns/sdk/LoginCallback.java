package com.android.sns.sdk;

/**
 * The answer to a channel login.
 */
public interface LoginCallback {
    /**
     * @param success true when the user is signed in
     * @param message the user id when signed in, else why not
     */
    void onLoginResult(boolean success, String message);
}
