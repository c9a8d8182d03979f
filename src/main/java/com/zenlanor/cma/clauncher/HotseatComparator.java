/*
 * Orders hotseat layout params by ascending rank.
 */
package com.zenlanor.cma.clauncher;

import java.util.Comparator;

final class HotseatComparator implements Comparator {
    final CustomHotseat hotseat;

    HotseatComparator(final CustomHotseat hotseat) {
        this.hotseat = hotseat;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        HotseatLayoutParams p1 = (HotseatLayoutParams) obj1;
        HotseatLayoutParams p2 = (HotseatLayoutParams) obj2;
        // Never returns 0. Equal ranks give 1, so two items with the same rank are ordered by
        // argument position.
        return p1.rank < p2.rank ? -1 : 1;
    }
}
