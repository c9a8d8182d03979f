/*
 * Runs after a hide animation and hides the view, unless a show request has set visible again in
 * the meantime.
 */
package com.zenlanor.elegant.wallpaper.widget;

import android.view.View;

final class HideViewTask implements Runnable {
    final WallPaperPreviewDesktopView view;

    HideViewTask(WallPaperPreviewDesktopView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.visible) {
            view.setVisibility(View.INVISIBLE);
        }

    }

}
