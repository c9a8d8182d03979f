/*
 * Handles one finished wallpaper image load for a browse page. When a bitmap arrives, the page is
 * switched to matrix scaling and the bitmap is fitted to the screen. If the page is the activity's
 * current one, the resulting width goes to the move bar. An animated load tags the page "over",
 * and a non-animated load that finishes after that is ignored. Load errors change nothing.
 */
package com.zenlanor.elegant.wallpaper.dao;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.volley.ImageCallback;
import com.zenlanor.elegant.wallpaper.WallPaperBrowseActivity;
import com.zenlanor.elegant.wallpaper.widget.BrowseImageView;
import com.zenlanor.elegant.wallpaper.widget.WallpaperBrowseMovebar;

final class BrowseImageCallback implements ImageCallback {

    private final BrowseImageView target;
    private final boolean animated;
    private final int index;
    private final ImageView imageView;
    private final Activity activity;
    private final WallpaperBrowseMovebar moveBar;

    BrowseImageCallback(BrowseImageView target, boolean animated, int index, ImageView imageView,
            Activity activity, WallpaperBrowseMovebar moveBar) {
        this.target = target;
        this.animated = animated;
        this.index = index;
        this.imageView = imageView;
        this.activity = activity;
        this.moveBar = moveBar;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageLoadTask) {
        if (imageLoadTask.getBitmap() != null && target != null) {
            if (animated) {
                // Only for the page on screen is the separate image view's animation stopped and
                // that view hidden.
                if (this.index == WallPaperBrowseActivity.currentIndex) {
                    imageView.clearAnimation();
                    imageView.setVisibility(View.INVISIBLE);
                }
                target.setTag("over");
            } else {
                if (target.getTag() != null && target.getTag().equals("over")) {
                    return;
                }
            }
            target.setScaleType(ImageView.ScaleType.MATRIX);
            // The returned width sets the move bar's targetWidth, which decides how far the
            // wallpaper scrolls for each pixel the thumb moves.
            float targetWidth = WallPaperImageLoader.fitBitmapToScreen(activity, imageLoadTask.getBitmap(),
                    target);
            if (this.index == WallPaperBrowseActivity.currentIndex) {
                moveBar.showPreview(target, targetWidth);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
