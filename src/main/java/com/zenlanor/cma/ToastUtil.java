/*
 * Thin static wrappers that build a Toast and show it at once; showToast does the same as the
 * resource form of show. The duration is passed straight through, so it is Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast from a string resource or a text.
 */
public final class ToastUtil {

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
