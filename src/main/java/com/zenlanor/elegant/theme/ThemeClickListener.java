/*
 * Turns edit mode off and redraws the grid so the delete marks go; when edit mode is already off,
 * a click does nothing.
 */
package com.zenlanor.elegant.theme;

import android.view.View;

/**
 * The title-bar action of My Themes: leaves edit mode.
 */
final class ThemeClickListener implements View.OnClickListener {
    final MyThemes themes;

    ThemeClickListener(MyThemes themes) {
        this.themes = themes;
    }

    @Override
    public void onClick(View v) {
        if (themes.editMode) {
            themes.editMode = false;
            themes.themeAdapter.notifyDataSetChanged();
        }
    }
}
