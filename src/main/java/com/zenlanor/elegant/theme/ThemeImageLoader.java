/*
 * On its own thread, it adds itself to the handler's pending list and saves the theme's thumbnail
 * into file through DataManager. It then removes itself and, on success, posts message 0 so the
 * grid redraws with the new preview.
 */
package com.zenlanor.elegant.theme;

import android.os.Message;

import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import java.io.File;

/**
 * Fetches a theme's preview into its file for My Themes, then has the grid redrawn.
 */
final class ThemeImageLoader extends Thread {
    final MyThemes themes;
    final ThemeInfoModel theme;
    final File file;

    ThemeImageLoader(MyThemes themes, ThemeInfoModel theme, File file) {
        this.themes = themes;
        this.theme = theme;
        this.file = file;
    }

    @Override
    public void run() {
        themes.handler.pending.add(this);
        boolean saved = DataManager.getInstance().saveCachedImage(theme.thumbnail, file);
        themes.handler.pending.remove(this);
        // When saving fails, no redraw is asked for.
        if (saved) {
            Message msg = Message.obtain();
            msg.what = 0;
            themes.handler.sendMessage(msg);
        }
    }
}
