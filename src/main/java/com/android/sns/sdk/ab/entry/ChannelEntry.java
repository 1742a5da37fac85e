package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * One ad network channel of a slot: {"adapter": the adapter's class name, "unitId": the network's
 * unit, "useForm": how the ad is used, "priority": higher shows first}.
 */
public class ChannelEntry {
    private final String adapter;
    private final String unitId;
    private final int useForm;
    private final int priority;
    private float tpPerC;

    public ChannelEntry(JSONObject json) {
        adapter = json.optString("adapter");
        unitId = json.optString("unitId");
        useForm = json.optInt("useForm");
        priority = json.optInt("priority");
    }

    public String getAdapter() {
        return adapter;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getChannelUseForm() {
        return useForm;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The price ratio the adapter reports.
     */
    public void setTpPerC(float tpPerC) {
        this.tpPerC = tpPerC;
    }
}
