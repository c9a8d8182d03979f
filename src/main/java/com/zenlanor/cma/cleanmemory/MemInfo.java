/*
 * A Parcelable holder for five memory figures. writeToParcel writes them in the order total,
 * cached, shared, available, free, and MemInfoCreator must read them back in that same order.
 */
package com.zenlanor.cma.cleanmemory;

import android.os.Parcel;
import android.os.Parcelable;

public class MemInfo implements Parcelable {

	long totalMem;

	long freeMem;

	long availMem;

	long cachedMem;

	long sharedMem;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(totalMem);
		dest.writeLong(cachedMem);
		dest.writeLong(sharedMem);
		dest.writeLong(availMem);
		dest.writeLong(freeMem);
	}

	public static final Parcelable.Creator<MemInfo> CREATOR = new MemInfoCreator();
}
