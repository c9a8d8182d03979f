/*
 * Downloads one URL with HttpURLConnection on a background thread into memory and writes the bytes
 * to target when one is given. It then hands the bytes, or null after any IOException, to the
 * callback on the main thread. onPostExecute calls the callback without a null check, so a
 * callback is required.
 */
package com.zenlanor.cma.ringtone;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches one URL in the background (saving it to target when given), then calls back on the UI thread. */
public class RingtoneLoadTask extends AsyncTask<Void, Void, byte[]> {
	public interface Callback {
		/** data is null when the request failed. */
		void onLoaded(byte[] data);
	}

	private final String url;
	private final File target;
	private final Callback callback;

	public RingtoneLoadTask(String url, File target, Callback callback) {
		this.url = url;
		this.target = target;
		this.callback = callback;
	}

	@Override
	protected byte[] doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at end of stream, which ends the loop; the whole body is held in
				// memory before anything is written.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				byte[] data = out.toByteArray();
				if (target != null) {
					// mkdirs creates the folder on the first download; its result is not checked,
					// and a failure surfaces as an IOException from the file stream.
					target.getParentFile().mkdirs();
					try (OutputStream file = new FileOutputStream(target)) {
						file.write(data);
					}
				}
				return data;
			} finally {
				// disconnect runs whether the read succeeded or threw.
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(byte[] data) {
		callback.onLoaded(data);
	}
}
