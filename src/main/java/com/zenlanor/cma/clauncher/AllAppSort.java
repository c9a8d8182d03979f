/*
 * Maps a stored sort key to its index by a linear search. A null or unknown key falls back to 0,
 * so an outdated preference still selects a valid option.
 */
package com.zenlanor.cma.clauncher;

/**
 * The drawer's sort orders, in the order of R.array.all_app_sort_options; the key is stored
 * in AppPreferences.
 */
public final class AllAppSort {
    public static final String[] SORT_KEYS = {"name", "newest", "oldest"};

    private AllAppSort() {
    }

    /** Position of the key in SORT_KEYS; 0 (by name) for an unknown key. */
    public static int indexOf(String key) {
        for (int i = 0; i < SORT_KEYS.length; i++) {
            if (SORT_KEYS[i].equals(key)) {
                return i;
            }
        }
        return 0;
    }
}
