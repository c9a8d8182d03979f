/*
 * Starts background lookups of folder type images and tracks pending work in two static maps
 * shared with FolderTypeTask and FolderImageTask: typeTasks keyed by request URL and imageTasks
 * keyed by folder type name. Each task removes its own entry when it finishes, which allows the
 * same request to run again.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;

import com.zenlanor.cma.DeviceUtils;

import java.util.HashMap;

public final class FolderTypeLoader {
    static HashMap<String, FolderImageTask> imageTasks = new HashMap<String, FolderImageTask>();
    static HashMap<String, Runnable> typeTasks = new HashMap<String, Runnable>();
    Context context;

    public FolderTypeLoader(Context context) {
        this.context = context;
    }

    /**
     * Names are joined with commas exactly as given, so {a, b} produces a query ending in a,b; an
     * empty array yields the bare query prefix.
     */
    public static String buildFolderTypeUrl(String[] folderTypeNames) {
        StringBuilder url = new StringBuilder("http://api.folder-service.example/client/folder/foldertype/getFolderTypeByName.do?folderTypeName=");
        for (int i = 0; i < folderTypeNames.length; i++) {
            url.append(folderTypeNames[i]);
            if (i < folderTypeNames.length - 1) {
                url.append(",");
            }
        }
        return url.toString();
    }

    public final void loadFolderTypesSilently(String folderTypeUrl) {
        loadFolderTypes(folderTypeUrl, null);
    }

    /**
     * Runs only when Wi-Fi is available, while loadFolderTypesSilently skips that check; neither
     * one passes a callback.
     */
    public final void loadFolderTypes(String url) {
        if (DeviceUtils.isWifiAvailable(this.context)) {
            loadFolderTypes(url, null);
        }
    }

    public final void loadFolderTypes(String url, FolderImageCallback callback) {
        // A URL that is already in flight is ignored, so the second caller's callback is never
        // told anything.
        if (typeTasks.get(url) == null) {
            FolderTypeTask newTask = new FolderTypeTask(this, url, callback);
            typeTasks.put(url, newTask);
            new Thread(newTask).start();
        }
    }
}
