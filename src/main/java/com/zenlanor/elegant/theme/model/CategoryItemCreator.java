/*
 * Rebuilds CategoryItemModel objects from a Parcel and allocates arrays of them, as Android's
 * Parcelable.Creator contract requires.
 */
package com.zenlanor.elegant.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryItemCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new CategoryItemModel(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CategoryItemModel[size];
	}
}
