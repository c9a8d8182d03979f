/*
 * Refreshes a folder icon after a theme change: it redraws the folder's items, applies the current
 * theme's icon font color to the folder name, and then redraws and relays out the icon.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.resource.ThemeManager;

final class FolderTextColorTask implements Runnable {
    final FolderIcon icon;

    FolderTextColorTask(FolderIcon folderIcon) {
        this.icon = folderIcon;
    }

    @Override
    public final void run() {
        this.icon.mFolder.invalidateItems();
        ThemeManager.getInstance();
        int color = ThemeManager.getCurrentTheme().getIconFontColor();
        if (color != -1) {
            this.icon.mFolderName.setTextColor(color);
        } else {
            this.icon.mFolderName.setTextColor(-1);
        }
        this.icon.invalidate();
        this.icon.requestLayout();
    }
}
