/*
 * Stand-in for Flickr's flickr.places.findByLatLon: GET api.flickr.com/services/rest/?method=
 * flickr.places.findByLatLon&lat=..&lon=..&format=rest. Answers <rsp stat="ok"><places><place
 * woeid=".." woe_name=".."/></places></rsp> with the place of stubs/server/data/weather/places.csv
 * nearest to the point.
 */
package standin;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Map;

final class FlickrServer implements StandInServer.Site {
    static final String HOST = "api.flickr.com";

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        // No api_key is checked here; Flickr answers an error without a valid key.
        if (!"/services/rest/".equals(path) || !"flickr.places.findByLatLon".equals(form.get("method"))) {
            return StandInServer.Answer.text(404, "no method " + form.get("method"));
        }
        double lat = Double.parseDouble(form.get("lat"));
        double lon = Double.parseDouble(form.get("lon"));
        Map<String, String> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, String> row : YahooWeatherServer.rows("places.csv")) {
            double dLat = Double.parseDouble(row.get("latitude")) - lat;
            double dLon = Double.parseDouble(row.get("longitude")) - lon;
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = row;
            }
        }
        return YahooWeatherServer.xml("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<rsp stat=\"ok\">\n"
                + "<places latitude=\"" + lat + "\" longitude=\"" + lon + "\" accuracy=\"11\" total=\"1\">\n"
                + "<place woeid=\"" + nearest.get("woeid") + "\" latitude=\"" + nearest.get("latitude")
                + "\" longitude=\"" + nearest.get("longitude") + "\" place_type=\"locality\" woe_name=\""
                + nearest.get("name") + "\"/>\n</places>\n</rsp>\n");
    }
}
