/*
 * Parcelable.Creator kept in WallPaperUnit.CREATOR; it builds a unit through its Parcel
 * constructor and allocates WallPaperUnit arrays.
 */
package com.zenlanor.elegant.wallpaper.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class WallPaperUnitCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new WallPaperUnit(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new WallPaperUnit[size];
	}

}
