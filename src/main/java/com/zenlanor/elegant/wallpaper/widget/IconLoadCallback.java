/*
 * Passes one icon load result to the desktop preview for its slot. An empty response or a load
 * error passes null, so that slot falls back to the default icon.
 */
package com.zenlanor.elegant.wallpaper.widget;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.volley.ImageCallback;

final class IconLoadCallback implements ImageCallback {
    final WallPaperPreviewDesktopView desktopView;

    private final int position;

    IconLoadCallback(WallPaperPreviewDesktopView desktopView, int position) {
        this.desktopView = desktopView;
        this.position = position;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageLoadTask) {
        if (imageLoadTask.getBitmap() != null) {
            desktopView.loadPreview(imageLoadTask.getBitmap(), position);
        } else {
            desktopView.loadPreview(null, position);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        desktopView.loadPreview(null, position);
    }

}
