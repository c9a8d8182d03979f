/*
 * Place entry that stores a given name and id, passing 6 to its base constructor.
 */
package com.zenlanor.cma.weather;

final class WeatherCityInfo extends PlaceInfo {
    public WeatherCityInfo(String woeName, String woeid) {
        super(6);
        this.woeName = woeName;
        this.woeid = woeid;
    }
}
