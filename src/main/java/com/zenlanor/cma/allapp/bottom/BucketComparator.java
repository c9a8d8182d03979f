/*
 * Sorts buckets in ascending orderIndex, with equal indexes comparing as 0.
 */
package com.zenlanor.cma.allapp.bottom;

import java.util.Comparator;

/** Orders the existing folders of the drawer by their place (orderIndex). */
final class BucketComparator implements Comparator<BottomCategoryBucket> {
    @Override
    public int compare(BottomCategoryBucket a, BottomCategoryBucket b) {
        // Compares rather than subtracts, so extreme orderIndex values cannot overflow.
        return a.orderIndex < b.orderIndex ? -1 : (a.orderIndex == b.orderIndex ? 0 : 1);
    }
}
