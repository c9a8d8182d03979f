/*
 * Callbacks for a folder's scroll updates and for requests to load more recommends.
 */
package com.zenlanor.cma.clauncher;

public interface FolderScrollCallback {

    public void onScrollUpdate();

    public void onRecommendLoadMore();
}
