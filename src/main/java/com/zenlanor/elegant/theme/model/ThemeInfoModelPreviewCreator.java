/*
 * Parcelable creator for the nested ThemeInfoModel.Preview type, which rebuilds previews from a
 * Parcel and allocates typed Preview arrays.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeInfoModelPreviewCreator implements Parcelable.Creator {
    ThemeInfoModelPreviewCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ThemeInfoModel.Preview(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ThemeInfoModel.Preview[i];
    }
}
