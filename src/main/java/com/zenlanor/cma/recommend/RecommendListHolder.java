/*
 * Holds one page of recommendation results, regular items and banner apps, creating each list
 * lazily on first access. getItems and getBanners therefore never return null, and callers fill
 * the returned lists directly.
 */
package com.zenlanor.cma.recommend;

import java.util.ArrayList;
import java.util.List;

public final class RecommendListHolder {
    private int page;
    private List<RecommendItem> items;
    private List<RecommendApp> banners;

    public final List<RecommendItem> getItems() {
        // Lazy creation means two calls return the same list, so additions made through one
        // reference show up in later calls.
        if (items == null) {
            items = new ArrayList<RecommendItem>();
        }
        return items;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final List<RecommendApp> getBanners() {
        if (banners == null) {
            banners = new ArrayList<RecommendApp>();
        }
        return banners;
    }
}
