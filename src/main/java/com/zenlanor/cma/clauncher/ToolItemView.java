/*
 * The methods a tool widget view implements so its page can drive it: add and delete, binding
 * data, resume and pause, and questions about its title and resizing.
 */
package com.zenlanor.cma.clauncher;

import android.widget.TextView;

import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;

/**
 * The view of a tool widget on a page (TimeWeatherLayer): its lifecycle on the page, its binding
 * and its title view.
 */
public interface ToolItemView {
    void onAdded();

    void onDeleted();

    void bindItem(LoadedApps itemData, AppsUpdateInfo itemState);

    void onResumed();

    void onPaused();

    TextView getTitleView();

    boolean isTitleVisible();

    boolean isResizable();
}
