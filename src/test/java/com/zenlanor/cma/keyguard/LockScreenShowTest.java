/*
 * Checks that, with the locker on, a screen-off then screen-on shows the lock screen dialog with
 * the current time, date, a morning greeting and the charging battery text. The test first moves
 * the default time zone so the local hour is 8, and posts the battery state before any lock view
 * exists.
 */
package com.zenlanor.cma.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.display.TimeUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** With the locker on, screen off then on shows the lock screen. */
public class LockScreenShowTest extends KeyguardTestBase {

    /**
     * Captured when the test object is built, before the test changes the default, so later tests
     * in the same JVM see the zone they started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void screenOffThenOnShowsTimeDateGreetingAndBattery() throws Exception {
        // a zone where it is 8 in the morning now
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks the offset that makes the local hour 8. For example, at UTC hour 19, (8 - 19) % 24
        // is -11, adding 24 and taking % 24 gives 13, and 13 is above 12 so it becomes -11,
        // written GMT-11:00.
        int offset = ((8 - utcHour) % 24 + 24) % 24;
        if (offset > 12) {
            offset -= 24;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // Sticky, so a receiver registered later, when the lock screen is built, still receives
        // level 45 of scale 100 with a charging status.
        app.sendStickyBroadcast(battery);

        lockerOn();
        assertNull(ShadowDialog.getLatestDialog());
        screenOff();
        screenOn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View lock = lockScreen();
        assertEquals(TimeUtils.getCurrentTime(app), text(lock, R.id.slide_top_time));
        assertTrue(text(lock, R.id.slide_bottom_bar_date).contains(TimeUtils.getCurrentDateTime(app)));
        // The greeting is one entry of greet_morning, which holds because the zone set above makes
        // it 8 o'clock.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.greet_morning))
                .contains(text(lock, R.id.slide_bottom_bar_greet)));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.slide_bottom_bar_greet).getVisibility());
        assertEquals(app.getString(R.string.keyguard_battery_charging, 45), text(lock, R.id.slide_bottom_bar_battery));
    }
}
