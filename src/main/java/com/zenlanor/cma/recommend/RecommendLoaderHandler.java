/*
 * Shows a short "cannot get data" toast on the handler's thread, using the context of the loader
 * it was built with.
 */
package com.zenlanor.cma.recommend;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.R;

/**
 * Tells the user on the main thread that RecommendAppLoader got no recommendations: what 0 (the
 * server's error code in arg1) or 100 (no answer).
 */
final class RecommendLoaderHandler extends Handler {
	final RecommendAppLoader loader;

	RecommendLoaderHandler(RecommendAppLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message's what and arg1 are never read, so every message gives the same toast.
		Toast.makeText(loader.context, R.string.recommend_can_not_get_data, Toast.LENGTH_SHORT).show();
	}
}
