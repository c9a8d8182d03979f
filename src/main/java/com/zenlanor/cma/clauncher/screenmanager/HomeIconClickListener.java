/*
 * Posts the set-as-home event (1001) for its thumbnail.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.view.View;

/**
 * The home icon of a thumbnail makes its page the home page.
 */
final class HomeIconClickListener implements View.OnClickListener {
    private final ScreenManagerWorkspaceItem item;

    HomeIconClickListener(ScreenManagerWorkspaceItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ScreenManagerWorkspaceItem.postItemUpdate(item, 1001);
    }
}
