/*
 * TextView used as one tab of a TabPageIndicator, holding its index and measured no wider than the
 * indicator's indicatorWidth when that is positive. Example: a 300 pixel wide label with
 * indicatorWidth 200 is measured again at exactly 200.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

final class TabView extends TextView {
    final TabPageIndicator indicator;
    int tabIndex;

    public TabView(TabPageIndicator tabPageIndicator, Context context) {
        super(context, null);
        indicator = tabPageIndicator;
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // limits the tab to the indicator's maximum tab width
        if (indicator.indicatorWidth > 0 && getMeasuredWidth() > indicator.indicatorWidth) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(indicator.indicatorWidth, View.MeasureSpec.EXACTLY), i2);
        }
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
