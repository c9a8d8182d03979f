/*
 * Stand-in for freegeoip.net/json/ (location of the caller's IP address). All callers here are
 * local, so it answers the row of stubs/server/data/weather/iplocation.csv for 127.0.0.1 as JSON:
 * ip, country_code, country_name, city, latitude, longitude.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class FreeGeoIpServer implements StandInServer.Site {
    static final String HOST = "freegeoip.net";

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (!"/json/".equals(path)) {
            return StandInServer.Answer.text(404, "no page " + path);
        }
        for (Map<String, String> row : YahooWeatherServer.rows("iplocation.csv")) {
            if ("127.0.0.1".equals(row.get("ip"))) {
                JsonObject body = new JsonObject();
                // The body carries only the CSV's columns; freegeoip.net also sends region, zip
                // code, time zone and metro code.
                for (Map.Entry<String, String> cell : row.entrySet()) {
                    if (cell.getKey().equals("latitude") || cell.getKey().equals("longitude")) {
                        body.addProperty(cell.getKey(), Double.parseDouble(cell.getValue()));
                    } else {
                        body.addProperty(cell.getKey(), cell.getValue());
                    }
                }
                return new StandInServer.Answer(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return StandInServer.Answer.text(404, "unknown address");
    }
}
