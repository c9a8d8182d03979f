package com.zenlanor.elegant;

/**
 * The texts of the search screen and its dialog, by the names its code uses (R holds them).
 */
public final class StringRes {
    public static final int clear_history_message = R.string.clear_history_message;
    public static final int clear_history_title = R.string.clear_history_title;
    public static final int search_keyword_empty = R.string.search_keyword_empty;

    private StringRes() {
    }
}
