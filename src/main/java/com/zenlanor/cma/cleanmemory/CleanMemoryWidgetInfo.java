/*
 * Describes the clean-memory tool for the launcher: a 1x1 cell item inflated from the
 * clean_memory_widget layout and titled by the clean_memory_title string.
 */
package com.zenlanor.cma.cleanmemory;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ToolItemInfo;

public class CleanMemoryWidgetInfo extends ToolItemInfo {

	public CleanMemoryWidgetInfo() {
		spanX = 1;
		spanY = 1;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.clean_memory_widget;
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
		return R.string.clean_memory_title;
	}

}
