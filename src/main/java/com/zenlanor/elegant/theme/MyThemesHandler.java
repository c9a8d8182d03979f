/*
 * Handler that refreshes the MyThemes screen when it gets message code 0, the code
 * MyThemesLoadThread sends after loading; other codes are ignored.
 */
package com.zenlanor.elegant.theme;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新主题数据
 */
final class MyThemesHandler extends Handler{

	final MyThemes themes;
	
    MyThemesHandler(MyThemes themes) {
		this.themes = themes;
	}
    
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				MyThemes.refreshThemes(themes);
				break;
			default:
				break;
		}
	}

}
