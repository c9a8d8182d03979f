/*
 * Background thread that reloads the activity's theme from ThemeDataStore by remoteId, checks
 * whether its file is on disk and brings the stored status in line with that. A DIY or OLD theme
 * is looked up at customPath, then path; any other theme, or a file missing there, falls back to
 * ConnectivityUtil.getThemeFile. With no file, status 3 posts message 5 and any other nonzero
 * status is reset to 0 and saved; with a file, status 5 posts 8 and any other status posts 7 and
 * is stored as 2.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;
import android.text.TextUtils;

import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import java.io.File;
import java.util.ArrayList;

final class ThemeLocalLoadTask extends Thread {
    final BaseDetailsActivity activity;

    ThemeLocalLoadTask(BaseDetailsActivity baseDetailsActivity) {
        activity = baseDetailsActivity;
    }

    public final void run() {
        int indexOf = -1;
        if (activity.themeInfo != null) {
            // Rows whose unique_id equals remoteId; more than one may come back, so equals on
            // ThemeInfoModel picks the one for this theme.
            ArrayList list = ThemeDataStore.query(activity.getApplicationContext(), "unique_id = ?", new String[]{activity.themeInfo.remoteId});
            if (list != null) {
                if (!(list == null || list.size() <= 0)) {
                    // If nothing matches, indexOf stays -1 and the task ends without any change.
                    indexOf = list.indexOf(activity.themeInfo);
                }
                if (indexOf != -1) {
                    File file;
                    // The stored record replaces the activity's copy, so the steps below and the
                    // handler see the stored status and paths.
                    activity.themeInfo = (ThemeInfoModel) list.get(indexOf);
                    if (TextUtils.equals(activity.themeInfo.resourceFrom, "DIY") || TextUtils.equals(activity.themeInfo.resourceFrom, "OLD")) {
                        if (!TextUtils.isEmpty(activity.themeInfo.customPath)) {
                            file = new File(activity.themeInfo.customPath);
                        } else if (TextUtils.isEmpty(activity.themeInfo.path)) {
                            file = null;
                        } else {
                            file = new File(activity.themeInfo.path);
                        }
                    } else {
                        file = null;
                    }
                    if (file == null || !file.exists()) {
                        file = ConnectivityUtil.getThemeFile(activity.getApplicationContext(), activity.themeInfo.themeId, activity.themeInfo.url);
                    }
                    if (file == null || !file.exists()) {
                        if (activity.themeInfo.status == 3) {
                            Message message = Message.obtain();
                            message.what = 5;
                            activity.handler.sendMessage(message);
                            return;
                        } else if (activity.themeInfo.status != 0) {
                            activity.themeInfo.status = 0;
                            ThemeDataStore.update(activity.getApplicationContext(), activity.themeInfo);
                            return;
                        } else {
                            return;
                        }
                    } else if (activity.themeInfo.status == 5) {
                        Message message = Message.obtain();
                        message.what = 8;
                        activity.handler.sendMessage(message);
                        return;
                    } else {
                        Message message = Message.obtain();
                        message.what = 7;
                        activity.handler.sendMessage(message);
                        // Saved only when the status differs, avoiding a needless write.
                        if (activity.themeInfo.status != 2) {
                            activity.themeInfo.status = 2;
                            ThemeDataStore.update(activity.getApplicationContext(), activity.themeInfo);
                        }
                    }
                }
            }
        }
    }
}
