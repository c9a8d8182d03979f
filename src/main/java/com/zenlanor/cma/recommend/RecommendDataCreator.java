/*
 * Rebuilds RecommendData from a Parcel through its Parcel constructor, and makes typed arrays for
 * the Parcelable framework.
 */
package com.zenlanor.cma.recommend;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator of RecommendAppActivity.RecommendData (the handler passes it in a Bundle). */
final class RecommendDataCreator implements Parcelable.Creator<RecommendAppActivity.RecommendData> {

	@Override
	public RecommendAppActivity.RecommendData createFromParcel(Parcel in) {
		return new RecommendAppActivity.RecommendData(in);
	}

	@Override
	public RecommendAppActivity.RecommendData[] newArray(int size) {
		// Every element of the new array starts as null.
		return new RecommendAppActivity.RecommendData[size];
	}
}
