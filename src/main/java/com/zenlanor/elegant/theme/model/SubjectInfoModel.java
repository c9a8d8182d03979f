/*
 * Describes one theme subject area, with its id, weight, theme count, name, description and image,
 * all kept as strings as Gson reads them from JSON. It travels between Android components as a
 * Parcelable through SubjectInfoModelCreator. Its identity is the pair of themeAreaId and name,
 * which both equals and hashCode use.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SubjectInfoModel implements Parcelable, NamedItem {
	public static final Parcelable.Creator<SubjectInfoModel> CREATOR = new SubjectInfoModelCreator();
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("themeAreaId")
	public String themeAreaId;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("weight")
	public String weight;
	/**
	 * Filled from the JSON key themesSize; it stays a string, so callers must parse it before any
	 * arithmetic.
	 */
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("themesSize")
	public String themeCount;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("name")
	public String name;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("description")
	public String description;
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("image")
	public String image;

	public SubjectInfoModel() {
		themeAreaId = "";
		weight = "";
		themeCount = "";
		name = "";
		description = "";
		image = "";
	}

	/**
	 * Reads the six strings in the same order writeToParcel writes them.
	 */
	public SubjectInfoModel(Parcel parcel) {
		themeAreaId = "";
		weight = "";
		themeCount = "";
		name = "";
		description = "";
		image = "";

		themeAreaId = parcel.readString();
		weight = parcel.readString();
		themeCount = parcel.readString();
		name = parcel.readString();
		description = parcel.readString();
		image = parcel.readString();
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
	public boolean equals(Object object) {
		if (object == null || !(object instanceof SubjectInfoModel))
			return false;
		SubjectInfoModel themeSubjectModel = (SubjectInfoModel) object;
		return TextUtils.equals(themeAreaId, themeSubjectModel.themeAreaId) && TextUtils.equals(name, themeSubjectModel.name);
	}

	/**
	 * Hashes themeAreaId followed by name, e.g. "7" and "Art" hash "7Art"; a null id becomes the
	 * text "null".
	 */
	@Override
	public int hashCode() {
		return new StringBuilder(String.valueOf(themeAreaId))
				.append(name).toString().hashCode();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(themeAreaId);
		parcel.writeString(weight);
		parcel.writeString(themeCount);
		parcel.writeString(name);
		parcel.writeString(description);
		parcel.writeString(image);
	}
}
