package com.android.sns.sdk.ab.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad slot of the "adconf" answer: {"id": ..., "channels": [{...}, ...]}. The first channel
 * gives the slot's primary adapter, the second its secondary one.
 */
public class AdvertEntry {
    private final String id;
    private final List<ChannelEntry> channels = new ArrayList<>();

    public AdvertEntry(JSONObject json) {
        id = json.optString("id");
        JSONArray array = json.optJSONArray("channels");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject channel = array.optJSONObject(i);
                if (channel != null) {
                    channels.add(new ChannelEntry(channel));
                }
            }
        }
    }

    public String getID() {
        return id;
    }

    public List<ChannelEntry> getChannels() {
        return channels;
    }
}
