/*
 * Parcelable creator that rebuilds WallPaperCategoryModel objects from a Parcel and allocates
 * WallPaperCategoryModel arrays of the requested length.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallPaperCategoryModelCreator implements Parcelable.Creator {
    WallPaperCategoryModelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new WallPaperCategoryModel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new WallPaperCategoryModel[i];
    }
}
