/*
 * Dialog button handler that hides the folder's footer, turns the recommend setting off and then
 * dismisses the dialog.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final FolderExtend folder;

    ConfirmDialogListener(FolderExtend folderExtend) {
        folder = folderExtend;
    }

    @Override
    public void onClick(DialogInterface dialog, int w) {
        folder.hideFooter();
        folder.settings.setRecommendEnabled(false);
        dialog.dismiss();
    }
}
