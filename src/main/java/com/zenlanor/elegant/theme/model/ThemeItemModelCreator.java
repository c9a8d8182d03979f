/*
 * Parcelable creator that rebuilds ThemeItemModel objects from a Parcel and allocates typed
 * ThemeItemModel arrays for lists.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeItemModelCreator implements Parcelable.Creator {
    ThemeItemModelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ThemeItemModel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ThemeItemModel[i];
    }
}
