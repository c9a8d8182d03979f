/*
 * Builds the list of WeatherCityInfo entries from a bundled raw text resource. The resource is
 * read line by line in the constructor, so the list is already full when the object is returned.
 */
package com.zenlanor.cma.weather;

import android.content.Context;

import com.zenlanor.cma.clauncher.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

final class CityIdList implements Serializable {
    public ArrayList<WeatherCityInfo> cities = new ArrayList<>();

    public CityIdList(Context context) {
        loadCities(context);
    }

    // Each line of the raw resource holds two values separated by '-'.
    private void loadCities(Context context) {
        InputStream stream = context.getResources().openRawResource(R.raw.timeweather_citywoeidlist);
        InputStreamReader inputStreamReader = new InputStreamReader(stream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        while (true) {
            try {
                String line = bufferedReader.readLine();
                if (line == null) {
                    return;
                }
                // A line "a-b" yields the pair (a, b) and any parts after the second are dropped.
                // A line with no '-' makes parts[1] throw ArrayIndexOutOfBoundsException, which
                // the IOException handler below does not catch.
                String[] parts = line.split("-");
                this.cities.add(new WeatherCityInfo(parts[0], parts[1]));
            } catch (IOException e) {
                // A read error ends loading and keeps the cities read before it.
                e.printStackTrace();
                return;
            }
        }
    }
}
