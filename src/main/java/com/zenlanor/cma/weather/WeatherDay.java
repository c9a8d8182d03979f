/*
 * Condensed one-day view built from a WeatherDayRaw. It copies the city, province and update time,
 * and parses the temperatures and weather code out of the first forecast JSON string.
 */
package com.zenlanor.cma.weather;

import org.json.JSONException;
import org.json.JSONObject;

final class WeatherDay extends RequestInfoBase {
    public String low;
    public String high;
    public String code;
    public String cityName;
    public String provinceName;
    public String updateTime;

    /**
     * 从原始数据的第一条预报中取出最低温, 最高温和天气代码.
     */
    public WeatherDay(WeatherDayRaw raw) {
        super(14);
        cityName = raw.cityName;
        provinceName = raw.provinceName;
        updateTime = raw.updateTime;
        try {
            // An empty forecastJson list throws IndexOutOfBoundsException here, which the catch
            // below does not cover.
            JSONObject j = new JSONObject(raw.forecastJson.get(0));
            low = j.getString("low");
            high = j.getString("high");
            code = j.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
