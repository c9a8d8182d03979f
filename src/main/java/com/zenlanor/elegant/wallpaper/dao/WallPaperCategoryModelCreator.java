/*
 * Parcelable.Creator kept in WallPaperCategoryModel.CREATOR; it rebuilds a model through the
 * Parcel constructor and allocates typed arrays.
 */
package com.zenlanor.elegant.wallpaper.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class WallPaperCategoryModelCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new WallPaperCategoryModel(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new WallPaperCategoryModel[size];
	}

}
