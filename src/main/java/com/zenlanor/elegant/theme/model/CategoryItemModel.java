/*
 * Carries one category entry (name, description, type, type icon). Gson fills it from JSON keys of
 * the same names, and Android passes it between components as a Parcelable through
 * CategoryItemCreator. Two entries are equal when name and type match, and hashCode uses the same
 * pair, so description and icon play no part in set or map lookups.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CategoryItemModel implements Parcelable, NamedItem {

    public static final Parcelable.Creator<CategoryItemModel> CREATOR = new CategoryItemCreator();
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    public String name;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("description")
    public String description;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    public String type;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("typeIcon")
    public String typeIcon;

    public CategoryItemModel() {
        name = "";
        description = "";
        type = "";
        typeIcon = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later value.
     */
    public CategoryItemModel(Parcel parcel) {
        name = "";
        description = "";
        type = "";
        typeIcon = "";

        name = parcel.readString();
        description = parcel.readString();
        type = parcel.readString();
        typeIcon = parcel.readString();
    }

    /**
     * Reports typeIcon as this item's NamedItem name.
     */
    @Override
    public final String getName() {
        return typeIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        boolean b = false;
        if (object == null || !(object instanceof CategoryItemModel)) {
            return false;
        } else {
            CategoryItemModel temp = (CategoryItemModel) object;
            if (TextUtils.equals(name, temp.name) && TextUtils.equals(type, temp.type)) {
                b = true;
            }
            return b;

        }
    }

    /**
     * Hashes the concatenation of name and type, e.g. name "A" and type "b" hash "Ab"; either
     * part, if null, adds the text "null".
     */
    @Override
    public int hashCode() {
        return new StringBuilder(String.valueOf(name)).append(type).toString().hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(type);
        parcel.writeString(typeIcon);
    }
}
