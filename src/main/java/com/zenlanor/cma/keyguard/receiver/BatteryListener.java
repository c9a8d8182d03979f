package com.zenlanor.cma.keyguard.receiver;

/**
 * Told by BatteryReceiver whether the battery is charging and its level in percent (-1 unknown).
 */
public interface BatteryListener {
    void onBatteryChanged(boolean charging, int percent);
}
