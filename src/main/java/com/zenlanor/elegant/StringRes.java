/*
 * Gives the string resource ids used by the search screen, its dialog and the wallpaper store
 * stable names here, each a plain copy of a constant in R.
 */
package com.zenlanor.elegant;

/**
 * The texts of the search screen and its dialog, by the names its code uses (R holds them).
 */
public final class StringRes {
    public static final int clear_history_message = R.string.clear_history_message;
    public static final int clear_history_title = R.string.clear_history_title;
    public static final int search_keyword_empty = R.string.search_keyword_empty;

    // The wallpaper store's.
    public static final int network_error = R.string.network_error;
    public static final int no_data = R.string.no_data;
    /**
     * These names differ from the resource names: each label copies one of R's wallpaper_*
     * strings.
     */
    public static final int contactsLabel = R.string.wallpaper_contacts;
    public static final int calculatorLabel = R.string.wallpaper_calculator;
    public static final int galleryLabel = R.string.wallpaper_gallery;
    public static final int settingsLabel = R.string.wallpaper_settings;
    public static final int defaultAppLabel = R.string.wallpaper_app;

    /**
     * No instances; the class holds only constants.
     */
    private StringRes() {
    }
}
