// Stand-in for an ad network's interstitial adapter: the class an "adconf" channel names, which
// AdBase makes by reflection. Loads answer on the main looper: a channel with a unit id gets an
// ad, one without gets NO_AD. loadAd keeps an ad it holds; resumeAd loads a fresh one whenever it
// is asked. The ad is a full-screen SnsFrameView over the activity's content with a close button;
// showing uses the loaded ad up.
package com.android.sns.sdk.remote.plugs.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.sns.sdk.BaseCustomAdapter;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.sdk.plugs.ad.view.SnsFrameView;

public class InterstitialAdapter extends BaseCustomAdapter {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loading = false;
    private boolean showing = false;

    public InterstitialAdapter(Activity activity, ChannelEntry entry) {
        super(activity, entry);
    }

    @Override
    public void loadAd(Activity activity) {
        if (!isLoaded()) {
            resumeAd(activity);
        }
    }

    @Override
    public void resumeAd(Activity activity) {
        if (loading) {
            return;
        }
        loading = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                String unitId = getChannelEntry().getUnitId();
                if (StringUtil.isNotEmptyString(unitId)) {
                    onRequestDone("interstitial", unitId);
                } else {
                    notifyRequestFailed(ErrorCode.NO_AD, "no unit id");
                }
            }
        });
    }

    @Override
    public void triggerLoad() {
        loadAd(activity);
    }

    @Override
    public boolean canShow() {
        return !showing;
    }

    @Override
    public boolean isAdReady() {
        return isLoaded();
    }

    @Override
    public void showAd(final Activity activity, int containerType) {
        if (!isLoaded()) {
            notifyRequestFailed(ErrorCode.NO_AD, "nothing loaded");
            return;
        }
        resetLoaded();
        showing = true;
        SnsFrameView frame = new SnsFrameView(activity);
        Button close = new Button(activity);
        close.setText("X");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd(activity);
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setFrameView(frame);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        notifyShown();
    }

    @Override
    public void destroyAd(Activity activity) {
        removeFromParent(frameView);
        frameView = null;
        showing = false;
    }
}
