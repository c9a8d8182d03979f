/*
 * Stand-in for the ad server of the ad client (com.cy.ad.sdk): serv2.ad.example (config, ads,
 * tracking URLs), record.ad.example (impression, click, download and batch reports) and
 * img.ad.example (ad images). Paths are those of the client's "line" environment; each request is
 * a form POST whose field "data" is Base64 of JSON. Answers come from stubs/server/data/ads:
 * config.json (per appId), ads.json (per page id: lifetime and ads), img/.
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

final class AdServer implements StandInServer.Site {
    private static final File DIR = new File(StandInServer.DATA, "ads");

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (host.startsWith("img.")) {
            File file = new File(DIR, "img/" + new File(path).getName());
            return file.isFile() ? new StandInServer.Answer(200, "image/jpeg", Files.readAllBytes(file.toPath()))
                    : StandInServer.Answer.text(404, "no image " + path);
        }
        if (data == null || !(data.isJsonObject() || data.isJsonArray())) {
            return StandInServer.Answer.text(400, "field data must be Base64 of JSON");
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/ads-service/ads/service/")) {
            JsonObject request = data.getAsJsonObject();
            switch (name) {
                case "adParam.do":
                    return config(request);
                case "adReq.do":
                    return ads(request);
                case "findUrlByPackageId.do":
                    return trackUrl(request);
                default:
                    break;
            }
        } else if (path.startsWith("/ads-record/ads/record/")) {
            switch (name) {
                case "showAd.do":
                case "clickAd.do":
                case "downloadAd.do":
                    // Only ads this server has served can be recorded.
                    JsonObject ad = findAd("clickId", string(data.getAsJsonObject(), "clickId"));
                    return ad != null && string(ad, "cId").equals(string(data.getAsJsonObject(), "cId"))
                            ? StandInServer.Answer.text(200, "ok") : StandInServer.Answer.text(400, "unknown ad");
                case "report.do":
                    return data.isJsonArray() ? StandInServer.Answer.text(200, "ok") : StandInServer.Answer.text(400, "report must be a list");
                case "delay.do":
                case "errReq.do":
                case "errImpr.do":
                case "errClick.do":
                case "videoPlay.do":
                    return StandInServer.Answer.text(200, "ok");
                default:
                    break;
            }
        }
        return StandInServer.Answer.text(404, "no such path " + path);
    }

    /** The config of the app that asks (appId), or 404 for an unknown app. */
    private StandInServer.Answer config(JsonObject request) throws IOException {
        JsonElement config = read("config.json").get(string(request, "appId"));
        return config == null ? StandInServer.Answer.text(404, "unknown app") : json(config);
    }

    /**
     * The ads of the page named in the request id (13-digit time, 4-character page id, 6 digits),
     * valid for the page's lifetime (ttl ms, negative = already stale).
     */
    private StandInServer.Answer ads(JsonObject request) throws IOException {
        String reqId = string(request, "reqId");
        String pageId = reqId.length() > 17 ? reqId.substring(13, 17) : "";
        JsonObject page = read("ads.json").getAsJsonObject(pageId);
        JsonObject answer = new JsonObject();
        answer.addProperty("reqId", reqId);
        answer.addProperty("invalidTime", System.currentTimeMillis() + (page == null ? 0 : page.get("ttl").getAsLong()));
        answer.add("data", page == null ? new JsonArray() : page.get("ads"));
        return json(answer);
    }

    /** The click URL of the ad for a package, or "" when none is served. */
    private StandInServer.Answer trackUrl(JsonObject request) throws IOException {
        JsonObject ad = findAd("packageId", string(request, "packageId"));
        return StandInServer.Answer.text(200, ad == null ? "" : string(ad, "url"));
    }

    private JsonObject findAd(String key, String value) throws IOException {
        for (Map.Entry<String, JsonElement> page : read("ads.json").entrySet()) {
            for (JsonElement ad : page.getValue().getAsJsonObject().getAsJsonArray("ads")) {
                if (!value.isEmpty() && value.equals(string(ad.getAsJsonObject(), key))) {
                    return ad.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static StandInServer.Answer json(JsonElement body) {
        return new StandInServer.Answer(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
