/*
 * Parcelable creator that rebuilds SubjectInfoModel objects from a Parcel and allocates
 * SubjectInfoModel arrays of the requested length.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SubjectInfoModelCreator implements Parcelable.Creator {
    SubjectInfoModelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SubjectInfoModel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SubjectInfoModel[i];
    }
}
