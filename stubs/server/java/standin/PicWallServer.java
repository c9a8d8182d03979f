/*
 * Stand-in for the picture wall's servers (com.zenlanor.cma.picwall and the launcher's icon
 * backgrounds, clauncher.iconbg): api.wallpapers.example answers the "/client/..." lists,
 * upload.wallpapers.example serves the files. Answers come from stubs/server/data/picwall:
 * iconmats.json (the online icon backgrounds, paged by orderNum), pictures.json (the pictures: id,
 * name, dir, thumb, type, typeName, orderNum, downloads; lists paged by start and pageSize: newest
 * first, most downloaded first, one type, or names and type names containing a keyword k),
 * types.json (the categories) and the files under files/.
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
import java.util.Locale;
import java.util.Map;

final class PicWallServer implements StandInServer.Site {
    static final String[] HOSTS = {"api.wallpapers.example", "upload.wallpapers.example"};
    private static final File DIR = new File(StandInServer.DATA, "picwall");

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (host.startsWith("upload.")) {
            File file = new File(new File(DIR, "files"), path);
            if (!file.isFile() || path.contains("..")) {
                return StandInServer.Answer.text(404, "no such file " + path);
            }
            return new StandInServer.Answer(200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
        }
        int pageSize = number(form.get("pageSize"), 12);
        switch (path) {
            case "/client/picwall/lastest.do":
                return ok("paperList", slice(sorted(pictures(null, null), "orderNum"), form, pageSize));
            case "/client/picwall/hottest.do":
                return ok("paperList", slice(sorted(pictures(null, null), "downloads"), form, pageSize));
            case "/client/picwall/lastestByType.do":
                return ok("paperList", slice(sorted(pictures(form.getOrDefault("type", ""), null), "orderNum"), form, pageSize));
            case "/client/picwall/search.do":
                return ok("paperList", slice(sorted(pictures(null, form.getOrDefault("k", "")), "orderNum"), form, pageSize));
            case "/client/picwall/typelist.do":
                return ok("typeList", read("types.json").getAsJsonArray("typeList"));
            case "/client/iconmat/list.do":
                return ok("iconList", after(read("iconmats.json").getAsJsonArray("iconList"), number(form.get("orderNum"), 0), pageSize));
            default:
                return StandInServer.Answer.text(404, "no such path " + path);
        }
    }

    /** The items whose orderNum is above the given one, at most pageSize, in orderNum order. */
    private static JsonArray after(JsonArray all, int orderNum, int pageSize) {
        JsonArray page = new JsonArray();
        for (JsonElement e : all) {
            if (page.size() < pageSize && e.getAsJsonObject().get("orderNum").getAsInt() > orderNum) {
                page.add(e);
            }
        }
        return page;
    }

    /** The pictures of a type, or those whose name or type name contains the keyword (both may be null). */
    private static List<JsonObject> pictures(String type, String keyword) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : read("pictures.json").getAsJsonArray("paperList")) {
            JsonObject o = e.getAsJsonObject();
            String text = (o.get("name").getAsString() + " " + o.get("typeName").getAsString()).toLowerCase(Locale.ROOT);
            if ((type == null || type.equals(o.get("type").getAsString()))
                    && (keyword == null || (!keyword.isEmpty() && text.contains(keyword.toLowerCase(Locale.ROOT))))) {
                list.add(o);
            }
        }
        return list;
    }

    /** Highest value of the field first. */
    private static List<JsonObject> sorted(List<JsonObject> list, String field) {
        list.sort(Comparator.comparingInt((JsonObject o) -> o.get(field).getAsInt()).reversed());
        return list;
    }

    /** pageSize items from index start. */
    private static JsonArray slice(List<JsonObject> list, Map<String, String> form, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = number(form.get("start"), 0); i < list.size() && page.size() < pageSize; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    private static JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static StandInServer.Answer ok(String name, JsonElement value) {
        JsonObject inner = new JsonObject();
        inner.add(name, value);
        JsonObject body = new JsonObject();
        body.add("data", inner);
        return new StandInServer.Answer(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
