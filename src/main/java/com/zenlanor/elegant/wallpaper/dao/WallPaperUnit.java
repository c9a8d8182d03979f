/*
 * Wallpaper record filled from the JSON keys named in @SerializedName and passed between Android
 * components as a Parcelable; previewUrl, sortOrder, localPath and downloadState have no JSON key.
 * Two units are equal when their path strings match, and hashCode comes from path as well, so path
 * identifies a unit in contains checks, sets and maps.
 */
package com.zenlanor.elegant.wallpaper.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenlanor.elegant.theme.model.NamedItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WallPaperUnit implements Parcelable, NamedItem {

	@Expose
	@SerializedName(value = "id")
	public String id = "";

	@Expose
	@SerializedName(value = "wallpaperId")
	public String wallpaperId = "";
	/** The small image shown while browsing (set locally). */
	public String previewUrl = "";

	@Expose
	@SerializedName(value = "name")
	public String name = "";

	@Expose
	@SerializedName(value = "iconPath")
	public String iconPath = "";

	@Expose
	@SerializedName(value = "path")
	public String path = "";

	@Expose
	@SerializedName(value = "wallpaperType")
	public WallPaperType wallpaperType;

	@Expose
	@SerializedName(value = "recommendTime")
	public String recommendTime = "";

	@Expose
	@SerializedName(value = "downloads")
	public String downloads = "";

	/**
	 * Not read from JSON, but carried through the parcel.
	 */
	public int sortOrder = 0;

	/** The downloaded file, when there is one (set locally). */
	public String localPath;

	/** 3 while downloading, 2 once downloaded (set locally). */
	public int downloadState = 0;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Gives path as the NamedItem name.
	 */
	@Override
	public final String getName() {
		return path;
	}

	/**
	 * TextUtils.equals counts two null paths as equal; different paths fall back to Object.equals,
	 * which compares identity.
	 */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o != null && o instanceof WallPaperUnit) {
			WallPaperUnit other = (WallPaperUnit) o;
			if (TextUtils.equals(path, other.path)) {
				ret = true;
			} else {
				ret = super.equals(o);
			}
		}
		return ret;
	}

	@Override
	public int hashCode() {
		// A null path makes this throw NullPointerException.
		return path.hashCode();
	}

	/**
	 * Nested JSON object under wallpaperType, holding a display name and an integer type.
	 */
	public static class WallPaperType implements Parcelable {

		@Expose
		@SerializedName(value = "name")
		public String name = "";

		@Expose
		@SerializedName(value = "type")
		public int type = 0;

		public WallPaperType() {
		}

		public static final Creator<WallPaperType> CREATOR = new WallPaperTypeCreator();

		/**
		 * Reads name then type, the order writeToParcel uses.
		 */
		public WallPaperType(Parcel p) {
			this.name = p.readString();
			this.type = p.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(name);
			out.writeInt(type);
		}
	}

	/**
	 * Field order must match the Parcel constructor. previewUrl is not written, so it is empty
	 * after unparcelling; writeValue also records a null wallpaperType, which reads back as null.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.id);
		out.writeString(this.wallpaperId);
		out.writeString(this.name);
		out.writeString(this.iconPath);
		out.writeString(this.path);
		out.writeString(this.recommendTime);
		out.writeString(this.downloads);
		out.writeInt(this.sortOrder);
		out.writeValue(wallpaperType);
		out.writeString(localPath);
		out.writeInt(downloadState);
	}

	public static final Creator<WallPaperUnit> CREATOR = new WallPaperUnitCreator();

	public WallPaperUnit(Parcel p) {
		this.id = p.readString();
		this.wallpaperId = p.readString();
		this.name = p.readString();
		this.iconPath = p.readString();
		this.path = p.readString();
		this.recommendTime = p.readString();
		this.downloads = p.readString();
		this.sortOrder = p.readInt();
		// A failure reading wallpaperType is logged and leaves the field null.
		try {
			this.wallpaperType = (WallPaperType) p.readValue(WallPaperType.class.getClassLoader());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.localPath = p.readString();
		this.downloadState = p.readInt();
	}

	/**
	 * Keeps the field defaults above, so a JSON object missing a key leaves that field empty.
	 */
	public WallPaperUnit() {
	}
}
