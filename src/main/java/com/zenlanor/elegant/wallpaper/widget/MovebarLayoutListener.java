/*
 * Runs once, after the move bar's image view is first laid out. It scales the thumb drawable to
 * the view's full height and half its width, then centres it. If a wallpaper width is already
 * known, it also computes how far the wallpaper moves for each pixel of thumb movement.
 */
package com.zenlanor.elegant.wallpaper.widget;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import com.zenlanor.elegant.DrawableRes;

final class MovebarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WallpaperBrowseMovebar movebar;

    MovebarLayoutListener(WallpaperBrowseMovebar movebar) {
        this.movebar = movebar;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removing the listener first keeps later layouts from putting the thumb back in the
        // centre.
        movebar.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        movebar.viewHeight = movebar.imageView.getHeight();
        movebar.viewWidth = movebar.imageView.getWidth();

        Drawable drawable = movebar.getResources().getDrawable(DrawableRes.movebarThumb);

        int bitmapHeight = drawable.getIntrinsicHeight();
        int bitmapWidth = drawable.getIntrinsicWidth();

        final float scale = (float) movebar.viewHeight / (float) bitmapHeight;

        // base scale
        float wallpaperScale = (float) movebar.viewWidth / 2 / (float) bitmapWidth;

        movebar.baseMatrix.setScale(wallpaperScale, scale);

        movebar.scaledHeight = bitmapHeight * scale;
        movebar.scaledWidth = bitmapWidth * wallpaperScale;

        movebar.baseMatrix.postTranslate((movebar.viewWidth - movebar.scaledWidth) / 2, 0);
        movebar.imageView.setImageMatrix(movebar.baseMatrix);

        if (movebar.targetWidth != 0) {
            // Example: a 1440-wide wallpaper on a 720-pixel screen, with a 400-wide bar and a
            // 200-wide thumb, gives (1440-720)/(400-200) = 3.6.
            movebar.scaleRatio = (movebar.targetWidth - movebar.metrics.widthPixels)
                    / (movebar.viewWidth - movebar.scaledWidth);
        }
    }
}
