/*
 * Handles a tap on a search result's download button. If the APK for that title already exists in
 * the APK folder, it is installed directly. Otherwise, once the concurrent-download limit, storage
 * and network checks pass, it records the item and button with the MenuPanel, starts a
 * notification and queues the download with an ApkDownloadCallback. A PackageAddedListener is set
 * first so that the button can switch to an open action once the package is installed.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.cache.PicwallConstants;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.download.core.DownLoadNotify;
import com.zenlanor.cma.download.core.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class DownloadClickListener implements View.OnClickListener {
	final SearchResultAdapter owner;
	private final SearchItem item;
	private final Button button;

	DownloadClickListener(SearchResultAdapter _owner, SearchItem _item, Button _button) {
		owner = _owner;
		item = _item;
		button = _button;
	}

	/**
	 * Replaces both slash kinds and the platform separator with underscores, so "A/B\C" becomes
	 * "A_B_C". A null title becomes "null".
	 */
	private static String apkFileName(String title) {
		return String.valueOf(title).replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
	}

	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(owner.owner.context, "menu_click_download");
		if (owner.owner.searchController != null)
			owner.owner.searchController.setListener(new OpenButtonUpdater(this));
		// This is the same path that ApkDownloadCallback renames a finished download to.
		if ((new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append(PicwallConstants.apkDir).append(apkFileName(item.title)).append(".apk").toString())).exists()) {
			Context context = owner.owner.context;
			DeviceUtils.installApk(context, (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append(PicwallConstants.apkDir).append(apkFileName(item.title)).append(".apk").toString());
		} else if (MenuPanel.activeDownloads >= 2) {
			Toast.makeText(owner.owner.context, owner.owner.context.getString(R.string.menu_search_downloading_max), 0).show();
		} else {
			// The entry and item are registered before the storage and network checks, so they are
			// added even when those checks then fail.
			DownloadEntry downloadentry = new DownloadEntry(owner.owner, (byte)0);
			downloadentry.button = button;
			// The entry's title holds the item's iconUrl, the same value used as the download URL
			// below.
			downloadentry.title = item.iconUrl;
			owner.owner.localMatches.add(downloadentry);
			owner.owner.moboMatches.add(item);
			Context context1 = owner.owner.context;
			String fileName = apkFileName(item.title);
			String url = item.iconUrl;
			String appName = item.title;
			DownloadStateListener downloadstatelistener = new DownloadStateListener(this, button);
			if (!DeviceUtils.isExternalStorageMounted()) {
				ToastUtil.showToast(context1, R.string.SdCard_Notexisting, 1);
				downloadstatelistener.onFailure(url);
			} else if (!DeviceUtils.isNetworkConnected(context1)) {
				ToastUtil.showToast(context1, R.string.str_recommend_net_error, 1);
				downloadstatelistener.onFailure(url);
			} else {
				File file = new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())))
										.append(File.separator).append(PicwallConstants.apkDir).toString());
					boolean flag = file.exists();
				// The folder is created when it is missing. If creation fails, the storage toast
				// is shown and failure is reported.
				if (flag  || (flag = file.mkdirs())) {
					// A URL that is already downloading is not queued a second time; the listener
					// is told of a failure instead.
					if (DownloadManager.isDownloading(url)) {
						Toast.makeText(context1, R.string.str_download_loading, 0).show();
						downloadstatelistener.onFailure(url);
					} else {
						downloadstatelistener.onStart();
						// The notification key is the URL's MD5 hash, which ApkDownloadCallback
						// matches events against.
						DownLoadNotify.startNamedNotification(context1,	new Md5Hash(url).getHash(), appName);
						DownloadManager.enqueueDownload(url, file.toString(), new ApkDownloadCallback(url, file, fileName, context1, downloadstatelistener));
					}
				} else {
					ToastUtil.showToast(context1, R.string.SdCard_Notexisting, 1);
					downloadstatelistener.onFailure(url);
				}
			}
		}
	}
}
