/*
 * Wraps a Volley RequestQueue so callers can pause it. While paused, add parks requests in a list
 * instead of queueing them, and setPaused(false) hands them all to the real queue in arrival
 * order. Behind the queue, the network reads file: URLs from disk and answers cache-only
 * CacheJsonRequests from the cache entry Volley attached to the request. Everything else goes over
 * HTTP. The held list also serves as the lock for the paused flag.
 */
package com.zenlanor.elegant.volley;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Volley RequestQueue on a disk cache in a given folder, which can be paused: requests added
 * while paused wait until it is resumed. Its network reads file: URLs from disk and answers a
 * cache-only CacheJsonRequest from the cache.
 */
public class ElegantRequestQueue extends RequestQueue {

    /**
     * Requests added while paused, oldest first. Both it and paused are guarded by this list's
     * monitor.
     */
    private final List<Request<?>> held = new ArrayList<Request<?>>();
    private boolean paused;

    /**
     * Private: only newRequestQueue builds one, and it also starts it.
     */
    private ElegantRequestQueue(Cache cache) {
        super(cache, new LocalNetwork());
    }

    /**
     * A started queue caching up to bytes in dir. A null dir means Volley's default folder,
     * "volley" in the app's cache folder, and bytes of 0 or less Volley's default size.
     */
    public static ElegantRequestQueue newRequestQueue(Context context, File dir, int bytes) {
        if (dir == null) {
            dir = new File(context.getCacheDir(), "volley");
        }
        // Example: bytes of 0 gives a DiskBasedCache at Volley's default maximum size.
        ElegantRequestQueue queue = new ElegantRequestQueue(bytes > 0 ? new DiskBasedCache(dir, bytes)
                : new DiskBasedCache(dir));
        // start launches the cache and network dispatcher threads; without it, added requests
        // would never run.
        queue.start();
        return queue;
    }

    public void setPaused(boolean pause) {
        List<Request<?>> resumed;
        synchronized (held) {
            // Pausing only sets the flag: requests already handed to Volley keep running.
            paused = pause;
            if (pause) {
                return;
            }
            // The list is copied and cleared under the lock, but the requests are queued outside
            // it. paused is already false by then, so a request added on another thread in the
            // meantime goes straight in and may run before the resumed ones.
            resumed = new ArrayList<Request<?>>(held);
            held.clear();
        }
        for (Request<?> request : resumed) {
            // super.add skips the pause check, so these requests cannot be parked again here.
            super.add(request);
        }
    }

    @Override
    public <T> Request<T> add(Request<T> request) {
        synchronized (held) {
            if (paused) {
                held.add(request);
                // The request is returned at once without being queued; it only reaches Volley on
                // the next setPaused(false).
                return request;
            }
        }
        return super.add(request);
    }

    private static final class LocalNetwork extends BasicNetwork {

        LocalNetwork() {
            super(new HurlStack());
        }

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            // A file: URL is read whole from disk and answered as a 200 response with no headers,
            // with no HTTP call. A read failure reaches the error listener as a VolleyError.
            if (request.getUrl().startsWith("file:")) {
                try {
                    return new NetworkResponse(readFile(new File(URI.create(request.getUrl()))));
                } catch (IOException e) {
                    throw new VolleyError(e);
                }
            }
            if (request instanceof CacheJsonRequest && ((CacheJsonRequest) request).isCacheOnly()) {
                // Before it calls the network, Volley attaches the cached entry, expired ones
                // included, so it is read here. With no entry the request fails with
                // NoConnectionError instead of going online.
                Cache.Entry entry = request.getCacheEntry();
                if (entry == null) {
                    throw new NoConnectionError();
                }
                // Answered as a 304 would be: the cached body and headers.
                return new NetworkResponse(304, entry.data, entry.responseHeaders, true);
            }
            // Every other request goes out over HTTP through HurlStack.
            return super.performRequest(request);
        }

        private static byte[] readFile(File file) throws IOException {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                // read returns -1 only at end of file, so the loop copies every chunk; the stream
                // is closed in finally even when a read throws.
                while ((length = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, length);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        }
    }
}
