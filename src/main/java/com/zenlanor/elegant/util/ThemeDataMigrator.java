/*
 * Moves themes recorded in the wallpaper download database into the ThemeDao store, along with
 * their files. The constructor loads the downloaded themes and reads from the spf_theme
 * preferences which resource type and value are currently applied. For each theme, migrateAll
 * relocates matching audio, cover and preview files from the cyou storage directories into a
 * per-theme folder under the theme resources directory. It then inserts a ThemeModel copy marked
 * with source OLD. Finally it records isDataTrans = true in the dataTrans preferences. When the
 * query returns null, nothing is migrated or recorded.
 */
package com.zenlanor.elegant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.model.ThemeModel;
import com.zenlanor.elegant.theme.store.ThemeDao;
import com.zenlanor.elegant.wallpaper.dao.WallPaperDownloadDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThemeDataMigrator {
    private SharedPreferences dataTransPrefs;
    private SharedPreferences.Editor dataTransEditor;
    /**
     * Default type name used when the preference is missing; the stored theme_resource_type_name
     * is compared against these three type names.
     */
    private String launcherResType = "CLauncherActResource";
    private String apkResType = "ApkActResource";
    private String externalResType = "ExternalActResource";
    private List<ThemeInfoModel> themes;
    private Context context;
    private ThemeDao themeStore;
    private String resourceValue;
    private String resourceTypeName;

    public ThemeDataMigrator(Context context) {
        this.context = context;
        WallPaperDownloadDatabase wallPaperDb = WallPaperDownloadDatabase.getInstance(context);
        themes = wallPaperDb.queryThemeDownloads();
        themeStore = new ThemeDao(context);
        // The resource value is read only for apk or external themes and stays null for the
        // launcher type.
        SharedPreferences prefs = this.context.getSharedPreferences("spf_theme", Context.MODE_MULTI_PROCESS);
        resourceTypeName = prefs.getString("theme_resource_type_name", launcherResType);
        if (resourceTypeName.equals(apkResType)) {
            resourceValue = prefs.getString("key_apk_theme_pkg", null);
            return;
        }
        if (resourceTypeName.equals(externalResType)) {
            resourceValue = prefs.getString("key_external_theme_path", null);
        }
    }

    private void migrateThemeInfo(ThemeInfoModel themeInfo) {
        Logger.log("迁移数据");
        // Copies each ThemeInfoModel field into a fresh ThemeModel, keeping only the URL of each
        // preview.
        ThemeModel themeModel = new ThemeModel();
        themeModel.remoteId = themeInfo.remoteId;
        themeModel.themeId = themeInfo.themeId;
        themeModel.url = themeInfo.url;
        themeModel.thumbnail = themeInfo.thumbnail;
        List<String> previews = new ArrayList<>();
        Iterator<ThemeInfoModel.Preview> previewsIterator = themeInfo.previews.iterator();
        while (previewsIterator.hasNext())
            previews.add(previewsIterator.next().url);
        themeModel.previews = previews;
        themeModel.title = themeInfo.title;
        themeModel.description = themeInfo.description;
        themeModel.author = themeInfo.author;
        themeModel.category = themeInfo.category;
        themeModel.size = themeInfo.size;
        themeModel.source = "OLD";
        themeModel.status = "1";
        // applied is "1" only when a non-launcher type is active and its stored package or path
        // contains this theme's remoteId, so remoteId 12345 matches a path containing 12345.
        // Otherwise it is "0".
        themeModel.applied = String.valueOf(!resourceTypeName.equals(launcherResType)
                && (resourceValue != null) && (resourceValue.contains(themeInfo.remoteId)) ? 1 : 0);
        themeStore.insert(themeModel);
    }

    /**
     * Walks the tree and moves each file whose name contains the MD5 hash (Md5Hash) of the theme url to
     * <remoteId>/<that>.amr.
     */
    private void migrateAudio(File themeResourcesDir, ThemeInfoModel themeInfo) {
        if (themeResourcesDir.isDirectory()) {
            File[] audioFiles = themeResourcesDir.listFiles();
            for (int i = 0; i < audioFiles.length; i++)
                migrateAudio(audioFiles[i], themeInfo);
        } else if ((themeResourcesDir.getName().contains(new Md5Hash(themeInfo.url).getHash())) ||
                (themeResourcesDir.getName().contains(new Md5Hash(themeInfo.url).getHash()))) {

            // The target is <theme resources dir>/<remoteId>; mkdir creates only the last level,
            // so the parent directory must already exist.
            File audioDir =  new File((new StringBuilder(String.valueOf(StoragePaths.getThemeResourcesDir()))).append(File.separator).append(themeInfo.remoteId).toString());
            if (!audioDir.exists())
                audioDir.mkdir();
            // The boolean returned by renameTo is not checked, so a file that cannot be moved
            // stays where it was.
            themeResourcesDir.renameTo(new File(audioDir, (new StringBuilder(String.valueOf(new Md5Hash(themeInfo.url).getHash()))).append(".amr").toString()));
        }
    }

    /**
     * Same walk as migrateAudio, matching on the MD5 hash of the thumbnail and saving the match as .jpg.
     */
    private void migrateCover(File coversDir, ThemeInfoModel themeInfo) {
        if (coversDir.isDirectory()) {
            File[] coverFiles = coversDir.listFiles();
            for (int i = 0; i < coverFiles.length; i++)
                migrateCover(coverFiles[i], themeInfo);
        } else if (coversDir.getName().contains(new Md5Hash(themeInfo.thumbnail).getHash())) {
            // The cover goes into the same per-theme folder as the audio, named after the
            // thumbnail hash.
            File coverDir = new File((new StringBuilder(String.valueOf(StoragePaths.getThemeResourcesDir())))
                    .append(File.separator).append(themeInfo.remoteId).toString());
            if (!coverDir.exists())
                coverDir.mkdir();
            coversDir.renameTo(new File(coverDir, (new StringBuilder(String.valueOf(new Md5Hash(themeInfo.thumbnail).getHash()))).append(".jpg").toString()));
        }
    }

    /**
     * Recurses like the other walks, but tests each file against every preview URL of the theme
     * and renames a match to <hash>.jpg in the theme's folder.
     */
    private void migratePreviews(File previewsDir, ThemeInfoModel themeInfo) {
        if (previewsDir.isDirectory()) {
            File[] previewFiles = previewsDir.listFiles();
            for (int i = 0; i < previewFiles.length; i++)
                migratePreviews(previewFiles[i], themeInfo);
        } else {
            Iterator<ThemeInfoModel.Preview> previewIterator = themeInfo.previews.iterator();
            while (previewIterator.hasNext()) {
                ThemeInfoModel.Preview preview = previewIterator.next();
                if (previewsDir.getName().contains(new Md5Hash(preview.url).getHash())) {
                    File previewDir =  new File((new StringBuilder(String.valueOf(StoragePaths.getThemeResourcesDir())))
                            .append(File.separator).append(themeInfo.remoteId).toString());
                    if (!previewDir.exists())
                        previewDir.mkdir();
                    previewsDir.renameTo(new File(previewDir, new StringBuilder(String.valueOf(new Md5Hash(preview.url).getHash())).append(".jpg").toString()));
                }
            }
        }
    }

    public final void migrateAll() {
        if (themes != null) {
            File audioDir = new File(StoragePaths.cyouThemeResourcesDir);
            File coversDir = new File(StoragePaths.cyouPicResourcesDir);
            File previewsDir = new File(StoragePaths.cyouThemePreviewsDir);
            // Each theme triggers a full walk of all three trees, so the cost grows with the
            // number of themes times the number of files.
            for (int i = 0; i < themes.size(); i++) {
                migrateAudio(audioDir, themes.get(i));
                migrateCover(coversDir, themes.get(i));
                migratePreviews(previewsDir, themes.get(i));
                // The database record is inserted only after the theme's files have been moved.
                migrateThemeInfo(themes.get(i));
            }
            // commit writes synchronously.
            dataTransPrefs = context.getSharedPreferences("dataTrans", Context.MODE_PRIVATE);
            dataTransEditor = dataTransPrefs.edit();
            // The flag is written whenever the download query returned a list, even an empty one.
            dataTransEditor.putBoolean("isDataTrans", true);
            dataTransEditor.commit();
        }
    }
}
