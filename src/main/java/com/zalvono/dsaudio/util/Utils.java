package com.zalvono.dsaudio.util;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;

/**
 * Small helpers for the platform version and texts.
 */
public class Utils {

    public static boolean isSdk29() {
        // True on Android 10 (API 29) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** text with its first occurrence of linkText made a link to url. */
    public static CharSequence getUrlSpan(String text, String linkText, String url) {
        SpannableString span = new SpannableString(text);
        // Only the first occurrence is linked.
        int start = text.indexOf(linkText);
        // When linkText isn't found, the text comes back without any link.
        if (start >= 0) {
            span.setSpan(new URLSpan(url), start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
