/*
 * Supplies the preview images of one theme to a Gallery, one image view per preview. The
 * constructor picks full-size items in panorama mode or otherwise computes a fixed preview size
 * from the screen height minus several dimension resources. getView loads each preview either from
 * a valid URL, using a cache file derived from the theme's cache key, or from a local file path
 * that exists. getPreview returns an empty-url preview for out-of-range positions.
 */
package com.zenlanor.elegant.theme.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenlanor.elegant.widget.RecyclingImageView;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.util.ScreenUtils;

import java.io.File;

public final class ThemePreviewAdapter extends BaseAdapter {

    private Context context;
    private ThemeInfoModel theme = null;
    private Gallery.LayoutParams itemLayoutParams;
    private Drawable placeholderDrawable;
    private int placeholderResId;
    private int placeholderPosition;

    public ThemePreviewAdapter(Activity context,
                               ThemeInfoModel result, boolean isPanorama) {
        this.context = context;
        theme = result;
        if (isPanorama) {
            placeholderResId = R.drawable.p;
            itemLayoutParams = new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            placeholderResId = R.drawable.p;
            float h_top = context.getResources().getDimension(R.dimen.k);
            float h_title = context.getResources().getDimension(R.dimen.h);
            float h_tab = context.getResources().getDimension(R.dimen.g);
            float h_bottom = context.getResources().getDimension(R.dimen.e);
            // Example: a 1920 px screen at density 3 loses 192 px of padding. If the four
            // dimensions sum to 216, the preview is 1512 px high and 1512*424/756 = 848 px wide.
            float h_padding = ConnectivityUtil.getDensity(context) * (128.0f) / 2.0f;
            int h_preview = ScreenUtils.getScreenHeight(context) - (int) (h_top + h_title + h_tab + h_bottom + h_padding);
            int w_preview = h_preview * 424 / 756;
            itemLayoutParams = new Gallery.LayoutParams(w_preview, h_preview);
        }
    }

    @Override
    public int getCount() {
        // Returns 0 when there is no theme or the theme has no preview list.
        if (theme == null) {
            return 0;
        } else if (theme.previews == null) {
            return 0;
        } else {
            return theme.previews.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return getPreview(position);
    }

    private ThemeInfoModel.Preview getPreview(int position) {
        int size = theme.previews.size();
        // An out-of-range position yields a new Preview with an empty url rather than an
        // exception.
        if (size != 0 && position >= 0 && position < size) {
            return theme.previews.get(position);
        } else {
            return new ThemeInfoModel.Preview("");
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Builds a new image view on every call without using the recycled view, then applies the
        // shared size and stretches the bitmap to fill it.
        RecyclingImageView image = new RecyclingImageView(context);
        image.setImageDrawable(null);
        image.setLayoutParams(itemLayoutParams);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        if (position == placeholderPosition && placeholderDrawable != null) {
            image.setImageDrawable(placeholderDrawable);
        } else {
            // A valid URL is loaded through a cache file named from the theme's cacheKey and the
            // URL. Otherwise the url is treated as a local path and loaded only if that file
            // exists, leaving the view empty if it does not. Both branches request screen-sized
            // decoding.
            if (URLUtil.isValidUrl(getPreview(position).url)) {
                File file = ConnectivityUtil.getImageCacheFile(
                        context, theme.cacheKey, getPreview(position).url);
                DataManager.getInstance().loadImage(
                        getPreview(position), image, placeholderResId,0,
                        ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), file);
            } else {
                File f = new File(getPreview(position).url);
                if (f.exists()) {
                    DataManager.getInstance().loadImage(
                            getPreview(position), image, placeholderResId,0,
                            ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), f);
                }
            }
        }

        return image;
    }
}
