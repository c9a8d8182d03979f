/*
 * Adds to Volley's JSON object request a per-request cache-only flag, which ElegantRequestQueue's
 * network checks each time it runs the request. It also keys the cache by URL alone, so every HTTP
 * method on one URL shares one cache entry.
 */
package com.zenlanor.elegant.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JsonObjectRequest that can be told to answer from the queue's cache only. On a queue from
 * ElegantRequestQueue such a request never goes to the network: it gets the cached entry, even
 * an expired one, or a NoConnectionError when there is none.
 */
public class CacheJsonRequest extends JsonObjectRequest {

    /**
     * volatile because the caller's thread sets the flag while a Volley network dispatcher thread
     * reads it.
     */
    private volatile boolean cacheOnly;

    public CacheJsonRequest(int method, String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Takes effect the next time the network runs this request and reads the flag.
     */
    public void setCacheOnly(boolean cacheOnly) {
        this.cacheOnly = cacheOnly;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }

    /**
     * The URL alone, which is how callers look the response up in the queue's cache (Volley 1.0.19
     * puts the method before it).
     */
    @Override
    public String getCacheKey() {
        return getUrl();
    }
}
