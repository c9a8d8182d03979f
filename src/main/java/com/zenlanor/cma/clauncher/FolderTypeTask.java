/*
 * Fetches a JSON list of folder type names and image URLs, then starts one FolderImageTask for
 * each valid entry that is not already downloading. It runs on the plain thread that
 * FolderTypeLoader starts, so its own onError calls arrive on that thread, while image results
 * arrive on the main thread through AsyncTask. Whatever the outcome, it removes its URL from
 * typeTasks at the end so the same request can be made again.
 */
package com.zenlanor.cma.clauncher;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class FolderTypeTask implements Runnable {
    private final String url;
    final FolderTypeLoader loader;
    private final FolderImageCallback callback;

    FolderTypeTask(FolderTypeLoader folderTypeLoader, String folderTypeUrl, FolderImageCallback folderImageCallback) {
        this.loader = folderTypeLoader;
        this.url = folderTypeUrl;
        this.callback = folderImageCallback;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first: with dir
     * /bg, the name ../x resolves to /x and is rejected. The separator is appended to the base so
     * that a sibling directory such as /bg2 does not count as inside /bg.
     */
    private static boolean isInsideDirectory(File dir, String name) throws IOException {
        String base = dir.getCanonicalPath();
        String target = new File(dir, name).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    @Override
    public final void run() {
        try {
            FolderTypeLoader folderTypeLoader = this.loader;
            // The response maps folder type names to image urls
            JSONObject json = new JSONObject(DeviceUtils.fetchUrlContent(this.url)).getJSONObject("data");
            // Only code 100 yields entries; any other code leaves the map empty, and the task ends
            // without calling back.
            int code = json.getInt("code");
            Map<String, String> urls = new HashMap<String, String>();
            if (code == 100) {
                JSONArray jarr = json.getJSONArray("folderTypes");
                int size = jarr.length();
                if (size > 0) {
                    urls = new HashMap<String, String>(size);
                    for (int i = 0; i < size; i++) {
                        JSONObject jObj = jarr.getJSONObject(i);
                        String type = jObj.getString("name");
                        String url = jObj.getString("url");
                        // If a name repeats, the URL from its last occurrence in the array is
                        // kept.
                        urls.put(type, url);
                    }
                }
            }
            for (Map.Entry<String, String> entry : urls.entrySet()) {
                String folderTypeName = entry.getKey();
                String imgUrl = entry.getValue();
                // An entry without an image URL reports error 3 and is skipped.
                if (TextUtils.isEmpty(imgUrl)) {
                    if (this.callback != null) {
                        this.callback.onError(3);
                    }
                } else {
                    File previewDir = FileUtils.getBackgroundFolder();
                    // Both the final file name and the temporary .img name must resolve inside the
                    // background folder, because FolderImageTask writes to both; otherwise the
                    // entry reports error 3 and is skipped.
                    if (TextUtils.isEmpty(folderTypeName)
                            || !isInsideDirectory(previewDir, folderTypeName)
                            || !isInsideDirectory(previewDir, folderTypeName + ".img")) {
                        if (this.callback != null) {
                            this.callback.onError(3);
                        }
                        continue;
                    }
                    // If this name is already downloading, no second task starts; the pending
                    // task's callback is replaced with this one.
                    if (FolderTypeLoader.imageTasks.get(folderTypeName) != null) {
                        FolderTypeLoader.imageTasks.get(folderTypeName).callback = this.callback;
                        continue;
                    }
                    FolderImageTask task = new FolderImageTask(this.loader, folderTypeName, imgUrl, previewDir, this.callback);
                    // The task is registered before it executes, so a later entry with the same
                    // name finds it in the map.
                    FolderTypeLoader.imageTasks.put(folderTypeName, task);
                    // On ICS or later, the thread pool executor lets several images download in
                    // parallel instead of one after another.
                    if (SdkVersion.isIcsOrLater()) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        task.execute(new Void[0]);
                    }
                }
            }
            FolderTypeLoader.typeTasks.remove(this.url);
        } catch (Exception e) {
            FolderTypeLoader.typeTasks.remove(this.url);
            Log.d("app", "start task url=" + this.url + " error");
            if (this.callback != null) {
                this.callback.onError(2);
            }
        }
    }
}
