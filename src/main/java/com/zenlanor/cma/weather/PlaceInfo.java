/*
 * Request info holding woeName and woeid. The two-argument constructor fixes the request code at
 * 2, and the other lets the caller choose it.
 */
package com.zenlanor.cma.weather;

class PlaceInfo extends RequestInfoBase {
    public String woeid = "";
    public String woeName = "";

    public PlaceInfo(int requestCode) {
        super(requestCode);
    }

    public PlaceInfo(String woeName, String woeid) {
        super(2);
        this.woeName = woeName;
        this.woeid = woeid;
    }
}
