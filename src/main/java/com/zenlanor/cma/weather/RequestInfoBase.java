/*
 * Serializable base for requests; WeatherServiceHandler switches on requestCode to pick the work
 * to do.
 */
package com.zenlanor.cma.weather;

import java.io.Serializable;

public class RequestInfoBase implements Serializable {
    public final String typeName = "RequestResponseInfoBase";
    int requestCode;

    public RequestInfoBase(int requestCode) {
        this.requestCode = requestCode;
    }
}
