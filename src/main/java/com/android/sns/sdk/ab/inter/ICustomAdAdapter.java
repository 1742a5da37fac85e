package com.android.sns.sdk.ab.inter;

public interface ICustomAdAdapter {
    /**
     * Asks the adapter to load again after its slot was refreshed.
     */
    void triggerReload();
}
