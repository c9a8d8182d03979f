/*
 * Sets layoutDone first, so scrollToPage stops returning early, then builds the pages and fills
 * them around currentPage.
 */
package com.zenlanor.cma.clauncher;

/**
 * The drawer's grid is worked out: from now on the pages follow the data, starting with the
 * current page.
 */
final class ScrollToCurrentPageTask implements Runnable {
    final AppsCustomizePagedView pagedView;

    ScrollToCurrentPageTask(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public final void run() {
        pagedView.layoutDone = true;
        pagedView.scrollToPage(pagedView.currentPage);
    }
}
