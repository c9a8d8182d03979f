/*
 * Unparsed day data: forecast entries kept as JSON strings, plus city, province and update time,
 * all starting empty.
 */
package com.zenlanor.cma.weather;

import java.util.ArrayList;

final class WeatherDayRaw extends RequestInfoBase {
    public ArrayList<String> forecastJson = new ArrayList<String>();
    public String cityName = "";
    public String provinceName = "";
    public String updateTime = "";

    public WeatherDayRaw() {
        super(30);
    }
}
