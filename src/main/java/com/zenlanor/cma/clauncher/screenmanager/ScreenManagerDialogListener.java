/*
 * Click listener for a confirmation dialog that deletes its stored screen view from the screen
 * manager workspace; the button index is ignored.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.content.DialogInterface;
import android.view.View;

final class ScreenManagerDialogListener implements android.content.DialogInterface.OnClickListener {

    private final View view;

    final ScreenManagerWorkspace workspace;

    ScreenManagerDialogListener(ScreenManagerWorkspace screen, View view) {
        this.workspace = screen;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        workspace.deleteScreen(view);
    }
}
