/*
 * Describes the 4 by 2 time-and-weather launcher widget: its grid span, its layout and its title
 * resource.
 */
package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ToolItemInfo;

/**
 *
 * Weather PluginInfo.
 *
 */
public class TWWidgetInfo4x2 extends ToolItemInfo {

    /**
     * Sets the inherited span fields that getSpanX and getSpanY return.
     */
    public TWWidgetInfo4x2() {
        spanX = 4;
        spanY = 2;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.time_weather_widget_4x2;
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
        return R.string.time_weather_widget_title;
    }

}
