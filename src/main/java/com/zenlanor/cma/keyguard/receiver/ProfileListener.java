package com.zenlanor.cma.keyguard.receiver;

/**
 * Told by StateObserver that the call log changed.
 */
public interface ProfileListener {
    void onCallChanged();
}
