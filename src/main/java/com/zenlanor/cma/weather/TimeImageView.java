package com.zenlanor.cma.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 时间+状态icon
 * 
 */
public class TimeImageView extends LinearLayout {

	// View tag
	public String viewTag = "TimeImageView";
	ImageView iconOne, iconTwo, iconThree, iconFour;

	/**
	 * Only the XML inflation constructors exist, so this view is meant to be created from layouts.
	 */
	public TimeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {

		// Lookups run after super.onFinishInflate, once the children exist. Before that, all four
		// fields are null.
		super.onFinishInflate();
		// TIME_ICON
		iconOne = (ImageView) findViewById(2131493449);
		iconTwo = (ImageView) findViewById(2131493450);
		iconThree = (ImageView) findViewById(2131493451);
		iconFour = (ImageView) findViewById(2131493452);

	}

	/**
	 * Maps states 1 to 9 to their own icon. Any other value, including 0 and negatives, gets the
	 * default icon.
	 */
	public static int getWeatherIconRes(int state) {
		int res = 2130838244;

		switch (state) {
		case 1:
			res = 2130838245;
			break;
		case 2:
			res = 2130838246;
			break;
		case 3:
			res = 2130838247;
			break;
		case 4:
			res = 2130838248;
			break;
		case 5:
			res = 2130838249;
			break;
		case 6:
			res = 2130838250;
			break;
		case 7:
			res = 2130838251;
			break;
		case 8:
			res = 2130838252;
			break;
		case 9:
			res = 2130838253;
			break;

		default:
			break;

		}

		return res;
	}
}
