/*
 * Request with code 9 whose autoLocate flag WeatherServiceHandler hands to
 * WeatherService.updateWeather.
 */
package com.zenlanor.cma.weather;

final class AutoLocateRequest extends RequestInfoBase {
    public boolean autoLocate = false;

    public AutoLocateRequest() {
        super(9);
    }
}
