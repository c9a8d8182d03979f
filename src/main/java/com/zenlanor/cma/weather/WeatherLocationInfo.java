/*
 * Holds a city name and a province name, both empty until set.
 */
package com.zenlanor.cma.weather;

final class WeatherLocationInfo extends RequestInfoBase {
    public String cityName = "";
    public String provinceName = "";

    public WeatherLocationInfo() {
        super(1);
    }
}
