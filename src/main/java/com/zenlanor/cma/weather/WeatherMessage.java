/*
 * Carries a single text string, with 8 passed to its base.
 */
package com.zenlanor.cma.weather;

final class WeatherMessage extends RequestInfoBase {
    String text = "";

    public WeatherMessage(String text) {
        super(8);
        this.text = text;
    }
}
