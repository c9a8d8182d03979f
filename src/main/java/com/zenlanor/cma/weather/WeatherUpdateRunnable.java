/*
 * Runnable that does the same as WeatherServiceHandler's what 1: locate from cached fixes, then
 * release the service.
 */
package com.zenlanor.cma.weather;

final class WeatherUpdateRunnable implements Runnable {
    final WeatherService service;

    WeatherUpdateRunnable(WeatherService weatherService) {
        this.service = weatherService;
    }

    @Override
    public final void run() {
        this.service.locator.locateFromCache();
        this.service.release();
    }
}
