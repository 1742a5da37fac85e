package com.android.sns.sdk.base.net;

import android.content.Context;
import android.util.Log;

import com.android.sns.sdk.IdManager;
import com.android.sns.sdk.PropertyUtil;
import com.android.sns.sdk.RequestParams;
import com.android.sns.sdk.base.task.SDKTaskManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * Sends SDK events to the report server as "adevent" requests: the parameters of
 * RequestParams.buildAdEventParams, encoded by RequestParams.encodeParams, POSTed on the worker
 * thread. The server address is the "report_url" setting of assets/cfg. A failed send is logged
 * and dropped.
 */
public class ProgressReport {
    private static final String TAG = "ProgressReport";
    private static final String KEY_REPORT_URL = "report_url";
    private static final String SOURCE = "sdk";
    private static final String TYPE_CUSTOM = "custom";
    private static final String TYPE_POINT = "point";

    /**
     * An event with a message, e.g. "UCE" with the crash's message.
     */
    public static void reportCustomEvent(Context context, String name, String msg) {
        report(context, name, msg, TYPE_CUSTOM);
    }

    /**
     * A tracking point: the event's name only.
     */
    public static void reportCustomEventNewPoint(Context context, String name) {
        report(context, name, "", TYPE_POINT);
    }

    private static void report(Context context, String name, String msg, String type) {
        final LinkedHashMap<String, String> params = RequestParams.buildAdEventParams(context,
                IdManager.getUuid(context), SOURCE, name, msg, type);
        final String url = PropertyUtil.getDefault().getProperty(KEY_REPORT_URL);
        SDKTaskManager.getInstance().executeWorkTask(new Runnable() {
            @Override
            public void run() {
                send(url, RequestParams.encodeParams(params));
            }
        });
    }

    private static void send(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "report answered " + code);
            }
        } catch (IOException e) {
            Log.w(TAG, "report failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
