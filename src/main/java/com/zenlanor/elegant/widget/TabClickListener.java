/*
 * Moves the indicator's view pager to the clicked tab's index; the clicked view must be a TabView,
 * and its index is compared with the page shown before the click.
 */
package com.zenlanor.elegant.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final TabPageIndicator tabIndicator;

    TabClickListener(TabPageIndicator tabPageIndicator) {
        tabIndicator = tabPageIndicator;
    }

    @Override
    public void onClick(View view) {
        TabView tabView = (TabView) view;
        int currentItem = tabIndicator.viewPager.getCurrentItem();
        int index = tabView.getTabIndex();
        tabIndicator.viewPager.setCurrentItem(index);
        if (currentItem == index && tabIndicator.tabProvider != null) {
            OnTabReselectedListener listener = tabIndicator.tabProvider;
        }
    }
}
