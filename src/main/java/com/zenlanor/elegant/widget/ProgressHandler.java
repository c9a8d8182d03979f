/*
 * Refreshes the ThemeProgressDialog percent label on each message: progress is made positive,
 * capped at max and formatted as a percentage with progressFormat, or the label is cleared when no
 * format is set. Example: progress 45 of max 100 shows 45%.
 */
package com.zenlanor.elegant.widget;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final ThemeProgressDialog dialog;

    ProgressHandler(ThemeProgressDialog themeProgressDialog) {
        dialog = themeProgressDialog;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int abs = Math.abs(dialog.progress);
        if (abs >= dialog.max) {
            abs = dialog.max;
        }
        int i2 = dialog.max;
        if (dialog.progressFormat != null) {
            String format = dialog.progressFormat;
            dialog.percentView.setText(String.format(format, new Object[]{Integer.valueOf((int) ((abs * 100L) / i2))}));
        } else {
            dialog.percentView.setText("");
        }
    }
}
