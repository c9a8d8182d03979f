/*
 * Thread that has ThemeManager fetch the theme's downloadUrl into a file at the given path,
 * keeping the transfer off the thread that starts it.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.model.ThemeModel;

import java.io.File;

/**
 * 下载主题的线程
 */
final class ThemeDownloadThread extends Thread {

	final MyThemes themes;
	private final ThemeModel theme; //主题内容
	private final String path; //文件路径

	ThemeDownloadThread(MyThemes themes, ThemeModel theme, String path) {
		this.themes = themes;
		this.theme = theme;
		this.path = path;
	}

	/**
	 * 下载线程
	 */
	@Override
	public final void run() {
		ThemeManager.getInstance().fetchToFile(theme.downloadUrl, new File(path));
	}
	
}
