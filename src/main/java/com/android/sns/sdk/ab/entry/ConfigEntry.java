package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * The global part of the "adconf" answer: the background wake (bgwEnable, bgwInterval in seconds,
 * bgwLimit wakes a day) and the UBA mode (uba). Missing keys read as false or 0.
 */
public class ConfigEntry {
    private final boolean bgwEnable;
    private final int bgwInterval;
    private final int bgwLimit;
    private final boolean uba;

    public ConfigEntry(JSONObject json) {
        bgwEnable = json.optBoolean("bgwEnable");
        bgwInterval = json.optInt("bgwInterval");
        bgwLimit = json.optInt("bgwLimit");
        uba = json.optBoolean("uba");
    }

    public boolean isBGWEnable() {
        return bgwEnable;
    }

    public int getBGWInterval() {
        return bgwInterval;
    }

    public int getBGWLimit() {
        return bgwLimit;
    }

    public boolean isUBA() {
        return uba;
    }
}
