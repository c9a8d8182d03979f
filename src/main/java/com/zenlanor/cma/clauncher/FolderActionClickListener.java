/*
 * View click handler that asks the held FolderExtend to show its confirm dialog and does no other
 * work.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class FolderActionClickListener implements View.OnClickListener {

    final FolderExtend folder;

    FolderActionClickListener(FolderExtend folderExtend) {
        folder = folderExtend;
    }

    @Override
    public void onClick(View v) {
        folder.showConfirmDlg();
    }

}
