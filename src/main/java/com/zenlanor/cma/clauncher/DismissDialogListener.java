/*
 * Dialog button handler that only dismisses the dialog; onClick does not use the folder reference
 * it holds.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final FolderExtend folder;

    DismissDialogListener(FolderExtend folderExtend) {
        folder = folderExtend;
    }

    @Override
    public void onClick(DialogInterface dialog, int w) {
        dialog.dismiss();
    }

}
