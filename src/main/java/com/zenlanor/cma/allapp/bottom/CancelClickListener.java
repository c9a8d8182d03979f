/*
 * Dismisses the dialog it is given, whatever button index arrives, and does nothing else.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.DialogInterface;

/**
 * The cancel button of the smart classify dialog closes it.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final AllAppBottomMenu menu;

    CancelClickListener(AllAppBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
