/*
 * Two lists created empty with the object. The fields are final, so callers fill the lists and
 * cannot replace them.
 */
package com.zenlanor.cma.allapp.bottom;

import com.zenlanor.cma.clauncher.AppInfo;

import java.util.ArrayList;

/** What RestoreTask rebuilds: the user folders (buckets) and the loose apps. */
final class RestoreResult {
    final ArrayList<BottomCategoryBucket> buckets = new ArrayList<BottomCategoryBucket>();
    final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
}
