/*
 * Deferred relayout of the apps paged view: it recounts pages, opens the workspace, loads the
 * current page, and then refreshes the indicator with the new count and position.
 */
package com.zenlanor.cma.clauncher;

final class AppsCustomizeLayoutRunnable implements Runnable {

    final AppsCustomizePagedView view;

    AppsCustomizeLayoutRunnable(AppsCustomizePagedView view) {

        this.view = view;
    }

    @Override
    public final void run() {

        this.view.updatePageCount();
        this.view.openWorkspace();
        this.view.loadPage(this.view.currentPage);

        this.view.screenNumView.update(this.view.pageCount, this.view.currentPage);
    }
}
