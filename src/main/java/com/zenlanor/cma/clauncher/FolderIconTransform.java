/*
 * Mutable record of a folder preview's transform: translation, scale, rotation and center, plus a
 * flag and a drawable. toString prints the geometric fields as one line of text.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.drawable.Drawable;

final class FolderIconTransform {

    final FolderIcon icon;

    float transX;

    float transY;

    float scale;

    int rotation;

    float centerX;

    float centerY;

    int flag;

    Drawable drawable;

    /**
     * Only translation and scale are set here; rotation, center and flag start at 0, and drawable
     * starts as null.
     */
    FolderIconTransform(final FolderIcon folderIcon,
            float x,
            float y,
            float sc) {
        icon = folderIcon;
        transX = x;
        transY = y;
        scale = sc;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("scale=").append(scale).append(" ");
        sb.append("rotate=").append(rotation).append(" ");
        sb.append("centerXY=").append(centerX).append("|").append(centerY)
                .append(" ");
        sb.append("transXY=").append(transX).append("|").append(transY);
        return sb.toString();
    }

}
