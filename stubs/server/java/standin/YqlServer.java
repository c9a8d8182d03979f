/*
 * Stand-in for the retired Yahoo query service's city search: GET query.yahooapis.com/v1/public/yql
 * with q = select * from geo.places where text="PREFIX*" and placeTypeName="Town" and format=json.
 * Answers {"query":{"count":N,"results":{"place":...}}} in the shapes the widget's parser reads
 * (one object for one place, an array for more, results null for none), with the places of
 * stubs/server/data/weather/places.csv whose name starts with PREFIX (case ignored).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class YqlServer implements StandInServer.Site {
    static final String HOST = "query.yahooapis.com";
    private static final Pattern TEXT = Pattern.compile("text=\"([^\"]*?)\\*?\"");

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (!"/v1/public/yql".equals(path)) {
            return StandInServer.Answer.text(404, "no page " + path);
        }
        // Only the quoted text in q is read, with any trailing "*" dropped. The placeTypeName
        // condition, the rest of the query and the format parameter are ignored, while YQL applied
        // the whole query.
        Matcher m = TEXT.matcher(form.getOrDefault("q", ""));
        String prefix = m.find() ? m.group(1).trim().toLowerCase(Locale.ROOT) : "";
        JsonArray places = new JsonArray();
        for (Map<String, String> row : YahooWeatherServer.rows("places.csv")) {
            if (!prefix.isEmpty() && row.get("name").toLowerCase(Locale.ROOT).startsWith(prefix)) {
                JsonObject place = new JsonObject();
                place.addProperty("woeid", row.get("woeid"));
                place.addProperty("name", row.get("name"));
                place.add("country", content(row.get("country")));
                place.add("admin1", content(row.get("admin1")));
                place.add("admin2", JsonNull.INSTANCE);
                place.add("admin3", JsonNull.INSTANCE);
                places.add(place);
            }
        }
        JsonObject query = new JsonObject();
        query.addProperty("count", places.size());
        if (places.size() == 0) {
            query.add("results", JsonNull.INSTANCE);
        } else {
            JsonObject results = new JsonObject();
            results.add("place", places.size() == 1 ? places.get(0) : places);
            query.add("results", results);
        }
        JsonObject body = new JsonObject();
        body.add("query", query);
        return new StandInServer.Answer(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject content(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("content", text);
        return o;
    }
}
