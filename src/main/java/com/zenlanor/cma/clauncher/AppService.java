/*
 * Unbound service that, on platforms older than Android 4.3, puts itself in the foreground with an
 * empty Notification when it is created.
 */
package com.zenlanor.cma.clauncher;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class AppService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
    		startForeground(15265, new Notification());
    	}
    }
}
