package com.zenlanor.cma.keyguard.receiver;

/**
 * Everything the lock screen's receivers and observers report, plus pause and resume.
 */
public interface KeyguardEventListener extends BatteryListener, SettingsListener, ProfileListener,
        ModeListener {
    void onPause();

    void onResume();
}
