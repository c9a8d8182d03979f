/*
 * Handles the outcome of one theme download started from ThemeGridAdapter. onComplete and onError
 * act only when the event name equals the key given at construction, while onErrorNotify acts on
 * every call. A completed download sets the theme's status to 2 and saves it, reloads the stored
 * theme list for ConnectivityUtil.refreshThemes, then logs and posts download statistics. A
 * failure fills the adapter's shared statParams map for an analytics event, and onErrorNotify
 * resets the theme to status 0, deletes its stored record and redraws the grid.
 */
package com.zenlanor.elegant.theme.adapter;

import android.os.Build;
import android.text.TextUtils;

import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.download.DownloadCallback;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import com.zenlanor.elegant.stats.Analytics;

/**
 * 下载主题的回调.
 */
final class ThemeDownloadCallback extends DownloadCallback {

    /** The adapter. */
    final ThemeGridAdapter adapter;

    /** 期望存储的key. */
    private String expectedKey = null;

    /** The theme. */
    private ThemeInfoModel theme;

    /**
     * Instantiates a new theme download callback.
     * 
     * @param adapter
     *            the adapter
     * @param theme
     *            the theme
     * @param name
     *            the name
     */
    public ThemeDownloadCallback(ThemeGridAdapter adapter, ThemeInfoModel theme, String name) {
        this.adapter = adapter;
        this.theme = theme;
        // The key is the MD5 hash of the theme URL that ThemeGridAdapter.onClick also uses as the
        // file name, so events for other downloads sharing this callback type are ignored.
        this.expectedKey = name;
    }

    @Override
    public void onComplete(Object data, String name) {
        if (TextUtils.equals(name, this.expectedKey)) {
            // The file removal runs only while DataManager's released flag is false; status and
            // storage updates below run either way.
            if (!DataManager.getInstance().released.get()) {
                FeatureUtil.removeFile(this.adapter.activity, theme.themeId);
            }
            // Status 2 is the value onClick treats as openable and bindThemeItem shows as ready
            // once a file exists. The whole stored list is then re-read and handed on, not just
            // this theme.
            theme.status = 2;
            ThemeDataStore.update(this.adapter.activity, this.theme);
            ArrayList<ThemeInfoModel> list = ThemeDataStore.query(this.adapter.activity, null, null);
            ConnectivityUtil.refreshThemes(this.adapter.activity, list);

            // Theme download successful
            Analytics.logEvent("elegant_theme_download_end");

            // Call theme download API
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", theme.themeId);
            params.put("serial", Analytics.getSerial(this.adapter.activity));
            params.put("version", Analytics.getVersion(this.adapter.activity));
            params.put("country", Analytics.getCountry(this.adapter.activity));
            params.put("channel", Analytics.getChannel(this.adapter.activity));
            Analytics.post("http://api.themes.example/client/theme/download.do?", params);
        }
    }

    @Override
    public void onProgress(long downloaded, long total, long speed, String key) {
        // Do nothing.
    }

    @Override
    public void onError(int error, String name) {
        // 记录下载失败的统计
        if (TextUtils.equals(name, this.expectedKey)) {
            // 下载失败
            this.adapter.statParams.clear();
            // The map belongs to the adapter and is cleared first, so keys from an earlier failure
            // cannot ride along with this event.
            this.adapter.statParams.put("android_version", Build.VERSION.RELEASE);
            this.adapter.statParams.put("network_mode", Analytics.getNetworkMode(this.adapter.activity));
            this.adapter.statParams.put("error_info", String.valueOf(error));
            Analytics.logEvent("elegant_theme_download_failure", this.adapter.statParams);
        }
    }

    /**
     * Unlike the other callbacks, this one does not compare the key. Status 0 makes the next tap
     * start a fresh download and makes bindThemeItem draw the not-downloaded look.
     */
    @Override
    public void onErrorNotify(int reason, String key) {
        // 主题信息更新
        this.theme.status = 0;
        // The record is removed by remoteId, not by themeId.
        ThemeDataStore.remove(this.adapter.activity, this.theme.remoteId);
        this.adapter.notifyDataSetChanged();

        DataManager.getInstance().showToast(R.string.N);
    }
}
