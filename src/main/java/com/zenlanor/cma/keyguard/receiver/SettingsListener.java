package com.zenlanor.cma.keyguard.receiver;

/**
 * Told by SettingsObserver (date/time format) and TimeTickReceiver that the shown time needs
 * updating.
 */
public interface SettingsListener {
    void onSettingsChanged();
}
