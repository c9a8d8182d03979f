package com.zenlanor.cma.cleanmemory;

import com.zenlanor.cma.clauncher.ToolItemInfo;

public class CleanMemoryWidgetInfo extends ToolItemInfo {

	/**
	 * Always occupies a single 1x1 cell.
	 */
	public CleanMemoryWidgetInfo() {
		spanX = 1;
		spanY = 1;
	}

	@Override
	public final int getLayoutId() {
		return 2130903077;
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
	public final int getTitleId() {
		return 2131165442;
	}

}
