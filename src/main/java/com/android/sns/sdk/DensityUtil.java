package com.android.sns.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes and positions given as fractions of the screen: a width of 0.2 is a fifth of the screen
 * width. An offset x of 0 puts the view's left edge at the screen's left, 1 its right edge at the
 * screen's right.
 */
public class DensityUtil {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static double widthPx(Context context, double width) {
        return metrics(context).widthPixels * width;
    }

    public static double heightPx(Context context, double height) {
        return metrics(context).heightPixels * height;
    }

    public static double offsetX(Context context, double x, int px) {
        return (metrics(context).widthPixels - px) * x;
    }

    public static double offsetY(Context context, double y, int px) {
        return (metrics(context).heightPixels - px) * y;
    }
}
