/*
 * Exercises the SDK's dialogs on a plain resumed Activity. It covers the proto dialog's links,
 * read checkbox and toast gate, and the hint, double-check and about dialogs built from one
 * DialogBuilder. It also covers the agreement and cached-proto detail dialogs and the exit-confirm
 * alert. Every callback method appends a label to heard, so each test ends by comparing the whole
 * ordered list of callbacks it caused. Views are looked up by resource name through ResIdentify,
 * so the tests depend on the layouts' id names.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.android.sns.sdk.base.util.ResIdentify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** The agreement and hint dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkDialogTest {
    private Activity act;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty record.
     */
    private final List<String> heard = new ArrayList<>();
    private final DialogCallback callback = new DialogCallback() {
        @Override public void onConfirm() { heard.add("confirm"); }
        @Override public void onCancel() { heard.add("cancel"); }
        @Override public void onReport(String key) { heard.add("report " + key); }
        @Override public void onNotify() { heard.add("notify"); }
        @Override public void onPositive() { heard.add("positive"); }
        @Override public void onNegative() { heard.add("negative"); }
        @Override public void onCheckChanged(boolean isChecked) { heard.add("check " + isChecked); }
    };

    @Before
    public void setUp() {
        // setup() drives the activity to resumed, giving the dialogs a live window to attach to.
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Resolves the id name at run time in the dialog's own context.
     */
    private static View view(Dialog d, String id) {
        return d.findViewById(ResIdentify.getIDIdentify(d.getContext(), id));
    }

    private static String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    @Test
    public void protoDialogLinksCheckBoxAndToast() {
        BaseDialog d = new BaseDialog.DialogBuilder().setCallback(callback).buildProtoDialog(act);
        d.show();
        TextView hint = (TextView) view(d, "dialog_proto_hint");
        // The hint text is a Spanned with two ClickableSpans; the reports below show the first
        // reports proto and the second reports privacy.
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class);
        assertEquals(6, ((Spanned) hint.getText()).getSpanStart(links[0]));   // on 《用户协议》
        links[0].onClick(hint);
        links[1].onClick(hint);
        // Refusing keeps the dialog open, shows the toast checked next and reports notify.
        view(d, "dialog_proto_negative").performClick();
        assertEquals("您需要阅读并同意才可以使用本应用", ShadowToast.getTextOfLatestToast());
        view(d, "dialog_read_check").performClick();   // unticks the box, ticked at the start
        // With the box unticked, positive neither closes the dialog nor calls back; it only tries
        // a toast, which the gate holds back.
        view(d, "dialog_proto_positive").performClick();
        assertEquals(1, ShadowToast.shownToastCount()); // second toast within 2.2 s is gated
        assertTrue(d.isShowing());
        view(d, "dialog_read_check").performClick();
        // With the box ticked again, positive dismisses the dialog and, as the record shows, fires
        // onCancel rather than onConfirm.
        view(d, "dialog_proto_positive").performClick();
        assertFalse(d.isShowing());
        assertEquals("[report proto, report privacy, notify, check false, check true, cancel]", heard.toString());
        assertTrue(Color.luminance(hint.getCurrentTextColor()) < 0.2);   // dark text on the white layout
    }

    @Test
    public void eachDialogsButtons() {
        // One builder serves three dialogs, so title, content and positive text carry over to
        // each; no negative text is ever set.
        BaseDialog.DialogBuilder b = new BaseDialog.DialogBuilder().setTitle("T").setContent("C")
                .setPositiveText("ok").setCallback(callback);
        BaseDialog hint = b.buildHintDialog(act);
        hint.show();
        assertEquals("T", text(hint, "dialog_hint_title"));
        assertEquals("C", text(hint, "dialog_hint_content"));
        assertEquals(View.GONE, view(hint, "dialog_hint_negative").getVisibility());
        // Clicking the hidden negative still runs its listener, which reports notify but keeps the
        // dialog open.
        view(hint, "dialog_hint_negative").performClick();
        assertTrue(hint.isShowing());
        // Positive dismisses the hint dialog and fires onCancel, the second entry in the record.
        view(hint, "dialog_hint_positive").performClick();
        assertFalse(hint.isShowing());

        BaseDialog dc = b.buildDoubleCheckDialog(act);
        dc.show();
        // On the double-check dialog, negative reports notify and stays open; only the close view
        // dismisses it, firing onConfirm.
        view(dc, "dialog_dc_negative").performClick();
        assertTrue(dc.isShowing());
        view(dc, "dialog_dc_close").performClick();
        assertFalse(dc.isShowing());

        BaseDialog about = b.buildAboutDialog(act);
        about.show();
        assertEquals("C", text(about, "dialog_about_content"));
        // The about dialog's two buttons report proto and privacy without closing it.
        view(about, "dialog_btn_about_proto").performClick();
        view(about, "dialog_btn_about_privacy").performClick();
        assertTrue(about.isShowing());
        assertTrue(shadowOf(about).isCancelable());
        assertEquals("[notify, cancel, notify, confirm, report proto, report privacy]", heard.toString());
    }

    @Test
    public void agreementTitlesAndCachedProto() throws Exception {
        // Each pair is a type key and the title it must produce; an unknown key gets an empty
        // title.
        String[][] cases = {{"PRIVACY", "隐私政策"}, {"proto", "用户协议"}, {"other", ""}};
        for (String[] c : cases) {
            BaseDialog.showAgreement(act, c[0], "text", callback);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(c[1], text(d, "dialog_detail_title"));
            assertEquals("text", text(d, "dialog_detail_content"));
            // Confirm closes each detail dialog and fires onCancel, so the three cases give three
            // cancels.
            view(d, "dialog_btn_detail_confirm").performClick();
            assertFalse(d.isShowing());
        }
        assertEquals("[cancel, cancel, cancel]", heard.toString());

        // Writes a cached agreement at files/proto/proto for showCachedProto to read.
        File dir = new File(act.getFilesDir(), "proto");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "proto"))) {
            w.write("第一条");
        }
        BaseDialog.showCachedProto(act, "proto");
        // No file exists for privacy, so no dialog appears for it; it only records privacy as
        // false in the "imp" preferences.
        BaseDialog.showCachedProto(act, "privacy");
        // Polls for up to 5 s because that preference is written on another thread; the loop stops
        // as soon as the key appears.
        long end = System.currentTimeMillis() + 5000;
        while (!act.getSharedPreferences("imp", Context.MODE_PRIVATE).contains("privacy")
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs the main-thread work posted by the loader so the cached dialog is shown before it
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("用户协议", text(d, "dialog_detail_title"));
        assertEquals("第一条", text(d, "dialog_detail_content"));
        assertFalse(act.getSharedPreferences("imp", Context.MODE_PRIVATE).getBoolean("privacy", true));
    }

    @Test
    public void exitConfirmButtons() {
        BaseDialog.showExitConfirm(act, callback);
        // showExitConfirm builds a platform AlertDialog, so its buttons come from getButton rather
        // than layout ids.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出游戏", shadowOf(d).getTitle().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A fresh dialog is shown for the negative press, since the positive press closed the
        // first one.
        BaseDialog.showExitConfirm(act, callback);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog button handling posts the dismissal, so the looper is drained before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals("[positive, negative]", heard.toString());
    }
}
