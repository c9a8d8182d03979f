/*
 * Deferred icon swap: it holds the layer, the previous drawable and the new bitmap so that
 * FlashLightLayer.updateIcon can pass it to LoadedApps.post, which then calls setIconBitmap.
 */
package com.zenlanor.cma.flashlight;

import android.graphics.Bitmap;

import com.zenlanor.cma.clauncher.BitmapShadowDrawable;

final class IconUpdater implements Runnable {

    final FlashLightLayer layer;
    private final BitmapShadowDrawable iconDrawable;
    private final Bitmap iconBitmap;

    IconUpdater(FlashLightLayer flashLightLayer,
                BitmapShadowDrawable preBitmapDraw, Bitmap bitmap) {
        layer = flashLightLayer;
        iconDrawable = preBitmapDraw;
        iconBitmap = bitmap;
    }

    @Override
    public final void run() {
        layer.setIconBitmap(iconDrawable, iconBitmap);
    }
}
