/*
 * Holds one country or region choice that Gson fills from the name, abb, target and url keys and
 * that is parceled through CountryModelCreator. Identity rests on the abbreviation alone: equals
 * and hashCode both use it, so two entries with the same abbreviation but different names or URLs
 * are treated as one.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

public class CountryModel implements Parcelable, NamedItem {

	public static final Parcelable.Creator<CountryModel> CREATOR = new CountryModelCreator();
	@com.google.gson.annotations.SerializedName("name")
	@com.google.gson.annotations.Expose
	public String name;
	/**
	 * Has no Gson annotation; it starts as the device's default language code, e.g. "en", and
	 * keeps it unless a Parcel supplies one.
	 */
	public String language;
	@com.google.gson.annotations.SerializedName("abb")
	@com.google.gson.annotations.Expose
	public String abbreviation;
	@com.google.gson.annotations.SerializedName("target")
	@com.google.gson.annotations.Expose
	public String target;
	@com.google.gson.annotations.SerializedName("url")
	@com.google.gson.annotations.Expose
	public String url;

	public CountryModel() {
		name = "";
		language = Locale.getDefault().getLanguage();
		abbreviation = "";
		target = "";
		url = "";
	}

	public CountryModel(Parcel parcel) {
		name = "";
		language = Locale.getDefault().getLanguage();
		abbreviation = "";
		target = "";
		url = "";

		name = parcel.readString();
		language = parcel.readString();
		abbreviation = parcel.readString();
		target = parcel.readString();
		url = parcel.readString();
	}

	/**
	 * Reports url as the NamedItem name.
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
	public boolean equals(Object object) {
		if (object == null
				|| !(object instanceof CountryModel)) {
			return false;
		} else {
			return TextUtils.equals(abbreviation, ((CountryModel) object).abbreviation);
		}
	}

	@Override
	public int hashCode() {
		// A null abbreviation hashes as the text "null", consistent with TextUtils.equals treating
		// two nulls as equal.
		return String.valueOf(abbreviation).hashCode();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(name);
		parcel.writeString(language);
		parcel.writeString(abbreviation);
		parcel.writeString(target);
		parcel.writeString(url);
	}

}
