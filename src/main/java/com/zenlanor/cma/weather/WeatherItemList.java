/*
 * Holds a list of string-to-string maps, starting empty, with 16 passed to its base.
 */
package com.zenlanor.cma.weather;

import java.util.ArrayList;
import java.util.HashMap;

final class WeatherItemList extends RequestInfoBase {
    public ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    public WeatherItemList() {
        super(16);
    }
}
