/*
 * Builds a GET URL, reads the whole body in the background as UTF-8 and passes it to HttpCallback
 * on the UI thread.
 */
package com.zenlanor.cma.clauncher.menu.net.http.request;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlanor.cma.clauncher.menu.net.http.callback.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * GET of url followed by the parameters as "k=v&..."; the body goes to the callback.
 */
public final class HttpRequestTask extends AsyncTask<Object, Void, String> {
	private final HttpCallback callback;

	public HttpRequestTask(Context context, HttpCallback callback) {
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Object... args) {
		// args[0] must be the base URL and args[1] a Map. Entries are appended without encoding,
		// each followed by '&', so base "u?" with {a=1} gives "u?a=1&". The base must already end
		// in '?' or '&'.
		StringBuilder url = new StringBuilder((String) args[0]);
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[1]).entrySet()) {
			url.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a bad args layout inside the try, delivers null to the
			// callback.
			return null;
		}
	}

	/** Drops the request; its answer is not delivered. */
	public void cancel() {
		// AsyncTask.cancel(true) interrupts the worker, and onPostExecute is then not called.
		cancel(true);
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onResponse(result);
	}
}
