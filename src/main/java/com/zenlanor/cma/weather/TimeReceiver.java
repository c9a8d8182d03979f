/*
 * Keeps TimeLayer's clock current. Time tick, time set, timezone and date broadcasts refresh the
 * time and date. The theme change broadcast picks a new text colour, redraws with forceRefresh
 * set, recolours the date view and then clears forceRefresh. Other actions and a null intent are
 * ignored.
 */
package com.zenlanor.cma.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;

import java.util.Calendar;

final class TimeReceiver extends BroadcastReceiver {
    final TimeLayer layer;

    TimeReceiver(TimeLayer timeLayer) {
        super();
        layer = timeLayer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("android.intent.action.TIME_TICK".equals(action) || "android.intent.action.TIME_SET".equals(action) || "android.intent.action.TIMEZONE_CHANGED".equals(action) || "android.intent.action.DATE_CHANGED".equals(action)) {
                Calendar calendar = Calendar.getInstance();
                // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so hour runs from
                // 0 to 23.
                int hour = calendar.get(11);
                int minute = calendar.get(12);
                TimeLayer timeLayer = layer;
                boolean honeycomb = SdkVersion.isHoneycombOrLater();
                timeLayer.updateTime(hour, minute, honeycomb, 100);
                timeLayer.updateDate();
            } else if ("action_theme_changed".equals(action)) {
                layer.forceRefresh = true;
                // A wallpaper colour value above 195 selects the resource colour; otherwise -1 is
                // used, which is opaque white as an ARGB int.
                if (AppPreferences.getInstance().getWallpaperColor() > 195.0f) {
                    layer.textColor = layer.getResources().getColor(R.color.icon_text_color_wallpaper);
                } else {
                    layer.textColor = -1;
                }
                Calendar themeCalendar = Calendar.getInstance();
                // The theme path passes false and 0 where the time path passes the Honeycomb check
                // and 100.
                layer.updateTime(themeCalendar.get(11), themeCalendar.get(12), false, 0);
                layer.updateDate();
                layer.dateView.setTextColor(layer.textColor);
                layer.forceRefresh = false;
            }
        }
    }
}
