/*
 * Posted after a drawer transition that had no animation, so the host's paged view runs
 * updateLayout again.
 */
package com.zenlanor.cma.clauncher;

/**
 * Runs after a drawer transition without animation: the unloaded pages are laid out again.
 */
final class PostTransitionRunnable implements Runnable {
    final AppsCustomizeHost host;

    PostTransitionRunnable(AppsCustomizeHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.pagedView.updateLayout();
    }
}
