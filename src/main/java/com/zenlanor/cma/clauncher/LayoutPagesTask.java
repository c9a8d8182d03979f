/*
 * Runs after a drawer-folder drop and brings the page count, scroll position and page indicator up
 * to date, in that order.
 */
package com.zenlanor.cma.clauncher;

/**
 * After an item was dropped into a drawer folder: the pages are counted and built again.
 */
final class LayoutPagesTask implements Runnable {
    final AppsCustomizePagedView pagedView;

    LayoutPagesTask(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public final void run() {
        // The count is updated first, so the scroll and the indicator use the new number of pages.
        pagedView.updatePageCount();
        pagedView.scrollToPage(pagedView.currentPage);
        pagedView.screenNumView.update(pagedView.pageCount, pagedView.currentPage);
    }
}
