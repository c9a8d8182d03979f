package com.zenlanor.elegant.wallpaper.widget;

import com.a.a.a.u_2;
import com.a.a.a.v;
import com.a.a.aa;

/**
 * Fills one desktop icon slot. An empty result and a load error both fall back to the default
 * icon.
 */
final class IconLoadCallback implements v {
    final WallPaperPreviewDesktopView desktopView;

    private final int position;

    IconLoadCallback(WallPaperPreviewDesktopView desktopView, int position) {
        this.desktopView = desktopView;
        this.position = position;
    }

    @Override
    public void a(u_2 imageLoadTask) {
        if (imageLoadTask.b() != null) {
            desktopView.loadPreview(imageLoadTask.b(), position);
        } else {
            desktopView.loadPreview(null, position);
        }
    }

    @Override
    public void a(aa error) {
        desktopView.loadPreview(null, position);
    }

}
