package com.zenlanor.cma.resource;

/**
 * Single callback that receives a LoadedApps runner and an AppsUpdateInfo bundle.
 */
public interface AppsCustomizeCallbacks  {

    void onThemeLoaded(LoadedApps loadedApps, AppsUpdateInfo info);
}
