/*
 * Aliases of R.layout ids; confirmDialog is the one whose name differs from its resource,
 * confirm_dialog. Not instantiable.
 */
package com.zenlanor.elegant;

/**
 * The layouts of the search screen and its dialog, by the names its code uses (R holds them).
 */
public final class LayoutRes {
    public static final int activity_theme_search = R.layout.activity_theme_search;
    public static final int confirmDialog = R.layout.confirm_dialog;
    public static final int item_search_history = R.layout.item_search_history;
    public static final int search_word_item = R.layout.search_word_item;

    // The wallpaper store's.
    public static final int activity_wallpaper_category_child = R.layout.activity_wallpaper_category_child;

    private LayoutRes() {
    }
}
