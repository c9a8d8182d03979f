/*
 * Stand-in for the outside servers that the app calls by name. It binds 127.0.0.1:80, the JVM
 * resolves the names to it through -Djdk.net.hosts.file=stubs/server/hosts (surefire argLine),
 * and it answers by Host header and path from the data under stubs/server/data. Every request is
 * appended to target/standin/records.jsonl: host, path and the form field "data" (decoded from
 * Base64 when it is Base64 of JSON).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    public static final File DATA = new File("stubs/server/data");
    public static final File RECORDS = new File("target/standin/records.jsonl");

    /** An answer: HTTP status, content type and body. */
    public static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer text(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers the requests for one or more host names. */
    public interface Site {
        Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException;
    }

    private static final Map<String, Site> SITES = new HashMap<>();
    private static HttpServer server;

    static {
        Site ads = new AdServer();
        SITES.put("serv2.ad.example", ads);
        SITES.put("record.ad.example", ads);
        SITES.put("img.ad.example", ads);
        Site themes = new WallpaperServer(new ThemeServer());
        for (String host : ThemeServer.HOSTS) {
            SITES.put(host, themes);
        }
        Site search = new SearchServer();
        SITES.put("search.example", search);
        SITES.put("download.example", search);
        SITES.put(UpdateServer.HOST, new UpdateServer());
        SITES.put(FeedbackServer.HOST, new StatServer(new FeedbackServer()));
        for (String host : AppStoreServer.HOSTS) SITES.put(host, new AppStoreServer());
        for (String host : PicWallServer.HOSTS) SITES.put(host, new PicWallServer());
        SITES.put(GrayServer.HOST, new GrayServer());
        for (String host : LuckyWallpaperServer.HOSTS) SITES.put(host, new LuckyWallpaperServer());
        SITES.put(YahooWeatherServer.HOST, new YahooWeatherServer()); SITES.put(YqlServer.HOST, new YqlServer()); SITES.put(FlickrServer.HOST, new FlickrServer()); SITES.put(FreeGeoIpServer.HOST, new FreeGeoIpServer());
        SITES.put(RingtoneServer.HOST, new RingtoneServer());
        SITES.put(HomescreenServer.HOST, new HomescreenServer());
    }

    private StandInServer() {
    }

    /**
     * Starts once per JVM and empties the records. If the port is taken by the stand-in of another
     * test run, that one answers and records to the same file.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        RECORDS.getParentFile().mkdirs();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return;
        }
        RECORDS.delete();
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StandInServer::handle);
        server.start();
        GrayServer.startTls(StandInServer::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            // Parameters in the query string count as form fields too (the theme store posts them there).
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query.getBytes(StandardCharsets.UTF_8)).forEach(form::putIfAbsent);
            }
            JsonElement data = decode(form.get("data"));
            // Without a "data" field the record holds the other fields (query and form) instead.
            record(host, path, data != null || form.isEmpty() ? data : new com.google.gson.Gson().toJsonTree(form));
            Site site = SITES.get(host);
            Answer answer;
            try {
                answer = site == null ? Answer.text(404, "unknown host " + host) : site.answer(host, path, form, data);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                answer = Answer.text(500, String.valueOf(e));
            }
            exchange.getResponseHeaders().set("Content-Type", answer.type);
            // One request per connection: the JDK server may leave a reused connection unanswered.
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** The field "data": Base64 of JSON as the JSON, else the text as it came; null if absent. */
    static JsonElement decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            JsonElement json = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8));
            if (json.isJsonObject() || json.isJsonArray()) {
                return json;
            }
        } catch (RuntimeException notBase64Json) {
        }
        return new com.google.gson.JsonPrimitive(value);
    }

    private static synchronized void record(String host, String path, JsonElement data) throws IOException {
        JsonObject line = new JsonObject();
        line.addProperty("time", System.currentTimeMillis());
        line.addProperty("host", host);
        line.addProperty("path", path);
        line.add("data", data);
        try (FileWriter writer = new FileWriter(RECORDS, true)) {
            writer.write(line + "\n");
        }
    }

    /** Everything recorded so far, oldest first. */
    public static synchronized List<JsonObject> records() throws IOException {
        List<JsonObject> all = new ArrayList<>();
        if (RECORDS.exists()) {
            for (String line : Files.readAllLines(RECORDS.toPath(), StandardCharsets.UTF_8)) {
                all.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        return all;
    }
}
