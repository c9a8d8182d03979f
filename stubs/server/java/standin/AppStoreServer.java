/*
 * Stand-in for the app store's apk info and file hosts of the recommend module.
 * api.appstore.example/client/apk/get.do?apkType&channel&country&language[&version] answers
 * {"data": <stubs/server/data/appstore/apk/<apkType>.json>} (404 for an unknown apkType);
 * download.appmarket.example serves stubs/server/data/appstore/files/<path>.
 */
package standin;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class AppStoreServer implements StandInServer.Site {
    static final String[] HOSTS = {"api.appstore.example", "download.appmarket.example"};
    private static final File DIR = new File(StandInServer.DATA, "appstore");

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (path.contains("..")) {
            return StandInServer.Answer.text(404, "no page " + path);
        }
        if (host.equals("download.appmarket.example")) {
            File file = new File(DIR, "files" + path);
            return file.isFile()
                    ? new StandInServer.Answer(200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()))
                    : StandInServer.Answer.text(404, "no file " + path);
        }
        String type = form.getOrDefault("apkType", "");
        File info = new File(DIR, "apk/" + type + ".json");
        if (!"/client/apk/get.do".equals(path) || type.contains("/") || !info.isFile()) {
            return StandInServer.Answer.text(404, "no apk info " + path + " " + type);
        }
        String body = "{\"data\":" + new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8).trim() + "}";
        return new StandInServer.Answer(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
