/*
 * Callbacks that ShortcutMenuClickListener calls for the add-folder, add-system-widget and
 * add-system-shortcut items.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

public interface ShortcutMenuActions {
    void addSystemWidget();
    
    void addSystemShortcut();

    void addFolder();
}
