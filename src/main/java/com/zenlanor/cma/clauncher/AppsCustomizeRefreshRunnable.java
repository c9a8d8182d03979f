package com.zenlanor.cma.clauncher;

final class AppsCustomizeRefreshRunnable implements Runnable {

    final AppsCustomizePagedView view;

    AppsCustomizeRefreshRunnable(AppsCustomizePagedView paramAppsCustomizePagedView) {

        this.view = paramAppsCustomizePagedView;
    }

    @Override
    public final void run() {

        // Removes both the progress bar and the loading dialog.
        this.view.launcher.removeProgressBar();
        this.view.launcher.removeLoadingDialog();
    }
}
