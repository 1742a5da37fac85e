package com.android.sns.sdk;

/**
 * What a BaseDialog tells about its buttons, links and check box.
 */
public interface DialogListener {
    void onConfirm();

    void onCancel();

    /**
     * eventType is the key of the link or button, e.g. "proto" or "privacy".
     */
    void onReport(String eventType);

    void onNotify();

    void onCheckChanged(boolean isChecked);
}
