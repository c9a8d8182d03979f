/*
 * Sorts views in ascending order of the position of the ItemInfo stored as each view's tag.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import java.util.Comparator;

final class HotseatOrderComparator
	implements Comparator
{
	final Hotseat hotseat;

	HotseatOrderComparator(Hotseat hotseat)
	{
		this.hotseat = hotseat;
	}

	public final int compare(Object first, Object second)
	{
		View firstView = (View)first;
		View secondView = (View)second;
		ItemInfo firstInfo = (ItemInfo)firstView.getTag();
		ItemInfo secondInfo = (ItemInfo)secondView.getTag();
		// The subtraction gives a negative, zero or positive result. Each tag must be a non-null
		// ItemInfo, or the cast and field read throw.
		return firstInfo.position - secondInfo.position;
	}
}
