/*
 * Scans one container's children and deletes from the model each shortcut, folder entry and widget
 * whose component or provider package is in the given set, then detaches the affected views.
 * Matches are collected into a list first and removed only after the scan, so removals do not
 * disturb the index-based loop over the container. Views are taken off the given CellLayout, while
 * the relayout and redraw requests go to the container.
 */
package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Removes shortcuts, folder contents and widgets that belong to the given packages.
 */
final class PackageWidgetRemover implements Runnable {
    private final ViewGroup container;
    /**
     * This is a raw set, and each element is cast to String when iterated, so it must hold only
     * package name strings.
     */
    private final HashSet packageNames;
    final Workspace workspace;
    private final AppWidgetManager widgetManager;
    private final CellLayout layout;

    PackageWidgetRemover(Workspace workspace, ViewGroup container, HashSet packages,
            AppWidgetManager manager, CellLayout layout) {

        this.workspace = workspace;
        this.container = container;
        packageNames = packages;
        widgetManager = manager;
        this.layout = layout;
    }

    @Override
    public final void run() {
        ArrayList<View> childrenToRemove = new ArrayList<View>();
        childrenToRemove.clear();

        int childCount = container.getChildCount();

        for (int j = 0; j < childCount; j++) {
            View child = container.getChildAt(j);
            Object tag = child.getTag();

            if (tag instanceof ShortcutInfo) {
                ShortcutInfo shortcut = (ShortcutInfo)tag;
                final Intent intent = shortcut.intent;
                if (intent != null) {
                    final ComponentName name = intent.getComponent();

                    if (name != null) {
                        // Compares the component package with every name in the set. A set holds
                        // no duplicates, so at most one name matches and the shortcut is deleted
                        // once.
                        for (String packageName : (HashSet<String>)packageNames) {
                            if (packageName.equals(name.getPackageName())) {
                                LauncherModel.deleteItem(workspace.launcher, shortcut);
                                childrenToRemove.add(child);
                            }
                        }
                    }
                }
            } else if (tag instanceof FolderInfo) {
                final FolderInfo info = (FolderInfo) tag;
                // Any FolderInfo tag is assumed to be a WorkspaceFolderInfo, whose items list
                // holds the folder's contents.
                ArrayList<ShortcutInfo> contents = ((WorkspaceFolderInfo) info).items;
                final int contentsCount = contents.size();
                ArrayList<ShortcutInfo> toRemove = new ArrayList<ShortcutInfo>();

                packageloop:
                for (int k = 0; k < contentsCount; k++) {
                    ShortcutInfo appInfo = contents.get(k);
                    final Intent intent = appInfo.intent;
                    if (intent != null) {
                        final ComponentName name = intent.getComponent();
                        
                        if (name != null) {
                            for (String packageName : (HashSet<String>)packageNames) {
                                if (packageName.equals(name.getPackageName())) {
                                    toRemove.add(appInfo);
                                    // After a match, the labeled continue moves on to the next
                                    // folder item, so an item is added to toRemove at most once.
                                    continue packageloop;
                                }
                            }
                        }
                    }
                }

                // When every item matches, the whole folder is removed. This includes an empty
                // folder, because 0 matches equal 0 items. Otherwise only the matching items are
                // animated out and deleted, and the folder view stays.
                if (toRemove.size() == contentsCount) {
                    childrenToRemove.add(child);
                    // Remove the folder
                    workspace.launcher.removeFolder(info);
                    LauncherModel.deleteItem(workspace.launcher, info);
                } else {
                    for (ShortcutInfo appInfo: toRemove) {
                        info.animateOut(appInfo);
                        LauncherModel.deleteItem(workspace.launcher, appInfo);
                    }
                }
            } else if (tag instanceof LauncherAppWidgetInfo) {
                LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) tag;
                // Widgets are matched by the package of the provider that the widget manager
                // reports for their id. A null provider leaves the widget alone.
                final AppWidgetProviderInfo provider = widgetManager.getAppWidgetInfo(
                        widget.appWidgetId);
                if (provider != null) {
                    for (String packageName : (HashSet<String>)packageNames) {
                        if (packageName.equals(provider.provider.getPackageName())) {
                            LauncherModel.deleteItem(workspace.launcher, widget);
                            childrenToRemove.add(child);
                        }
                    }
                }
            }
        }

        childCount = childrenToRemove.size();
        for (int j = 0; j < childCount; j++) {
            View child = childrenToRemove.get(j);
            if (workspace.pendingDragInfo != null &&
                    workspace.pendingDragInfo.view == child) {
                // Cancel a pending drag on a view that is being removed.
                workspace.dragController.cancelDrag();
            }
            // Each view is detached without a layout pass of its own, and a single requestLayout
            // follows after the loop.
            layout.removeViewInLayout(child);
            if (child instanceof DropTarget) {
                workspace.dragController.removeDropTarget((DropTarget)child);
            }
        }

        // When nothing matched, the container is neither relaid out nor redrawn.
        if (childCount > 0) {
            container.requestLayout();
            container.invalidate();
        }
    }
}
