/*
 * Describes one theme as the server sends it, plus local download state, and moves it between
 * Android components as a Parcelable through ThemeInfoModelCreator. Gson fills the annotated
 * fields, while fromRecord builds an instance from a stored ThemeModel row, copying identity,
 * text, size, preview URLs and usage. Only the server fields, together with resourceFrom, extra
 * and inUse, cross a Parcel; the local state fields do not. Each preview image is a nested Preview
 * holding one URL, and the previews are parceled as a list.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeInfoModel implements Parcelable, NamedItem {
	public static final Parcelable.Creator<ThemeInfoModel> CREATOR = new ThemeInfoModelCreator();
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("id")
	public String themeId;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("title")
	public String title;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("thumbnail")
	public String thumbnail;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("description")
	public String description;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("author")
	public String author;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("category")
	public String category;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("tag")
	public String tag;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("downloads")
	public String downloads;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("url")
	public String url;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("size")
	public String size;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("sizeStr")
	public String sizeStr;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("previews")
	public List<Preview> previews;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("price")
	public String price;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("inGooglePlay")
	public String inGooglePlay;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("googlePlayUrl")
	public String googlePlayUrl;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("recommendTime")
	public String recommendTime;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("_id")
	public String remoteId;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("orderNum")
	public String orderNum;
	/**
	 * These three carry no Gson annotation; here they are set by the constructors, fromRecord and
	 * the Parcel constructor.
	 */
	public String resourceFrom;
	public String extra;
	public String inUse;
	/**
	 * Local state, not sent by the server: 0 not downloaded, 2 downloaded, 3 downloading, 4
	 * failed, 5 installing; where the theme file lies; a custom file path; the DIY link; the mark
	 * DataManager.updateTheme sets; the key of its cached previews.
	 */
	public int status;
	public String path;
	public String localPath;
	public String customPath;
	public String diyUrl;
	public int markType;
	public String cacheKey;

	/**
	 * Starts every string at a fixed default, so fields missing from the JSON keep a value instead
	 * of null, because Gson keeps constructor values for absent keys. For example, price reads
	 * "0.00" and inUse reads "-1" until they are set.
	 */
	public ThemeInfoModel() {
		themeId = "";
		title = "";
		thumbnail = "";
		description = "";
		author = "";
		category = "";
		tag = "";
		downloads = "";
		url = "";
		size = "";
		sizeStr = "";
		previews = new ArrayList<Preview>();
		price = "0.00";
		inGooglePlay = "false";
		googlePlayUrl = "invalid_url";
		recommendTime = "0";
		remoteId = "";
		orderNum = "";
		resourceFrom = "AMR";
		extra = null;
		inUse = "-1";
	}

	/**
	 * Sets the same defaults, then overwrites each field in writeToParcel's order. The status,
	 * path, localPath, customPath, diyUrl, markType and cacheKey fields are never written, so
	 * after a round trip they hold 0 or null.
	 */
	public ThemeInfoModel(Parcel parcel) {
		themeId = "";
		title = "";
		thumbnail = "";
		description = "";
		author = "";
		category = "";
		tag = "";
		downloads = "";
		url = "";
		size = "";
		sizeStr = "";
		previews = new ArrayList<Preview>();
		price = "0.00";
		inGooglePlay = "false";
		googlePlayUrl = "invalid_url";
		recommendTime = "0";
		remoteId = "";
		orderNum = "";
		resourceFrom = "AMR";
		extra = null;
		inUse = "-1";

		themeId = parcel.readString();
		title = parcel.readString();
		thumbnail = parcel.readString();
		description = parcel.readString();
		author = parcel.readString();
		category = parcel.readString();
		tag = parcel.readString();
		downloads = parcel.readString();
		url = parcel.readString();
		size = parcel.readString();
		sizeStr = parcel.readString();
		// Restores the list written by writeList; the Preview class loader is needed to find the
		// Preview creator for each element.
		previews = parcel.readArrayList(Preview.class.getClassLoader());
		price = parcel.readString();
		inGooglePlay = parcel.readString();
		googlePlayUrl = parcel.readString();
		recommendTime = parcel.readString();
		remoteId = parcel.readString();
		orderNum = parcel.readString();
		resourceFrom = parcel.readString();
		extra = parcel.readString();
		inUse = parcel.readString();
	}

	/**
	 * Builds a model from a database record. remoteId takes the record's onlyId and size takes its
	 * totalSize, while fields the record lacks keep the no-argument defaults.
	 */
	public static ThemeInfoModel fromRecord(ThemeModel themeRecord) {
		ThemeInfoModel theme = new ThemeInfoModel();
		theme.remoteId = themeRecord.onlyId;
		theme.title = themeRecord.title;
		theme.author = themeRecord.author;
		theme.size = themeRecord.totalSize;
		theme.description = themeRecord.description;
		// Stays null when the record has no previews, so the result's previews is null rather than
		// the default empty list. A record with ["a.jpg","b.jpg"] yields two Preview objects in
		// the same order.
		List<Preview> previews = null;
		if (themeRecord.previews != null && !themeRecord.previews.isEmpty()) {
			previews = new ArrayList<Preview>();
			for (String preview : themeRecord.previews) {
				previews.add(new Preview(preview));

			}
		}
		theme.previews = previews;

		theme.themeId = themeRecord.themeId;
		theme.url = themeRecord.url;
		theme.thumbnail = themeRecord.thumbnail;
		theme.resourceFrom = themeRecord.resourceFrom;
		theme.inUse = themeRecord.inUse;
		return theme;
	}

	/**
	 * Reports thumbnail as the NamedItem name.
	 */
	@Override
	public final String getName() {
		return thumbnail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Two themes are equal when remoteId, title and author all match; TextUtils.equals counts two
	 * nulls as equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof ThemeInfoModel))
			return false;
		ThemeInfoModel theme = (ThemeInfoModel) object;
		return TextUtils.equals(remoteId, theme.remoteId) && TextUtils.equals(title, theme.title) && TextUtils.equals(author, theme.author);
	}

	/**
	 * Hashes themeId, title and author joined together, with any null part becoming the text
	 * "null".
	 */
	@Override
	public int hashCode() {
		return new StringBuilder(String.valueOf(themeId)).append(title)
				.append(author).toString().hashCode();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(themeId);
		parcel.writeString(title);
		parcel.writeString(thumbnail);
		parcel.writeString(description);
		parcel.writeString(author);
		parcel.writeString(category);
		parcel.writeString(tag);
		parcel.writeString(downloads);
		parcel.writeString(url);
		parcel.writeString(size);
		parcel.writeString(sizeStr);
		// Writes the previews as a generic list; a null list is written as null and reads back as
		// null.
		parcel.writeList(previews);
		parcel.writeString(price);
		parcel.writeString(inGooglePlay);
		parcel.writeString(googlePlayUrl);
		parcel.writeString(recommendTime);
		parcel.writeString(remoteId);
		parcel.writeString(orderNum);
		parcel.writeString(resourceFrom);
		parcel.writeString(extra);
		parcel.writeString(inUse);
	}

	/**
	 * Wraps a single preview image URL, so Gson can parse the list from objects holding a url key
	 * and each element can be parceled.
	 */
	public static class Preview implements Parcelable, NamedItem {

		public static final Parcelable.Creator<Preview> CREATOR = new ThemeInfoModelPreviewCreator();
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("url")
		public String url;

		/**
		 * Used by Gson; url stays null until the JSON supplies it.
		 */
		public Preview() {
		}

		public Preview(Parcel parcel) {
			this.url = parcel.readString();
		}

		public Preview(String url) {
			this.url = url;
		}

		/**
		 * Reports the URL as the NamedItem name.
		 */
		@Override
		public final String getName() {
			return url;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeString(url);
		}
	}
}
