/*
 * Posted to the UI thread by ProtoLoadTask; shows the loaded text using the file name as agreement
 * key, without a callback.
 */
package com.android.sns.sdk;

public class ProtoLoadCallback implements Runnable {
    public final ProtoLoadTask task;
    public final String content;

    public ProtoLoadCallback(ProtoLoadTask task, String content) {
        this.task = task;
        this.content = content;
    }

    @Override
    public void run() {
        BaseDialog.showAgreement(task.activity, task.fileName, content, null);
    }
}
