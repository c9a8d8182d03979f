package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Identity is themeAreaId plus name, used by both equals and hashCode. getName returns image.
 */
public class SubjectInfoModel implements Parcelable, NamedItem {
	public static final Parcelable.Creator<SubjectInfoModel> CREATOR = new SubjectInfoModelCreator();
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "themeAreaId")
	public String themeAreaId;
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "weight")
	public String weight;
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "themesSize")
	public String themeCount;
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "name")
	public String name;
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "description")
	public String description;
	@com.c.b.a.a_2
	@com.c.b.a.b(a = "image")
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
	 * Six strings are read in write order: themeAreaId, weight, themeCount, name, description,
	 * image. Both orders must change together.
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

	@Override
	public int hashCode() {
		// Hashes themeAreaId followed by name, so the same concatenated text from different splits
		// collides.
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
