/*
 * A service that does weather and place lookups on its own thread. onCreate starts a thread whose
 * run() builds a Looper and a WeatherServiceHandler, and onStartCommand passes each start intent's
 * "info" extra to that handler as a message. performRequest checks connectivity, downloads a URL
 * and parses an XML forecast or a JSON city list. It caches forecasts in the "currentcity"
 * preferences and broadcasts results through sendResult, or failures through notifyFailure.
 * updateWeather chooses between the cached forecast and the saved place by the cache's age.
 */
package com.zenlanor.cma.weather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WeatherService extends Service implements Runnable {
    /**
     * Both fields are volatile because run() writes them on the worker thread while onStartCommand
     * and onDestroy poll them on the main thread until they are non-null.
     */
    private volatile Looper looper;
    private volatile WeatherServiceHandler handler;
    LocationFinder locator;

    private int timeoutMs = 15000;

    /**
     * Returns whatever WeatherXmlHandler built from the XML text, tagged with requestCode. A read
     * or parse error yields null, which performRequest reports as a failure.
     */
    static RequestInfoBase parseForecast(String data, int requestCode) {
        SAXParser parser = null;
        XMLReader xmlreader = null;
        StringReader strreader = null;
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parser = parserFactory.newSAXParser();
            xmlreader = parser.getXMLReader();
            WeatherXmlHandler xmlhandler = new WeatherXmlHandler(requestCode);
            xmlreader.setContentHandler(xmlhandler);
            // Do not resolve external entities of the downloaded feed
            xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException pce) {
        } catch (SAXException se) {
        }

        RequestInfoBase weatherCondition = null;
        try {
            strreader = new StringReader(data);
            InputSource inputsoure = new InputSource(strreader);
            xmlreader.parse(inputsoure);
            WeatherXmlHandler handler = (WeatherXmlHandler) xmlreader.getContentHandler();
            weatherCondition = handler.getResult();
        } catch (IOException e) {
        } catch (SAXException e1) {
            weatherCondition = null;
        }
        return weatherCondition;
    }

    /**
     * Reads the whole stream as text and ends each line with \n, so "a\r\nb" becomes "a\nb\n". A
     * read error returns the lines read so far instead of throwing.
     */
    private static String readStream(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder(line);
        // Wrap a BufferedReader around the InputStream
        InputStreamReader inReader = new InputStreamReader(is);
        BufferedReader rd = new BufferedReader(inReader);
        // Read response until the end
        try {
            while ((line = rd.readLine()) != null) {
                total.append(line).append("\n");
            }
        } catch (IOException ignored) {
        }
        // Return full string
        return total.toString();
    }

    /**
     * The unit is lowercased, so woeid "123" with unit "C" gives forecastrss?w=123&u=c.
     */
    static String buildForecastUrl(String woeid, String unit) {
        return "http://weather.yahooapis.com/forecastrss?w=" + woeid + "&u=" + unit.toLowerCase();
    }

    /**
     * Only request codes 11, 1 and 8 map to a failure broadcast; any other code fails without one.
     */
    private void notifyFailure(int currentRequest) {
        // Request temperature
        if (11 == currentRequest) {
            sendAction("com.zenlanor.cma.weather.updatetemperature.failure");
        }
        // reverse geocode
        else if (1 == currentRequest) {
            sendAction("com.zenlanor.cma.weather.faillocate");
        }
        // query city weather
        else if (8 == currentRequest) {
            sendAction("com.zenlanor.cma.weather.query.failure");
        }
    }

    /**
     * Restarts location updates; when they find no position, schedules a WeatherUpdateRunnable
     * (the cached fix) after timeoutMs (15000 ms).
     */
    static void restartLocating(WeatherService service) {
        if (!service.locator.locate()) {
            service.postRetry();
        }
    }

    /**
     * Gives static access to the private sendResult.
     */
    static void dispatchResult(WeatherService service, RequestInfoBase info) {
        service.sendResult(info);
    }

    /**
     * Runs one blocking request on the calling thread. With no context or no available network it
     * fails at once through notifyFailure. Request code 15 treats the body as a JSON city list and
     * broadcasts it without a null check; every other code parses the body as an XML forecast.
     */
    static void performRequest(WeatherService service, URL url, int requestCode) {
        Context context = service.getBaseContext();
        boolean available = false;
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null) {
                available = networkInfo.isAvailable();
            }
        }
        if (!available) {
            service.notifyFailure(requestCode);
            return;
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // Allows 15 s each for connecting and for reading. A timeout throws and lands in the
            // catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            String response = readStream(connection.getInputStream());
            if (requestCode == 15) {
                service.sendResult(parseCityList(response));
                return;
            }
            RequestInfoBase info = parseForecast(response, requestCode);
            if (info == null) {
                service.notifyFailure(requestCode);
                return;
            }
            // The branch goes by the parsed result's own requestCode, not the argument, so the
            // code set in the parsed object decides whether a forecast is cached.
            if (30 == info.requestCode) {
                WeatherDayRaw forecast = (WeatherDayRaw) info;
                Editor editor = service.getSharedPreferences("currentcity", Context.MODE_PRIVATE).edit();
                // Each forecast JSON string is stored under forecast0, forecast1 and so on;
                // loadCachedForecast later reads only forecast0.
                for (int i = 0; i < forecast.forecastJson.size(); i++) {
                    editor.putString("forecast" + i, forecast.forecastJson.get(i));
                }
                editor.putString("cORf", forecast.updateTime);
                editor.putString("time", String.valueOf(System.currentTimeMillis()));
                editor.commit();
                service.sendResult(new WeatherDay((WeatherDayRaw) info));
                return;
            }
            service.sendResult(info);
        } catch (Exception e) {
            // For a city-list request, any exception, including a malformed response, broadcasts
            // faillocate, because notifyFailure has no case for code 15.
            if (requestCode == 15) {
                service.sendAction("com.zenlanor.cma.weather.faillocate");
            } else {
                service.notifyFailure(requestCode);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * With useCache, it rebroadcasts the cached forecast if a city is saved and does nothing
     * otherwise. Without useCache, no saved city broadcasts without.location. A cache at most
     * 86,400,000 ms old is reused, otherwise the saved PlaceInfo is broadcast; for example, 23
     * hours (82,800,000 ms) is reused and 25 hours (90,000,000 ms) is not.
     */
    static void updateWeather(WeatherService service, boolean useCache) {
        if (useCache) {
            if (!service.isCityUnset()) {
                service.loadCachedForecast();
            }
        } else if (service.isCityUnset()) {
            service.sendBroadcast(new Intent("com.zenlanor.cma.weather.without.location"));
        } else {
            SharedPreferences pref = service.getSharedPreferences("currentcity", Context.MODE_PRIVATE);
            boolean expired = true;
            // A single space is the default returned for a missing key, and this class treats it
            // as "unset" throughout.
            if (!" ".equals(pref.getString("woeid", " "))) {
                long now = System.currentTimeMillis();
                String time = pref.getString("time", " ");
                // the cached forecast is used for one day
                if (!time.equals(" ") && now - Long.parseLong(time) <= 86400000L) {
                    expired = false;
                }
            }
            if (expired) {
                service.sendResult(new PlaceInfo(service.getPref("name"), service.getPref("woeid")));
            } else {
                service.loadCachedForecast();
            }
        }
    }

    /**
     * Picks the broadcast action from info.requestCode: 3 gives initcity, 5 or 6 give
     * toCityChanged after saving the place, 16 gives auto.complete.citys and 14 gives
     * updatetemperature. Any other code still broadcasts the info extra, on an intent with no
     * action.
     */
    private void sendResult(RequestInfoBase info) {
        Intent intent = new Intent();
        int reqType = info.requestCode;
        switch (reqType) {
            case 3:
                intent.setAction("com.zenlanor.cma.weather.initcity");
                break;
            case 5:
            case 6:
                intent.setAction("com.zenlanor.cma.weather.toCityChanged");
                PlaceInfo place = (PlaceInfo) info;
                SharedPreferences pref = getSharedPreferences("currentcity", Context.MODE_PRIVATE);
                Editor e = pref.edit();
                String cityName = locator.cityName;
                if (TextUtils.isEmpty(cityName)) {
                    e.putString("name", place.woeName);
                } else {// prefer the name found by the locator
                    e.putString("name", cityName);
                    // Writing the locator's name back into the PlaceInfo keeps the broadcast extra
                    // in step with the saved name.
                    place.woeName = cityName;
                }
                e.putString("woeid", place.woeid);
                e.commit();
                break;
            case 16:
                intent.setAction("com.zenlanor.cma.weather.auto.complete.citys");
                break;
            case 14:
                intent.setAction("com.zenlanor.cma.weather.updatetemperature");
                break;
        }
        intent.putExtra("info", info);
        sendBroadcast(intent);
    }

    /**
     * The typed text is URL-encoded and followed by a wildcard inside the quoted text condition,
     * so "Par" asks for Town places matching Par*, returned as JSON.
     */
    static String buildCitySearchUrl(String text) {
        return "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20geo.places%20where%20text%3D%22"
                + URLEncoder.encode(text) + "*%22and%20placeTypeName%3D%22Town%22%20&format=json";
    }

    /**
     * lat and lon are inserted without encoding, so they must already be plain decimal strings.
     */
    static String buildReverseGeocodeUrl(String lat, String lon) {
        return "http://api.flickr.com/services/rest/?method=flickr.places.findByLatLon&api_key=YOUR_FLICKR_API_KEY&lat="
                + lat + "&lon=" + lon + "&accuracy=11&format=rest";
    }

    /**
     * Rebuilds a WeatherCondition from the low, high and code fields of forecast0 plus the saved
     * name, woeid and cORf. A missing forecast0 reads as a single space, which fails JSON parsing,
     * so nothing is sent.
     */
    final void loadCachedForecast() {
        String tableId = getPref("forecast0");
        String name = getPref("name");
        String woeid = getPref("woeid");
        String cORf = getPref("cORf");

        try {
            JSONObject weather = new JSONObject(tableId);
            String low = weather.getString("low");
            String high = weather.getString("high");
            String code = weather.getString("code");

            WeatherCondition woc = new WeatherCondition(name, woeid, low, high, Integer.parseInt(code),
                cORf);
            sendResult(woc);
        } catch (JSONException e) {
        }
    }

    /**
     * Returns null for a malformed address, so callers must check the result before opening a
     * connection.
     */
    static URL toUrl(String url) {
        URL result = null;
        try {
            result = new URL(url);
        } catch (MalformedURLException e) {
        }
        return result;
    }

    final boolean isCityUnset() {
        SharedPreferences pref = getSharedPreferences("currentcity", Context.MODE_PRIVATE);
        return " ".equals(pref.getString("woeid", " "));
    }

    /**
     * handler exists only once run() has started the looper, and the runnable executes on that
     * worker thread.
     */
    final void postRetry() {
        handler.postDelayed(new WeatherUpdateRunnable(this), timeoutMs);
    }

    final void sendAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * The result's shape depends on query.count: 0 sets items to null, 1 reads results.place as a
     * single object, and larger counts read it as an array. Each place becomes a map of woeid,
     * name, country and admin1 to admin3, the last four taken from nested content fields. Any
     * exception is printed, and the list is returned with whatever had been added.
     */
    static WeatherItemList parseCityList(String json) {
        WeatherItemList list = new WeatherItemList();
        try {
            int count;
            count = new JSONObject(json).optJSONObject("query").getInt("count");

            if (count == 0) {
                // no place found
                list.items = null;
            } else if (count == 1) {
                JSONObject item = new JSONObject(json).optJSONObject("query")
                    .optJSONObject("results").optJSONObject("place");
                HashMap<String, String> hashmap = new HashMap<String, String>();
                hashmap.put("woeid", item.optString("woeid"));
                hashmap.put("name", item.optString("name"));
                hashmap.put("country", item.optJSONObject("country").optString("content"));
                for (int i = 1; i <= 3; i++) {
                    // optString returns "null" for a JSON null value, so null admin levels are
                    // left out of the map.
                    if (!item.optString("admin" + i).equals("null")) {
                        hashmap.put("admin" + i, item.optJSONObject("admin" + i).optString(
                            "content"));
                    }
                }
                list.items.add(hashmap);
            } else {
                JSONArray detail = new JSONObject(json).optJSONObject("query")
                    .optJSONObject("results").optJSONArray("place");
                int sizeOfArray = detail.length();
                for (int i = 0; i < sizeOfArray; i++) {
                    JSONObject item = detail.optJSONObject(i);
                    HashMap<String, String> hashmap = new HashMap<String, String>();
                    hashmap.put("woeid", item.optString("woeid"));
                    hashmap.put("name", item.optString("name"));
                    hashmap.put("country", item.optJSONObject("country").optString("content"));
                    for (int j = 1; j <= 3; j++) {
                        if (!item.optString("admin" + j).equals("null")) {
                            hashmap.put("admin" + j, item.optJSONObject("admin" + j).optString(
                                "content"));
                        }
                    }
                    list.items.add(hashmap);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return list;
    }

    final String getPref(String key) {
        SharedPreferences pref = getSharedPreferences("currentcity", Context.MODE_PRIVATE);
        return pref.getString(key, " ");
    }

    public final synchronized void release() {
        locator.stopUpdates();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread thr = new Thread(null, this, "WeatherService");
        thr.start();
        this.locator = new LocationFinder(getBaseContext());
    }

    @Override
    public void onDestroy() {
        release();
        // Polls every 100 ms until run() has published the looper. Nothing in this class calls
        // notify, so the timeout is what ends each wait. quit then ends Looper.loop and lets the
        // worker thread finish.
        while (null == looper) {
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    // Empty
                }
            }
        }
        looper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Blocks the main thread in 100 ms steps until the worker thread has created the handler.
        while (null == handler) {
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    // Empty
                }
            }
        }
        if (intent == null) {
            return WeatherService.START_NOT_STICKY;
        }
        // arg1 carries startId and obj carries the serializable "info" extra, which is null if the
        // intent had none.
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent.getSerializableExtra("info");
        handler.sendMessage(msg);
        // START_REDELIVER_INTENT asks the system to restart the service with this intent if its
        // process is killed before this start is stopped.
        return WeatherService.START_REDELIVER_INTENT;
    }

    @Override
    public void run() {
        // Larger values mean lower scheduling priority on Android, so 13 puts this thread below
        // the default of 0.
        android.os.Process.setThreadPriority(13);
        Looper.prepare();
        // The looper is published before the handler so that onDestroy's wait can end. loop() then
        // blocks here until quit is called.
        this.looper = Looper.myLooper();
        this.handler = new WeatherServiceHandler(this);
        Looper.loop();
    }
}
