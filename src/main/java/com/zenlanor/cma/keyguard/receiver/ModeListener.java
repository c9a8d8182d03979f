package com.zenlanor.cma.keyguard.receiver;

/**
 * Told by ModeObserver that the mms-sms store changed.
 */
public interface ModeListener {
    void onMmsChanged();
}
