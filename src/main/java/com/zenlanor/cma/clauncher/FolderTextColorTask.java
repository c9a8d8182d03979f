package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.resource.ThemeManager;

final class FolderTextColorTask implements Runnable {
    final FolderIcon icon;

    FolderTextColorTask(FolderIcon folderIcon) {
        this.icon = folderIcon;
    }

    @Override
    public final void run() {
        ((FolderExtend) this.icon.folder).updateThemeColors();
        ThemeManager.getInstance();
        int color = ThemeManager.getCurrentTheme().getIconFontColor();
        if (color != -1) {
            this.icon.folderName.setTextColor(color);
        } else {
            this.icon.folderName.setTextColor(-1);
        }
        this.icon.invalidate();
        this.icon.requestLayout();
    }
}
