/*
 * Stand-in for the launcher search menu's online app search: GET search.example/api/search.htm
 * with q (query), a (country), f, t and ps (page size). Answers from
 * stubs/server/data/search/apps.json: the apps whose name starts with q (case ignored), at most ps,
 * as {"data":{"code":"100","searchList":[...]}}; "code" is "101" when nothing matches.
 * download.example serves each listed app's apk (apk/) and icon (icon/) from stubs/server/data/search/.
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
import java.util.Locale;
import java.util.Map;

final class SearchServer implements StandInServer.Site {
    private static final File APPS = new File(StandInServer.DATA, "search/apps.json");

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (host.equals("download.example")) {
            File file = new File(StandInServer.DATA, "search" + path);
            String type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
            return file.isFile() && !path.contains("..")
                    ? new StandInServer.Answer(200, type, Files.readAllBytes(file.toPath()))
                    : StandInServer.Answer.text(404, "no file " + path);
        }
        if (!"/api/search.htm".equals(path)) {
            return StandInServer.Answer.text(404, "no page " + path);
        }
        String q = form.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        int pageSize = Integer.parseInt(form.getOrDefault("ps", "10"));
        JsonArray list = new JsonArray();
        for (JsonElement app : JsonParser.parseString(new String(Files.readAllBytes(APPS.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
            String name = app.getAsJsonObject().get("orignName").getAsString().toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && name.startsWith(q) && list.size() < pageSize) {
                list.add(app);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", list.size() > 0 ? "100" : "101");
        body.add("searchList", list);
        JsonObject answer = new JsonObject();
        answer.add("data", body);
        return new StandInServer.Answer(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
