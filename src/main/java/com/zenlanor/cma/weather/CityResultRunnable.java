/*
 * Pairs a receiver with its intent so the result can be posted as a Runnable and shown later.
 */
package com.zenlanor.cma.weather;

import android.content.Intent;

/**
 * Shows a city search result in the city list on the activity's thread.
 */
final class CityResultRunnable implements Runnable {
    final CityResultReceiver receiver;
    private final Intent intent;

    CityResultRunnable(CityResultReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // Delegates to the static showCities with the saved pair; nothing else happens here.
        CityResultReceiver.showCities(receiver, intent);
    }
}
