/*
 * Screen-off listener for one device model. While the light is on, it asks FlashLightService to
 * toggle it off and blocks layer clicks until LayerReceiver hears back. register and unregister
 * use the layer's context.
 */
package com.zenlanor.cma.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class ScreenOffReceiver extends BroadcastReceiver {

    final FlashLightLayer layer;
    private IntentFilter filter;

    public ScreenOffReceiver(FlashLightLayer context) {
        filter = new IntentFilter();
        layer = context;
        filter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    public final void register() {
        layer.getContext().registerReceiver(this, filter);
    }

    public final void unregister() {
        layer.getContext().unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Nothing is sent while the light is off, so a screen-off event never turns the light on;
        // a toggle sent while isOn is true becomes MSG_SWITCH_OFF in the service.
        if (FlashLightService.isOn) {
            Intent toggleIntent = new Intent();
            toggleIntent.setClass(layer.getContext(), FlashLightService.class);
            toggleIntent.setAction(FlashLightAction.ACTION_TOGGLE);
            layer.getContext().startService(toggleIntent);
            layer.canToggle = false;
        }
    }

}
