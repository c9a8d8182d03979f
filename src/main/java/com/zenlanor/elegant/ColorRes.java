/*
 * Aliases of R.color ids for the search screen's hot words, numbered one to five; the private
 * constructor blocks instances.
 */
package com.zenlanor.elegant;

/**
 * The colors of the search screen and its dialog, by the names its code uses (R holds them).
 */
public final class ColorRes {
    public static final int hot_word_color_1 = R.color.hot_word_color_1;
    public static final int hot_word_color_2 = R.color.hot_word_color_2;
    public static final int hot_word_color_3 = R.color.hot_word_color_3;
    public static final int hot_word_color_4 = R.color.hot_word_color_4;
    public static final int hot_word_color_5 = R.color.hot_word_color_5;

    private ColorRes() {
    }
}
