/*
 * Parcelable.Creator kept in WallPaperUnit.WallPaperType.CREATOR; it rebuilds a type through its
 * Parcel constructor and allocates typed arrays.
 */
package com.zenlanor.elegant.wallpaper.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class WallPaperTypeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new WallPaperUnit.WallPaperType(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WallPaperUnit.WallPaperType[size];
    }
}
