/*
 * Stand-in for the launcher's statistics endpoints on stat.homescreen.example (AppBuildConfig:
 * /client/stat/firststart.do, deviceinfo.do, crash.do, behavior.do, recommend.do; GET with the
 * report in the query, which StandInServer records). A path answers 200 with the body of the file
 * stubs/server/data/stat/<path>, else 404; the other paths of the host go to the feedback stand-in.
 */
package standin;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

final class StatServer implements StandInServer.Site {
    private final StandInServer.Site other;

    StatServer(StandInServer.Site other) {
        this.other = other;
    }

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (!path.startsWith("/client/stat/")) {
            return other.answer(host, path, form, data);
        }
        File file = new File(StandInServer.DATA, "stat" + path);
        return file.isFile() && !path.contains("..")
                ? new StandInServer.Answer(200, "text/plain; charset=utf-8", Files.readAllBytes(file.toPath()))
                : StandInServer.Answer.text(404, "no page " + path);
    }
}
