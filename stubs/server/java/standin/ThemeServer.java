/*
 * Stand-in for the theme store's servers (com.zenlanor.elegant): api.themes.example,
 * api.theme-service.example, api.theme-store.example and api.launcher.example answer the
 * "/client/..." endpoints; m.themes.example serves the theme files, images and the search
 * suggestion CSV. Parameters come in the query string (or a form). Answers come from
 * stubs/server/data/themes: countries.json, themes.json (every theme, with its category "type",
 * its subject ids "areas", its "downloads" and, optionally, the "countries" it is offered in),
 * home.json (picks banner items and the DIY banner), types.json (categories), areas.json
 * (subjects), hotwords.json, prompt.json (the suggestion CSV's name and creation time) and the
 * files under files/ and img/.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ThemeServer implements StandInServer.Site {
    static final String[] HOSTS = {"api.themes.example", "api.theme-service.example", "api.theme-store.example",
            "api.launcher.example", "m.themes.example"};
    private static final File DIR = new File(StandInServer.DATA, "themes");

    /** Downloads counted by download.do since the server started, per theme id. */
    private final Map<String, Integer> counted = new ConcurrentHashMap<>();

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (host.startsWith("m.")) {
            return file(path);
        }
        if (!path.startsWith("/client/")) {
            return StandInServer.Answer.text(404, "no such path " + path);
        }
        String endpoint = path.substring("/client/".length());
        String country = form.getOrDefault("country", "");
        int pageSize = number(form.get("pageSize"), 18);
        switch (endpoint) {
            case "targetcountry/list.do":
                return ok(field("countryList", read("countries.json").getAsJsonArray("countryList")));
            case "home/get.do":
                return home(country);
            case "theme/newest/lastest.do":
                return ok(field("themes", after(sorted(offered(country), "orderNum"), form.get("orderNum"), pageSize)));
            case "theme/newest/hottest.do":
                return ok(field("themes", after(byDownloads(offered(country)), form.get("orderNum"), pageSize)));
            case "theme/newest/lastestByType.do":
                return ok(field("themes", after(sorted(ofType(offered(country), form.get("type")), "orderNum"),
                        form.get("orderNum"), pageSize)));
            case "themearea/list.do":
                return ok(field("themeAreaList", areas(form.get("themeAreaId"), pageSize)));
            case "themearea/themes.do":
                return ok(field("themes", after(sorted(inArea(offered(country), form.get("themeAreaId")), "orderNum"),
                        form.get("orderNum"), pageSize)));
            case "theme/new/relatedThemes.do":
                return ok(field("themes", array(related(offered(country), form.get("id"), pageSize))));
            case "themesearch/search.do":
                return search(offered(country), form.get("k"), number(form.get("page"), 1), pageSize);
            case "themesearch/hotwords.do":
                return hotWords(number(form.get("size"), 50));
            case "themesearch/prompt.do":
                return prompt();
            case "theme/download.do":
                return download(form.get("id"));
            default:
                break;
        }
        if (endpoint.startsWith("theme/") && endpoint.endsWith("/typelist.do")) {
            return ok(field("typeList", read("types.json").getAsJsonArray("typeList")));
        }
        return StandInServer.Answer.text(404, "no such path " + path);
    }

    /** A theme file, an image or the CSV, by its name under files/ or img/. */
    private StandInServer.Answer file(String path) throws IOException {
        File file = new File(DIR, path.replaceFirst("^/", ""));
        if (path.contains("..") || !file.isFile()) {
            return StandInServer.Answer.text(404, "no file " + path);
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".csv") ? "text/csv; charset=utf-8" : "application/octet-stream";
        return new StandInServer.Answer(200, type, Files.readAllBytes(file.toPath()));
    }

    /** The picks header: banner items with their themes filled in, and the DIY banner. */
    private StandInServer.Answer home(String country) throws IOException {
        JsonObject home = read("home.json");
        List<JsonObject> themes = offered(country);
        JsonArray items = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("themeItems")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (item.has("themeId")) {
                JsonObject theme = byId(themes, item.remove("themeId").getAsString());
                if (theme == null) {
                    continue;
                }
                item.add("theme", theme);
            }
            items.add(item);
        }
        JsonObject answer = field("themeItems", items);
        answer.add("diyBannerItem", home.get("diyBannerItem"));
        return ok(answer);
    }

    /** Code 100 when nothing matches the keyword, else 200 with the page (1-based) asked for. */
    private StandInServer.Answer search(List<JsonObject> themes, String keyword, int page, int pageSize) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if (!k.isEmpty()) {
            for (JsonObject theme : themes) {
                String text = (string(theme, "title") + " " + string(theme, "tag") + " " + string(theme, "description"))
                        .toLowerCase(Locale.ROOT);
                if (text.contains(k)) {
                    found.add(theme);
                }
            }
        }
        JsonObject answer = field("themes", array(slice(found, (Math.max(page, 1) - 1) * pageSize, pageSize)));
        answer.addProperty("code", found.isEmpty() ? "100" : "200");
        return ok(answer);
    }

    private StandInServer.Answer hotWords(int size) throws IOException {
        JsonArray all = read("hotwords.json").getAsJsonArray("hotWords");
        JsonArray words = new JsonArray();
        for (int i = 0; i < all.size() && i < size; i++) {
            words.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 100);
        // The client reads the list as one string, "[...]".
        answer.addProperty("hotWords", words.toString());
        return ok(answer);
    }

    /** Where the suggestion CSV is, when it was made and the MD5 of its bytes. */
    private StandInServer.Answer prompt() throws IOException {
        JsonObject prompt = read("prompt.json");
        String name = string(prompt, "csv");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 100);
        answer.addProperty("createTime", prompt.get("createTime").getAsLong());
        answer.addProperty("csvUrl", "http://m.themes.example/files/" + name);
        answer.addProperty("md5", md5(Files.readAllBytes(new File(DIR, "files/" + name).toPath())));
        return ok(answer);
    }

    private StandInServer.Answer download(String id) throws IOException {
        if (id == null || byId(all(), id) == null) {
            return StandInServer.Answer.text(400, "unknown theme " + id);
        }
        counted.merge(id, 1, Integer::sum);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "200");
        return ok(answer);
    }

    /** Themes of the same category as the given one, the given one left out. */
    private List<JsonObject> related(List<JsonObject> themes, String id, int pageSize) {
        JsonObject theme = byId(themes, id);
        List<JsonObject> list = new ArrayList<>();
        if (theme != null) {
            for (JsonObject other : sorted(ofType(themes, string(theme, "type")), "orderNum")) {
                if (!string(other, "id").equals(id)) {
                    list.add(other);
                }
            }
        }
        return slice(list, 0, pageSize);
    }

    /** Subjects by weight, highest first, from the one after themeAreaId ("0" = the first page). */
    private JsonArray areas(String themeAreaId, int pageSize) throws IOException {
        List<JsonObject> areas = new ArrayList<>();
        for (JsonElement e : read("areas.json").getAsJsonArray("themeAreaList")) {
            areas.add(e.getAsJsonObject());
        }
        areas.sort(Comparator.comparingInt((JsonObject a) -> number(string(a, "weight"), 0)).reversed());
        int from = 0;
        for (int i = 0; i < areas.size(); i++) {
            if (string(areas.get(i), "themeAreaId").equals(themeAreaId)) {
                from = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject area : slice(areas, from, pageSize)) {
            JsonObject copy = area.deepCopy();
            copy.addProperty("themesSize", String.valueOf(inArea(all(), string(area, "themeAreaId")).size()));
            page.add(copy);
        }
        return page;
    }

    // ---- lists ----

    private List<JsonObject> all() throws IOException {
        List<JsonObject> themes = new ArrayList<>();
        for (JsonElement e : read("themes.json").getAsJsonArray("themes")) {
            JsonObject theme = e.getAsJsonObject();
            int downloads = number(string(theme, "downloads"), 0) + counted.getOrDefault(string(theme, "id"), 0);
            theme.addProperty("downloads", String.valueOf(downloads));
            themes.add(theme);
        }
        return themes;
    }

    /** The themes offered in a country: those without a "countries" list, or listing it. */
    private List<JsonObject> offered(String country) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject theme : all()) {
            JsonArray countries = theme.getAsJsonArray("countries");
            boolean offered = countries == null;
            for (int i = 0; countries != null && i < countries.size(); i++) {
                offered |= countries.get(i).getAsString().equalsIgnoreCase(country);
            }
            if (offered) {
                list.add(theme);
            }
        }
        return list;
    }

    private static List<JsonObject> ofType(List<JsonObject> themes, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject theme : themes) {
            if (string(theme, "type").equals(type)) {
                list.add(theme);
            }
        }
        return list;
    }

    private static List<JsonObject> inArea(List<JsonObject> themes, String areaId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject theme : themes) {
            JsonArray areas = theme.getAsJsonArray("areas");
            for (int i = 0; areas != null && i < areas.size(); i++) {
                if (areas.get(i).getAsString().equals(areaId)) {
                    list.add(theme);
                }
            }
        }
        return list;
    }

    /** Highest first by a numeric field. */
    private static List<JsonObject> sorted(List<JsonObject> themes, String key) {
        List<JsonObject> list = new ArrayList<>(themes);
        list.sort(Comparator.comparingLong((JsonObject t) -> (long) number(string(t, key), 0)).reversed());
        return list;
    }

    private static List<JsonObject> byDownloads(List<JsonObject> themes) {
        return sorted(themes, "downloads");
    }

    /** One page of the list: the items after the one whose orderNum is the cursor (none = first page). */
    private static JsonArray after(List<JsonObject> list, String orderNum, int pageSize) {
        int from = 0;
        for (int i = 0; orderNum != null && i < list.size(); i++) {
            if (string(list.get(i), "orderNum").equals(orderNum)) {
                from = i + 1;
            }
        }
        return array(slice(list, from, pageSize));
    }

    private static <T> List<T> slice(List<T> list, int from, int size) {
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static JsonObject byId(List<JsonObject> themes, String id) {
        for (JsonObject theme : themes) {
            if (string(theme, "id").equals(id)) {
                return theme;
            }
        }
        return null;
    }

    // ---- helpers ----

    private static JsonObject field(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** {"data": ...}, the shape every answer of the theme server has. */
    private static StandInServer.Answer ok(JsonObject data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new StandInServer.Answer(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
