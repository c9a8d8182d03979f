/*
 * Stand-in for the ringtone browser's catalog server (com.zenlanor.cma.ringtone.model.RingtoneCache2,
 * whose real server is unknown): host api.ringtones.example. "/ring/list.do?type=new|hot|category
 * [&category=ID]&page=P&pageSize=N" and "/ring/search.do?keyword=K&page=P&pageSize=N" answer
 * {"total":T,"items":[{id,name,url}]}, newest (highest id) first or most played (hot) first, names
 * containing the keyword for search; "/ring/category/list.do" answers the categories. Data from
 * stubs/server/data/ringtones: rings.json (id, name, file, category, hot), categories.json, and the
 * files under files/, served at "/ring/file/NAME".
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

final class RingtoneServer implements StandInServer.Site {
    static final String HOST = "api.ringtones.example";
    private static final File DIR = new File(StandInServer.DATA, "ringtones");

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (path.startsWith("/ring/file/")) {
            File file = new File(new File(DIR, "files"), path.substring("/ring/file/".length()));
            if (!file.isFile() || path.contains("..")) {
                return StandInServer.Answer.text(404, "no such file " + path);
            }
            return new StandInServer.Answer(200, "audio/mpeg", Files.readAllBytes(file.toPath()));
        }
        switch (path) {
            case "/ring/category/list.do":
                return json(read("categories.json"));
            case "/ring/list.do": {
                String type = form.getOrDefault("type", "new");
                List<JsonObject> rings = rings(type.equals("category") ? form.getOrDefault("category", "") : null, null);
                rings.sort(Comparator.comparingInt((JsonObject o) -> o.get(type.equals("hot") ? "hot" : "id").getAsInt()).reversed());
                return page(rings, form);
            }
            case "/ring/search.do": {
                List<JsonObject> rings = rings(null, form.getOrDefault("keyword", ""));
                rings.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
                return page(rings, form);
            }
            default:
                return StandInServer.Answer.text(404, "no such path " + path);
        }
    }

    /** The rings of a category, or those whose name contains the keyword (both may be null). */
    private static List<JsonObject> rings(String category, String keyword) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : read("rings.json").getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            if ((category == null || category.equals(o.get("category").getAsString()))
                    && (keyword == null || (!keyword.isEmpty()
                    && o.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))))) {
                list.add(o);
            }
        }
        return list;
    }

    private static StandInServer.Answer page(List<JsonObject> rings, Map<String, String> form) {
        int page = Math.max(1, number(form.get("page"), 1));
        int size = number(form.get("pageSize"), 25);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rings.size(), page * size); i++) {
            JsonObject o = rings.get(i);
            JsonObject item = new JsonObject();
            item.add("id", o.get("id"));
            item.add("name", o.get("name"));
            item.addProperty("url", "http://" + HOST + "/ring/file/" + o.get("file").getAsString());
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", rings.size());
        answer.add("items", items);
        return json(answer);
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static StandInServer.Answer json(JsonObject o) {
        return new StandInServer.Answer(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
