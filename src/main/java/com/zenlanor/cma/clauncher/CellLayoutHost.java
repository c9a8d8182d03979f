/*
 * Lets callers count and clear the items held in a drawer page's inner container.
 */
package com.zenlanor.cma.clauncher;

/**
 * A page of the drawer that keeps its items in an inner container.
 */
public interface CellLayoutHost {
    int getPageChildCount();

    void removeAllViewsOnPage();
}
