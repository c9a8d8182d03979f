package com.zenlanor.cma.allapp.bottom;

import android.content.DialogInterface;

/**
 * The smart classify dialog is gone: the menu forgets it.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final AllAppBottomMenu menu;

    DialogDismissListener(AllAppBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        menu.dialog = null;
    }
}
