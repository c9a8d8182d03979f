/*
 * Mutable holder for one folder recommendation. RecommendAppLoader.parseFolderApps fills it field
 * by field from one entry of the response's apps array and passes it to
 * RecommendCallback.onFolderAppsLoaded. loadLogo attaches the bitmaps first, and the text and
 * numeric fields are set from the JSON afterwards.
 */
package com.zenlanor.cma.recommend;

import android.graphics.Bitmap;

public final class RecommendApp {
	/**
	 * Full decoded logo; stays null when the download fails, returns a non-200 status or cannot be
	 * decoded.
	 */
	private Bitmap logo;
	/**
	 * Icon-sized copy made from logo by BitmapUtils.createIconBitmap, always set in the same step
	 * as logo.
	 */
	private Bitmap logoThumb;
	/**
	 * Set to 0 when the JSON item has no downloadType; downloadUrl defaults to an empty string the
	 * same way.
	 */
	private int downloadType;
	private String downloadUrl;
	private int id;
	private int orderNum;
	private String name;
	private String description;
	private String url;
	/**
	 * Set to -1 when the JSON has no size; sizeStr carries the server's text form separately and
	 * defaults to an empty string.
	 */
	private int size;
	private String sizeStr;
	private String packageName;
	private int versionCode;
	private String versionName;
	private String googlePlayUrl;
	/**
	 * The three folderType fields come from a nested folderType object. They stay null when the
	 * item lacks that object, and become empty strings when the object is present but a key is
	 * null.
	 */
	private String folderTypeId;
	private String folderTypeName;
	private String folderTypeText;

	public final Bitmap getLogo() {
		return logo;
	}

	public final void setLogo(Bitmap logo) {
		this.logo = logo;
	}

	public final Bitmap getLogoThumb() {
		return logoThumb;
	}

	public final void setLogoThumb(Bitmap logoThumb) {
		this.logoThumb = logoThumb;
	}

	public final int getDownloadType() {
		return downloadType;
	}

	public final void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final void setSizeStr(String sizeStr) {
		this.sizeStr = sizeStr;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public final String getGooglePlayUrl() {
		return googlePlayUrl;
	}

	public final void setGooglePlayUrl(String googlePlayUrl) {
		this.googlePlayUrl = googlePlayUrl;
	}

	public final String getFolderTypeId() {
		return folderTypeId;
	}

	public final void setFolderTypeId(String folderTypeId) {
		this.folderTypeId = folderTypeId;
	}

	public final void setFolderTypeName(String folderTypeName) {
		this.folderTypeName = folderTypeName;
	}

	public final void setFolderTypeText(String folderTypeText) {
		this.folderTypeText = folderTypeText;
	}
}
