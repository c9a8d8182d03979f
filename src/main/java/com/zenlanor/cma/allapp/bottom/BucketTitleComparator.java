/*
 * Sorts buckets by title through a Collator, so the order follows the collator's locale rules and
 * strength instead of raw character codes.
 */
package com.zenlanor.cma.allapp.bottom;

import java.text.Collator;
import java.util.Comparator;

/** Orders the folders of a restore by title with the given collator. */
final class BucketTitleComparator implements Comparator<BottomCategoryBucket> {
    final RestoreResult result;
    private final Collator collator;

    BucketTitleComparator(RestoreResult result, Collator collator) {
        this.result = result;
        this.collator = collator;
    }

    @Override
    public int compare(BottomCategoryBucket a, BottomCategoryBucket b) {
        return collator.compare(a.title, b.title);
    }
}
