/*
 * Brings back the details screen: the zoomed gallery hides and the scroll view and download bar
 * show again. These view calls need the UI thread, so it must be run there.
 */
package com.zenlanor.elegant.theme;

import android.view.View;

/**
 * Ends the zoom: the full-screen gallery hides and the details show again.
 */
final class ZoomOutRunnable implements Runnable {
    final ThemePreviewDetailActivity activity;

    ZoomOutRunnable(ThemePreviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.galleryZoomed.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.VISIBLE);
        activity.downloadBar.setVisibility(View.VISIBLE);
    }
}
