/*
 * Wraps the text in a SpannableString and colors the characters from start up to but not including
 * end, for display in a TextView.
 */
package com.drarono.qaforadviser.util.tools;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字样式工具
 */
public class SpannableUtils {

    /**
     * 将text中[start, end)的文字设为color色
     */
    public static CharSequence setTextForeground(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // With exclusive-exclusive flags, text inserted later at either edge of the range stays
        // uncolored; start and end must lie within the text, with start not after end.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
