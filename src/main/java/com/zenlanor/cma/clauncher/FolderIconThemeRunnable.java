/*
 * Reapplies theme state to a folder icon: it refreshes the folder's items, takes the title color
 * from the current theme, then invalidates and relayouts the icon.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.resource.ThemeManager;

final class FolderIconThemeRunnable implements Runnable {
    final FolderIcon icon;
    
    FolderIconThemeRunnable(final FolderIcon folderIcon) {
        icon = folderIcon;
    }
    
    @Override
    public void run() {
        // The cast requires the icon's folder to be a FolderExtend.
        final FolderExtend folder = (FolderExtend) icon.folder;
        folder.refreshItems();
        ThemeManager.getInstance();
        int color = ThemeManager.getCurrentTheme().getIconFontColor();
        // A color of -1 from the theme leaves the current title color unchanged.
        if (color != -1) {
            icon.titleView.setTextColor(color);
        }
        icon.invalidate();
        icon.requestLayout();
    }
}
