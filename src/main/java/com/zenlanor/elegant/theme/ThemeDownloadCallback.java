/*
 * Download callback for one theme cell. Progress reaches the holder's view only when the reported
 * url equals the MD5 hash of the theme name. Completion sets the status to AMR on the model, in
 * the database and in the loaded list, then redraws the grid.
 */
package com.zenlanor.elegant.theme;

import android.text.TextUtils;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.download.DownloadCallback;
import com.zenlanor.elegant.theme.model.ThemeModel;

/**
 * 下载回调
 */
final class ThemeDownloadCallback extends DownloadCallback {
	
	final ThemeGridAdapter adapter;
	
	private final ThemeModel theme;
	private final ThemeViewHolder holder;
	private final int position;

	ThemeDownloadCallback(ThemeGridAdapter adapter, ThemeModel theme, ThemeViewHolder holder, int position) {
		this.adapter = adapter;
		this.theme = theme;
		this.holder = holder;
		this.position = position;
	}

	/**
	 * 下载进度回调
	 */
	@Override
	public final void onProgress(long current, long total, long speed, String url) {
		if (TextUtils.equals(url, new Md5Hash(theme.name).getHash())) {
			holder.itemView.updateProgress(current, total);
		}
	}

	/**
	 * 下载完成
	 */
	@Override
	public final void onComplete(Object object, String url) {
		//更换状态
		theme.status = "AMR";
		//修改内存和数据库的主题
		adapter.themes.themeDao.update(theme);
		// The list index is position - 1 because grid position 0 is the leading extra cell, not a
		// theme.
		adapter.themes.themes.get(position - 1).status = "AMR";
		//刷新列表
		adapter.themes.themeAdapter.notifyDataSetChanged();
	}

}
