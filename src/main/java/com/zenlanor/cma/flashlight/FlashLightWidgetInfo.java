/*
 * Describes the flashlight widget as a 1x1 cell, with a 1x1 minimum span, using the layout id that
 * FlashLightLayer also uses as its tag key.
 */
package com.zenlanor.cma.flashlight;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.BaseWidgetInfo;

public class FlashLightWidgetInfo extends BaseWidgetInfo {
    public FlashLightWidgetInfo() {
        spanX = 1;
        spanY = 1;
    }

    @Override
    public final int getMinSpanX() {
        return 1;
    }

    @Override
    public final int getMinSpanY() {
        return 1;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mobo_flashlight_layer;
    }
}
