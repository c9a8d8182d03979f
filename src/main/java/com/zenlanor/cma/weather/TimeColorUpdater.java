/*
 * Applies the current theme's icon font color to a TimeLayer and skips all display changes when
 * that color is -1. Otherwise it redraws the time and the date, with forceRefresh set only for the
 * duration of those calls.
 */
package com.zenlanor.cma.weather;

import com.zenlanor.cma.resource.ThemeManager;

import java.util.Calendar;

final class TimeColorUpdater implements Runnable {
    final TimeLayer layer;

    TimeColorUpdater(TimeLayer timeLayer) {
        this.layer = timeLayer;
    }

    @Override
    public final void run() {
        TimeLayer timeLayer = this.layer;
        ThemeManager.getInstance();
        timeLayer.pendingColor = ThemeManager.getCurrentTheme().getIconFontColor();
        if ((this.layer.pendingColor == -1)) {
            return;
        }
        this.layer.forceRefresh = true;
        this.layer.textColor = this.layer.pendingColor;
        Calendar calendar = Calendar.getInstance();
        // Redraws with the present hour and minute so that the new color shows at once.
        this.layer.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, 0);
        this.layer.updateDate();
        this.layer.dateView.setTextColor(this.layer.textColor);
        this.layer.forceRefresh = false;
    }
}
