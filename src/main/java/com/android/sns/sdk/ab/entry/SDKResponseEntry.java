/*
 * Parses the "adconf" JSON answer into one ConfigEntry for the global part and an ordered list of
 * AdvertEntry slots. GlobalEntryHolder builds a new one for each answer it is handed, and callers
 * then read it through getGlobalConfig, getAdverts or getAdvert.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "adconf" answer: {"global": {...}, "adverts": [{...}, ...]}. A missing global part gives a
 * null global config.
 */
public class SDKResponseEntry {
    private final ConfigEntry globalConfig;
    private final List<AdvertEntry> adverts = new ArrayList<>();

    public SDKResponseEntry(JSONObject json) {
        JSONObject global = json.optJSONObject("global");
        // A missing or non-object "global" leaves this null, which is why UbaUtil.isUBA checks it
        // before reading.
        globalConfig = global == null ? null : new ConfigEntry(global);
        JSONArray array = json.optJSONArray("adverts");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Elements that are not objects are skipped, so a slot's place in adverts can
                // differ from its index in the JSON array, though the order is kept.
                JSONObject advert = array.optJSONObject(i);
                if (advert != null) {
                    adverts.add(new AdvertEntry(advert));
                }
            }
        }
    }

    public ConfigEntry getGlobalConfig() {
        return globalConfig;
    }

    public List<AdvertEntry> getAdverts() {
        return adverts;
    }

    /**
     * The ad slot with this id, or null.
     */
    public AdvertEntry getAdvert(String id) {
        for (AdvertEntry advert : adverts) {
            // This is a linear scan, so with duplicate ids the first slot wins. getID comes from
            // optString and is never null, so a null id finds nothing and returns null.
            if (advert.getID().equals(id)) {
                return advert;
            }
        }
        return null;
    }
}
