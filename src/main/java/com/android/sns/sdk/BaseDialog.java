/*
 * Builds and shows the SDK's full-screen, non-cancelable dialogs. A shared base inflates a layout
 * chosen by each subclass, injects @BindView fields by resource name and routes every bound view's
 * click to the subclass's onViewClicked. Subclasses turn those clicks into DialogListener calls
 * such as confirm, cancel, report, notify and check change, and only confirm and cancel also
 * dismiss. DialogBuilder holds the texts and callback; each build method creates a dialog,
 * attaches the builder, fills the views and only then installs the callback as listener, so
 * bindContent cannot rely on the listener. Static helpers show an agreement, load cached agreement
 * text on a worker thread and show an exit confirmation.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sns.sdk.base.annotation.BindView;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.base.util.StringUtil;

import java.lang.reflect.Field;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    private static final String appropriateKey = "appropriate";
    /**
     * Keys passed to the listener's onReport to say which document was asked for; showAgreement
     * matches the same literal values to pick a title.
     */
    private static final String privacyKey = "privacy";
    private static final String protoKey = "proto";

    public DialogBuilder builder;
    private final String tag = "SnsDialog";
    /**
     * May stay null; every notify method checks it, so a dialog without a callback just dismisses
     * or does nothing.
     */
    public DialogListener listener;
    /**
     * Assigned only by the one-argument constructor, and only after all setup has run; showToast
     * shows nothing unless this is an Activity.
     */
    public Context context;
    private Toast toast;
    /**
     * Epoch milliseconds of the last accepted showToast call; it starts at zero, so the first call
     * always passes the throttle.
     */
    private long lastToastTime;

    public BaseDialog(Context context) {
        // Delegates with the sns_dialog style, so layout inflation and view binding below run
        // before context is assigned.
        this(context, ResIdentify.getStyleIdentify(context, "sns_dialog"));
        this.context = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(getLayoutId());
        // Back presses and outside touches do not close the dialog unless a subclass turns this
        // back on, as AboutDialog does.
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Whenever the system bars reappear, the flags are reapplied so the dialog stays
        // full-screen: sticky immersive mode on KitKat and later, low-profile on older versions.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOption;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                getWindow().getDecorView().setSystemUiVisibility(uiOption);
            }
        });
        // Runs after setContentView so findViewById can see the inflated layout.
        bindViews();
    }

    public abstract int getLayoutId();

    public abstract void bindContent();

    // Assigns every @BindView field the view whose resource id name the annotation gives.
    public void bindViews() {
        // getDeclaredFields returns only fields declared by the runtime class itself, so only the
        // concrete subclass's annotated fields get bound.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            if (ReflectHelper.isAnnotation(field, BindView.class)) {
                String vId = ReflectHelper.getAnnotationValue(field, BindView.class, "id");
                // If no view carries that id, findViewById gives null and null is written into the
                // field.
                View view = findAndBindView(vId);
                ReflectHelper.setField(this, field, view);
            }
        }
    }

    public abstract void onViewClicked(View v);

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    /**
     * Makes this dialog the click listener of every bound view, text views included, which is why
     * subclasses tell clicks apart by comparing ids in onViewClicked.
     */
    private View findAndBindView(String vId) {
        int viewId = ResIdentify.getIDIdentify(getContext(), vId);
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * The listener runs before dismissal, while the dialog is still showing.
     */
    public void confirmWithListener() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public void cancelWithListener() {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Only notifies; the dialog stays open, so the about and proto dialogs can report link taps
     * and remain visible.
     */
    public void reportResult(String eventType) {
        if (listener != null) {
            listener.onReport(eventType);
        }
    }


    /**
     * Calls onNotify only and never dismisses; the subclasses use it for their negative actions.
     */
    public void notifyConfirm() {
        if (listener != null) {
            listener.onNotify();
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setBuilder(DialogBuilder builder) {
        this.builder = builder;
    }

    public void notifyCheckChanged(boolean isChecked) {
        if (listener != null) {
            listener.onCheckChanged(isChecked);
        }
    }

    // Shows a centered toast, at most once every 2.2 seconds.
    public void showToast(final String message) {
        // Example: a call 1500 ms after an accepted one fails 1500 > 2200 and is dropped, while
        // one 2300 ms later passes. The time is recorded even when context is not an Activity and
        // nothing is shown.
        if (System.currentTimeMillis() - lastToastTime > 2200) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling the previous toast makes the new message replace it at once
                        // instead of waiting in the queue.
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            }
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * Shows title, content and up to two buttons from the builder; the negative button calls
     * onNotify and stays open, the positive one calls onCancel and closes.
     */
    public final static class HintDialog extends BaseDialog {
        @BindView(id = "dialog_hint_title")
        private TextView title;
        @BindView(id = "dialog_hint_content")
        private TextView content;
        @BindView(id = "dialog_hint_negative")
        private Button negative;
        @BindView(id = "dialog_hint_positive")
        private Button positive;

        public HintDialog(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_hint");
        }

        @Override
        public void onViewClicked(View v) {
            if (v.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_hint_negative")) {
                notifyConfirm();
            }
            if (v.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_hint_positive")) {
                cancelWithListener();
            }
        }

        @Override
        public void bindContent() {
            title.setText(builder.getTitle());
            content.setText(builder.getContent());
            // A null or empty text hides the button with GONE instead of showing a blank button.
            if (StringUtil.isNotEmptyString(builder.getNegativeText())) {
                negative.setText(builder.getNegativeText());
            } else {
                negative.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmptyString(builder.getPositiveText())) {
                positive.setText(builder.getPositiveText());
            } else {
                positive.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Consent dialog: the negative link shows a toast and calls onNotify, the positive button
     * closes with onCancel only while the checkbox is ticked, and two links in the hint sentence
     * report proto or privacy.
     */
    public final static class ProtoDialog extends BaseDialog {
        @BindView(id = "dialog_proto_hint")
        private TextView protoHint;
        @BindView(id = "dialog_read_check")
        private CheckBox isRead;
        @BindView(id = "dialog_proto_negative")
        private TextView negative;
        @BindView(id = "dialog_proto_positive")
        private Button positive;

        public ProtoDialog(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_proto");
        }

        @Override
        public void onViewClicked(View v) {
            if (v.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_proto_negative")) {
                showToast("您需要阅读并同意才可以使用本应用");
                notifyConfirm();
            }
            if (v.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_proto_positive")) {
                // With the box unticked the dialog stays open and only a toast is shown.
                if (isRead.isChecked()) {
                    cancelWithListener();
                } else {
                    showToast("请阅读和同意用户协议和隐私政策");
                }
            }
        }

        @Override
        public void bindContent() {
            // Ticked before the change listener is attached, so this default never reaches
            // onCheckChanged; the dialog's own listener is also set only after bindContent
            // returns.
            isRead.setChecked(true);
            isRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    notifyCheckChanged(isChecked);
                }
            });
            protoHint.setClickable(true);
            protoHint.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod makes the clickable spans react to taps, and the transparent
            // highlight hides the selection color after a tap.
            protoHint.setMovementMethod(LinkMovementMethod.getInstance());
            // Each LinkSpan gets the substring it covers and a color; tapping one reports protoKey
            // or privacyKey and leaves the dialog open.
            SpannableString hintText = SpanUtil.buildSpannable("我已仔细阅读《用户协议》和《隐私政策》",
                    new SpanUtil.LinkSpan("《用户协议》", "#02cbf7") {
                        @Override
                        public void onClick(View widget) {
                            reportResult(protoKey);
                        }
                    },
                    new SpanUtil.LinkSpan("《隐私政策》", "#02cbf7") {
                        @Override
                        public void onClick(View widget) {
                            reportResult(privacyKey);
                        }
                    });
            protoHint.setText(hintText);
        }

    }

    /**
     * Needs no builder content: negative calls onNotify and stays open, positive closes with
     * onCancel, and the close icon closes with onConfirm.
     */
    public final static class DoubleCheckDialog extends BaseDialog {

        @BindView(id = "dialog_dc_negative")
        private TextView negative;
        @BindView(id = "dialog_dc_close")
        private ImageView close;
        @BindView(id = "dialog_dc_positive")
        private Button positive;

        public DoubleCheckDialog(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_double_check");
        }

        @Override
        public void onViewClicked(View v) {
            if (v.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_dc_negative")) {
                notifyConfirm();
            }
            if (v.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_dc_positive")) {
                cancelWithListener();
            }
            if (v.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_dc_close")) {
                confirmWithListener();
            }
        }

        @Override
        public void bindContent() {
        }
    }

    /**
     * Shows the builder's content with two buttons that report proto or privacy without closing.
     */
    public final static class AboutDialog extends BaseDialog {

        @BindView(id = "dialog_about_content")
        private TextView title;
        @BindView(id = "dialog_btn_about_privacy")
        private Button privacy;
        @BindView(id = "dialog_btn_about_proto")
        private Button proto;

        public AboutDialog(Context context) {
            super(context);
            // Overrides the base constructor's setCancelable(false), so a back press can close
            // this dialog.
            setCancelable(true);
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_about");
        }

        @Override
        public void onViewClicked(View v) {
            if (v.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_btn_about_proto")) {
                reportResult(protoKey);
            }

            if (v.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_btn_about_privacy")) {
                reportResult(privacyKey);
            }
        }

        @Override
        public void bindContent() {
            title.setText(builder.getContent());
        }
    }


    /**
     * Shows one agreement's title and full text; its single button closes with onCancel.
     */
    public static final class ProtoDetailDialog extends BaseDialog {

        @BindView(id = "dialog_detail_title")
        private TextView title;
        @BindView(id = "dialog_detail_content")
        private TextView content;
        @BindView(id = "dialog_btn_detail_confirm")
        private Button confirm;

        public ProtoDetailDialog(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_proto_detail");
        }

        @Override
        public void onViewClicked(View v) {
            if (v.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_btn_detail_confirm")) {
                cancelWithListener();
            }
        }

        @Override
        public void bindContent() {
            title.setText(builder.getTitle());
            content.setText(builder.getContent());
        }
    }


    // Loads the stored agreement text for the given key on a worker thread.
    public static void showCachedProto(Activity activity, String protoKey) {
        // Nothing happens unless UbaUtil.shouldShow allows this key; ProtoLoadCallback later shows
        // the text on the UI thread.
        if (UbaUtil.shouldShow(activity.getApplicationContext(), protoKey)) {
            SDKTaskManager.getInstance().executeWorkTask(new ProtoLoadTask(activity, protoKey));
        }
    }

    /**
     * Keys compare ignoring case, so "Privacy" also gets a title, and any other key leaves the
     * title empty. A null callback leaves the detail dialog with no listener, so its button only
     * dismisses.
     */
    public static void showAgreement(final Activity activity, String protoKey, final String content, final DialogCallback callback) {
        String title = "";
        if ("privacy".equalsIgnoreCase(protoKey)) {
            title = "隐私政策";
        }
        if ("proto".equalsIgnoreCase(protoKey)) {
            title = "用户协议";
        }
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder();
        try {
            Activity act;
            // A destroyed activity cannot host a dialog, so the top activity known to
            // ContextManager is used instead.
            if (activity != null && !activity.isDestroyed()) {
                act = activity;
            } else {
                act = ContextManager.getInstance().getTopActivity();
            }
            builder.setTitle(title)
                    .setContent(content)
                    .setCallback(callback)
                    .buildDetailDialog(act).show();

        } catch (Exception e) {
            // Any failure while building or showing is printed and swallowed, so the caller never
            // sees an error.
            e.printStackTrace();
        }
    }

    /**
     * Uses a stock AlertDialog with texts looked up from string resources; callback may be null.
     * AlertDialog buttons dismiss on click by default, so the positive path closes too.
     */
    public static void showExitConfirm(final Activity activity, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_title"));
        builder.setMessage(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_message"));

        builder.setPositiveButton(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_positive"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onPositive();
                }
            }
        });

        builder.setNegativeButton(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_negative"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onNegative();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Plain holder of texts and callback; dialogs read only what they need, e.g. DoubleCheckDialog
     * reads nothing and AboutDialog only content.
     */
    public static final class DialogBuilder {
        private String title;
        private String content;
        private String negativeText;
        private String positiveText;
        private DialogCallback callback;

        public String getTitle() {
            return title;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getContent() {
            return content;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public String getPositiveText() {
            return positiveText;
        }

        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setCallback(DialogCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each build method keeps this order: the builder must be set before bindContent reads it.
         */
        public BaseDialog buildProtoDialog(Context context) {
            BaseDialog dialog = new ProtoDialog(context);
            dialog.setBuilder(this);
            dialog.bindContent();
            dialog.setListener(getCallbackListener());
            return dialog;
        }


        public BaseDialog buildDoubleCheckDialog(Context context) {
            BaseDialog dialog = new DoubleCheckDialog(context);
            dialog.setBuilder(this);
            dialog.bindContent();
            dialog.setListener(getCallbackListener());
            return dialog;
        }

        public BaseDialog buildHintDialog(Context context) {
            BaseDialog dialog = new HintDialog(context);
            dialog.setBuilder(this);
            dialog.bindContent();
            dialog.setListener(getCallbackListener());
            return dialog;
        }

        public BaseDialog buildDetailDialog(Context context) {
            ProtoDetailDialog dialog = new ProtoDetailDialog(context);
            dialog.setBuilder(this);
            dialog.bindContent();
            dialog.setListener(getCallbackListener());
            return dialog;
        }

        public BaseDialog buildAboutDialog(Context context) {
            BaseDialog dialog = new AboutDialog(context);
            dialog.setBuilder(this);
            dialog.bindContent();
            dialog.setListener(getCallbackListener());
            return dialog;
        }

        /**
         * DialogCallback is returned as a DialogListener, so it must be a subtype; null when no
         * callback was set.
         */
        public DialogListener getCallbackListener() {
            return callback;
        }


    }
}
