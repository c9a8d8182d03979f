/*
 * Single-argument success callback plus Volley's error callback; FileImageLoader calls it in place
 * of an ImageListener and forwards every response and error to it.
 */
package com.zenlanor.elegant.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;

/**
 * Image callback of the store's image loader: one argument, without Volley's isImmediate flag.
 * It is called for the immediate answer too, whose container may hold no bitmap yet.
 */
public interface ImageCallback extends Response.ErrorListener {

    void onResponse(ImageLoader.ImageContainer response);
}
