/*
 * Runnable that passes a received intent's action, together with the intent, to handleBroadcast on
 * the layer held by the given Layer_Receiver.
 */
package com.zenlanor.cma.weather;

import android.content.Intent;

final class WeatherActionRunnable implements Runnable {
    final TimeWeatherLayer.Layer_Receiver receiver;
    private final Intent intent;

    WeatherActionRunnable(TimeWeatherLayer.Layer_Receiver weatherReceiver, Intent intent) {
        receiver = weatherReceiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        receiver.layer.handleBroadcast(intent.getAction(), intent);
    }
}
