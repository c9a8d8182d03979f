/*
 * Stand-in for android.net.http.AndroidHttpClient, the platform's Apache HTTP client that Android
 * removed in API 23 (android-all 15 has no copy). It passes requests to the real Apache
 * HttpClient 4.5 (org.apache.httpcomponents:httpclient) with the given user agent.
 */
package android.net.http;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

public final class AndroidHttpClient {

    private final CloseableHttpClient client;

    private AndroidHttpClient(String userAgent) {
        client = HttpClients.custom().setUserAgent(userAgent).build();
    }

    /**
     * This stub ignores the context. The platform method uses it for caching SSL sessions.
     */
    public static AndroidHttpClient newInstance(String userAgent, Context context) {
        return new AndroidHttpClient(userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        try {
            client.close();
        } catch (IOException e) {
            // closing an idle pool does not fail in practice; nothing to release further
        }
    }
}
