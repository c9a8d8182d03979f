/*
 * Describes a one-by-one launcher widget built from the widget_diy_theme_layer layout: the
 * constructor sets both spans to 1, and the getters return those spans.
 */
package com.zenlanor.cma.diytheme;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.BaseWidgetInfo;

public class DiyThemeInfo extends BaseWidgetInfo {

    public DiyThemeInfo() {
        spanX = 1;
        spanY = 1;
    }

    @Override
    public int getSpanX() {
        return spanX;
    }

    @Override
    public int getSpanY() {
        return spanY;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_diy_theme_layer;
    }

}
