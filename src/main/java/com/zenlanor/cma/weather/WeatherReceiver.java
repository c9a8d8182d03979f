/*
 * Listens for clock changes and the app's weather broadcasts for one TimeWeatherLayer. Each
 * broadcast is passed on to the layer's handleBroadcast. onReceive posts that work to the layer
 * view, so it runs on the UI thread after the broadcast callback has returned.
 */
package com.zenlanor.cma.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class WeatherReceiver extends BroadcastReceiver {
    final TimeWeatherLayer layer;
    IntentFilter filter = new IntentFilter();

    public WeatherReceiver(TimeWeatherLayer timeWeatherLayer) {
        super();
        layer = timeWeatherLayer;
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.DATE_CHANGED");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction("com.zenlanor.cma.weather.updatetemperature");
        filter.addAction("com.zenlanor.cma.weather.toCityChanged");
        filter.addAction("com.zenlanor.cma.weather.initcity");
        filter.addAction("com.zenlanor.cma.weather.locating");
        filter.addAction("com.zenlanor.cma.weather.faillocate");
        filter.addAction("com.zenlanor.cma.weather.updatetemperature.failure");
        filter.addAction("com.zenlanor.cma.weather.query.failure");
        filter.addAction("android.intent.action.gps.closed");
        filter.addAction("com.zenlanor.cma.weather.locate.and.readhistory.fail");
        // The action gets the layer's styleId as a suffix. The type is read once, here, so it
        // must be set before construction.
        filter.addAction(new StringBuilder("com.zenlanor.cma.weather.change.skin").append(layer.styleId).toString());
        filter.addAction("com.zenlanor.cma.weather.without.location");
    }

    public final void register() {
        // Errors and exceptions are swallowed, so a failed registration leaves the receiver
        // unregistered without any notice.
        try {
            layer.getContext().registerReceiver(this, filter);
        } catch (Error e) {
        } catch (Exception e) {
        }
    }

    /**
     * Calling this without a successful register makes unregisterReceiver throw
     * IllegalArgumentException, and nothing here catches it.
     */
    public final void unregister() {
        layer.getContext().unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        layer.post(new WeatherActionRunnable(new TimeWeatherLayer.Layer_Receiver(layer), intent));
    }
}
