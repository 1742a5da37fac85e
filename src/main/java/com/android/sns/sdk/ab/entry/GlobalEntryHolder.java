package com.android.sns.sdk.ab.entry;

import com.android.sns.sdk.BackstageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the answer of the "adconf" API and the app's launch time for the whole process.
 */
public class GlobalEntryHolder {
    private SDKResponseEntry responseCache;
    private long launchTime;

    private GlobalEntryHolder() {
    }

    public static GlobalEntryHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Hands in the JSON answer of the "adconf" API, then copies its wake limit into
     * BackstageManager. A text that is not JSON leaves the cached answer as it was.
     */
    public void setResponseCache(String json) {
        try {
            responseCache = new SDKResponseEntry(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        BackstageManager.getInstance().updateWakeLimit();
    }

    /**
     * Null until an answer is handed in.
     */
    public SDKResponseEntry getResponseCache() {
        return responseCache;
    }

    /**
     * Set once by the app's start, in ms since the epoch.
     */
    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public static class InstanceHolder {
        private static volatile GlobalEntryHolder INSTANCE = new GlobalEntryHolder();

        private InstanceHolder() {
        }

        public static GlobalEntryHolder getInstance() {
            return INSTANCE;
        }
    }
}
