/*
 * Loads MyThemes' data off the main thread: it queries every stored theme into owner.themes and
 * calls owner.unInstall when any theme has status 5, or when the owner is flagged as using the
 * default theme but the current theme is not "theme_default". It then waits until the owner's grid
 * and handler exist and posts message 0 so the owner can continue on its handler thread. It writes
 * the owner's fields directly from this thread.
 */
package com.zenlanor.elegant.theme;

import android.os.Message;
import android.text.TextUtils;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.util.FeatureUtil;

import java.util.ArrayList;

final class ThemeLoadThread extends Thread {
    private final MyThemes owner;

    ThemeLoadThread(MyThemes myThemes) {
        owner = myThemes;
    }

    @Override
    public final void run() {
        ArrayList<ThemeInfoModel> temp_download_themes = ThemeDataStore.queryThemes(owner.getApplicationContext(), (String) null, (String[]) null);
        if (temp_download_themes != null) {
            owner.themes = temp_download_themes;
            for (int i = 0; i < owner.themes.size(); i++) {
                if (owner.themes.get(i).status == 5) {
                    owner.unInstall();
                    // The break makes the loop call unInstall at most once, though the
                    // default-theme check below can call it again.
                    break;
                }
            }
        }

        if (owner.isDefaultTheme && !TextUtils.equals(FeatureUtil.getCurrentTheme(owner.getApplicationContext()), "theme_default")) {
            owner.unInstall();
        }

        // Wait until the grid and its handler are ready
        while (owner.themeGrid == null || owner.handler == null) {
            // The thread polls every 10 ms; an interrupt is only logged and the wait continues.
            try {
                sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 0;
        owner.handler.sendMessage(msg);
    }
}
