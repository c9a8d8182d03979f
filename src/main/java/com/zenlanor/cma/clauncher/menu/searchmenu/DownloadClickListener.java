/*
 * Handles a tap on an online app's download button. It logs an analytics event and makes the
 * package receiver report installs to a new PackageAddedListener. It then either installs the APK
 * already saved under the item title or, if fewer than two downloads are active, starts a new
 * download. A started download is tracked by a DownloadRecord in the menu's downloads and by the
 * item in its search results, where the package receiver later finds it by package id.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import com.zenlanor.cma.DeviceUtils;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.MenuUtils;
import com.zenlanor.cma.cache.PicwallConstants;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

final class DownloadClickListener implements View.OnClickListener {

	final SearchAdapter adapter;
	private SearchItem item;

	public DownloadClickListener(SearchAdapter adapter, SearchItem apkItem) {
		this.adapter = adapter;
		item = apkItem;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(adapter.context, "menu_click_download");
		final Button button = (Button) v;
		if (adapter.menu.getStatusReceiver() != null) {
			adapter.menu.getStatusReceiver().setListener(new PackageAddedListener(adapter));
		}
		if (!isInsideDownloadDir(SearchAdapter.getApkPath(item))) {
			return;
		}
		if (SearchAdapter.isApkDownloaded(item)) {
			DeviceUtils.installApk(adapter.context, SearchAdapter.getApkPath(item));
		} else {
			if (SearchAdapter.activeDownloads >= 2) {
				Toast.makeText(adapter.context, adapter.context.getString(R.string.download_concurrent_notify), Toast.LENGTH_SHORT).show();
				return;
			}
			DownloadRecord record = new DownloadRecord(adapter);
			record.button = button;
			record.url = item.apkUrl;
			adapter.menu.getDownloads().add(record);
			adapter.menu.getSearchResults().add(item);
			DownloadProgressListener listener = new DownloadProgressListener(this, button);
			MenuUtils.startDownload(adapter.context, item.title, item.title, item.apkUrl, listener);
		}
	}

	private static boolean isInsideDownloadDir(String path) {
		try {
			String base = new File(Environment.getExternalStorageDirectory() + File.separator
					+ PicwallConstants.apkDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Canonical paths resolve any ".." in the title first, and requiring the base plus a
			// separator rejects a sibling folder whose name only starts with the base name; an
			// IOException counts as outside, so the click does nothing.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
