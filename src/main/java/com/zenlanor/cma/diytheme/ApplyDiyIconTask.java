/*
 * Holds a DIY theme layer, its previous drawable and a new icon bitmap, so that layer.applyIcon
 * can run later on whatever queue the task is posted to.
 */
package com.zenlanor.cma.diytheme;

import android.graphics.Bitmap;

import com.zenlanor.cma.clauncher.BitmapShadowDrawable;

final class ApplyDiyIconTask implements Runnable {
    final DiyThemeLayer layer;
    private final BitmapShadowDrawable drawable;
    private final Bitmap icon;

    ApplyDiyIconTask(DiyThemeLayer layer, BitmapShadowDrawable drawable, Bitmap icon) {
        this.layer = layer;
        this.drawable = drawable;
        this.icon = icon;
    }

    @Override
    public final void run() {
        layer.applyIcon(drawable, icon);
    }
}
