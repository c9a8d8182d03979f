/*
 * Holds the home pages as CellLayout children of the paged scroller and keeps their count in step
 * with Launcher.screenCount and the screen_setting preferences. Items are placed through
 * addInScreen, which hands each view to onItemAdded for click, widget and drop-target wiring. The
 * add, remove and reorder methods change both the view order and the stored item pages through
 * LauncherModel. scrollTo reapplies the chosen page-transition transform on every scroll, with a
 * random effect picked at each touch-down or untouched snap. As drop target it takes shortcuts and
 * folders on the current page and turns icon-on-icon drops into folders; as drag source it hides
 * and restores the dragged view.
 */
package com.zenlanor.cma.clauncher;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The home pages: one CellLayout per page, scrolled and snapped by SmoothPagedView. Keeps the
 * page indicator (R.id.screen_indicator) on the current page and the page count, and places
 * item views on a page or, for container -101, in the dock (R.id.hotseat).
 */
public class Workspace extends SmoothPagedView implements DropTarget, DragSource {
    /**
     * Container ids stored with items: -100 for the pages and -101 for the dock.
     */
    static final long CONTAINER_DESKTOP = -100L;
    static final long CONTAINER_HOTSEAT = -101L;
    /** Most pages, the add page included. */
    private static final int MAX_SCREENS = 9;
    /** Set by the first touch outside an open menu; the next one closes the menu. */
    public static boolean menuTouchHandled;
    /** Page scale in the overview. */
    static float smallScreenScale = 0.8f;

    final Launcher launcher;
    DragController dragController;
    ScreenNumView screenIndicator;
    /**
     * Gets the widget host views wired by onItemAdded and is told the current page on each page
     * change.
     */
    final WidgetHostViewRegistry widgetRegistry = new WidgetHostViewRegistry(this);
    final ScrollSpringState wallpaperScroller = new ScrollSpringState(this);

    /** State of the drag over the pages; 1 shows a folder preview under the dragged item. */
    private int dragState;
    CellLayout currentDragLayout;
    /**
     * Set by prepareDrag and cleared by onDropCompleted; acceptsDrop and onDrop use its view to
     * tell the dragged item apart from the item under the drop.
     */
    CellInfo pendingDragInfo;
    FolderScaleAnimator folderPreviewTask;
    int[] dragCellPosition = new int[2];
    float[] dragPoint = new float[2];
    /**
     * Picture of the dragged view, taken in startDrag before the view is hidden.
     */
    Bitmap dragBitmap;
    int lastDragCellX = -1;
    int lastDragCellY = -1;

