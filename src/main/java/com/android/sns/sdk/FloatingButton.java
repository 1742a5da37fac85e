/*
 * Places a configurable image button over an activity's content, with the JSON giving drawable
 * name, size, position, id and whether closing is allowed. The single ImageView is made once in
 * the constructor; attachToActivity moves it on the UI thread into the current activity's content
 * frame and sizes and offsets it, and detachFromActivity removes it from the last frame used.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.base.util.ResIdentify;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class FloatingButton {

    private final String btnNameKey = "btn_name";
    private final String widthKey = "width";
    private final String heightKey = "height";
    private final String xKey = "x";
    private final String yKey = "y";
    private final String idKey = "id";
    private final String closeKey = "close";

    private final JSONObject json;
    public final ImageView imageView;

    private FrameLayout container;
    public String id;

    public FloatingButton(JSONObject json) {
        this.json = json;
        this.id = JsonUtil.getString(json, idKey);
        // The view is built once from UnityConfig's context rather than an activity and is reused
        // across activities.
        this.imageView = createImageView(json);
    }

    public void attachToActivity(final Activity activity) {
        if (imageView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String btnName = JsonUtil.getString(json, btnNameKey);
                    Glide.with(activity)
                            .load(ResIdentify.getDrawableIdentify(activity, btnName))
                            .into(imageView);
                    FrameLayout activityContentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    // On a switch to another activity the view is first taken out of the old
                    // frame, then the new frame is remembered.
                    if (activityContentView != container) {
                        if (container != null) {
                            container.removeView(imageView);
                        }
                        container = activityContentView;
                    }
                    // Missing width, height, x or y default to 0.0 before DensityUtil converts
                    // them; the offsets also take the button's pixel size into account.
                    int btnWidth = (int) DensityUtil.widthPx(activity, JsonUtil.getDouble(json, widthKey, 0.0));
                    int btnHeight = (int) DensityUtil.heightPx(activity, JsonUtil.getDouble(json, heightKey, 0.0));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(btnWidth, btnHeight);
                    // A view can have only one parent, so it is removed before being added again;
                    // this also lets repeated calls apply new layout params.
                    container.removeView(imageView);
                    container.addView(imageView, layoutParams);
                    float offsetX = (float) DensityUtil.offsetX(activity, JsonUtil.getDouble(json, xKey, 0.0), btnWidth);
                    imageView.setTranslationX(offsetX);
                    float offsetY = (float) DensityUtil.offsetY(activity, JsonUtil.getDouble(json, yKey, 0.0), btnHeight);
                    imageView.setTranslationY(offsetY);
                }
            });
        }
    }




    private ImageView createImageView(JSONObject json){
        return new ImageView(UnityConfig.getInstance().getContext());
    }

    /**
     * The activity argument is not used; removal happens from whichever container attachToActivity
     * last chose.
     */
    public void detachFromActivity(Activity activity) {
        if (container != null && imageView != null) {
            container.removeView(imageView);
        }
    }

    /**
     * False when no JSON was given, otherwise the close flag as JsonUtil reads it.
     */
    public boolean isCloseEnabled() {
        return json != null && JsonUtil.getBoolean(json, closeKey);
    }
}
