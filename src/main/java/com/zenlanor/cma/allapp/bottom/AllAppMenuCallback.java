/*
 * Actions the smart-classify dialog calls on the menu that hosts it.
 */
package com.zenlanor.cma.allapp.bottom;

public interface AllAppMenuCallback {
    void dismissDialog();
    void classifyApps();
    void restoreApps();
}
