/*
 * Describes the ask search tool widget to the launcher: its title string, its layout and a fixed
 * span of 4 by 1 cells set in the constructor.
 */
package com.zenlanor.cma.recommend;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ToolItemInfo;

public class AskWidgetInfo extends ToolItemInfo {

	@Override
	public int getTitleId() {
		return R.string.recommend_webview_widget;
	}

	@Override
	public int getLayoutId() {
		return R.layout.wss_wide_tool_tall;
	}

	@Override
	public int getSpanX() {
		return spanX;
	}

	@Override
	public int getSpanY() {
		return spanY;
	}

	public AskWidgetInfo() {
		spanX = 4;
		spanY = 1;
	}
}
