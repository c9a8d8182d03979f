/*
 * Clears the page indicator and redraws it with the view's current page count and position.
 * Nothing happens while the indicator is still null.
 */
package com.zenlanor.cma.clauncher;

final class AppsCustomizeUpdateRunnable implements Runnable {

    final AppsCustomizePagedView view;

    AppsCustomizeUpdateRunnable(AppsCustomizePagedView view) {

        this.view = view;
    }

    @Override
    public final void run() {

        if (this.view.screenNumView != null)
        {
            this.view.screenNumView.reset();
            this.view.screenNumView.update(this.view.getPageCount(), this.view.getCurrentPage());
        }
    }
}
