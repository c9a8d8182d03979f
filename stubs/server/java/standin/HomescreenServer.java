/*
 * Stand-in for the launcher's recommendation server (com.zenlanor.cma.recommend.RecommendAppLoader):
 * api.homescreen.example/client/folder/recommendapp/list.do?folderTypeName&pageSize&orderNum answers
 * the apps of stubs/server/data/homescreen/folder/<folderTypeName>.json from index orderNum on, at
 * most pageSize of them, as {"data":{"code":100,"apps":[...]}}; an unknown folder type gets code 101.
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
import java.util.Map;

final class HomescreenServer implements StandInServer.Site {
    static final String HOST = "api.homescreen.example";
    private static final File DIR = new File(StandInServer.DATA, "homescreen/folder");

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (!"/client/folder/recommendapp/list.do".equals(path)) {
            return StandInServer.Answer.text(404, "no page " + path);
        }
        String type = form.getOrDefault("folderTypeName", "");
        File file = new File(DIR, type + ".json");
        JsonObject answer = new JsonObject();
        if (type.contains("/") || !file.isFile()) {
            answer.addProperty("code", 101);
        } else {
            JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            int from = Math.max(0, Integer.parseInt(form.getOrDefault("orderNum", "0")));
            int size = Integer.parseInt(form.getOrDefault("pageSize", String.valueOf(all.size())));
            JsonArray apps = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                apps.add(all.get(i));
            }
            answer.addProperty("code", 100);
            answer.add("apps", apps);
        }
        JsonObject body = new JsonObject();
        body.add("data", answer);
        return new StandInServer.Answer(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
