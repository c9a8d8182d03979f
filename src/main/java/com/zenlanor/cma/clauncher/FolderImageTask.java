/*
 * Downloads one folder type image in the background, then on the main thread decodes the stored
 * file and passes the bitmap or an error code to the callback. The static
 * FolderTypeLoader.imageTasks map holds this task from creation until onPostExecute, so
 * FolderTypeTask can replace its callback while it is pending.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.util.FileUtils;

import java.io.File;

final class FolderImageTask extends AsyncTask {
    File directory;
    /**
     * Not final because FolderTypeTask swaps it while the download is pending, so only the latest
     * requester is told the result.
     */
    FolderImageCallback callback;
    final FolderTypeLoader loader;
    String name;
    String url;

    public FolderImageTask(FolderTypeLoader folderTypeLoader, String name, String url, File directory, FolderImageCallback folderImageCallback) {
        this.loader = folderTypeLoader;
        this.name = name;
        this.url = url;
        this.directory = directory;
        this.callback = folderImageCallback;
    }

    private Bitmap fetchImage() {
        // The download goes to a .img file, which is then passed to FileUtils.renameFile with the
        // bare name; onPostExecute decodes the file under that bare name.
        File file = new File(this.directory, this.name + ".img");
        try {
            DeviceUtils.downloadToFile(this.url, file, this.loader.context);
            FileUtils.renameFile(file, this.name);
            // Returns null even on success: the result travels through the file on disk, not
            // through the return value.
            return null;
        } catch (Exception e) {
            // A partial download is deleted on failure, so no half-written .img file remains.
            if (file.exists()) {
                file.delete();
            }
            Log.d("app", "fetch img url=" + this.url + " error");
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        return fetchImage();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Removing the entry first lets a later request start a fresh download for this name.
        FolderTypeLoader.imageTasks.remove(this.name);
        if (this.callback != null) {
            Bitmap bitmap;
            File file = new File(this.directory, this.name);
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception | Error e) {
                bitmap = null;
            }
            if (bitmap != null) {
                this.callback.onImageLoaded(bitmap);
            } else {
                this.callback.onError(2);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
    }
}
