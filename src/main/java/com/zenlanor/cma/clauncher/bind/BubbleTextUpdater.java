/*
 * Sets an item view's content description to its item's title for accessibility; a null view or
 * item leaves the view unchanged.
 */
package com.zenlanor.cma.clauncher.bind;

import android.view.View;

import com.zenlanor.cma.clauncher.ItemInfo;

/**
 * Gives an item view its item's title as content description, so the item is named even where
 * its label is hidden (the dock).
 */
public final class BubbleTextUpdater {
    private BubbleTextUpdater() {
    }

    public static void bindComponentText(View view, ItemInfo info) {
        if (view != null && info != null) {
            view.setContentDescription(info.title);
        }
    }
}
