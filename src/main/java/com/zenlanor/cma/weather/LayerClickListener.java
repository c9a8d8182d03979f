/*
 * Click listener that opens the city list by calling openCityList on the TimeWeatherLayer4x2 it
 * was built with.
 */
package com.zenlanor.cma.weather;

import android.view.View;

final class LayerClickListener implements View.OnClickListener {
    final TimeWeatherLayer4x2 layer;

    LayerClickListener(TimeWeatherLayer4x2 timeWeatherLayer4x2) {
        layer = timeWeatherLayer4x2;
    }

    @Override
    public final void onClick(View view) {
        layer.openCityList();
    }
}
