/*
 * Stops the arrow animation of a ThemeProgressDialog when it is dismissed, so the endless bounce
 * started by startBounce does not keep running.
 */
package com.zenlanor.elegant.widget;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ThemeProgressDialog dialog;

    DialogDismissListener(ThemeProgressDialog themeProgressDialog) {
        dialog = themeProgressDialog;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.arrowImage.clearAnimation();
    }
}
