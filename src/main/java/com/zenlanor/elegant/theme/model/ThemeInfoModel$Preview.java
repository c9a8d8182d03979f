package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps one preview image URL, which getName returns. After the no-arg constructor, url is null.
 */
public class ThemeInfoModel$Preview implements Parcelable, NamedItem {

    public static final Parcelable.Creator<ThemeInfoModel$Preview> CREATOR = new ThemeInfoModelPreviewCreator();
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("url")
    public String url;

    public ThemeInfoModel$Preview() {
    }

    /**
     * The parcel holds only the url string.
     */
    public ThemeInfoModel$Preview(Parcel parcel) {
        this.url = parcel.readString();
    }

    public ThemeInfoModel$Preview(String url) {
        this.url = url;
    }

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
