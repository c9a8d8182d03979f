package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * theme is not written to the parcel, so a copy rebuilt from a Parcel has theme null. getName
 * returns image.
 */
public class ThemeItemModel implements Parcelable, NamedItem {

	public static final Parcelable.Creator<ThemeItemModel> CREATOR = new ThemeItemModelCreator();
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "theme")
	public ThemeInfoModel theme;
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "type")
	public String type;
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "targetId")
	public String targetId;
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "image")
	public String image;
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "description")
	public String description;
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "title")
	public String title;

	public ThemeItemModel() {
		type = "";
		targetId = "";
		image = "";
		title = "";
		description = "";
	}

	/**
	 * Reads five strings in write order: type, targetId, image, title, description.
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
