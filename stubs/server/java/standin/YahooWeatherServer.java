/*
 * Stand-in for the retired Yahoo weather feed: GET weather.yahooapis.com/forecastrss?w=WOEID&u=c|f.
 * Answers the RSS the widget's parser reads: yweather:units (temperature C or F) and five
 * yweather:forecast elements (day, date, low, high, code) for the days from today, from
 * stubs/server/data/weather/forecasts.csv (°C per woeid and day offset; °F computed when u=f).
 * An unknown WOEID gets the feed's "city not found" item without forecasts.
 */
package standin;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class YahooWeatherServer implements StandInServer.Site {
    static final String HOST = "weather.yahooapis.com";
    static final File DIR = new File(StandInServer.DATA, "weather");
    /**
     * Condition codes 5 and up get "Condition N" as their text here, while Yahoo's feed gave each
     * of its condition codes its own text.
     */
    private static final String[] TEXT = {"Tornado", "Tropical storm", "Hurricane", "Severe thunderstorms",
            "Thunderstorms"};

    /** The rows of a CSV file of the weather data as maps by the header's names. */
    static List<Map<String, String>> rows(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(DIR, name).toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split(",");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] cells = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], cells[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    static StandInServer.Answer xml(String body) {
        return new StandInServer.Answer(200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (!"/forecastrss".equals(path)) {
            return StandInServer.Answer.text(404, "no page " + path);
        }
        String woeid = form.getOrDefault("w", "");
        boolean fahrenheit = "f".equalsIgnoreCase(form.get("u"));
        StringBuilder forecasts = new StringBuilder();
        SimpleDateFormat day = new SimpleDateFormat("EEE", Locale.US);
        SimpleDateFormat date = new SimpleDateFormat("d MMM yyyy", Locale.US);
        for (Map<String, String> row : rows("forecasts.csv")) {
            if (!row.get("woeid").equals(woeid)) {
                continue;
            }
            Calendar when = Calendar.getInstance();
            when.add(Calendar.DATE, Integer.parseInt(row.get("offset")));
            int code = Integer.parseInt(row.get("code"));
            forecasts.append("<yweather:forecast day=\"").append(day.format(when.getTime()))
                    .append("\" date=\"").append(date.format(when.getTime()))
                    .append("\" low=\"").append(temperature(row.get("low"), fahrenheit))
                    .append("\" high=\"").append(temperature(row.get("high"), fahrenheit))
                    .append("\" text=\"").append(code < TEXT.length ? TEXT[code] : "Condition " + code)
                    .append("\" code=\"").append(code).append("\"/>\n");
        }
        String item = forecasts.length() == 0
                ? "<item><title>City not found</title><description>Invalid Input /forecastrss?w=" + woeid + "</description></item>"
                : "<item><title>Forecast for " + woeid + "</title>\n" + forecasts + "</item>";
        // The channel holds only the units and the forecast item here, while Yahoo's feed also
        // carried elements such as yweather:location and yweather:condition.
        return xml("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n"
                + "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">\n<channel>\n"
                + "<title>Yahoo! Weather</title>\n"
                + "<yweather:units temperature=\"" + (fahrenheit ? "F" : "C") + "\" distance=\"" + (fahrenheit ? "mi" : "km") + "\"/>\n"
                + item + "\n</channel>\n</rss>\n");
    }

    private static String temperature(String celsius, boolean fahrenheit) {
        int c = Integer.parseInt(celsius);
        return String.valueOf(fahrenheit ? Math.round(c * 9 / 5.0 + 32) : c);
    }
}
