/*
 * A LinearLayout that holds four icon image views for the time display and maps numeric states to
 * state drawables.
 */
package com.zenlanor.cma.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.R;

/**
 * 时间+状态icon
 * 
 */
public class TimeImageView extends LinearLayout {

	// View tag
	public String viewTag = "TimeImageView";
	ImageView iconOne, iconTwo, iconThree, iconFour;

	public TimeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {

		// The four ids must be present among the inflated children, otherwise findViewById leaves
		// these fields null.
		super.onFinishInflate();
		// TIME_ICON
		iconOne = (ImageView) findViewById(R.id.time_icon_one);
		iconTwo = (ImageView) findViewById(R.id.time_icon_two);
		iconThree = (ImageView) findViewById(R.id.time_icon_three);
		iconFour = (ImageView) findViewById(R.id.time_icon_four);

	}

	/**
	 * States 1 to 9 each map to their own drawable; any other value, e.g. 0 or 10, falls back to
	 * the default drawable.
	 */
	public static int getWeatherIconRes(int state) {
		int res = R.drawable.time_state_default;

		switch (state) {
		case 1:
			res = R.drawable.time_state_1;
			break;
		case 2:
			res = R.drawable.time_state_2;
			break;
		case 3:
			res = R.drawable.time_state_3;
			break;
		case 4:
			res = R.drawable.time_state_4;
			break;
		case 5:
			res = R.drawable.time_state_5;
			break;
		case 6:
			res = R.drawable.time_state_6;
			break;
		case 7:
			res = R.drawable.time_state_7;
			break;
		case 8:
			res = R.drawable.time_state_8;
			break;
		case 9:
			res = R.drawable.time_state_9;
			break;

		default:
			break;

		}

		return res;
	}
}
