/*
 * Runs on the UI thread after ResetThread and tells the settings screen that the reset has
 * finished.
 */
package com.zenlanor.cma.clauncher;

final class ResetCallback implements Runnable {
    final ResetThread job;

    ResetCallback(ResetThread job) {
        this.job = job;
    }

    @Override
    public final void run() {
        DesktopSettings.finishReset(job.settings);
    }
}
