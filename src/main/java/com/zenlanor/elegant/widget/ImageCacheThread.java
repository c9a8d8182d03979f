/*
 * Fetches the thumbnail and then each preview image of activity.themeInfo, one after another,
 * through ThemeManager.fetchToFile into <theme resources dir>/<themeId>. Every file is named by
 * the Md5Hash of its URL plus .jpg, the same naming DownloadStateThread uses for the .amr audio
 * file in that directory.
 */
package com.zenlanor.elegant.widget;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.cma.cache.Md5Hash;

import java.io.File;

/**
 * Stores the theme thumbnail and all preview images in the theme's resource directory.
 */
final class ImageCacheThread extends Thread {
    final BaseDetailsActivity activity;

    ImageCacheThread(BaseDetailsActivity detailsactivity) {
        activity = detailsactivity;
    }

    @Override
    public final void run() {
        String dir = new StringBuilder(String.valueOf(StoragePaths.getThemeResourcesDir())).append(File.separator)
                .append(activity.themeInfo.themeId).toString();
        File file = new File(dir,
                new StringBuilder(String.valueOf(new Md5Hash(activity.themeInfo.thumbnailUrl).getHash())).append(".jpg").toString());
        ThemeManager manager = ThemeManager.getInstance();
        manager.fetchToFile(activity.themeInfo.thumbnailUrl, file);
        // size() is read on each pass, so the loop follows the list's length at that moment; an
        // empty list fetches only the thumbnail.
        for (int i = 0; i < activity.themeInfo.previewImages.size(); i++) {
            String imageDir = new StringBuilder(String.valueOf(StoragePaths.getThemeResourcesDir())).append(File.separator)
                    .append(activity.themeInfo.themeId).toString();
            File imageFile = new File(imageDir,
                    new StringBuilder(String.valueOf(new Md5Hash(activity.themeInfo.previewImages.get(i).url).getHash())).append(".jpg").toString());
            manager.fetchToFile(activity.themeInfo.previewImages.get(i).url, imageFile);
        }
    }

}
