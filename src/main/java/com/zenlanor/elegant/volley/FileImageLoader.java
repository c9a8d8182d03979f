/*
 * Loads images through Volley's ImageLoader, optionally mirrored in a local file. If the file
 * exists, its file: URI replaces the URL, so ElegantRequestQueue's network reads it from disk. If
 * the file is absent, the first bitmap that arrives is written there as a PNG. Results go to a
 * single-argument ImageCallback. Each request it builds decodes to RGB_565 and is cached on disk
 * under its URL alone; local files skip the disk cache, since they are already on disk.
 */
package com.zenlanor.elegant.volley;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Volley's ImageLoader with one-argument callbacks and a local file per image: a file that exists
 * is decoded instead of fetching the URL (the queue must come from ElegantRequestQueue, whose
 * network reads file: URLs); a file given but absent receives the fetched bitmap.
 */
public class FileImageLoader extends ImageLoader {

    public FileImageLoader(RequestQueue queue, ImageCache cache) {
        super(queue, cache);
    }

    /**
     * Whether the bitmap of url, at its full size, is in the memory cache.
     */
    public boolean isCached(String url) {
        // Sizes 0, 0 are ImageLoader's unbounded size, so a copy scaled for a smaller view does
        // not count as cached here.
        return isCached(url, 0, 0);
    }

    public ImageContainer get(String url, ImageCallback callback, int maxWidth, int maxHeight) {
        // With no file, this is plain ImageLoader loading through the callback.
        return get(url, callback, maxWidth, maxHeight, null);
    }

    public ImageContainer get(String url, final ImageCallback callback, int maxWidth, int maxHeight, final File file) {
        if (file != null && file.exists()) {
            // The memory cache key then follows the file URI rather than the web URL, so the same
            // image loaded with and without its file is held under two keys.
            url = Uri.fromFile(file).toString();
        }
        return get(url, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // The immediate answer may carry no bitmap yet, hence the null check. Once the
                // file is written, exists() becomes true and later answers do not write it again.
                // save runs on the thread that delivers responses.
                if (file != null && !file.exists() && response.getBitmap() != null) {
                    save(response.getBitmap(), file);
                }
                callback.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error);
            }
        }, maxWidth, maxHeight);
    }

    /**
     * Volley's own request, but its disk cache entry is keyed by the URL alone, which is how callers
     * look it up in the queue's cache (Volley 1.0.19 puts the method before it). A local file is
     * not copied into the disk cache.
     */
    @Override
    protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
            ImageView.ScaleType scaleType, final String cacheKey) {
        Request<Bitmap> request = new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // Both listeners report under the key ImageLoader passed in, which is what its
                // pending-request bookkeeping matches on.
                onGetImageSuccess(cacheKey, response);
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        }) {
            @Override
            public String getCacheKey() {
                return getUrl();
            }
        };
        // file: URLs are not copied into the disk cache; every other image is cached.
        request.setShouldCache(!requestUrl.startsWith("file:"));
        return request;
    }

    private static void save(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            // The mkdirs result is not checked: if the folder cannot be made, opening the stream
            // throws FileNotFoundException, an IOException, which is caught and printed.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
