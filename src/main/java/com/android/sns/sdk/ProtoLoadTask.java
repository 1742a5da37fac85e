/*
 * Reads a stored agreement file, named by its key, from the app's files/proto folder on a worker
 * thread. Non-empty text is posted to the UI thread through ProtoLoadCallback; a missing file
 * reports an "imp" event with false instead, and empty text does nothing.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ProtoLoadTask implements Runnable {

    public final Activity activity;
    public final String fileName;

    public ProtoLoadTask(Activity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            // The file name doubles as the key that showAgreement later uses to choose the title.
            File file = new File(activity.getApplicationContext().getFilesDir() + "/proto", fileName);
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                String content = FileUtil.readToString(inputStream);
                if (StringUtil.isNotEmptyString(content)) {
                    activity.runOnUiThread(new ProtoLoadCallback(this, content));
                }
            } else {
                SpUtil.reportEvent(activity, "imp", fileName, false);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }
}
