/*
 * Stand-in for the launcher's feedback endpoint: GET stat.homescreen.example/client/feedback/add.do
 * with the form fields of the feedback screen in the query. StandInServer records the fields
 * (target/standin/records.jsonl); the answer is 200 with an empty body, as the screen reads only
 * the status.
 */
package standin;

import com.google.gson.JsonElement;

import java.util.Map;

final class FeedbackServer implements StandInServer.Site {
    static final String HOST = "stat.homescreen.example";

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) {
        return "/client/feedback/add.do".equals(path)
                ? new StandInServer.Answer(200, "text/plain; charset=utf-8", new byte[0])
                : StandInServer.Answer.text(404, "no page " + path);
    }
}
