/*
 * Mutable holder for one recommended application's listing data: text fields, URLs, an icon
 * bitmap, counts, score, price, position and a status value. It is filled through setters and read
 * through getters with no validation; each value is stored exactly as given.
 */
package com.zenlanor.cma.recommend;

import android.graphics.Bitmap;

public final class RecommendItem {
    /**
     * Static, so it is shared by every instance and starts false; nothing in this class reads or
     * changes it.
     */
    public static boolean enabled = false;

    private String url;
    /**
     * Kept as the Bitmap reference it was given; getIcon returns null until setIcon is called.
     */
    private Bitmap icon;
    /**
     * Not interpreted here; like the other int fields it reads 0 until set.
     */
    private int status;
    private String title;
    private int downloadCount;
    private String summary;
    private int score;
    private String pageUrl;
    private String thumbUrl;
    private int position;
    private String name;
    private String note;
    private String packageName;
    private String versionName;
    private String appSize;
    private String appUrl;
    /**
     * Stored as a plain int with no unit applied in this class.
     */
    private int price;
    private String description;
    private String categoryName;

    public final String getUrl() {
        return url;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getStatus() {
        return status;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * May be null if no icon has been set yet, so callers drawing it need to check.
     */
    public final Bitmap getIcon() {
        return icon;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final String getThumbUrl() {
        return thumbUrl;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public final String getName() {
        return name;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    /**
     * Null until setPackageName is called, like every String field here.
     */
    public final String getPackageName() {
        return packageName;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getAppSize() {
        return appSize;
    }

    public final void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public final int getPrice() {
        return price;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final String getDescription() {
        return description;
    }

    public final void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final int getDownloadCount() {
        return downloadCount;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final int getScore() {
        return score;
    }

    public final int getPosition() {
        return position;
    }
}
