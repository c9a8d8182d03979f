/*
 * Defers a page change: when run, it asks the host's paged view to show the stored page index,
 * animated or not as chosen at construction.
 */
package com.zenlanor.cma.clauncher;

/**
 * Shows the given page of the paged view.
 */
final class ShowPageRunnable implements Runnable {
    final AppsCustomizeHost host;
    private final int pageIndex;
    private final boolean animated;

    ShowPageRunnable(AppsCustomizeHost host, int index, boolean animated) {
        this.host = host;
        pageIndex = index;
        this.animated = animated;
    }

    @Override
    public final void run() {
        host.pagedView.showPage(pageIndex, animated);
    }
}
