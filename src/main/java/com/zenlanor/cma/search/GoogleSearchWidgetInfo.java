/*
 * Describes the search widget to the launcher grid: a fixed span of 4 by 1 cells and the
 * google_search_widget layout to inflate.
 */
package com.zenlanor.cma.search;

import com.zenlanor.cma.clauncher.BaseWidgetInfo;
import com.zenlanor.cma.clauncher.R;

public class GoogleSearchWidgetInfo extends BaseWidgetInfo {
	public GoogleSearchWidgetInfo() {
		spanX = 4;
		spanY = 1;
	}
	
	@Override
	public final int getSpanX() {
		return spanX;
	}
	
	@Override
	public final int getSpanY() {
		return spanY;
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.google_search_widget;
	}
}
