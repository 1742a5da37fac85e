package com.android.sns.sdk.ab.limit;

import android.content.Context;

import com.android.sns.sdk.DateUtil;
import com.android.sns.sdk.SpUtil;
import com.android.sns.sdk.base.manager.ContextManager;

/**
 * Counts the uses of one named action per day, in the "limit" preferences under a date-stamped
 * key, so each day starts from zero. The limit is 0 until setLimited is called.
 */
public class LimitCounter {
    private static final String FILE = "limit";
    private final String name;
    private int limited;

    public LimitCounter(String name) {
        this.name = name;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    /**
     * True while today's count is below the limit; each true answer counts one use.
     */
    public boolean underLimit() {
        Context context = ContextManager.getInstance().getApplicationContext();
        String key = name + "_" + DateUtil.getToday();
        int count = SpUtil.getInt(context, FILE, key, 0);
        if (count >= limited) {
            return false;
        }
        SpUtil.putInt(context, FILE, key, count + 1);
        return true;
    }
}
