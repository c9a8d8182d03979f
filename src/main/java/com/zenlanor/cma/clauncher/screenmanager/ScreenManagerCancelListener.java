/*
 * No-op negative button of the delete-page dialog.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.content.DialogInterface;

/**
 * Cancel of the delete-page confirm: the page stays; the dialog closes itself.
 */
final class ScreenManagerCancelListener implements DialogInterface.OnClickListener {
    final ScreenManagerWorkspace workspace;

    ScreenManagerCancelListener(ScreenManagerWorkspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
