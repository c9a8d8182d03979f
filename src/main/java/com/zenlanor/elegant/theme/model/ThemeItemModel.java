/*
 * Holds one item that Gson reads as a type, target id, image, title, description and a nested
 * ThemeInfoModel, and that is parceled through ThemeItemModelCreator.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeItemModel implements Parcelable, NamedItem {

	public static final Parcelable.Creator<ThemeItemModel> CREATOR = new ThemeItemModelCreator();
	/**
	 * Not parceled: writeToParcel and the Parcel constructor both skip it, so a copy read back
	 * from a Parcel has a null theme.
	 */
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("theme")
	public ThemeInfoModel theme;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("type")
	public String type;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("targetId")
	public String targetId;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("image")
	public String image;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("description")
	public String description;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("title")
	public String title;

	/**
	 * Leaves theme null; Gson sets it only when the JSON has a theme object.
	 */
	public ThemeItemModel() {
		type = "";
		targetId = "";
		image = "";
		title = "";
		description = "";
	}

	/**
	 * Reads in writeToParcel's order: type, targetId, image, title, description.
	 */
	public ThemeItemModel(Parcel parcel) {
		type = "";
		targetId = "";
		image = "";
		title = "";
		description = "";
		type = parcel.readString();
		targetId = parcel.readString();
		image = parcel.readString();
		title = parcel.readString();
		description = parcel.readString();
	}

	/**
	 * Reports image as the NamedItem name.
	 */
	@Override
	public final String getName() {
		return image;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(type);
		parcel.writeString(targetId);
		parcel.writeString(image);
		parcel.writeString(title);
		parcel.writeString(description);
	}
}
