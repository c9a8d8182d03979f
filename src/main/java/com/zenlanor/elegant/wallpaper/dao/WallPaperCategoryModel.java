/*
 * Wallpaper category filled from the JSON keys named in @SerializedName and passed between Android
 * components as a Parcelable. The four strings start empty, so a key missing from the JSON leaves
 * "" rather than null.
 */
package com.zenlanor.elegant.wallpaper.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlanor.elegant.theme.model.NamedItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WallPaperCategoryModel implements Parcelable, NamedItem {

	@Expose
	@SerializedName(value = "name")
	public String name = "";

	@Expose
	@SerializedName(value = "type")
	public String type = "";

	@Expose
	@SerializedName(value = "typeIcon")
	public String typeIcon = "";

	@Expose
	@SerializedName(value = "description")
	public String description = "";

	/**
	 * Reports typeIcon, not name, to anything that reads this object through NamedItem.
	 */
	@Override
	public final String getName() {
		return typeIcon;
	}

	public WallPaperCategoryModel() {
	}

	public static final Creator<WallPaperCategoryModel> CREATOR = new WallPaperCategoryModelCreator();

	/**
	 * Reads the four strings in the order writeToParcel writes them; changing one order without
	 * the other shifts every field by one.
	 */
	public WallPaperCategoryModel(Parcel p) {
		this.name = p.readString();
		this.type = p.readString();
		this.typeIcon = p.readString();
		this.description = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.name);
		out.writeString(this.type);
		out.writeString(this.typeIcon);
		out.writeString(this.description);
	}

}
