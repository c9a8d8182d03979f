/*
 * Stand-in for the wheel wallpaper widget's servers (com.zenlanor.cma.wheelwidget):
 * api.wallpaper-service.example answers "/client/jpcenter/jpwallpaper/paperList.do" with the
 * papers of stubs/server/data/wheel/papers.json that come after the query's lastPicId (from the
 * first when it is empty or unknown), PAGE at a time, as {"status":0,"data":{"paperList":[...]}};
 * d.wallpaper-service.example serves each paper's "path" "/wheel/<name>" from data/wheel/img/<name>.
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

final class LuckyWallpaperServer implements StandInServer.Site {
    static final String[] HOSTS = {"api.wallpaper-service.example", "d.wallpaper-service.example"};
    private static final File DIR = new File(StandInServer.DATA, "wheel");
    private static final int PAGE = 2;

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (host.equals(HOSTS[1])) {
            File image = new File(new File(DIR, "img"), path.substring(path.lastIndexOf('/') + 1));
            return path.startsWith("/wheel/") && image.isFile()
                    ? new StandInServer.Answer(200, "image/png", Files.readAllBytes(image.toPath()))
                    : StandInServer.Answer.text(404, "no " + path);
        }
        if (!path.equals("/client/jpcenter/jpwallpaper/paperList.do")) {
            return StandInServer.Answer.text(404, "no " + path);
        }
        JsonArray papers = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "papers.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        String lastPicId = form.getOrDefault("lastPicId", "");
        int from = 0;
        for (int i = 0; i < papers.size(); i++) {
            if (papers.get(i).getAsJsonObject().get("id").getAsString().equals(lastPicId)) {
                from = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE, papers.size()); i++) {
            page.add(papers.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        JsonObject list = new JsonObject();
        list.add("paperList", page);
        body.add("data", list);
        return new StandInServer.Answer(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
