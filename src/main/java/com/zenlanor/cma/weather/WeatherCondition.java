/*
 * Value holder for one city's weather: city, province, low and high strings, a numeric weather
 * type and a code string, with 3 passed to its base constructor.
 */
package com.zenlanor.cma.weather;

final class WeatherCondition extends RequestInfoBase {
    String city = "";
    String province = "";
    String low = "";
    String high = "";
    String code = "";
    int weatherType = 0;

    public WeatherCondition(String cityName, String provinceName, String low, String high, int weatherType,
            String weatherCode) {
        super(3);
        city = cityName;
        province = provinceName;
        this.low = low;
        this.high = high;
        this.weatherType = weatherType;
        this.code = weatherCode;
    }
}
