/*
 * Holds one wallpaper category with name, type, type icon and description, filled by Gson from
 * keys of the same names and parceled through WallPaperCategoryModelCreator. It defines no equals
 * or hashCode, so instances compare by identity.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WallPaperCategoryModel implements Parcelable, NamedItem {

    public static final Parcelable.Creator<WallPaperCategoryModel> CREATOR = new WallPaperCategoryModelCreator();
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    public String name;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    public String type;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("typeIcon")
    public String typeIcon;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("description")
    public String description;

    public WallPaperCategoryModel() {
        name = "";
        type = "";
        typeIcon = "";
        description = "";
    }

    /**
     * Reads in the order name, type, typeIcon, description, which must stay aligned with
     * writeToParcel.
     */
    public WallPaperCategoryModel(Parcel parcel) {
        name = "";
        type = "";
        typeIcon = "";
        description = "";
        name = parcel.readString();
        type = parcel.readString();
        typeIcon = parcel.readString();
        description = parcel.readString();
    }

    /**
     * Always returns null, so NamedItem callers get no name from this type.
     */
    @Override
    public final String getName() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(type);
        parcel.writeString(typeIcon);
        parcel.writeString(description);
    }
}
