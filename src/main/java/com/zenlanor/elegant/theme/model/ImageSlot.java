/*
 * Mutable holder that ties an ImageView to an image path, its list position and pixel size, plus
 * selection and visibility values.
 */
package com.zenlanor.elegant.theme.model;

import android.widget.ImageView;

public final class ImageSlot {
    public int height;
    public ImageView imageView;
    public String path;
    public int position;
    public int selected;
    public int visibility;
    public int width;

    public ImageSlot(ImageView imageView, String path, int position, int width, int height) {
        this.imageView = imageView;
        this.path = path;
        this.position = position;
        this.width = width;
        this.height = height;
        this.selected = 0;
        // 4 is View.INVISIBLE, so a new slot starts hidden.
        this.visibility = 4;
    }
}
