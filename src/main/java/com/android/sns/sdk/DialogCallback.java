package com.android.sns.sdk;

/**
 * A DialogListener that also hears the exit confirmation's two buttons. Every method does
 * nothing until overridden.
 */
public abstract class DialogCallback implements DialogListener {
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onReport(String eventType) {
    }

    @Override
    public void onNotify() {
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
    }

    public void onPositive() {
    }

    public void onNegative() {
    }
}
