/*
 * Runnable bound to one apps paged view. When run, its only job is a single call on that view's
 * launcher.
 */
package com.zenlanor.cma.clauncher;

final class AppsCustomizeRefreshRunnable implements Runnable {

    final AppsCustomizePagedView view;

    AppsCustomizeRefreshRunnable(AppsCustomizePagedView view) {

        this.view = view;
    }

    @Override
    public final void run() {

        // Removes the loading progress bar.
        this.view.launcher.removeProgressBar();
    }
}
