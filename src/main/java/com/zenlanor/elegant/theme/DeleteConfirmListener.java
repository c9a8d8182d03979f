/*
 * Ties one grid position to the delete dialog: confirming deletes the theme at that position in
 * MyThemes, and cancelling does nothing.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.widget.OptionsDialogCallback;

/**
 * The delete dialog of My Themes: confirming deletes the theme at the position it was opened for.
 */
final class DeleteConfirmListener implements OptionsDialogCallback {
    final MyThemes themes;
    private final int position;

    DeleteConfirmListener(MyThemes themes, int position) {
        this.themes = themes;
        this.position = position;
    }

    @Override
    public void onPositiveClick() {
        themes.deleteThemeAt(position);
    }

    @Override
    public void onNegativeClick() {
    }
}
