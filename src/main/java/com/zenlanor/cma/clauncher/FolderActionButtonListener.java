/*
 * Click handler that opens the held folder's confirm dialog through showConfirmDlg and does
 * nothing else.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class FolderActionButtonListener implements View.OnClickListener {

    final FolderExtend folder;

    FolderActionButtonListener(FolderExtend folderExtend) {
        folder = folderExtend;
    }

    @Override
    public void onClick(final View v) {
        folder.showConfirmDlg();
    }

}