    /** True while the pages scroll. */
    boolean mAnimating;
    /**
     * Page scale saved by setupForMeasure for restoreAfterMeasure; there is only one pair, so a
     * second setupForMeasure before the restore overwrites it.
     */
    private float measureScaleX = 1.0f;
    private float measureScaleY = 1.0f;
    boolean isFrozen;
    boolean shouldAnimateTransitions = true;
    boolean folderClosing;
    /**
     * Home page index, read from and written to screen_setting.
     */
    private int defaultScreen;
    /**
     * Wallpaper offsets sent to WallpaperManager by updateWallpaperOffsets; 0.5 centres the
     * wallpaper.
     */
    private float wallpaperOffsetX = 0.5f;
    private float wallpaperOffsetY = 0.5f;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast requires a Launcher activity as the inflating context; any other context throws
        // ClassCastException.
        launcher = (Launcher) context;
    }

    /**
     * With no pages in the layout, one empty page is made for each of Launcher.screenCount. Pages
     * get the model's grid size. The page count and the home page are those kept in screen_setting
     * (ScreenSettings), when there are any.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // MODE_MULTI_PROCESS makes the preferences be reread, so values written elsewhere through
        // ScreenSettings are seen.
        SharedPreferences prefs = getContext().getSharedPreferences("screen_setting", Context.MODE_MULTI_PROCESS);
        // Stored values override Launcher.screenCount and the field default; when nothing is
        // stored, those are kept.
        Launcher.screenCount = prefs.getInt("screen_count", Launcher.screenCount);
        defaultScreen = prefs.getInt("default_screen", defaultScreen);
        // Pages declared in the layout are kept but resized to the model's grid.
        if (getChildCount() == 0) {
            for (int i = 0; i < Launcher.screenCount; i++) {
                addView(newPage());
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                ((CellLayout) getChildAt(i)).setGridSize(LauncherModel.getCellCountX(),
                        LauncherModel.getCellCountY());
            }
        }
        // Clamped into range: with 5 pages and a stored home page of 7, the start page is 4; with
        // no pages it is 0.
        currentPage = Math.max(0, Math.min(defaultScreen, getChildCount() - 1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The drag controller is fetched on attach; until then it is null, and onItemAdded skips
        // drop-target registration.
        dragController = launcher.getDragController();
        if (screenIndicator == null) {
            // The indicator is outside this view, so it is looked up once from the root view; its
            // clicks are sent to this workspace.
            screenIndicator = (ScreenNumView) getRootView().findViewById(R.id.screen_indicator);
            if (screenIndicator != null) {
                screenIndicator.screenClickListener = this;
            }
        }
        updateScreenLayout();
    }

    private CellLayout newPage() {
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(LauncherModel.getCellCountX(), LauncherModel.getCellCountY());
        return page;
    }

    /** Number of pages. */
    public int getScreenCount() {
        return getChildCount();
    }

    public int getDefaultScreen() {
        return defaultScreen;
    }

    public void setDefaultScreen(int screen) {
        defaultScreen = screen;
        // commit writes the value at once, on this thread.
        getContext().getSharedPreferences("screen_setting", Context.MODE_MULTI_PROCESS).edit()
                .putInt("default_screen", screen).commit();
    }

    @Override
    protected void onPageChanged(int page, int oldPage, int pageCount) {
        if (screenIndicator != null) {
            screenIndicator.setCurrentScreen(page);
        }
        widgetRegistry.setCurrentPage(page);
    }

    /** Shows the page count and current page on the indicator again. */
    public void updateScreenLayout() {
        if (screenIndicator != null) {
            // The refresh runs directly on the calling thread rather than being posted; with no
            // indicator found, nothing happens.
            new WorkspaceRefreshTask(this).run();
        }
    }

    /**
     * Puts child into the dock (container -101, x is its place in the row) or onto page screen
     * at cell (x, y) with the given spans. The view gets the launcher as click listener.
     */
    public void addInScreen(View child, long container, int screen, int x, int y, int spanX,
            int spanY) {
        // For the dock, y is ignored and x is passed to findCell twice; the returned cell is
        // marked occupied before the view is placed.
        if (container == CONTAINER_HOTSEAT) {
            Hotseat hotseat = (Hotseat) launcher.findViewById(R.id.hotseat);
            CustomHotseat dock = (CustomHotseat) hotseat.getCellLayout();
            HotseatLayoutParams lp = dock.findCell(spanX, spanY, x, x);
            dock.markOccupied(lp);
            dock.placeView(child, lp);
        } else {
            // An out-of-range page, or a layout that refuses the view, drops it silently, and
            // onItemAdded is then not run.
            if (screen < 0 || screen >= getChildCount()) {
                return;
            }
            CellLayout layout = (CellLayout) getChildAt(screen);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            CellLayout.LayoutParams lp;
            // Existing CellLayout params are reused in place, so only the cell and span are
            // overwritten and other fields set on them survive.
            if (params instanceof CellLayout.LayoutParams) {
                lp = (CellLayout.LayoutParams) params;
                lp.cellX = x;
                lp.cellY = y;
                lp.cellHSpan = spanX;
                lp.cellVSpan = spanY;
            } else {
                lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
            }
            if (!layout.addViewToCellLayout(child, -1, -1, lp, true)) {
                return;
            }
        }
        onItemAdded(child);
    }

    /** Wires a view that has just joined a page or the dock. */
    public void onItemAdded(View child) {
        // A tool widget's view takes its own clicks.
        if (!(child.getTag() instanceof BaseWidgetInfo)) {
            child.setOnClickListener(launcher);
        }
        // Every item, widget or not, sends its long presses to the launcher.
        child.setOnLongClickListener(launcher);
        if (child instanceof CmaWidgetHostView) {
            widgetRegistry.addHostView((CmaWidgetHostView) child);
        }
        // Item views that are drop targets themselves join the drag controller; before attachment
        // the controller is null and this step is skipped.
        if (child instanceof DropTarget && dragController != null) {
            dragController.addDropTarget((DropTarget) child);
        }
    }

    /** The view whose ItemInfo tag has this id, on a page or in the dock; null if none. */
    public View getViewForItemId(long id) {
        // Pages are searched in order before the dock, and the first match wins. Only direct
        // children of each layout's shortcut host are checked, so items inside folders are not
        // found.
        for (int i = 0; i < getChildCount(); i++) {
            View view = findItemView(((CellLayout) getChildAt(i)).getShortcutHost(), id);
            if (view != null) {
                return view;
            }
        }
        Hotseat hotseat = (Hotseat) launcher.findViewById(R.id.hotseat);
        return hotseat == null ? null : findItemView(hotseat.getCellLayout().getShortcutHost(), id);
    }

    private static View findItemView(ViewGroup host, long id) {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            if (child.getTag() instanceof ItemInfo && ((ItemInfo) child.getTag()).id == id) {
                return child;
            }
        }
        return null;
    }

    /** Inserts an empty page before the add page (the last one). */
    public void addScreenBeforeAddScreen() {
        // Example: with pages 0 to 3 and page 3 the add page, the new page goes in at index 3 and
        // the add page moves to 4; with no pages it goes in at 0.
        addView(newPage(), Math.max(0, getChildCount() - 1));
        // The new count is stored through ScreenSettings so that onFinishInflate restores it.
        Launcher.screenCount++;
        ScreenSettings.setScreenCount(getContext(), Launcher.screenCount);
        updateScreenLayout();
    }

    /** Removes the add page at the end, if there is one. */
    public void removeAddScreen() {
        int last = getChildCount() - 1;
        if (last >= 0 && getChildAt(last) instanceof AddCellLayout) {
            removeViewAt(last);
            // Only the index is clamped: if the removed last page was showing, currentPage becomes
            // the new last page without a snap.
            currentPage = Math.min(currentPage, getChildCount() - 1);
            updateScreenLayout();
        }
    }

    /** Appends an empty page, up to MAX_SCREENS pages. */
    public void addNewScreen() {
        // MAX_SCREENS counts every child, the add page included.
        if (getChildCount() < MAX_SCREENS) {
            addView(newPage());
            Launcher.screenCount++;
            ScreenSettings.setScreenCount(getContext(), Launcher.screenCount);
            updateScreenLayout();
        }
    }

    /**
     * Takes the page away (the screen manager's delete): the items on it leave the database and
     * those of the later pages move one page down.
     */
    public void removeScreen(int screen) {
        // desktopItems returns a new list, so the loop is not disturbed if the delete and move
        // calls change the model lists.
        for (ItemInfo item : desktopItems()) {
            if (item.screen == screen) {
                LauncherModel.deleteItem(launcher, item);
            } else if (item.screen > screen) {
                // Example: removing page 1 of 4 deletes the items on page 1 and moves the items on
                // pages 2 and 3 to pages 1 and 2, keeping their cells.
                LauncherModel.moveItem(launcher, item, CONTAINER_DESKTOP, item.screen - 1, item.cellX, item.cellY);
            }
        }
        removeViewAt(screen);
        Launcher.screenCount--;
        ScreenSettings.setScreenCount(getContext(), Launcher.screenCount);
        // setCurrentPage gets a clamped index, so removing the last page while on it lands on the
        // new last page.
        setCurrentPage(Math.min(currentPage, getChildCount() - 1));
        updateScreenLayout();
    }

    /**
     * Puts the pages in the screen manager's order: the page at newIds[i] is the old page
     * oldIds[i]. The items of each moved page store their new page.
     */
    public void reorderScreens(int[] newIds, int[] oldIds) {
        // pages holds the views by old index; newScreen maps each old index to its new one and
        // starts as identity, so pages not named in oldIds keep their index.
        View[] pages = new View[getChildCount()];
        int[] newScreen = new int[pages.length];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = getChildAt(i);
            newScreen[i] = i;
        }
        for (int i = 0; i < oldIds.length; i++) {
            // Example: oldIds {0, 2} with newIds {2, 0} on three pages makes newScreen {2, 1, 0},
            // swapping pages 0 and 2.
            newScreen[oldIds[i]] = newIds[i];
        }
        for (ItemInfo item : desktopItems()) {
            // Only items whose page is in range and actually changes are written.
            if (item.screen >= 0 && item.screen < pages.length && newScreen[item.screen] != item.screen) {
                LauncherModel.moveItem(launcher, item, CONTAINER_DESKTOP, newScreen[item.screen], item.cellX, item.cellY);
            }
        }
        // All views are detached before they are added again in the new order, because a view
        // cannot be added while it still has a parent.
        removeAllViews();
        View[] ordered = new View[pages.length];
        for (int i = 0; i < pages.length; i++) {
            // newScreen must be a permutation of 0 to n-1 for every slot of ordered to be filled.
            ordered[newScreen[i]] = pages[i];
        }
        for (View page : ordered) {
            addView(page);
        }
        // currentPage keeps its index, not its page, so whichever page now sits at that index is
        // shown.
        setCurrentPage(currentPage);
        updateScreenLayout();
    }

    /** The model's items on the pages, widgets included. */
    private static java.util.ArrayList<ItemInfo> desktopItems() {
        // Copies of the model's item and widget lists are merged, then filtered to container -100,
        // so dock and folder items are left out.
        java.util.ArrayList<ItemInfo> all = new java.util.ArrayList<ItemInfo>(LauncherModel.items);
        all.addAll(LauncherModel.appWidgets);
        java.util.ArrayList<ItemInfo> out = new java.util.ArrayList<ItemInfo>();
        for (ItemInfo item : all) {
            if (item.container == CONTAINER_DESKTOP) {
                out.add(item);
            }
        }
        return out;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Refreshed on every scroll frame from the scroller's state.
        mAnimating = !scroller.isFinished();
    }

    /**
     * Turns each page by the page-transition effect chosen in the settings ("effects_settings",
     * a value of R.array.effects_settings_value), by the page's distance from the centre in page
     * widths (-1..1): cube turns it about its edge next to the centre, carousel about its middle,
     * rotation tilts it about its bottom middle, tunnel shrinks it, fan turns it about its bottom
     * corner next to the centre, waves lowers and shrinks it, breeze leans it a little about its
     * middle and fades it, out_tune grows and fades it. Random turns the pages by one of the
     * others, picked as each page scroll starts (pickRandomEffect).
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // The effect is read from preferences on every scroll call, so a settings change applies
        // on the next frame.
        String[] values = getResources().getStringArray(R.array.effects_settings_value);
        String effect = getContext().getSharedPreferences(getContext().getPackageName() + "_preferences",
                Context.MODE_MULTI_PROCESS).getString("effects_settings", EffectsSettingsUtil.getDefaultValue(values));
        // Before the first pickRandomEffect, randomEffect is null, and every property below falls
        // to its neutral value.
        if ("random".equals(effect)) {
            effect = randomEffect;
        }
        // Every property is set on each call, so a switch of effect leaves no transform from the
        // previous one.
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            int w = Math.max(1, page.getWidth());
            // p is the page centre's offset from the viewport centre in page widths, clamped to
            // -1..1. Example: width 1000, scrollX 500, page left 1000: (500 + 500 - 1000 - 500) /
            // 1000 = -0.5.
            float p = Math.max(-1f, Math.min(1f, (getScrollX() + getWidth() / 2f - page.getLeft() - w / 2f) / w));
            float d = Math.abs(p);
            // p > 0 means the page lies left of the viewport centre, so its right edge (w) is the
            // pivot, the edge next to the centre.
            page.setPivotX("cube".equals(effect) || "fan".equals(effect) ? (p > 0 ? w : 0) : w / 2f);
            page.setPivotY("rotation".equals(effect) || "fan".equals(effect) ? page.getHeight() : page.getHeight() / 2f);
            // Example at p = -0.5: cube gives a rotationY of 45 degrees, carousel 30 and breeze
            // 7.5.
            page.setRotationY("cube".equals(effect) ? -90f * p : "carousel".equals(effect) ? -60f * p
                    : "breeze".equals(effect) ? -15f * p : 0f);
            page.setRotation("rotation".equals(effect) ? -30f * p : "fan".equals(effect) ? -45f * p : 0f);
            // Example at d = 0.5: tunnel scale 0.75, waves 0.9, out_tune 1.25.
            page.setScaleX("tunnel".equals(effect) ? 1f - 0.5f * d : "waves".equals(effect) ? 1f - 0.2f * d
                    : "out_tune".equals(effect) ? 1f + 0.5f * d : 1f);
            // Y scale copies X, so pages scale evenly.
            page.setScaleY(page.getScaleX());
            page.setTranslationY("waves".equals(effect) ? 0.2f * page.getHeight() * d : 0f);
            page.setAlpha("breeze".equals(effect) ? 1f - 0.5f * d : "out_tune".equals(effect) ? 1f - d : 1f);
        }
    }

    /** The effect that "random" turns the pages by until the next page scroll starts. */
    private String randomEffect;

    /** Picks one of the effects other than random for the page scroll that starts now. */
    private void pickRandomEffect() {
        String[] values = getResources().getStringArray(R.array.effects_settings_value);
        do {
            // The draw is repeated while it gives random; the array needs at least one other
            // value, or the loop never ends.
            randomEffect = values[(int) (Math.random() * values.length)];
        } while ("random".equals(randomEffect));
    }

    /** A touch-down starts a page scroll. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The effect is picked before the touch reaches the scroller, so it stays fixed for the
        // whole drag and fling.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pickRandomEffect();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A snap that no touch drives (the indicator, Home, a drag at the edge) starts a page scroll. */
    @Override
    protected void snapToPage(int page, int delta, int duration) {
        // During a touch the effect was already picked at touch-down; only snaps at rest pick a
        // new one, so one gesture keeps one effect.
        if (touchState == TOUCH_STATE_REST) {
            pickRandomEffect();
        }
        super.snapToPage(page, delta, duration);
    }

    /** This workspace has no zoomed-out overview of its pages, so it is never on one. */
    public boolean isOnOverviewPage() {
        return false;
    }

    /** The page under the current (or target) scroll position. */
    public CellLayout getCurrentDropLayout() {
        // getChildAt returns null if currentPage is outside the children.
        return (CellLayout) getChildAt(currentPage);
    }

    /** The folder open over the launcher, or null. */
    public Folder getOpenFolder() {
        ViewGroup dragLayer = launcher.getDragLayer();
        // Only direct children of the drag layer count, and the first Folder found is returned.
        for (int i = 0; dragLayer != null && i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof Folder) {
                return (Folder) dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    /** Remembers the view and its cells as the item about to be dragged. */
    public void prepareDrag(View v) {
        CellInfo info = new CellInfo();
        info.view = v;
        // A view with other layout params keeps the CellInfo defaults for cells and spans.
        if (v.getLayoutParams() instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            info.cellX = lp.cellX;
            info.cellY = lp.cellY;
            info.spanX = lp.cellHSpan;
            info.spanY = lp.cellVSpan;
        }
        pendingDragInfo = info;
    }

    /**
     * Drags a picture of v with v's tag as the item. A view on a page, in the dock or in a folder
     * is hidden during the drag unless keepVisible is set.
     */
    public void startDrag(View v, DragSource source, boolean keepVisible) {
        DragController controller = launcher.getDragController();
        // The bitmap is taken before the view is hidden, so the picture shows it.
        dragBitmap = controller.getViewBitmap(v);
        // Only views whose parent is a ShortcutHost are hidden; onDrop or onDropCompleted makes
        // them visible again.
        if (!keepVisible && v.getParent() instanceof ShortcutHost) {
            v.setVisibility(INVISIBLE);
        }
        controller.startDrag(v, dragBitmap, source, v.getTag());
    }

    // Drops onto the pages (DropTarget) and the end of drags that started on them (DragSource).

    /** Width of the strip at each side of the pages where a drag turns the page. */
    private static final int EDGE_WIDTH = 20;

    @Override
    public void onDragEnter(DragObject d) {
    }

    /** Over the strip at either side, the drag turns to the page on that side. */
    @Override
    public void onDragOver(DragObject d) {
        // No turn while a snap is still running, so a drag held at the edge turns one page per
        // finished snap rather than one per frame.
        if (!scroller.isFinished()) {
            return;
        }
        // Within EDGE_WIDTH (20) pixels of either side of this view's width.
        if (d.x < EDGE_WIDTH && currentPage > 0) {
            snapToPage(currentPage - 1);
        } else if (d.x > getWidth() - EDGE_WIDTH && currentPage < getChildCount() - 1) {
            snapToPage(currentPage + 1);
        }
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public boolean isDropEnabled() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    /** The cell under the touch point on the current page, or null outside its grid. */
    private int[] dropCell(DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        int[] loc = new int[2];
        // Touch points are in drag-layer coordinates, so the page's position there is subtracted.
        // Example: a page at (0, 200) and a touch at (150, 500) give (150, 300) in the page.
        launcher.getDragLayer().getLocationInDragLayer(layout, loc);
        int x = d.touchX - loc[0];
        int y = d.touchY - loc[1];
        if (layout == null || x < 0 || y < 0 || x >= layout.getWidth() || y >= layout.getHeight()) {
            return null;
        }
        // A 1 by 1 span gives the cell nearest the point.
        return layout.findNearestArea(x, y, 1, 1, null);
    }

    /**
     * A shortcut or folder dropped on a free cell of the current page; a shortcut also on another
     * shortcut (a new folder) or on a folder icon (into the folder).
     */
    @Override
    public boolean acceptsDrop(DragObject d) {
        int[] cell = dropCell(d);
        if (cell == null || !(d.dragInfo instanceof ItemInfo)) {
            return false;
        }
        // The dragged view's own cell counts as free, so an item can be dropped back where it was.
        View there = getCurrentDropLayout().getChildAtCell(cell[0], cell[1]);
        View dragged = pendingDragInfo == null ? null : pendingDragInfo.view;
        if (there == null || there == dragged) {
            return d.dragInfo instanceof ShortcutInfo || d.dragInfo instanceof FolderInfo;
        }
        return d.dragInfo instanceof ShortcutInfo
                && (there.getTag() instanceof ShortcutInfo || there instanceof FolderIcon);
    }

    @Override
    public void onDrop(DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        // acceptsDrop approved this point, so cell is taken as non-null here.
        int[] cell = dropCell(d);
        ItemInfo item = (ItemInfo) d.dragInfo;
        View dragged = pendingDragInfo == null ? null : pendingDragInfo.view;
        View there = layout.getChildAtCell(cell[0], cell[1]);
        // The dragged view leaves its old page first; its parent is the page's shortcut host,
        // whose parent is the CellLayout.
        if (dragged != null && dragged.getParent() != null
                && dragged.getParent().getParent() instanceof CellLayout) {
            ((CellLayout) dragged.getParent().getParent()).removeView(dragged);
        }
        if (there != null && there != dragged) {
            FolderIcon folderIcon;
            if (there instanceof FolderIcon) {
                folderIcon = (FolderIcon) there;
            } else {
                // Icon on icon: a new folder in the target's cell holds both.
                ItemInfo target = (ItemInfo) there.getTag();
                // The target's view is removed so the new folder icon can take its cell.
                layout.removeView(there);
                folderIcon = launcher.createFolderIcon(layout, CONTAINER_DESKTOP, currentPage,
                        cell[0], cell[1], launcher.getString(R.string.folder_name), null);
                // The target goes into the folder first, then the dropped item.
                folderIcon.addItem(target);
            }
            // This path returns without moveItem or addInScreen, so the dropped item joins only
            // the folder.
            folderIcon.addItem(item);
            return;
        }
        if (dragged == null) {
            // A drag that did not start on the pages has no view yet, so one is inflated for the
            // shortcut.
            dragged = launcher.inflateShortcutView(this, (ShortcutInfo) item);
        }
        dragged.setVisibility(VISIBLE);
        // The model is updated before the view is placed.
        LauncherModel.moveItem(launcher, item, CONTAINER_DESKTOP, currentPage, cell[0], cell[1]);
        addInScreen(dragged, CONTAINER_DESKTOP, currentPage, cell[0], cell[1], 1, 1);
    }

    /**
     * A drop elsewhere (the delete target) takes the view off its page; a drop nowhere puts it
     * back.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        View dragged = pendingDragInfo == null ? null : pendingDragInfo.view;
        // Cleared first, so a later drag does not see this view.
        pendingDragInfo = null;
        // A drop on the workspace itself was already handled by onDrop, which re-placed the view.
        if (dragged == null || target == this) {
            return;
        }
        // A successful drop on another target takes the view off its page; a failed drop shows it
        // again where it was.
        if (success && dragged.getParent() != null && dragged.getParent().getParent() instanceof CellLayout) {
            ((CellLayout) dragged.getParent().getParent()).removeView(dragged);
        } else {
            dragged.setVisibility(VISIBLE);
        }
    }

    /** The page is measured unscaled: its scale is set to 1 until restoreAfterMeasure. */
    public void setupForMeasure(CellLayout layout) {
        measureScaleX = layout.getScaleX();
        measureScaleY = layout.getScaleY();
        layout.setScaleX(1.0f);
        layout.setScaleY(1.0f);
    }

    public void restoreAfterMeasure(CellLayout layout) {
        layout.setScaleX(measureScaleX);
        layout.setScaleY(measureScaleY);
    }

    /** Fades out the drop outlines on every page. */
    public void clearDragHighlight() {
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).clearDragOutlines();
        }
    }

    /** Leaving state 1 closes the folder preview. */
    final void setDragState(int state) {
        if (state != dragState) {
            // The close animation runs only when leaving state 1; setting the same state again
            // does nothing.
            if (dragState == 1 && folderPreviewTask != null) {
                folderPreviewTask.startCloseAnimation();
            }
            dragState = state;
        }
    }

    /**
     * Top-left cell of a spanX by spanY area centred on the pixel, clamped to the grid. Example:
     * cells 100 wide, no padding, pixel x 250 and spanX 1 give cell x 2.
     */
    static int[] computeDragCell(int pixelX, int pixelY, int spanX, int spanY, CellLayout layout,
            int[] recycle) {
        int[] result = recycle != null ? recycle : new int[2];
        // One step is a cell plus its gap, at least 1 so the division never divides by zero.
        int stepX = Math.max(1, layout.cellWidth + layout.widthGap);
        int stepY = Math.max(1, layout.cellHeight + layout.heightGap);
        // The half-span shift centres a larger area on the pixel. Example: step 100, spanX 3,
        // pixel x 250 gives (250 - 100) / 100 = 1.
        int x = (pixelX - layout.getPaddingLeft() - (spanX - 1) * stepX / 2) / stepX;
        int y = (pixelY - layout.getPaddingTop() - (spanY - 1) * stepY / 2) / stepY;
        // Clamped so the whole span fits: with countX 4 and spanX 3 the largest x is 1, and a
        // pixel left of the grid gives 0.
        result[0] = Math.max(0, Math.min(x, layout.countX - spanX));
        result[1] = Math.max(0, Math.min(y, layout.countY - spanY));
        return result;
    }

    /** Ends a running scroll with the current page in place. */
    static void finishScrollState(Workspace workspace) {
        if (!workspace.scroller.isFinished()) {
            workspace.scroller.abortAnimation();
        }
        int page = workspace.currentPage;
        // Jumps straight to the page's rest position; scrollTo also reapplies the transition
        // transform there.
        workspace.scrollTo(workspace.getChildOffset(page) - workspace.getRelativeChildOffset(page), 0);
    }

    static void updateWallpaperOffsets(Workspace workspace) {
        // Without a window token the offsets are only kept in the fields and are sent on a later
        // call.
        if (workspace.getWindowToken() != null) {
            WallpaperManager.getInstance(workspace.getContext()).setWallpaperOffsets(
                    workspace.getWindowToken(), workspace.wallpaperOffsetX, workspace.wallpaperOffsetY);
        }
    }

    public void setHorizontalWallpaperOffset(float offset) {
        wallpaperOffsetX = offset;
        updateWallpaperOffsets(this);
    }

    public void setVerticalWallpaperOffset(float offset) {
        wallpaperOffsetY = offset;
        updateWallpaperOffsets(this);
    }

    public void setBackgroundAlpha(float alpha) {
        if (getBackground() != null) {
            // Example: alpha 0.5 gives 127 of 255.
            getBackground().setAlpha((int) (alpha * 255));
        }
    }
}
