/*
 * Configures the shared tab screen for icon backgrounds with its title, the tab labels from a
 * string array and the two tab fragments.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ui.widget.TabFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** The icon background screen: the local list (built-in and downloaded) and the online list. */
public class IconBgTabHost extends TabFragmentActivity {
	@Override
	protected void setupTitle(TextView title) {
		title.setText(R.string.theme_iconbg_title);
	}

	@Override
	protected int getTabTitleArrayId() {
		return R.array.iconbg_tabs;
	}

	@Override
	protected List createTabFragments() {
		// The list order is the tab order, so it must follow the label array: local first, online
		// second.
		List fragments = new ArrayList();
		fragments.add(new NativeIconBgActivity());
		fragments.add(new OnlineIconBgActivity());
		return fragments;
	}
}
