/*
 * Request with code 10 holding latitude and longitude strings, which WeatherServiceHandler turns
 * into a forecast query URL.
 */
package com.zenlanor.cma.weather;

final class CityQueryRequest extends RequestInfoBase {
    String latitude = "";
    String longitude;

    public CityQueryRequest(String latitude, String longitude) {
        super(10);
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
