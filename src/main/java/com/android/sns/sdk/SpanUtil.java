package com.android.sns.sdk;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public class SpanUtil {
    /**
     * Makes each span's text, at its first place in text, a link. A span whose text is not found
     * is left out.
     */
    public static SpannableString buildSpannable(String text, LinkSpan... spans) {
        SpannableString spannable = new SpannableString(text);
        for (LinkSpan span : spans) {
            int start = text.indexOf(span.text);
            if (start >= 0) {
                spannable.setSpan(span, start, start + span.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * A link drawn in color (e.g. "#02cbf7"); onClick says what a tap does.
     */
    public abstract static class LinkSpan extends ClickableSpan {
        private final String text;
        private final String color;

        public LinkSpan(String text, String color) {
            this.text = text;
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor(color));
        }
    }
}
