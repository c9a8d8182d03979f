/*
 * Streams a URL's body into <key>[.amr].part in the target folder and renames it to the final name
 * only after the whole body has been read. A file with the final name therefore only ever comes
 * from a complete transfer. Cancelling uses one static flag shared by all downloads: reset stops
 * every running loop at its next chunk, and the flag stays set until prepare clears it, so a
 * download started in between stops at its first chunk.
 */
package com.zenlanor.elegant.download;

import com.zenlanor.cma.cache.Md5Hash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a folder under the MD5 of its URL plus ".amr", on the calling thread,
 * reporting to a callback. reset stops a running download; prepare allows the next one.
 */
public final class FileDownloader {

    /** Error codes passed to the callback. */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_CANCELLED = 2;

    /**
     * volatile, so a loop on a download thread sees a reset made on another thread.
     */
    private static volatile boolean cancelled = false;

    /** The outcome of one download. */
    public static final class Result {
        public final boolean success;
        public final File file;

        Result(boolean success, File file) {
            this.success = success;
            this.file = file;
        }
    }

    private FileDownloader() {
    }

    public static void prepare() {
        cancelled = false;
    }

    public static void reset() {
        cancelled = true;
    }

    public static Result download(String url, String dir) {
        return download(null, url, dir, null);
    }

    /** tag names the kind of download ("theme"); it is not used for the transfer. */
    public static Result download(String tag, String url, String dir, DownloadCallback callback) {
        // The MD5 of the URL names the file and is also the key passed to every callback.
        String key = new Md5Hash(url).getHash();
        // Only URLs ending in .amr keep that suffix: .../t.amr gives <key>.amr, and .../t.zip
        // gives just <key>.
        String suffix = url.endsWith(".amr") ? ".amr" : "";
        File target = new File(dir, key + suffix);
        File part = new File(dir, key + suffix + ".part");
        HttpURLConnection conn = null;
        try {
            // The result of mkdirs is not checked; a folder that cannot be made shows up as an
            // IOException when the part file is opened.
            new File(dir).mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            // Any status other than 200 becomes an IOException and is then handled like a network
            // failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // total is -1 when the server sends no length, and it is passed to onProgress as it
            // is.
            long total = conn.getContentLength();
            long loaded = 0;
            long start = System.currentTimeMillis();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Checked after each chunk is read and before it is written. On cancel the
                    // part file is deleted, and the finally blocks still close both streams and
                    // disconnect.
                    if (cancelled) {
                        out.close();
                        part.delete();
                        if (callback != null) {
                            callback.onError(ERROR_CANCELLED, key);
                        }
                        return new Result(false, null);
                    }
                    out.write(buffer, 0, n);
                    loaded += n;
                    if (callback != null) {
                        // Speed is bytes per second since the start, with the elapsed time at
                        // least 1 ms so the division never fails; 40960 bytes after 200 ms gives
                        // 204800.
                        long ms = Math.max(1, System.currentTimeMillis() - start);
                        callback.onProgress(total, loaded, loaded * 1000 / ms, key);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            if (callback != null) {
                callback.onComplete(target, key);
            }
            return new Result(true, target);
        } catch (IOException e) {
            part.delete();
            if (callback != null) {
                callback.onErrorNotify(ERROR_NETWORK, key);
            }
            return new Result(false, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
