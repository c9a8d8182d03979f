/*
 * Stand-in for the launcher's self-update server: POST api.vendor.example/client/apk/get.do with
 * apkType, version (the installed version code), channel, language and country in the query.
 * Answers from stubs/server/data/update/apks.json (one entry per apkType): when the entry's
 * versionCode is above the asked version, {"data":{"code":"100", version, desc, url, size, sizeStr}}
 * with url pointing at /client/apk/file/<file>; otherwise {"data":{"code":"101"}}. The file path
 * serves stubs/server/data/update/files/<file>.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class UpdateServer implements StandInServer.Site {
    static final String HOST = "api.vendor.example";
    private static final File DIR = new File(StandInServer.DATA, "update");
    private static final String FILES = "/client/apk/file/";

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (path.startsWith(FILES)) {
            File file = new File(DIR, "files/" + path.substring(FILES.length()));
            return file.isFile() && !path.contains("..")
                    ? new StandInServer.Answer(200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()))
                    : StandInServer.Answer.text(404, "no file " + path);
        }
        if (!"/client/apk/get.do".equals(path)) {
            return StandInServer.Answer.text(404, "no page " + path);
        }
        JsonObject apks = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "apks.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject apk = apks.getAsJsonObject(form.getOrDefault("apkType", ""));
        JsonObject body = new JsonObject();
        if (apk != null && apk.get("versionCode").getAsInt() > Integer.parseInt(form.getOrDefault("version", "0"))) {
            File file = new File(DIR, "files/" + apk.get("file").getAsString());
            body.addProperty("code", "100");
            body.addProperty("version", apk.get("version").getAsString());
            body.addProperty("desc", apk.get("desc").getAsString());
            body.addProperty("url", "http://" + HOST + FILES + apk.get("file").getAsString());
            body.addProperty("size", String.valueOf(file.length()));
            body.addProperty("sizeStr", String.format("%.1f KB", file.length() / 1024.0));
        } else {
            body.addProperty("code", "101");
        }
        JsonObject answer = new JsonObject();
        answer.add("data", body);
        return new StandInServer.Answer(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
