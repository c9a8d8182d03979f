/*
 * Supplies one theme's preview images to a Gallery, one ImageView per preview. Each is sized
 * either to fill the parent or to a 424:756 frame fitted to the screen height. Remote preview URLs
 * are loaded through ThemeManager into a per-theme cache file named by the URL's MD5 hash; any
 * other URL is treated as a local file path. A drawable held for the selected index is shown
 * instead of loading when present.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.DimenRes;
import com.zenlanor.elegant.DrawableRes;
import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.model.ThemeInfoModel.Preview;
import com.zenlanor.elegant.util.ScreenUtils;
import com.zenlanor.cma.cache.Md5Hash;

import java.io.File;

/**
 * 主题预览图Gallery适配器
 */
public final class ThemeGalleryAdapter extends BaseAdapter {

    /**
     * 预览图默认图片资源ID
     */
    private int placeholderRes;

    /**
     * Gallery布局参数
     */
    private Gallery.LayoutParams itemParams;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 主题信息
     */
    private ThemeInfoModel themeInfo = null;

    /**
     * 当前显示图片索引
     */
    private int selectedIndex;

    /**
     * 当前显示图片Drawable
     */
    private Drawable selectedDrawable;

    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param data 主题信息
     * @param fullScreen 是否全屏显示
     */
    public ThemeGalleryAdapter(Activity context, ThemeInfoModel data, boolean fullScreen) {
        super();
        this.context = context;
        this.themeInfo = data;

        if (fullScreen) {
            placeholderRes = DrawableRes.placeholderRes;
            itemParams =
                    new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                            Gallery.LayoutParams.MATCH_PARENT);
        } else {
            placeholderRes = DrawableRes.placeholderRes;

            // Outside full screen, the height is the screen height minus four dimension resources
            // and 128 * density / 2. The width keeps 424:756, so a 1320-pixel height gives 1320 *
            // 424 / 756 = 740 after integer division.
            int h = (int) (context.getResources().getDimension(DimenRes.galleryDim1)
                    + context.getResources().getDimension(DimenRes.galleryDim2)
                    + context.getResources().getDimension(DimenRes.galleryDim3)
                    + context.getResources().getDimension(DimenRes.galleryDim4)
                    + 128 * CountryUtils.getScreenDensity(context) / 2);
            h = ScreenUtils.getScreenHeight(context) - h;
            int w = h * 424 / 756;

            itemParams = new Gallery.LayoutParams(w, h);
        }
    }

    /**
     * 获得指定位置的预览图
     * 
     * @param position 位置
     * @return {@link Preview}
     */
    private Preview getPreview(int position) {
        return themeInfo.previews.get(position);
    }

    @Override
    public int getCount() {
        // A missing theme or a null preview list counts as zero previews.
        return themeInfo == null || (themeInfo != null && themeInfo.previews == null) ? 0
                : themeInfo.previews.size();
    }

    @Override
    public Object getItem(int position) {
        return getPreview(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built for every position and convertView is ignored. FIT_XY stretches
        // the preview to the item params without keeping its aspect.
        ImageView image = new ImageView(context);
        image.setLayoutParams(itemParams);
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        // selectedIndex starts at 0, so a held drawable replaces loading for the first preview.
        if (position == selectedIndex && selectedDrawable != null) {
            image.setImageDrawable(selectedDrawable);
        } else {
            if (URLUtil.isValidUrl(getPreview(position).url)) {
                // The cache path is the theme resources dir, then the theme's remoteId, then the
                // URL's MD5 hash plus .jpg, so each preview URL maps to one file per theme.
                StringBuilder filename = new StringBuilder();
                filename.append(StoragePaths.getThemeResourcesDir());
                filename.append(File.separator);
                filename.append(themeInfo.remoteId);

                File folder = new File(filename.toString());
                File file =
                        new File(folder, new Md5Hash(getPreview(position).url).getHash() + ".jpg");
                // Loaded at the full screen width and height, not the item params size, with 0 as
                // the error drawable.
                ThemeManager.getInstance().loadThemeImageToFile(
                        getPreview(position), image, placeholderRes, 0,
                        ScreenUtils.getScreenWidth(context),
                        ScreenUtils.getScreenHeight(context), file);

            } else {
                File file = new File(getPreview(position).url);
                // A local path that does not exist is skipped, leaving the ImageView empty without
                // even the placeholder.
                if (file.exists()) {
                    ThemeManager
                        .getInstance()
                        .loadThemeImageToFile(
                                getPreview(position), image, placeholderRes, 0,
                                ScreenUtils.getScreenWidth(context),
                                ScreenUtils.getScreenHeight(context), file);
                }
            }
        }
        return image;
    }
}
