/*
 * Every method has a default, so an implementer overrides only the hooks its view uses and the
 * rest do nothing or return a fixed answer: true for isAvailable, false for the other flags and
 * null for the text views. The three sets overlap, so several hooks share a purpose under
 * different names.
 */
package com.zenlanor.cma.clauncher;

import android.widget.TextView;

import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;

/**
 * The hooks tool-widget views declare. Its implementers name different sets (the memory
 * cleaner's, the wheel's, the Ask widget's); the launcher calls only initViews (after inflating the
 * view), so each has a do-nothing default and every view keeps its own.
 */
public interface LuckyWidgetHost {
    // CleanMemoryLayer's set
    default void onShow() {
    }

    default void onHide() {
    }

    default void onRemove() {
    }

    /**
     * The only flag that defaults to true, so a view that overrides nothing counts as available.
     */
    default boolean isAvailable() {
        return true;
    }

    default boolean isExpandable() {
        return false;
    }

    default void refresh() {
    }

    default TextView getSearchTextView() {
        return null;
    }

    default void onItemUpdated(LoadedApps itemData, AppsUpdateInfo itemState) {
    }

    // wheelWidgetLayout's set
    default void refresh(LoadedApps itemData, AppsUpdateInfo state) {
    }

    default void initViews() {
    }

    default void onDelete() {
    }

    default TextView getTitleView() {
        return null;
    }

    default void onWidgetHidden() {
    }

    default boolean isScrollable() {
        return false;
    }

    default boolean isResizable() {
        return false;
    }

    default void onWidgetShown() {
    }

    // AskWidgetLayout's set
    default void bindData(LoadedApps itemData, AppsUpdateInfo itemState) {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default boolean isLocked() {
        return false;
    }

    default boolean isDragEnabled() {
        return false;
    }

    default void clearState() {
    }
}
