/*
 * Adds a workspace screen when the add-screen page is clicked, but only while the shortcut menu is
 * active and the last recorded touch falls on the add icon.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.view.View.OnClickListener;

final class AddCellClickListener implements OnClickListener {

    final AddCellLayout layout;

    AddCellClickListener(AddCellLayout layout) {

        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {

        // This flag is set before any check, so every click on this page counts as a cell-add
        // click, even when no screen is added.
        CellLayout.addCellClicked = true;
        Workspace workspace;
        workspace = (Workspace)this.layout.getParent();
        if (Launcher.shortcutMenuActive)
        {
            // With fewer than nine children, a screen is inserted before the add page. At exactly
            // nine, the add page is removed and a normal screen is added in its place. At ten or
            // more, nothing happens.
            if (AddCellLayout.isTouchOnAddIcon(this.layout, this.layout.touchX, this.layout.touchY) && workspace.getChildCount() < 9)
            {
                workspace.addScreenBeforeAddScreen();

                workspace.updateScreenLayout();
            }
            else if (AddCellLayout.isTouchOnAddIcon(this.layout, this.layout.touchX, this.layout.touchY) && workspace.getChildCount() == 9)
            {
                workspace.removeAddScreen();
                workspace.addNewScreen();

                workspace.updateScreenLayout();
            }
        }
    }
}
