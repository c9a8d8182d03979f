/*
 * Rebuilds WallPaperUnit objects from a Parcel and allocates WallPaperUnit arrays of the requested
 * length for Parcelable.Creator.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallPaperUnitCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new WallPaperUnit(parcel);
  }

  @Override
  public final Object[] newArray(int i)
  {
    return new WallPaperUnit[i];
  }
}
