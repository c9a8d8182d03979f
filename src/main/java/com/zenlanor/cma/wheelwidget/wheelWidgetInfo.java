/*
 * Describes the wheel widget as a 1×1 tool item whose layout is lj_wheel_widget and whose title is
 * c_wheel_title.
 */
package com.zenlanor.cma.wheelwidget;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ToolItemInfo;

public class wheelWidgetInfo extends ToolItemInfo {
	public wheelWidgetInfo() {
		this.spanX = 1;
		this.spanY = 1;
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
		return R.layout.lj_wheel_widget;
	}

	@Override
	public final int getTitleId() {
		return R.string.c_wheel_title;
	}

}
