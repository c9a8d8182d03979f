/*
 * Entry with no data of its own; it only passes 7 to its base constructor.
 */
package com.zenlanor.cma.weather;

final class WeatherPlaceholder extends RequestInfoBase {
    public WeatherPlaceholder() {
        super(7);
    }
}
