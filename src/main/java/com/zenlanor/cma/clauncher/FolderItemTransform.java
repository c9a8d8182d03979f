/*
 * Mutable drawing state for one folder preview item: offset, scale, center, rotation, alpha and
 * its drawable. Animators such as FolderIconScaleUpdater write into these fields directly.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.drawable.Drawable;

final class FolderItemTransform {
    int alpha;
    Drawable drawable;
    int rotate;
    float transX;
    float transY;
    float centerX;
    float centerY;
    float scale;
    final FolderIcon folderIcon;

    /**
     * Only offset and scale are set here; alpha, rotate and the center stay 0 until assigned.
     */
    FolderItemTransform(FolderIcon folderIcon, float transX, float transY, float scale) {
        this.folderIcon = folderIcon;
        this.transX = transX;
        this.transY = transY;
        this.scale = scale;
    }

    @Override
    public final String toString() {
        return "scale=" + this.scale + " rotate=" + this.rotate
                + " centerXY=" + this.centerX + "|" + this.centerY
                + " transXY=" + this.transX + "|" + this.transY;
    }
}
