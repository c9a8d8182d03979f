/*
 * Rebuilds WallPaperUnit.WallPaperType objects from a Parcel and allocates typed arrays of the
 * requested length, as Parcelable.Creator requires.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallPaperTypeCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new WallPaperUnit.WallPaperType(parcel);
  }

  @Override
  public final Object[] newArray(int i)
  {
    return new WallPaperUnit.WallPaperType[i];
  }
}
