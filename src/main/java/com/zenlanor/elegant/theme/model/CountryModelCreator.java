/*
 * Parcelable creator that rebuilds CountryModel instances from a Parcel and allocates typed
 * CountryModel arrays for unparcelling lists.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CountryModelCreator implements Parcelable.Creator {
    CountryModelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CountryModel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CountryModel[i];
    }
}
