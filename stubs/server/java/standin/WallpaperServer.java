/*
 * Stand-in for the wallpaper store's server (com.zenlanor.elegant.wallpaper): on the theme hosts it
 * answers "/client/newwallpaper/{lastest,hottest,lastestByType,typelist}.do" and serves the
 * wallpaper images under "/wallpapers/"; every other request goes on to the theme stand-in. Answers
 * come from stubs/server/data/wallpapers: wallpapers.json (every wallpaper with its category
 * "wallpaperType", "recommendTime" and "downloads"), types.json (the categories) and the images
 * under img/ (img/<name>.jpg answers both "/wallpapers/<name>.jpg" and the small sizes
 * "/wallpapers/<name>/wallpaper_s.jpg" and ".../wallpaper_m.jpg").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class WallpaperServer implements StandInServer.Site {
    private static final File DIR = new File(StandInServer.DATA, "wallpapers");
    private final StandInServer.Site themes;

    WallpaperServer(StandInServer.Site themes) {
        this.themes = themes;
    }

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (path.startsWith("/wallpapers/")) {
            return image(path.substring("/wallpapers/".length()));
        }
        if (!path.startsWith("/client/newwallpaper/")) {
            return themes.answer(host, path, form, data);
        }
        int pageSize = number(form.get("pageSize"), 25);
        String cursor = form.get("paperId");
        switch (path.substring("/client/newwallpaper/".length())) {
            case "lastest.do":
                return ok("paperList", after(sorted(all(), "recommendTime"), cursor, pageSize));
            case "hottest.do":
                return ok("paperList", after(sorted(all(), "downloads"), cursor, pageSize));
            case "lastestByType.do":
                return ok("paperList", after(sorted(ofType(all(), form.get("type")), "recommendTime"), cursor, pageSize));
            case "typelist.do":
                return ok("typeList", read("types.json").getAsJsonArray("typeList"));
            default:
                return StandInServer.Answer.text(404, "no such path " + path);
        }
    }

    /** "<name>.jpg" or "<name>/wallpaper_{s,m}.jpg": the image img/<name>.jpg. */
    private StandInServer.Answer image(String name) throws IOException {
        String base = name.replaceFirst("/wallpaper_[sm]\\.jpg$", "").replaceFirst("\\.jpg$", "");
        File file = new File(DIR, "img/" + base + ".jpg");
        if (base.contains("..") || !file.isFile()) {
            return StandInServer.Answer.text(404, "no image " + name);
        }
        return new StandInServer.Answer(200, "image/jpeg", Files.readAllBytes(file.toPath()));
    }

    private static List<JsonObject> all() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : read("wallpapers.json").getAsJsonArray("paperList")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> ofType(List<JsonObject> list, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject paper : list) {
            if (paper.getAsJsonObject("wallpaperType").get("type").getAsString().equals(type)) {
                found.add(paper);
            }
        }
        return found;
    }

    /** Highest first by a numeric field. */
    private static List<JsonObject> sorted(List<JsonObject> list, String key) {
        List<JsonObject> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparingLong((JsonObject p) -> Long.parseLong(p.get(key).getAsString())).reversed());
        return copy;
    }

    /** One page: the wallpapers after the one whose wallpaperId is the cursor (none = the first page). */
    private static JsonArray after(List<JsonObject> list, String paperId, int pageSize) {
        int from = 0;
        for (int i = 0; paperId != null && i < list.size(); i++) {
            if (list.get(i).get("wallpaperId").getAsString().equals(paperId)) {
                from = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < list.size() && i < from + pageSize; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    private static StandInServer.Answer ok(String name, JsonArray array) {
        JsonObject data = new JsonObject();
        data.add(name, array);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new StandInServer.Answer(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
