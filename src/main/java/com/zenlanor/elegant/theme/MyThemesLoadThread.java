/*
 * Background thread that queries the theme list into themes.themes, applies the default theme if
 * any loaded theme is marked in use, then posts message 0 so MyThemesHandler refreshes the screen.
 */
package com.zenlanor.elegant.theme;

import android.os.Message;

/**
 * 载入主题的线程
 */
final class MyThemesLoadThread extends Thread {

	final MyThemes themes;

    MyThemesLoadThread(MyThemes themes) {
        this.themes = themes;
    }

	//查询线程
	@Override
	public final void run() {
        //查询数据
        themes.themes = themes.themeDao.queryThemes(null);
        // A null query result posts no message, so the screen is not refreshed.
        if (themes.themes != null) {
            //是否正在使用当前主题
            for (int i = 0; i < themes.themes.size(); i++) {
                if ("1".equals(themes.themes.get(i).inUse)) {
                	MyThemes.applyDefaultTheme(themes);
                    break;
                }
            }
            Message message = Message.obtain();
            message.what = 0;
            themes.handler.sendMessage(message);
        }
    }
	
}
