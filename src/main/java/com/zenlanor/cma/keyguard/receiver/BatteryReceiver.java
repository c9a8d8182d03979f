/*
 * Turns a battery-changed broadcast into a charge percentage and a charging flag, and passes both
 * to the registered BatteryListener if one is set.
 */
package com.zenlanor.cma.keyguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 接收电池状态变化
 */
public final class BatteryReceiver extends BroadcastReceiver {

    private BatteryListener listener = null;

    public final void setListener(final BatteryListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final int voltage = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int maxVol = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        final int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        // Stays -1 when the level or scale extra is missing or the scale is 0. Otherwise level 45
        // on scale 50 gives 45 * 100 / 50 = 90, rounded down by integer division.
        int percent = -1;
        boolean isCharging = false;

        if (voltage >= 0 && maxVol > 0) {
            percent = voltage * 100 / maxVol;
        }
        // update battery charging
        if (BatteryManager.BATTERY_HEALTH_OVERHEAT != health) {
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    isCharging = true;
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    isCharging = true;
                    break;
                default:
                    break;
            }
        }
        if (null != listener) {
            listener.onBatteryChanged(isCharging, percent);
        }
    }
}
