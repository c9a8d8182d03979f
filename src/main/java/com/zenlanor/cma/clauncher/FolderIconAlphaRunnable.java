/*
 * Posted to the UI thread to change one icon's alpha and then redraw it.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Sets a drawer folder icon's alpha (0 to 255) on the UI thread.
 */
final class FolderIconAlphaRunnable implements Runnable {
    final CellContainer container;
    private final View view;
    private final int alpha;

    FolderIconAlphaRunnable(CellContainer container, View view, int alpha) {
        this.container = container;
        this.view = view;
        this.alpha = alpha;
    }

    @Override
    public final void run() {
        // Dividing by 255f keeps the fraction: 128 gives about 0.5, where integer division would
        // give 0 below 255.
        view.setAlpha(alpha / 255f);
        view.invalidate();
    }
}
