/*
 * Posts the delete event (1002) for its thumbnail.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.view.View;

/**
 * The delete icon of a thumbnail deletes its page (after a confirm when the page has items).
 */
final class DeleteIconClickListener implements View.OnClickListener {
    private final ScreenManagerWorkspaceItem item;

    DeleteIconClickListener(ScreenManagerWorkspaceItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Handing off through postItemUpdate keeps the workspace change out of the click callback.
        ScreenManagerWorkspaceItem.postItemUpdate(item, 1002);
    }
}
