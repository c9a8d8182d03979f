package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.ToolItemInfo;

public class TimeWidget extends ToolItemInfo {

	public TimeWidget(){
		this.spanX =2;
		this.spanY =1;
	}

	@Override
	public final int getTitleId() {
		return 2131165802;
	}

	@Override
	public final int getLayoutId() {
		return 2130903242;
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
