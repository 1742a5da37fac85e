package com.android.sns.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The second store for ids, apart from the preferences: one file per key, ".<key>", in the app's
 * external files directory (the internal one when there is none).
 */
public class IdStore {
    private static File file(Context context, String key) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "." + key);
    }

    public static void save(Context context, String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(context, key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * "" when nothing is stored under key.
     */
    public static String load(Context context, String key) {
        File file = file(context, key);
        if (!file.exists()) {
            return "";
        }
        try {
            return FileUtil.readToString(new FileInputStream(file)).trim();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
