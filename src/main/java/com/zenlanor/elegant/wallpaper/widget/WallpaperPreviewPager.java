/*
 * A ViewPager that keeps three maps keyed by page position: the page view, its loaded image
 * container and its pending request. Callers fill and clear the maps. The page views are also used
 * to animate swipes. While the pager scrolls from a page to the next, the current page is brought
 * on top and slides away as usual. Meanwhile the next page is held in place beneath it, growing
 * from 70% to full scale as it fades in.
 */
package com.zenlanor.elegant.wallpaper.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WallpaperPreviewPager extends ViewPager implements ViewPager.OnPageChangeListener {

    /**
     * Entries stay until the matching remove method is called for that position.
     */
    private HashMap<Integer, BrowseImageView> pageViews = new LinkedHashMap<Integer, BrowseImageView>();
    private HashMap<Integer, ImageContainer> pageBitmaps = new LinkedHashMap<Integer, ImageContainer>();
    private HashMap<Integer, ImageContainer> requests = new LinkedHashMap<Integer, ImageContainer>();
    Context context;
    /**
     * True below API level 11, parsed from the SDK string.
     */
    public final boolean legacyAnimation = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;

    public WallpaperPreviewPager(Context context) {
        super(context);
        this.context = context;
        this.setOnPageChangeListener(this);
    }

    public WallpaperPreviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOnPageChangeListener(this);
    }

    public BrowseImageView getPageView(int position) {
        return pageViews.get(position);
    }

    public void setPageBitmap(int index, ImageContainer loadTask) {
        pageBitmaps.put(index, loadTask);
    }

    public void setPageView(int postion, BrowseImageView view) {
        pageViews.put(postion, view);
    }

    public ImageContainer getPageBitmap(int index) {
        return pageBitmaps.get(index);
    }

    public void setRequest(int index, ImageContainer imageRequest) {
        requests.put(index, imageRequest);
    }

    public ImageContainer getRequest(int index) {
        return requests.get(index);
    }

    public void removePageView(int position) {
        pageViews.remove(position);
    }

    public void removePageBitmap(int position) {
        pageBitmaps.remove(position);
    }

    public void removeRequest(int position) {
        requests.remove(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The last page has no next page to animate against.
        if (position < getAdapter().getCount() - 1) {
            // preview animation
            ImageView left = pageViews.get(position);
            ImageView right = pageViews.get(position + 1);
            // Example: halfway through a swipe, an offset of 0.5 gives the next page scale 0.85
            // and alpha 0.5. The current page gets alpha 1.0, and its fade starts only after the
            // halfway point.
            float factor = 0.7f + 0.3f * positionOffset;
            if (right != null) {
                // Cancels the next page's normal slide, so it stays fixed under the current one.
                ViewHelper.setTranslationX(right, -getWidth() + positionOffsetPixels);
                ViewHelper.setScaleX(right, factor);
                ViewHelper.setScaleY(right, factor);
                ViewHelper.setAlpha(right, positionOffset);
            }

            if (left != null) {
                left.bringToFront();
                ViewHelper.setTranslationX(left, 0);
                ViewHelper.setScaleX(left, 1f);
                ViewHelper.setScaleY(left, 1f);
                ViewHelper.setAlpha(left, 1.5f - positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

}
