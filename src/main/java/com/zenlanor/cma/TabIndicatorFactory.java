/*
 * Creates the indicator view for each tab: inflates the tab_indicator layout against the tab
 * widget and sets its title text and the deep green unselected text color.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

final class TabIndicatorFactory {
	private final TabWidget tabWidget;
	private int tabWidth;
	private int columnCount;
	private final Context context;
	final FragmentTabsPager pager;

	TabIndicatorFactory(FragmentTabsPager host, Context ctx,
			TabWidget tabs) {
		pager=host;
		columnCount = 5;
		this.context = ctx;
		tabWidget = tabs;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		tabWidth = wm.getDefaultDisplay().getWidth() / (columnCount);
	}

	public View createTabView(CharSequence labelText) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with the widget as parent but without attaching gives the view the widget's
		// layout params; the TabHost adds it later through setIndicator.
		View view = inflater.inflate(R.layout.tab_indicator, tabWidget, false);
		TextView label = (TextView) view.findViewById(R.id.title);
		label.setText(labelText);
		label.setTextColor(pager.getResources().getColor(
				R.color.beautyentrance_titlebar_text_deepgreen));
		return view;
	}
}
