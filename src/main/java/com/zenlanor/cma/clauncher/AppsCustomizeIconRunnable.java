/*
 * Deferred task that asks the paged view's launcher to launch the shortcut's intent. The shortcut
 * itself is passed along with the intent.
 */
package com.zenlanor.cma.clauncher;

final class AppsCustomizeIconRunnable implements Runnable {

    final AppsCustomizePagedView view;
    private final ShortcutInfo item;

    AppsCustomizeIconRunnable(AppsCustomizePagedView view, ShortcutInfo item) {

        this.view = view;
        this.item = item;
    }

    @Override
    public final void run() {

        this.view.launcher.launchIntent(this.item.intent, this.item);
    }
}
