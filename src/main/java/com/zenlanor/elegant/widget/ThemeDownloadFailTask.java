/*
 * Background thread that sets the activity's theme status to 4, saves it through ThemeDataStore
 * and then posts message 4 with the error code as obj, so the record is stored before the handler
 * reacts.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.data.ThemeDataStore;

final class ThemeDownloadFailTask extends Thread {
    final BaseDetailsActivity activity;
    final int errorCode;

    ThemeDownloadFailTask(BaseDetailsActivity baseDetailsActivity, int i) {
        activity = baseDetailsActivity;
        errorCode = i;
    }

    public final void run() {
        activity.themeInfo.status = 4;
        ThemeDataStore.update(activity.getApplicationContext(), activity.themeInfo);
        Message message = Message.obtain();
        message.what = 4;
        message.obj = Integer.valueOf(errorCode);
        activity.handler.sendMessage(message);
    }
}
