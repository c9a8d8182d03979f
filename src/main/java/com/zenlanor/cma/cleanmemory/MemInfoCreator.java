/*
 * Rebuilds a MemInfo from a parcel, reading the five longs in the exact order
 * MemInfo.writeToParcel writes them; swapping any two reads would mix up the fields.
 */
package com.zenlanor.cma.cleanmemory;

import android.os.Parcel;
import android.os.Parcelable;

final class MemInfoCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel in) {

		MemInfo memInfo = new MemInfo();

		memInfo.totalMem = in.readLong();
		memInfo.cachedMem = in.readLong();
		memInfo.sharedMem = in.readLong();
		memInfo.availMem = in.readLong();
		memInfo.freeMem = in.readLong();

		return memInfo;
	}

	@Override
	public final Object[] newArray(int size) {
		return null;
	}
}
