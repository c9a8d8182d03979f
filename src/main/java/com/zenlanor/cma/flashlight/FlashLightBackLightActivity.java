/*
 * Full-screen fallback light used when there is no usable camera flash. On creation it keeps the
 * screen on and records the current brightness value. It then reports the light as on. On
 * destruction it restores that brightness to both the window and the system setting, then reports
 * the light as off.
 */
package com.zenlanor.cma.flashlight;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.LauncherBaseActivity;
import com.zenlanor.cma.statistics.StatEvent;

/**
 * A activity for implementing flash light.
 */
public class FlashLightBackLightActivity extends LauncherBaseActivity {

    /**
     * Holds the value read in onCreate so that onDestroy can write it back; it stays 0 until
     * onCreate runs.
     */
    int originalBrightness = 0;

    /**
     * The same action goes two ways: startService updates FlashLightService.isOn, and the
     * broadcast reaches LayerReceiver so the launcher icon redraws.
     */
    private void sendAction(String action) {
        Intent currentIntent = new Intent();
        currentIntent.setClass(this, FlashLightService.class);
        currentIntent.setAction(action);
        startService(currentIntent);
        sendBroadcast(new Intent(action));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatEvent.STAT_4004.increment();
        originalBrightness = DeviceUtils.getScreenBrightness(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.flashlight_backlight);
        Window wd = getWindow();
        wd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sendAction(FlashLightAction.ACTION_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The window is restored before the stored setting, and only after that is ACTION_OFF
        // sent, so the icon turns off once brightness is back.
        DeviceUtils.setWindowBrightness(this, originalBrightness);
        DeviceUtils.setScreenBrightness(getContentResolver(), originalBrightness);
        sendAction(FlashLightAction.ACTION_OFF);
    }
}
