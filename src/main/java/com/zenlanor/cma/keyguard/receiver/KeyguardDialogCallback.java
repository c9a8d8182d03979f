package com.zenlanor.cma.keyguard.receiver;

/**
 * Called by KeyguardDialogBase after every dismiss.
 */
public interface KeyguardDialogCallback {
    void onDialogDismissed();
}
