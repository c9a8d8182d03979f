/*
 * Redraws My Themes' grid when preview loading ends, on the handler's thread.
 */
package com.zenlanor.elegant.theme;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * My Themes' handler: message 0 (the stored themes are loaded) shows them in the grid. pending
 * holds the preview loads still running.
 */
final class ThemeHandler extends Handler {
    final MyThemes themes;
    /**
     * ThemeImageLoader threads add themselves when they start and remove themselves when they
     * finish.
     */
    final List<Thread> pending = new ArrayList<Thread>();

    ThemeHandler(MyThemes themes) {
        this.themes = themes;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The first message attaches the adapter to the grid, and later ones only ask it to
            // redraw.
            if (themes.themeGrid.getAdapter() == null) {
                themes.themeGrid.setAdapter(themes.themeAdapter);
            } else {
                themes.themeAdapter.notifyDataSetChanged();
            }
        }
    }
}
