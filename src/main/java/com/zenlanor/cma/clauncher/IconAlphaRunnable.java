/*
 * Posted to the UI thread to set one icon's alpha: 255 gives opaque, 0 transparent and 128 about
 * half, through float division by 255f.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Sets a drawer app icon's alpha (0 to 255) on the UI thread.
 */
final class IconAlphaRunnable implements Runnable {
    final CellContainer container;
    private final View view;
    private final int alpha;

    IconAlphaRunnable(CellContainer container, View view, int alpha) {
        this.container = container;
        this.view = view;
        this.alpha = alpha;
    }

    @Override
    public final void run() {
        view.setAlpha(alpha / 255f);
    }
}
