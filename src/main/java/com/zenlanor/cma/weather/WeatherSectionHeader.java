/*
 * Place entry with no data that only passes 5 to its base.
 */
package com.zenlanor.cma.weather;

final class WeatherSectionHeader extends PlaceInfo {
    public WeatherSectionHeader() {
        super(5);
    }
}
