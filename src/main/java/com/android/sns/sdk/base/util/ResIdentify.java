package com.android.sns.sdk.base.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package, so SDK code needs no R class. A name that
 * is not found gives 0.
 */
public class ResIdentify {
    public static int getStyleIdentify(Context context, String name) {
        return getIdentify(context, name, "style");
    }

    public static int getLayoutIdentify(Context context, String name) {
        return getIdentify(context, name, "layout");
    }

    public static int getIDIdentify(Context context, String name) {
        return getIdentify(context, name, "id");
    }

    public static int getStringIdentify(Context context, String name) {
        return getIdentify(context, name, "string");
    }

    public static int getDrawableIdentify(Context context, String name) {
        return getIdentify(context, name, "drawable");
    }

    private static int getIdentify(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
