/*
 * The constructor keeps neither argument, so an instance holds no state.
 */
package com.zenlanor.cma.weather;

import android.content.Context;

/**
 * Made on a tap on the weather icon or the forecast. The code keeps no reference to it and no
 * other part of the code says what it did; it does nothing here.
 */
final class WeatherFetchTask {
    WeatherFetchTask(TimeWeatherLayer layer, Context context) {
    }
}
