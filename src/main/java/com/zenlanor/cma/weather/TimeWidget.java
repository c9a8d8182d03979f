/*
 * Declares the time widget tool item: a 2-by-1 cell span, its title string and the time_widget
 * layout to inflate.
 */
package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ToolItemInfo;

public class TimeWidget extends ToolItemInfo {

	public TimeWidget(){
		this.spanX =2;
		this.spanY =1;
	}

	@Override
	public final int getTitleId() {
		return R.string.time_widget_title;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.time_widget;
	}

	@Override
	public final int getSpanX() {
		return spanX;
	}

	@Override
	public final int getSpanY() {
		return spanY;
	}

}
