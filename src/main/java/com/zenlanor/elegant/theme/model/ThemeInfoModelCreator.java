/*
 * Parcelable creator that rebuilds ThemeInfoModel objects from a Parcel and allocates typed
 * ThemeInfoModel arrays for lists.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeInfoModelCreator implements Parcelable.Creator {
    ThemeInfoModelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ThemeInfoModel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ThemeInfoModel[i];
    }
}
