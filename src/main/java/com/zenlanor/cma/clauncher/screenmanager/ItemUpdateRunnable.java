/*
 * Runnable that delivers a thumbnail event to item.workspace.onChildEvent.
 */
package com.zenlanor.cma.clauncher.screenmanager;

/**
 * Hands a thumbnail's event (1001 set as home page, 1002 delete) to its screen manager.
 */
final class ItemUpdateRunnable implements Runnable {
    private final ScreenManagerWorkspaceItem item;
    private final int value;

    ItemUpdateRunnable(ScreenManagerWorkspaceItem item, int value) {
        this.item = item;
        this.value = value;
    }

    @Override
    public void run() {
        item.workspace.onChildEvent(item, value);
    }
}
