/*
 * Image callback for the wallpaper browser. When a bitmap arrives for the unit a page still shows,
 * it scales the bitmap to the screen height, centres it horizontally, records the scaled width and
 * refreshes the move bar; errors are ignored.
 */
package com.zenlanor.elegant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;
import com.zenlanor.elegant.volley.ImageCallback;
import com.zenlanor.elegant.wallpaper.widget.BrowseImageView;
import com.zenlanor.elegant.wallpaper.widget.WallpaperBrowseMovebar;

public final class WallpaperImageCallback implements ImageCallback {
    private BrowseImageView wallpaperView;
    private WallpaperBrowseMovebar movebar;
    private ImageView loadingView;
    private Context context;
    private boolean animate = false;
    private WallPaperUnit unit;

    public WallpaperImageCallback(final Context context, final BrowseImageView wallpaperView,
            final WallpaperBrowseMovebar movebar, final ImageView loadingView, boolean animate, WallPaperUnit unit) {
        this.context = context;
        this.wallpaperView = wallpaperView;
        this.movebar = movebar;
        this.loadingView = loadingView;
        this.animate = animate;
        this.unit = unit;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response) {
        // Applies only if the page's tag is still this same unit object (a reference comparison)
        // and the page is not yet loaded. loaded takes the value of animate, so a non-animated
        // load leaves it false and a later response may replace the image.
        if (response.getBitmap() != null && wallpaperView != null && unit == wallpaperView.getTag() && !wallpaperView.loaded) {
            wallpaperView.loaded = animate;
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), response.getBitmap());
            if (drawable != null) {
                try {
                    final Context conext = this.context;
                    final Bitmap bitmap = drawable.getBitmap();
                    final BrowseImageView page = wallpaperView;
                    final DisplayMetrics metrics = conext.getResources().getDisplayMetrics();
                    bitmap.setDensity(metrics.densityDpi);
                    // The scale is screen height over bitmap height. On a 1080x1920 screen, a
                    // 1080x960 bitmap scales by 2 to 2160 px wide and is shifted by (1080 - 2160)
                    // / 2 = -540 px, which centres it.
                    final float aspectRatio = (float) metrics.heightPixels / (float) bitmap.getHeight();
                    final Matrix m = new Matrix();
                    m.setScale(aspectRatio, aspectRatio);
                    m.postTranslate((metrics.widthPixels - aspectRatio * (float) bitmap.getWidth()) / 2.0f, 0.0f);
                    page.setImageMatrix(m);
                    page.setImageDrawable(drawable);
                    float width = (float) bitmap.getWidth() * aspectRatio;
                    wallpaperView.imageWidth = width;
                    // The move bar is refreshed only when this view is its current page, and the
                    // loading view is hidden only for animated loads.
                    if (movebar != null && movebar.getCurrentPage() == wallpaperView) {
                        movebar.updatePage(wallpaperView);
                        if (animate) {
                            loadingView.clearAnimation();
                            loadingView.setVisibility(View.INVISIBLE);
                        }
                    }

                } catch (OutOfMemoryError e) {

                }
            }
        }
    }

    public ImageView a() {
        return wallpaperView;
    }

}
