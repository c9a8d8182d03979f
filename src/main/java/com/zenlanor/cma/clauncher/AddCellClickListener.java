package com.zenlanor.cma.clauncher;

import android.view.View;
import android.view.View.OnClickListener;

final class AddCellClickListener implements OnClickListener {

    final AddCellLayout layout;

    AddCellClickListener(AddCellLayout paramAddCellLayout) {

        this.layout = paramAddCellLayout;
    }

    @Override
    public final void onClick(View v) {

        // This flag is set on every click, even when nothing is added.
        CellLayout.addCellClicked = true;
        Workspace localWorkspace;
        localWorkspace = (Workspace)this.layout.getParent();
        // Acts only while the shortcut menu is active and the touch-down point lies in the add
        // area.
        if (Launcher.shortcutMenuActive)
        {
            if (AddCellLayout.isTouchOnAddIcon(this.layout, this.layout.touchX, this.layout.touchY) && localWorkspace.getChildCount() < 9)
            {
                localWorkspace.addScreenBeforeAddScreen();

                localWorkspace.updateScreenLayout();
            }
            else if (AddCellLayout.isTouchOnAddIcon(this.layout, this.layout.touchX, this.layout.touchY) && localWorkspace.getChildCount() == 9)
            {
                // At exactly 9, the add screen is removed and a new screen is added. Above 9,
                // nothing happens.
                localWorkspace.removeAddScreen();
                localWorkspace.addNewScreen();

                localWorkspace.updateScreenLayout();
            }
        }
    }
}
