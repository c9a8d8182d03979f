/*
 * A paged drawer grid shows the items list (apps and folders) in order, filling each page with the
 * next cellCountX × cellCountY entries through populatePage, and reorders that list as the user
 * drags. The child views hold the pages in reverse order, and getPageAt maps a page index onto
 * that order. A drag from this grid starts in onStartDrag, which removes the icon and leaves a
 * hole at lastTargetCell. onDragOver then opens a slot, slides the hole after the pointer through
 * timers and autoScrollToCell, and handles hovering over apps and folders. onDrop then makes or
 * fills a folder or calls completeDrop, and persistItems writes the changed ranks. Package changes
 * that arrive during a drag, or while a folder is open, are queued and later applied by
 * flushPendingUpdates.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.AnimatorHolder;
import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.allapp.bottom.AllAppBottomMenu;
import com.zenlanor.cma.allapp.bottom.BottomCategory;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.resource.AppsCustomizeCallbacks;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The same object is both the drag source and a drop target for drawer items, and it also listens
 * for clicks and keys on the icons it inflates.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements View.OnClickListener, View.OnKeyListener,
        DragSource, DropTarget, AppsCustomizeCallbacks {
    public ScrollInterpolator cellChangeListener;
    public AccelerateInterpolator scrollInterpolator;
    /**
     * Used by applyPageTransform: the camera distance is scaled by screen density, and the pivot
     * fraction and maximum Y rotation tilt the first and last pages when they are overscrolled.
     */
    private static float cameraDistance = 6500.0F;
    private static float iconScale = 0.74F;
    private static float pivotXFraction = 0.65F;
    private static float maxRotation = 22.0F;
    /**
     * Snapshot of items.size() taken by updatePageCount; populatePage clamps its page slice to
     * this value rather than to the live list.
     */
    private int itemCount;
    /**
     * Ordered drawer content: the position in this list decides the page and cell of each entry,
     * and rank is kept in step with the position whenever items move. A null value means nothing
     * is loaded yet.
     */
    private ArrayList<ShortcutLabelInfo> items;
    private final LayoutInflater inflater;
    private IconCache iconCache;
    ScreenNumView screenNumView;
    Launcher launcher;

    /**
     * Number of pages the items need, computed in updatePageCount by rounding up; rebuildPages
     * creates exactly this many page layouts.
     */
    int pageCount;
    // compute layout size
    private int attrColumns;
    private int attrRows;
    /**
     * Off-screen layout used only inside updateLayout to derive the column and row counts from the
     * available pixel size.
     */
    private PagedViewCellLayout measureLayout;

    private DragController dragController;

    /**
     * Page on which a drop slot has been opened during the current drag, or -1 while no slot
     * exists; completeDrop and onDrop reset it to -1.
     */
    int dropPage;

    /**
     * A drop counts as landing on an icon only when the pointer lies within this distance of the
     * cell; it is half the app icon size, so a 96 px icon gives 48 px.
     */
    private float dropDistance;

    /**
     * Set once by updateLayout when the screen leaves too little room below the grid; it shrinks
     * the paddings and changes the icon drawable padding in createAppIcon.
     */
    boolean compactIcons;
    /**
     * persistItems saves the whole list when any of these flags is set, saves one page for
     * needsSavePage, and clears all of them afterwards; itemsSaved stops a second save until a new
     * drag clears it.
     */
    boolean pagesScrolled;
    boolean needsSaveAll;
    boolean needsSavePage;
    boolean itemsSaved;
    long dragStartTime;
    /**
     * Set when an item is dropped into a folder that holds no items yet.
     */
    boolean hasEmptyFolder;
    /**
     * True from the start of a drag until the first auto-scroll alarm is armed; that first alarm
     * waits 700 ms, and later alarms wait 180 ms.
     */
    boolean dragTimingPending;
    /**
     * False while an external drag is inside its first 400 ms of hovering, during which onDragOver
     * skips auto-scrolling; completeDrop sets it back.
     */
    boolean hoverSettled = true;

    int initialPage = 0;
    /**
     * Drawing
     */
    private Canvas drawCanvas;
    /**
     * Alarm that moves the drop hole after the pointer rests over a cell. Its listener is
     * pageDelegate when the slot is on the current page, or a PageRefreshTask when the slot is on
     * another page.
     */
    private DelayTimer autoScroller;
    /**
     * Alarm fired with zero delay when a dragged app rests on another app; setDragState cancels it
     * when the state changes to none or slow.
     */
    private final DelayTimer pageSwitchTimer = new DelayTimer();
    AnimatorHolder pendingAnimation = null;
    /**
     * Listener reused by every same-page auto-scroll alarm in onDragOver.
     */
    AnimatorUpdateCallback pageDelegate = new PagedLayoutCopyTask(this);
    /**
     * Set by openFolder; autoScrollToCell does nothing while it is true.
     */
    boolean folderOpening;
    /**
     * While true, touches are swallowed by onInterceptTouchEvent and onTouchEvent, and clicks only
     * hide the bottom menu; onClick sets it for each accepted click.
     */
    public boolean clickDisabled;
    /** Set while the drawer's bottom menu is open. */
    public boolean allSortMode;
    /** Set while a drop into a folder icon must not open that folder (read and cleared by Folder). */
    boolean suppressFolderOpen;
    /** Grows the folder background under an app that a dragged app rests on. */
    FolderScaleAnimator dragLayerHelper;

    /**
     * True between the start of a drag (onStartDrag or beginDragView) and its drop; app add,
     * remove and layout requests are queued while it is set.
     */
    private boolean dragActive;
    private ShortcutLabelInfo draggedItem;
    /**
     * Set by onDrop when the drop went into a folder, so the completeDrop that follows returns
     * true without placing the view in the grid.
     */
    private boolean longDelayPending;
    /**
     * Lets setItems ask the model for a reload only on the first call made after a workspace
     * exists.
     */
    private boolean firstLayoutFlag;
    private int widgetPageCount;
    /**
     * The three drag states set by setDragState: none, fast (over an app), slow (over a folder).
     */
    private static final int NO_DRAG_STATE = 0;
    private static final int FAST_DRAG_STATE = 1;
    private static final int SLOW_DRAG_STATE = 2;

    private int dragState = NO_DRAG_STATE;

    /**
     * Folder whose ring shows the hover feedback; clearHoverFolder resets the ring and forgets the
     * folder.
     */
    private FolderIcon hoverFolderIcon = null;
    private boolean folderHovered = false;

    /**
     * Apps queued while a drag is active or a folder is open; flushPendingUpdates applies and
     * empties them.
     */
    private ArrayList<AppInfo> pendingAddedApps;
    private ArrayList<AppInfo> pendingRemovedApps;
    /**
     * Records a layout request that came during a drag or while a folder was open, so
     * flushPendingUpdates still posts a relayout.
     */
    private boolean pendingUpdate;

    /**
     * View of the dragged item: the icon removed from its page in onStartDrag, or a new icon made
     * in completeDrop for drags that come from elsewhere.
     */
    private View draggedView = null;
    /**
     * Folder icon kept by mergeIntoFolder so that the next populatePage reuses this view for the
     * same FolderInfo instead of inflating a new one.
     */
    private FolderIcon restoredFolderIcon;

    /**
     * Scratch point: computeDragOffset writes the drag point into it, and mapPointToView converts
     * it in place into page coordinates.
     */
    private float[] dragPoint = new float[2];
    /**
     * Stays the identity matrix on API levels below 11, so mapPointToView only translates there.
     */
    private Matrix inverseMatrix = new Matrix();
    int[] cellPoint = new int[2];
    private View lastHoverView = null;
    /**
     * Armed by onDragExit during a fast drag; onDrop creates a folder over an app only while it is
     * set, and onDragOver starts no app-hover timer while it is set.
     */
    private boolean ignoreNextHover = false;
    /**
     * Set between onDragPageSwitch and commitPendingPageSwitch; onDragOver ignores movement
     * meanwhile.
     */
    private boolean pendingPageSwitch = false;
    /**
     * Cell where the last auto-scroll was aimed; -1 values mean none, and any other cell in
     * onDragOver re-arms the same-page alarm.
     */
    int[] lastCellPoint = new int[2];
    /**
     * Grid cell of the hole where the dragged item will land, or {-1, -1} when no slot is open.
     */
    int[] lastTargetCell = {-1, -1};
    /**
     * View whose background marks a search result; clearHighlightedView restores a transparent
     * background on the next touch-down or key press.
     */
    View highlightedView = null;
    /**
     * Page that currently shows the drag highlight; onDragEnter, onDragOver and
     * commitPendingPageSwitch keep it in step with the visible page.
     */
    private PagedViewCellLayout currentLayout = null;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        cellChangeListener = new ScrollInterpolator();
        scrollInterpolator = new AccelerateInterpolator(0.9f);

        pendingAddedApps = new ArrayList<AppInfo>();
        pendingRemovedApps = new ArrayList<AppInfo>();
        pendingUpdate = false;
        drawCanvas = new Canvas();
        dragActive = false;
        autoScroller = new DelayTimer();
        draggedItem = null;
        firstLayoutFlag = true;
        inflater = LayoutInflater.from(context);
        // The application context must be a LauncherApplication here, or this cast throws.
        iconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        // The two attributes cap the grid size computed in updateLayout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppsCustomizePagedView, 0, 0);
        // -1 means the attribute is absent.
        attrColumns = a.getInt(R.styleable.AppsCustomizePagedView_maxAppCellCountX, -1);
        attrRows = a.getInt(R.styleable.AppsCustomizePagedView_maxAppCellCountY, -1);
        a.recycle();

        // init measure layout
        measureLayout = new PagedViewCellLayout(getContext());

        // get drop distance
        dropDistance = 0.5F * getResources().getDimensionPixelSize(R.dimen.app_icon_size);

        // Pages are laid out from the top, and the first updateLayout still has to size the grid.
        centerPagesVertically = false;
        firstLayoutFlag = true;
    }

    private boolean isItemsLoaded() {
        // Null items mean either that setItems has not run yet or that clearItems has dropped the
        // list.
        return items != null;
    }

    final void updatePageCount() {
        // Rounds up, so a partial page counts as a page: 21 items on a 4 × 5 grid give ceil(21 /
        // 20) = 2 pages, and 0 items give 0 pages.
        itemCount = items.size();
        pageCount = (int) Math.ceil(itemCount / (float) (cellCountX * cellCountY));
    }

    private void clearLayoutHighlight() {
        if (currentLayout != null) {
            currentLayout.setDragHighlight(false);
            invalidate();
        }
        pendingPageSwitch = false;
    }

    final void resetTargetCell() {
        lastTargetCell[0] = -1;
        lastTargetCell[1] = -1;
    }

    final void updateCellPositions() {
        // update cell rank
        int pageCounts = cellCountX * cellCountY;
        for (int i = 0; i <= items.size() - 1; i++) {
            ShortcutLabelInfo item = items.get(i);
            int cellX = i % cellCountX;
            int cellY = (i % pageCounts) / cellCountX;
            item.cellX = cellX;
            item.cellY = cellY;
        }
    }

    private void clearHoverFolder() {
        if (hoverFolderIcon != null) {
            hoverFolderIcon.resetRing();
            hoverFolderIcon = null;
        }
    }

    private void prepareDropPage() {
        // The last page is the one with the highest page index, reached through getPageAt's
        // reversed order.
        dropPage = getChildCount() - 1;
        PagedViewCellLayout dropCell = (PagedViewCellLayout) getPageAt(dropPage);
        // The slot goes where the item count lands on a page flagged in footerContent, at row
        // countY (just past the grid) on a full page, and at the page's last position otherwise.
        if (footerContent.get(dropPage)) {
            dropCell.findCellForCount(items.size(), lastTargetCell);
        } else if (dropCell.isFull()) {
            lastTargetCell[0] = 0;
            lastTargetCell[1] = cellCountY;
        } else {
            dropCell.getLastPosition(lastTargetCell);
        }
    }

    private PagedViewCellLayout getCurrentPageLayout() {
        // While a scroll is settling, nextPage is the page being scrolled to; otherwise it is -1
        // and currentPage is used.
        return (PagedViewCellLayout) getPageAt(nextPage == -1 ? currentPage : nextPage);
    }

    private void cancelPageSwitch() {
        // Stops both the page-switch animation and its timer, so no pending switch fires after the
        // drag state changes.
        if (pendingAnimation != null) {
            pendingAnimation.cancel();
        }
        pageSwitchTimer.cancel();
    }

    private void hideBottomMenu() {
        AllAppBottomMenu bottomMenu = launcher.mAppsCustomizeHost.getBottomMenu();
        if (bottomMenu != null && bottomMenu.isMenuShown()) {
            bottomMenu.hideAnimated();
        }
    }

    private int cellToIndex(int page, int[] srcCell) {
        // Turns a page and cell into a list index in row-major order: page 1 with 20 items per
        // page and cell (2, 3) in 4 columns gives 20 + 12 + 2 = 34.
        PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(page);
        int offset = layout.getPageItemCount() * page;
        int row = srcCell[1];
        int rowOffset = row * layout.getCountX();
        int col = srcCell[0];
        return offset + rowOffset + col;
    }

    static Intent getLaunchIntent(AppInfo info) {
        // For the launcher's own package the intent is copied before the from_drawer extra is
        // added, so the stored intent keeps no extra; other apps get their stored intent as it is.
        Intent intent;
        if (LauncherConfig.LAUNCHER_PACKAGE.equals(info.getPackageName())) {
            intent = new Intent(info.intent);
            intent.putExtra("from_drawer", true);
        } else {
            intent = info.intent;
        }
        return intent;
    }

    private static boolean isAfterCell(int[] cell0, int[] cell1) {
        // Row-major order: (0, 2) comes after (3, 1) because its row is larger, and within the
        // same row the larger column comes later.
        return cell0[1] > cell1[1] || cell0[1] == cell1[1] && cell0[0] > cell1[0];
    }

    /**
     * Moves the empty cell hole to target within one page by sliding every icon between them one
     * cell toward the old hole, updating hole as it goes. It may push out a first or last child to
     * make room and returns that view (or null) so callers can carry it to the next page. When
     * view is non-null it is placed at target before the slide.
     */
    private static View shiftCells(PagedViewCellLayout layout, View view, int[] hole, int[] target) {
        // Now shift the rest of the icons
        View child = null;

        if (isAfterCell(target, hole)) {
            // handle moving forward
            if (hole[0] == 0 && hole[1] == 0) {
                child = layout.getFirstChild();
                layout.removeView(child);
            }
            if (view != null) {
                layout.addViewToCellLayout(view, -1, new PagedViewCellLayout.LayoutParams(target[0], target[1]));
            }
            // Starts on the row after the hole when the hole sits in the last column, then walks
            // each row up to target; every row except the target's runs to its last column.
            for (int y = (hole[0] >= layout.getCountX() - 1) ? (hole[1] + 1) : hole[1]; y <= target[1]; y++) {
                int x = (y == hole[1]) ? hole[0] + 1 : 0;
                int endX = (y < target[1]) ? layout.getCountX() - 1 : target[0];
                for (; x <= endX; x++) {
                    moveCellChild(layout, x, y, hole);
                    hole[0] = x;
                    hole[1] = y;
                }
            }
            return child;
        }

        // A hole at (0, countY), one row past the grid, stands for "beyond the end": for any
        // in-grid target this is the backward branch, which pushes out the last child and treats
        // the last occupied position as the hole.
        if (hole[0] == 0 && hole[1] == layout.getCountY()) {
            child = layout.getLastChild();
            layout.removeView(child);
            layout.getLastPosition(hole);
        }
        if (view != null) {
            layout.addViewToCellLayout(view, -1, new PagedViewCellLayout.LayoutParams(target[0], target[1]));
        }
        // Walks backward from the cell before the hole down to target; a hole in column 0 starts
        // on the previous row.
        for (int y = (hole[0] == 0) ? (hole[1] - 1) : hole[1]; y >= target[1]; y--) {
            int x = (y == hole[1]) ? hole[0] - 1 : layout.getCountX() - 1;
            int endX = (y > target[1]) ? 0 : target[0];
            for (; x >= endX; x--) {
                moveCellChild(layout, x, y, hole);
                hole[0] = x;
                hole[1] = y;
            }
        }
        return child;
    }

    // moves the child at (x, y) into the hole cell
    private static void moveCellChild(PagedViewCellLayout layout, int x, int y, int[] hole) {
        View current = layout.getChildAtCell(x, y);
        CellContainer container = layout.getChildrenLayout();
        // Only views that are still in the children container are moved; the view is placed again
        // at once, with its layout params and its item's cell both set to the hole.
        if (container.indexOfChild(current) != -1) {
            PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) current.getLayoutParams();
            ShortcutLabelInfo tag = (ShortcutLabelInfo) current.getTag();
            lp.cellX = tag.cellX = hole[0];
            lp.cellY = tag.cellY = hole[1];
            container.layoutChild(lp);
            current.requestLayout();
        }
    }

    private PagedViewIcon createAppIcon(ViewGroup parent, ShortcutLabelInfo shortcutLabelInfo) {
        AppInfo rai = (AppInfo) shortcutLabelInfo;
        // Inflated without attaching; the caller adds it through addViewToCellLayout with its own
        // cell params.
        PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.apps_customize_application, parent,
                false);
        icon.applyFromAppInfo(rai);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        icon.setOnKeyListener(this);
        // Compact grids give the icon a smaller gap between drawable and label, taken from the
        // top-offset dimension.
        if (compactIcons) {
            icon.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.app_icon_top_offset));
        }
        return icon;
    }

    private void computeDragOffset(int dragX0, int dragY0, int dragX1, int dragY1, DragView dragView, float[] offset) {
        // The drag point is the touch position plus a fixed resource offset, minus the touch
        // offset inside the drag view, plus half the drag region; with an offset of 10, x 200,
        // xOffset 40 and a region 80 wide this gives 210.
        int left = getResources().getDimensionPixelSize(R.dimen.dragViewOffsetX) + dragX0;
        int top = getResources().getDimensionPixelSize(R.dimen.dragViewOffsetY) + dragY0;
        offset[0] = (left - dragX1) + dragView.getDragRegion().width() / 2;
        offset[1] = (top - dragY1) + dragView.getDragRegion().height() / 2;
    }

    /**
     * Opens a slot for the dragged item at hole on hoverPage by pushing icons one cell forward,
     * page by page from dragPage; onDragOver calls it after prepareDropPage has set the hole. A
     * view pushed off the last page starts a new page.
     */
    private void shiftCellsForward(int dragPage, int hoverPage, final int[] hole) {
        PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(dragPage);
        final int[] dest = new int[2];
        final int[] cur = new int[2];
        final int endX = hole[0];
        final int endY = hole[1];

        // The last child of the drag page is pulled out first, and the hole becomes that page's
        // last position.
        View child = layout.getLastChild();
        layout.getLastPosition(hole);
        layout.removeView(child);
        int itemSize = items.size();
        int pageCounts = cellCountX * cellCountY;
        // List index of the slot; when it equals the list size the slot lies past the last item,
        // so the dragged item is appended with the next rank and the page count grows.
        int currentIndex = hoverPage * pageCounts + endY * cellCountX + endX;
        // With a child removed, the target is the last index of dragPage; with none, nothing needs
        // to move.
        int nextIndex = child != null ? (dragPage + 1) * pageCounts - 1 : currentIndex;
        if (currentIndex == itemSize) {
            // add new item
            draggedItem.rank = items.get(itemSize - 1).rank + 1;
            items.add((AppInfo) draggedItem);
            itemSize = items.size();
            updatePageCount();
        }

        // moveItem brings the entry at currentIndex back to nextIndex and shifts the entries
        // between them one place forward, swapping ranks as it goes.
        moveItem(items, nextIndex, currentIndex, false);

        // Shift pages forward until we hit the last page.
        for (int i = dragPage + 1; i <= hoverPage; ++i) {
            PagedViewCellLayout layout2 = (PagedViewCellLayout) getPageAt(i);
            // On footerContent pages no cells shift; an icon for the last item is made only when
            // the list has just spilled onto a new page (size % pageCounts == 1).
            if (footerContent.get(i)) {
                child = null;
                if (items.size() % pageCounts == 1) {
                    child = createAppIcon(layout2, items.get(itemSize - 1));
                }
            } else {
                // Only the hover page keeps the real hole; on pages in between, a hole past the
                // grid lets shiftCells push out that page's last icon, which the next iteration
                // takes in.
                if (i == hoverPage) {
                    cur[0] = endX;
                    cur[1] = endY;
                } else {
                    cur[0] = 0;
                    cur[1] = layout2.getCountY();
                }
                PagedViewCellLayout.resetPosition(dest);
                child = shiftCells(layout2, child, cur, dest);
            }
        }

        // chang page view
        if (child != null) {
            boolean footer = footerContent.get(getChildCount() - 1);
            PagedViewCellLayout newPage = new PagedViewCellLayout(getContext());
            configureLayout(newPage);
            addView(newPage, 0);
            if (footer == false) {
                PagedViewCellLayout.LayoutParams lp = new PagedViewCellLayout.LayoutParams(0, 0);
                newPage.addViewToCellLayout(child, -1, lp);
                footerContent.add(false);
            } else {
                footerContent.add(true);
            }
            screenNumView.update(pageCount, currentPage);
        }
    }

    /**
     * Reverse of shiftCellsForward: closes the hole on hoverPage by pulling icons one cell back
     * from dragPage_. When addNewItem is true it drops the item appended for the slot, and it
     * removes a page that becomes empty.
     */
    void shiftCellsBackward(int dragPage_, int hoverPage, final int[] hole,
                                    boolean addNewItem) {
        PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(dragPage_);
        final int[] dest = new int[2];
        final int[] cur = new int[2];
        View child = null;
        int endX = hole[0];
        int endY = hole[1];
        final int pageCounts = cellCountX * cellCountY;
        int currentIndex = hoverPage * pageCounts + endY * cellCountX + endX;

        int itemSize = items.size();
        // With addNewItem the entry moves to the end of the list, where it is then removed, and
        // ranks stay where they are; without it the entry moves to the first index of dragPage_
        // and takes over the ranks along the way.
        int checkIndex = addNewItem ? itemSize - 1 : dragPage_ * pageCounts;
        moveItemRange(items, currentIndex, checkIndex, !addNewItem, false);

        // Shift pages backward until we hit the hoverPage.
        for (int i = dragPage_; i >= hoverPage; --i) {
            PagedViewCellLayout layout2 = (PagedViewCellLayout) getPageAt(i);
            // A footerContent page gets a new icon for the last item of the previous page, at
            // index pageItemCount × i − 1, provided that page has children.
            if (footerContent.get(i)) {
                if (i - 1 >= 0) {
                    PagedViewCellLayout preLayout = (PagedViewCellLayout) getPageAt(i - 1);
                    if (preLayout.getPageChildCount() > 0) {
                        int index = preLayout.getPageItemCount() * i - 1;
                        ShortcutLabelInfo labelInfo = items.get(index);
                        child = createAppIcon(layout2, labelInfo);
                    }
                }
            } else {
                if (i == hoverPage) {
                    cur[0] = endX;
                    cur[1] = endY;
                } else {
                    cur[0] = 0;
                    cur[1] = 0;
                }

                layout2.getLastPosition(dest);
                // On the drag page, when no item is being added, the first child is lifted out and
                // carried backward, and the hole is reset.
                if (i == dragPage_ && !addNewItem) {
                    child = layout2.getFirstChild();
                    layout2.removeView(child);
                    PagedViewCellLayout.resetPosition(hole);
                } else {
                    child = shiftCells(layout2, child, cur, dest);
                }
            }
        }
        if (addNewItem) {
            items.remove(itemSize - 1);
            itemSize = items.size();
            updatePageCount();
        }
        // chang page view
        if (addNewItem && itemSize % layout.getPageItemCount() == 0) {
            // remove last page
            removeView(layout);
            footerContent.remove(footerContent.size() - 1);
            screenNumView.update(pageCount, currentPage);
        }
    }

    @TargetApi(11)
    private void mapPointToView(View v, float[] src) {
        // View.getMatrix exists only from API 11 on; on older levels the identity matrix in
        // inverseMatrix is used.
        if (SdkVersion.isHoneycombOrLater()) {
            v.getMatrix().invert(this.inverseMatrix);
        }
        final float[] pt = src;
        final Matrix m = inverseMatrix;
        // Moves the point from this view's coordinates into the child's, adding the scroll offset,
        // subtracting the child's position, and undoing any child transform such as the tilt set
        // in applyPageTransform.
        pt[0] = pt[0] + mScrollX - v.getLeft();
        pt[1] = pt[1] + mScrollY - v.getTop();
        m.mapPoints(pt);
    }

    private void configureLayout(PagedViewCellLayout page) {
        // Every page gets the same grid and spacing, so cell math done in this class (cellCountX,
        // cellCountY) agrees with each layout.
        page.setGridSize(cellCountX, cellCountY);
        page.setGap(pageLayoutWidthGap, pageLayoutHeightGap);
        page.setCellPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);
    }

    /**
     * Moves the entry at to back to from and shifts the entries between them one place forward,
     * swapping ranks pairwise so each position keeps its rank: [a, b, c, d] with from 1 and to 3
     * becomes [a, d, b, c].
     */
    private void moveItem(ArrayList<ShortcutLabelInfo> shortcutLabelInfos, int from, int to,
                          boolean animStart) {
        for (int i = to - from; i > 0; i--) {
            ShortcutLabelInfo current = shortcutLabelInfos.get(to - 1);
            ShortcutLabelInfo target = shortcutLabelInfos.get(to);
            // exchang rank
            ShortcutLabelInfo next = shortcutLabelInfos.set(to, current);
            shortcutLabelInfos.set(to - 1, next);
            int temp = current.rank;
            current.rank = target.rank;
            target.rank = temp;
            to--;
        }
        // A move made during a hover animation marks only the current page for saving; other moves
        // mark the whole list.
        if (animStart) {
            needsSavePage = true;
        } else {
            needsSaveAll = true;
        }
    }

    // from frist to second move
    private void moveItemRange(ArrayList<ShortcutLabelInfo> shortcutLabelInfos, int from, int to,
                               boolean updateRank, boolean animStart) {
        for (int i = to - from; i > 0; i--) {
            ShortcutLabelInfo temp = shortcutLabelInfos.get(from + 1);
            ShortcutLabelInfo target = shortcutLabelInfos.get(from);
            // exchang rank
            ShortcutLabelInfo next = shortcutLabelInfos.set(from, temp);
            shortcutLabelInfos.set(from + 1, next);
            if (updateRank) {
                int rank = temp.rank;
                temp.rank = target.rank;
                target.rank = rank;
            }
            from++;
        }
        if (animStart) {
            needsSavePage = true;
        } else {
            needsSaveAll = true;
        }
    }

    private void cancelAutoScroll(boolean cancel) {
        // A false argument does nothing, so callers can pass a condition; a true one stops the
        // alarm and forgets the last aimed cell.
        if (cancel) {
            autoScroller.cancel();
            lastCellPoint[0] = -1;
            lastCellPoint[1] = -1;
        }
    }

    private void clearIconNew(View view, AppInfo appInfo) {
        // The new-install flag is cleared once, redrawn, and saved through ItemCache; later calls
        // for the same app do nothing.
        if (appInfo.isNew) {
            appInfo.isNew = false;
            view.invalidate();
            ItemCache.updateIsNewInstall(launcher, appInfo);
        }
    }

    /**
     * Slides the hole from oldCell to cell on the current page, moving the list entry first and
     * then each view one cell toward the old hole. oldCell is updated in place and ends at the
     * last cell that moved. Nothing happens without an open slot or with an empty target cell.
     */
    void autoScrollToCell(int[] oldCell, int[] cell) {
        if (folderOpening) {
            return;
        }
        // Move Apps
        View v = currentLayout.getChildAtCell(cell[0], cell[1]);
        if (dropPage == -1 || v == null) {
            return;
        }

        // Both indices use currentPage, so this only works when the slot is on the visible page,
        // which onDragOver checks before arming the alarm that leads here.
        final int oldIndex = cellToIndex(currentPage, oldCell);
        final int hole2Index = cellToIndex(currentPage, cell);

        // Moving forward: the dragged entry travels to the target index and views between shift
        // back; otherwise it travels back and views shift forward.
        if (isAfterCell(cell, oldCell)) {
            moveItemRange(items, oldIndex, hole2Index, true, true);
            int startY = (oldCell[0] >= currentLayout.getCountX() - 1) ? (oldCell[1] + 1) : oldCell[1];
            for (int y = startY; y <= cell[1]; ++y) {
                int startX = (y == oldCell[1]) ? oldCell[0] + 1 : 0;
                int endX = 0;
                if (y < cell[1]) {
                    endX = currentLayout.getCountX() - 1;
                } else {
                    endX = cell[0];
                }
                for (int x = startX; x <= endX; ++x) {
                    View current = currentLayout.getChildAtCell(x, y);
                    // The hole moves only when moveChildToCell reports success, so a failed move
                    // leaves oldCell where it was.
                    if (currentLayout.moveChildToCell(current, oldCell[0], oldCell[1])) {
                        oldCell[0] = x;
                        oldCell[1] = y;
                    }
                }
            }
        } else {
            moveItem(items, hole2Index, oldIndex, true);
            int startY = (oldCell[0] == 0) ? (oldCell[1] - 1) : oldCell[1];
            for (int y = startY; y >= cell[1]; --y) {
                int startX = (y == oldCell[1]) ? oldCell[0] - 1 : currentLayout.getCountX() - 1;
                int endX = 0;
                if (y > cell[1]) {
                    endX = 0;
                } else {
                    endX = cell[0];
                }
                for (int x = startX; x >= endX; --x) {
                    View current = currentLayout.getChildAtCell(x, y);
                    if (currentLayout.moveChildToCell(current, oldCell[0], oldCell[1])) {
                        oldCell[0] = x;
                        oldCell[1] = y;
                    }
                }
            }
        }
    }

    private void addApps(ArrayList<AppInfo> list) {
        // Insertion, including placing apps into folders, is done by AppsFolderUpdater directly on
        // the items list.
        AppsFolderUpdater.insertApps(mContext, list, items);
    }

    private void removeApps(ArrayList<AppInfo> list) {
        final int N = list.size();
        for (int i = 0; i < N; i++) {
            final AppInfo item = list.get(i);
            // -200L is the container value this class also writes when it puts an item into the
            // top-level list; any other value is looked up as a folder id.
            if (item.container == -200L) {
                // Item is in the desktop, remove it...
                items.remove(item);
            } else {
                // Item is in a folder
                final FolderInfo folderInfo = (FolderInfo) ItemCache.getFolders().get(item.container);
                folderInfo.animateOut(item);

                // A folder left empty leaves the grid; it is deleted from storage only if
                // Launcher.sFolders has no entry for its id.
                if (folderInfo.contentCount() == 0) {
                    items.remove(folderInfo);
                    if (!Launcher.sFolders.containsKey(folderInfo.id)) {
                        ItemCache.deleteItem(launcher, folderInfo);
                    }
                }
            }
        }
    }

    /**
     * Column and row counts that fit a pixel size: with width 1080, padding 40 + 40, gap 20 and
     * cell width 180, (1000 + 20) / 200 = 5 columns, which the next step trims to 4. Both counts
     * are at least 1.
     */
    public static int[] calculateGridSize(Context context, int width, int height) {
        Resources resources = context.getResources();
        int paddingTop = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutPaddingTop);
        int paddingBottom = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutPaddingBottom);
        int paddingLeft = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutPaddingLeft);
        int paddingRight = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutPaddingRight);
        int widthGap = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutWidthGap);
        int heightGap = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutHeightGap);
        int cellWidth = resources.getDimensionPixelSize(R.dimen.apps_customize_cell_width);
        int cellHeight = resources.getDimensionPixelSize(R.dimen.apps_customize_cell_height);

        int availableWidth = width - (paddingLeft + paddingRight);
        int countX = Math.max(1, (availableWidth + widthGap) / (cellWidth + widthGap));
        // Any count above 4 loses one column, so 5 becomes 4 and 6 becomes 5.
        countX = countX > 4 ? countX - 1 : countX;

        int availableHeight = height - (paddingTop + paddingBottom);
        int countY = Math.max(1, (availableHeight + heightGap) / (cellHeight + heightGap));

        return new int[]{countX, countY};
    }

    public static void clearCachedState() {
    }

    public static void releaseResources() {
    }

    public static void dumpState() {
    }

    /**
     * Returns the page index and the position within that page, not yet split into a cell; with 4
     * × 5 cells, index 47 gives page 2 and position 7, which callers turn into cell (7 % 4, 7 / 4)
     * = (3, 1).
     */
    private int[] indexToPageCell(int index) {
        int countX = ((PagedViewCellLayout) getChildAt(0)).getCountX();
        int countY = ((PagedViewCellLayout) getChildAt(0)).getCountY();

        return new int[]{index / (countX * countY), index % (countX * countY)};
    }

    /**
     * Only a change of state has effects. Entering SLOW keeps the hovered folder, which onDragOver
     * sets just before. Entering FAST drops it.
     */
    final void setDragState(int state) {
        if (dragState != state) {
            dragState = state;
            switch (dragState) {
                // Returning to no state removes any folder hover feedback and the app-hover timer,
                // and leaves the auto-scroll alarm running.
                case NO_DRAG_STATE:
                    clearHoverFolder();
                    cancelPageSwitch();
                    cancelAutoScroll(false);
                    break;
                // An app hover ends folder feedback and auto-scroll; the page-switch timer that
                // triggered it keeps running.
                case FAST_DRAG_STATE:
                    clearHoverFolder();
                    cancelAutoScroll(true);
                    break;
                case SLOW_DRAG_STATE:
                    cancelPageSwitch();
                    cancelAutoScroll(true);
                    break;
                default:
                    break;
            }
        }
    }

    boolean editContainer;

    @Override
    protected final void init() {
        // editContainer starts false after every init of the paged view.
        super.init();
        editContainer = false;
    }

    @Override
    protected final void onScrollProgress(float scrollProgress) {
        applyScrollProgress(scrollProgress);
    }

    /** The page indicator follows the scroll: it marks the page nearest to the scroll position. */
    private void applyScrollProgress(float scrollProgress) {
        if (screenNumView != null && getChildCount() > 0) {
            // With 5 pages and progress 0.6 the marker goes to round(0.6 × 4) = 2.
            screenNumView.setCurrentScreen(Math.round(scrollProgress * (getChildCount() - 1)));
        }
    }

    /** A tapped icon shrinks a little and springs back; then the action runs. */
    private void animateClick(View v, Runnable action) {
        // Scale starts at 90% and animates back to full size over 150 ms; withEndAction runs the
        // click action only when the animation ends.
        v.setScaleX(0.9f);
        v.setScaleY(0.9f);
        v.animate().scaleX(1f).scaleY(1f).setDuration(150).withEndAction(action).start();
    }

    /** An inactive drawer takes no clicks. */
    final void setActive(boolean active) {
        clickDisabled = !active;
    }

    /** Ends a drag state and the search highlight. */
    final void resetState() {
        setDragState(NO_DRAG_STATE);
        clearHighlightedView();
    }

    /** Unloaded pages are built again from the data by the next updateLayout. */
    final void setContentLoaded(boolean loaded) {
        // layoutDone gates populate and relayout in the paged base view; updateLayout also uses it
        // through isLayoutDone.
        layoutDone = loaded;
    }

    /** Fills the current page and its neighbours before the drawer shows. */
    final void prepareState() {
        // Relies on the paged base view to build the page at currentPage.
        loadPage(currentPage);
    }

    /** Reads the page paddings and gaps for the grid. */
    private void updateCellSize() {
        Resources resources = getResources();
        pageLayoutPaddingTop = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutPaddingTop);
        pageLayoutPaddingBottom = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutPaddingBottom);
        pageLayoutPaddingLeft = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutPaddingLeft);
        pageLayoutPaddingRight = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutPaddingRight);
        pageLayoutWidthGap = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutWidthGap);
        pageLayoutHeightGap = resources.getDimensionPixelSize(R.dimen.apps_customize_pageLayoutHeightGap);
    }

    @Override
    public final void populatePage(int page) {
        // Pages at or beyond pageCount are left untouched.
        if (page < pageCount) {
            int currentRow = cellCountX * cellCountY;
            PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(page);
            layout.beginPopulate();
            int offset = page * currentRow;
            int end = offset + (currentRow);
            // Last index of the page, clamped to the list: with 20 cells and 45 items, page 2
            // covers 40..44 and page 1 covers 20..39.
            end = (end > itemCount - 1) ? (itemCount - 1) : end - 1;
            FolderIcon highLightedView = null;
            if (offset <= itemCount - 1) {
                for (int i = offset; i <= end; ++i) {
                    ShortcutLabelInfo item = items.get(i);

                    final int cellX = (i - offset) % cellCountX;
                    final int cellY = (i - offset) / cellCountX;
                    item.cellX = cellX;
                    item.cellY = cellY;

                    if (item instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) item;
                        PagedViewIcon appIcon = createAppIcon((ViewGroup) layout, appInfo);
                        // hidden is used here as a one-shot marker from highlightAppIcon: the icon
                        // gets the search background and becomes highlightedView, and the marker
                        // is cleared.
                        if (appInfo.hidden) {
                            appIcon.setBackgroundResource(R.color.appsearch_locate);
                            highlightedView = appIcon;
                            appInfo.hidden = false;
                        }
                        layout.addViewToCellLayout(appIcon, i, new PagedViewCellLayout.LayoutParams(cellX, cellY));
                    } else if (item instanceof FolderInfo) {
                        final FolderInfo folderInfo = (FolderInfo) item;
                        // The folder kept by mergeIntoFolder is reattached once; after that
                        // restoredFolderIcon is null and later builds inflate a new icon.
                        if (restoredFolderIcon != null && restoredFolderIcon.mInfo == folderInfo) {
                            layout.addViewToCellLayout(restoredFolderIcon, i, new PagedViewCellLayout.LayoutParams(cellX, cellY));
                            restoredFolderIcon = null;
                        } else {
                            folderInfo.isOpened = compactIcons;
                            FolderIcon newFolder = FolderIcon.inflateFolderIcon(launcher, layout, folderInfo);
                            layout.addViewToCellLayout(newFolder, i, new PagedViewCellLayout.LayoutParams(cellX, cellY));
                            newFolder.setOnLongClickListener(this);
                            if (item.hidden) {
                                item.hidden = false;
                                highLightedView = newFolder;
                            }
                        }
                    }
                }
                layout.endPopulate();
            }
            // A marked folder is highlighted 500 ms later by a posted runnable, once the page has
            // been laid out.
            if (highLightedView != null) {
                postDelayed(new FolderIconHighlightRunnable(this, highLightedView), 500L);
            }
        }
    }

    @Override
    protected final void onPageChanged(int page, int first, int second) {
        super.onPageChanged(page, first, second);
        screenNumView.setCurrentScreen(page);
    }

    public final void setCellsVisible(int visible, boolean isVisible) {
        final int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                // Only pages below pageCount receive the state; pages beyond it are skipped.
                if (i < pageCount) {
                    PagedViewCellLayout cell = (PagedViewCellLayout) getPageAt(i);
                    cell.applyState(visible, isVisible);
                }
            }
        }
    }

    /**
     * Finds the first app whose component matches both class and package name, either in the grid
     * or inside a folder. It jumps to that page, marks the item with hidden so populatePage
     * highlights it when the page is built, and highlights the view directly when the page is not
     * flagged in footerContent. The search stops after the first match.
     */
    public final void highlightAppIcon(ComponentName componentName) {
        int length = items.size();
        for (int i = 0; i < length; i++) {
            ShortcutLabelInfo item = items.get(i);
            if (item instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) item;
                ComponentName cn = appInfo.intent.getComponent();
                if (cn.getClassName().equals(componentName.getClassName())
                        && cn.getPackageName().equals(componentName.getPackageName())) {
                    item.hidden = true;
                    int[] cell = indexToPageCell(i);
                    setCurrentPage(cell[0]);
                    if (!footerContent.get(cell[0])) {
                        // Same reversed lookup as getPageAt.
                        PagedViewCellLayout cellLayout = (PagedViewCellLayout) getChildAt(getChildCount() - cell[0] - 1);
                        highlightedView = cellLayout.getChildAtCell(cell[1] % cellCountX, cell[1] / cellCountX);
                        highlightedView.setBackgroundResource(R.color.appsearch_locate);
                        highlightedView.invalidate();
                    }
                    return;
                }
            } else if (item instanceof FolderInfo) {
                final ArrayList<AppInfo> apps = ((UserFolderInfo) item).contents;
                final int len = apps.size();
                for (int j = 0; j < len; j++) {
                    AppInfo appInfo = apps.get(j);
                    ComponentName cn = appInfo.intent.getComponent();
                    if (cn.getClassName().equals(componentName.getClassName())
                            && cn.getPackageName().equals(componentName.getPackageName())) {
                        item.hidden = true;
                        apps.get(j).hidden = true;
                        int[] cell = indexToPageCell(i);
                        setCurrentPage(cell[0]);
                        if (!footerContent.get(cell[0])) {
                            // For an app in a folder that is not selected, the folder is opened by
                            // a runnable 500 ms later, its scroll view is moved to the app's row,
                            // and the app's cell gets the search background; the hidden marks are
                            // cleared because the highlight is done here.
                            if (!((FolderInfo) item).isSelected) {
                                PagedViewCellLayout cellLayout = (PagedViewCellLayout) getChildAt(getChildCount() - cell[0] - 1);
                                final FolderIcon simpleFolderIcon = (FolderIcon) cellLayout.getChildAtCell(cell[1] % cellCountX, cell[1] / cellCountX);
                                new Handler().postDelayed(new FolderIconRunnable(this, simpleFolderIcon), 500L);
                                Folder folder = simpleFolderIcon.mFolder;
                                AppInfo chosenInfo = apps.get(j);
                                folder.scrollView.scrollTo(0, folder.getContent().getRowY(chosenInfo.cellY));
                                highlightedView = folder.getContent().getChildAtCell(chosenInfo.cellX,
                                        chosenInfo.cellY);
                                highlightedView.setBackgroundResource(R.color.appsearch_locate);
                                item.hidden = false;
                                apps.get(j).hidden = false;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void onDropCompleted(View target, DragObject d, boolean isFlingToDelete) {
        dragActive = false;
        // A cancelled drag gets no placement; otherwise the view is placed first, then the page
        // highlight is cleared, then the new-install flag is cleared on the dropped app.
        if (!d.cancelled) {
            completeDrop(d);
            clearLayoutHighlight();
            if (draggedItem instanceof AppInfo) {
                clearIconNew(draggedView, (AppInfo) draggedItem);
            }
        }
    }

    public final void refreshIconView(View v, AppInfo info) {
        clearIconNew(v, info);
    }

    /**
     * Moves folderInfos (sorted by appComparator) into the folder with ranks after its last item
     * and removes them from the grid. It appends newAppInfos to both the folder and the end of the
     * grid list with ranks after the grid's last item, saving them with container -200L.
     */
    public final void mergeIntoFolder(Folder folder, ArrayList<AppInfo> folderInfos,
                                      ArrayList<AppInfo> newAppInfos) {
        // Add all the app info to the folder
        FolderInfo folderInfo = folder.info;
        // set folder info rank
        final ArrayList<AppInfo> contents = ((UserFolderInfo) folderInfo).contents;

        int rank = 0;
        if (contents.size() > 0) {
            ShortcutLabelInfo lastInfo = contents.get(contents.size() - 1);
            rank = lastInfo.rank + 1;
        }
        Collections.sort(folderInfos, LauncherModel.appComparator);
        for (AppInfo appInfo : folderInfos) {
            appInfo.rank = rank;
            folder.addItem(appInfo);
            rank++;
            items.remove(appInfo);
        }

        // Ranks for the appended apps continue from the last grid entry, so this assumes the grid
        // list is not empty.
        ShortcutLabelInfo sli = items.get(items.size() - 1);
        rank = sli.rank + 1;
        for (AppInfo appInfo : newAppInfos) {
            folder.addItemToFolder(appInfo);
            items.add(appInfo);
            appInfo.rank = rank;
            rank++;
            ItemCache.addItemToContainer(launcher, appInfo, -200L, true);
        }

        folder.reloadItems();

        updatePageCount();
        screenNumView.update(pageCount, currentPage);
        // use to restore folder after rebuild pages
        restoredFolderIcon = folder.folderIcon;
        scrollToPage(currentPage);
    }

    public final void openFolder(FolderIcon folderIcon) {
        FolderInfo folderInfo = (FolderInfo) folderIcon.getTag();
        // get folder rank as drop
        lastTargetCell[0] = folderInfo.cellX;
        lastTargetCell[1] = folderInfo.cellY;
        // not allow other operations when the folder is opening
        folderOpening = true;

        int dropRank = items.indexOf(folderInfo) + 1;
        int pageSize = cellCountX * cellCountY;
        // dropRank is the 1-based position, so with 20 cells index 19 gives rank 20 and page 0,
        // and index 20 gives rank 21 and page 1.
        dropPage = (dropRank % pageSize == 0) ? dropRank / pageSize - 1 : dropRank / pageSize;
        PagedViewCellLayout dropCell = (PagedViewCellLayout) getPageAt(dropPage);

        cancelAutoScroll(true);
        // FolderRemovalTask runs 350 ms later with the page that holds the folder.
        postDelayed(new FolderRemovalTask(this, dropCell, folderIcon), 350L);
    }

    public final void bindLauncher(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;
        this.dragController.addDropTarget((DropTarget) this);
    }

    public final void setScreenNumView(ScreenNumView view) {
        screenNumView = view;
    }

    public final void populateFolder(FolderInfo folderInfo) {
        // Gathers the folder's apps from the model's full list (same container id and locked),
        // orders them by rank, and puts them into the grid where the folder stood. The folder
        // itself is removed from the list and from storage.
        final DialogHelper cache = launcher.getModel().allAppsList;
        final ArrayList<AppInfo> contents = ((UserFolderInfo) folderInfo).contents;
        // Add the Apps to the folder
        for (AppInfo item : cache.data) {
            if (item.container == folderInfo.id && item.locked) {
                contents.add(item);
            }
        }
        Collections.sort(contents, LauncherModel.RANK_COMPARATOR);

        // Remove the folder from the items and add the Apps directly to
        // the current page.
        int size = contents.size();
        int index = items.indexOf(folderInfo);
        int rank = folderInfo.rank;
        items.remove(folderInfo);
        // remove folder from db
        ItemCache.deleteItem(launcher, folderInfo);

        // A folder missing from the list puts its apps at the start.
        if (index < 0) {
            index = 0;
        }
        // Add the Apps to the current layout
        for (int i = 0; i < size; ++i) {
            // save item in ItemCache
            AppInfo item = contents.get(i);
            // The apps take consecutive ranks starting at the folder's rank and are saved as
            // top-level items.
            item.rank = rank + i;
            ItemCache.addItemToContainer(launcher, item, -200L, true);
            // add to items(allapp)
            items.add(index + i, item);
        }
        // update last rank
        ArrayList<ShortcutLabelInfo> pageItems = new ArrayList<ShortcutLabelInfo>();
        int itemsSize = items.size();
        // From the last inserted app to the end of the list, each rank goes up by one and the
        // changed entries are saved in one batch.
        for (int i = index + size - 1; i < itemsSize; i++) {
            ShortcutLabelInfo info = items.get(i);
            info.rank = info.rank + 1;
            pageItems.add(info);
        }
        // save rank int ItemCache
        ItemCache.updateItemsInDatabase(launcher, pageItems);
        updatePageCount();

        scrollToPage(currentPage);
        screenNumView.update(pageCount, currentPage);
    }

    @Override
    public final void onThemeLoaded(LoadedApps loadedApps, AppsUpdateInfo update) {
        // Any missing model, list, theme data or update launcher makes this a no-op.
        if (launcher.getModel() == null || update == null ||
                launcher.getModel().allAppsList == null || loadedApps == null
                || update.launcher == null) {
            return;
        }
        ArrayList<AppInfo> appInfos = launcher.getModel().allAppsList.data;
        for (int i = 0; i < appInfos.size(); i++) {
            AppInfo info = appInfos.get(i);
            if (info != null) {
                // Every app in the model gets the icon the update's launcher supplies for its
                // intent, including apps that sit in folders.
                info.iconBitmap = update.launcher.getIconForIntent(info.intent);
            }
        }

        final int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                if (i < pageCount) {
                    PagedViewCellLayout cell = (PagedViewCellLayout) getPageAt(i);
                    if (cell != null) {
                        cell.onThemeLoaded(loadedApps, update);
                    }
                }
            }
        }

        // The rebuild runs later on the thread behind loadedApps, after all pages have taken the
        // theme.
        loadedApps.post(new AppsCustomizeUpdateRunnable(this));
    }

    /**
     * Sorts the shortcut list that ItemCache returns with the comparator for order and gives the
     * entries consecutive appIndex values after the next free index. It saves them, reorders the
     * grid list by appIndex and rebuilds from page 0. A null order or an empty list changes
     * nothing.
     */
    public final void sortAppsBy(String order) {
        if (order == null) {
            return;
        }
        // Get a copy of the unsorted list
        ArrayList oldOrder = ItemCache.getShortcuts();
        if (oldOrder.size() == 0) {
            return;
        }

        Collections.sort(oldOrder, AppsFolderUpdater.comparatorFor(order));

        // apply rank to sorted items and save in ItemCache
        int startRank = ItemCache.getNextAppIndex(mContext) + 1;
        ArrayList<ShortcutLabelInfo> newApps = new ArrayList<ShortcutLabelInfo>(
                oldOrder.size());
        for (int i = 0; i < oldOrder.size(); i++) {
            AppInfo info = (AppInfo) oldOrder.get(i);
            info.appIndex = startRank + i;
            newApps.add(info);
        }

        ItemCache.updateItemsInDatabase(mContext, newApps);
        Collections.sort(items, LauncherModel.APP_INDEX_COMPARATOR);
        layoutDone = true;
        scrollToPage(0);
        screenNumView.update(pageCount, 0);
    }

    /**
     * Keeps the given list itself, not a copy, and resets to page 0. The grid is built now unless
     * the drawer host is animating; a refresh runnable is posted in every case, even for a null
     * list.
     */
    public final void setItems(ArrayList<ShortcutLabelInfo> items) {
        layoutDone = false;
        currentPage = 0;

        if (items != null) {
            this.items = items;

            if (!launcher.mAppsCustomizeHost.isAnimating()) {
                updateLayout();
            }

            // just get first All app from launcher;
            if (firstLayoutFlag && launcher.getWorkspaceView() != null) {
                firstLayoutFlag = false;
                launcher.getModel().reload(launcher);
            }
        }
        post(new AppsCustomizeRefreshRunnable(this));
    }

    public final void onAppsChanged(ArrayList<AppInfo> packages, ArrayList<AppInfo> components) {
        if (isItemsLoaded()) {
            // The same deferral rule as addAppsToGrid: queue while dragging or while a folder is
            // open in the visible drawer; removals are applied before additions.
            if (dragActive || (getOpenFolder() != null && launcher.isAppsCustomizeShowing())) {
                pendingAddedApps.addAll(packages);
                pendingRemovedApps.addAll(components);
            } else {
                removeApps(components);
                addApps(packages);
                if (layoutDone) {
                    updatePageCount();
                    scrollToPage(currentPage);
                    screenNumView.update(pageCount, currentPage);
                }
            }
        }
    }

    @Override
    public final void getLocationInDragLayer(int[] pos) {
        launcher.getDragLayer().getLocationInDragLayer(this, pos);
    }

    /**
     * Puts a new folder at rank 0 and list index 0, after raising the rank of every stored item by
     * one, then moves into it every given app that still sits in the grid (container -200L). Apps
     * are sorted first, so the folder rank of each app is its sorted position.
     */
    public final void createFolderFromApps(AppInfo[] apps, CharSequence cs) {
        Arrays.sort(apps, LauncherModel.appComparator);
        // update current All app rank
        ArrayList<ShortcutLabelInfo> originalItems = ItemCache.getAllItems();
        for (int i = 0; i < originalItems.size(); i++) {
            ShortcutLabelInfo info = originalItems.get(i);
            info.rank++;
        }
        // update old All app rank
        ItemCache.updateItemsInDatabase(launcher, originalItems);

        // Create the folder
        FolderInfo info = new UserFolderInfo();
        info.rank = 0;
        if (cs != null) {
            info.label = cs;
        } else {
            info.label = launcher.getText(R.string.folder_name).toString();
        }
        // The folder icon shows the title; the loader sets it from the stored label.
        info.title = info.label;
        info.itemType = 1;
        info.container = -200L;
        info.flags = 1;
        info.isAnimating = false;

        // Insert Folder at the top of All
        ItemCache.addItem(launcher, info);
        items.add(0, info);

        // Add the Apps to the folder
        for (int i = 0; i < apps.length; i++) {
            AppInfo item = apps[i];
            // If the item was moved after the long press, it will no longer
            // be in the desktop list
            if (item.container == -200L) {
                // Remove the icon from the desktop and add to the folder
                items.remove(item);
                item.container = info.id;
                item.rank = i;
                info.animateIn(item);
                ItemCache.addItemToContainer(launcher, item,
                        info.id, true);
            }
        }

        updatePageCount();
        scrollToPage(0);
        screenNumView.update(pageCount, 0);
    }

    @Override
    protected final boolean onStartDrag(View dragView) {
        // A drag cannot start while pages are still scrolling, while another drag runs, without a
        // workspace, or without a current page.
        if (nextPage != -1 || dragActive) {
            return false;
        }
        Workspace workspace = launcher.getWorkspaceView();
        if (workspace == null) {
            return false;
        }
        if (getCurrentPageLayout() == null) {
            return false;
        }

        workspace.prepareDrag(dragView);
        workspace.startDrag(dragView, this, false);
        // get view tag
        ShortcutLabelInfo itemInfo = (ShortcutLabelInfo) dragView.getTag();
        draggedItem = itemInfo;
        // The dragged item's own cell becomes the hole; removing its view below leaves that cell
        // empty, so the hole logic can slide icons into it.
        lastTargetCell[0] = itemInfo.cellX;
        lastTargetCell[1] = itemInfo.cellY;

        draggedView = dragView;

        // remove drag view then make add to dropPage
        dropPage = currentPage;
        PagedViewCellLayout next = getCurrentPageLayout();
        next.removeView(draggedView);

        // mark page drag as  enabled
        dragActive = true;
        itemsSaved = false;
        dragTimingPending = true;
        return true;
    }

    /**
     * Places the dragged view into the hole on dropPage and animates it in, making a new icon
     * first when the drag came from another source. It returns false when no slot is open, unless
     * onDrop has just dropped into a folder, in which case it clears longDelayPending and returns
     * true.
     */
    public final boolean completeDrop(DragObject d) {
        dragActive = false;
        hoverSettled = true;
        if (dropPage != -1) {
            ShortcutLabelInfo item = draggedItem;
            PagedViewCellLayout next = null;
            next = (PagedViewCellLayout) getPageAt(dropPage);
            // if it's drag and drop from folder not apps customize
            if (d.dragSource != this) {
                draggedView = createAppIcon(next, item);
                item = (ShortcutLabelInfo) draggedView.getTag();

                // Items that come from another source are also stored as top-level items
                // (container -200L) at this point.
                ItemCache.addItemToContainer(launcher, item,
                        -200L, true);
            }
            PagedViewCellLayout.LayoutParams lp =
                    (PagedViewCellLayout.LayoutParams) draggedView.getLayoutParams();
            item.cellX = lastTargetCell[0];
            item.cellY = lastTargetCell[1];
            lp.cellX = item.cellX;
            lp.cellY = item.cellY;
            next.addViewToCellLayout(draggedView, (int) draggedItem.id, lp);

            Runnable finalAction = new FolderRefreshTask(this, d);

            // External drops and fling-to-delete drops skip the fly-in animation and fade in
            // instead.
            boolean delayAnimation = d.external || d.flingToDelete;

            // Prepare it to be animated into its new position
            if (d.dragView.hasDrawn() && !delayAnimation) {
                // Clicks stay off while the drag view flies into place; FolderRefreshTask runs
                // when it lands.
                clickDisabled = true;
                launcher.getDragLayer().animateViewIntoPosition(d.dragView, draggedView,
                        finalAction);
            } else {
                draggedView.setVisibility(View.VISIBLE);
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                // The fade lasts 300 ms and starts after a further 300 ms delay.
                final int duration = 300;
                anim.setDuration(duration);
                anim.setStartOffset(duration);
                anim.setAnimationListener(new RunnableAnimationListener(this, finalAction));
                draggedView.startAnimation(anim);
            }

            // Every item's cell is recomputed from its list position, which realigns data with
            // views after all the shifts.
            updateCellPositions();
            cancelAutoScroll(true);
            dropPage = -1;
            resetTargetCell();
        } else if (longDelayPending) {
            longDelayPending = false;
        } else {
            return false;
        }
        return true;
    }

    public final boolean onDragPageSwitch(DragObject d, int x, int y, int direction) {
        if (getOpenFolder() != null) {
            return false;
        }
        pendingPageSwitch = true;
        // Direction 0 targets the page before, any other value the page after.
        int switchToPage = (direction == 0) ? -1 : 1;
        final PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(currentPage + switchToPage);
        // always setDrag
        setDragState(NO_DRAG_STATE);
        // getChildAt returns null outside the child range, so past the first or last page no
        // switch happens and false is returned.
        if (layout != null) {
            if (currentLayout != null) {
                currentLayout.setDragHighlight(false);
                currentLayout.onDragLeave();
            }
            layout.setDragHighlight(true);
        } else {
            pendingPageSwitch = false;
            return false;
        }
        invalidate();

        return true;
    }

    @Override
    final View getPageAt(int index) {
        // Pages are stored in reverse child order: with 3 children, page 0 is child 2 and page 2
        // is child 0. Any page lookup must go through this method or the same formula.
        return getChildAt(getChildCount() - index - 1);
    }

    protected final int getChildIndex(int index) {
        return (getChildCount() - index - 1);
    }

    protected final int getScrollOffset(int index) {
        return 0;
    }

    protected final String getPageDescription() {
        int page = (nextPage != -1 ? nextPage : currentPage);
        int stringId;
        int count;
        // Indices at or beyond pageCount are described as widget pages, counted from the first
        // page after the apps.
        if (page < pageCount) {
            stringId = R.string.apps_customize_apps_scroll_format;
            count = pageCount;
        } else {
            page -= pageCount;
            stringId = R.string.apps_customize_widgets_scroll_format;
            count = widgetPageCount;
        }
        return String.format(mContext.getString(stringId), (page + 1), count);
    }

    public final int getPageCount() {
        return getChildCount();
    }

    /**
     * Drags from outside this grid start with no hole and no drop page, so onDragOver opens a slot
     * when needed.
     */
    public final void beginDragView(View dragView) {
        // get view tag
        ShortcutLabelInfo itemInfo = (ShortcutLabelInfo) dragView.getTag();
        draggedItem = itemInfo;
        lastTargetCell[0] = -1;
        lastTargetCell[1] = -1;
        draggedView = dragView;

        dropPage = -1;

        // mark page drag as enabled;
        dragActive = true;
        itemsSaved = false;
    }

    @Override
    public final void onDrop(DragObject d) {
        // Same point and cell mapping as onDragOver, but always on currentLayout, the page last
        // highlighted.
        computeDragOffset(d.x, d.y, d.xOffset, d.yOffset, d.dragView, dragPoint);
        PagedViewCellLayout target = currentLayout;
        if (target == null) {
            return;
        }

        mapPointToView(target, dragPoint);
        target.pointToCell((int) dragPoint[0], (int) dragPoint[1], cellPoint);
        float distance = target.getDistanceFromCell(dragPoint[0], dragPoint[1], cellPoint);

        View dragOverView = target.getChildAtCell(cellPoint[0], cellPoint[1]);
        boolean needAddFolder = false;
        /* if the drag item is exterior of the grid you should ignore it */
        if (!(distance > dropDistance) && dragOverView != null && ignoreNextHover) {
            ignoreNextHover = false;
            // isFolder is true when the view under the drop is an app, and sourcePage is true when
            // the dragged item is an app; a folder is made from two apps.
            boolean isFolder = dragOverView.getTag() instanceof AppInfo;
            boolean sourcePage = d.dragInfo instanceof AppInfo;

            if (isFolder && sourcePage) {
                Rect r = new Rect();
                float s = launcher.getDragLayer().getDescendantRect(dragOverView, r);

                // Make the folder
                target.removeView(dragOverView);
                AppInfo draggedAppInfo = (AppInfo) d.dragInfo;
                AppInfo animAppInfo = (AppInfo) dragOverView.getTag();
                BottomCategory category = AutoFolderCreator
                        .findCategory(draggedAppInfo.getPackageName());

                // The new folder takes the target app's rank and cell; its label and category come
                // from the category found for the dragged app's package, or fall back to the
                // default folder name.
                int rank = animAppInfo.rank;
                int cX = animAppInfo.cellX;
                int cY = animAppInfo.cellY;
                // 生成user folder info
                String category_name = category == null ? "" : category.key;
                String label = category == null ? getResources().getString(
                        R.string.folder_name) : category.title;
                FolderInfo folderInfo = new UserFolderInfo();
                folderInfo.category = category_name;
                // save folder rank from animAppInfo
                folderInfo.rank = rank;
                folderInfo.label = label;
                folderInfo.title = label;
                folderInfo.itemType = 1;
                folderInfo.container = -200L;
                folderInfo.flags = 1;
                folderInfo.isAnimating = false;
                ItemCache.addItem(launcher, folderInfo);

                // Create the view
                FolderIcon newFolder = FolderIcon.inflateFolderIcon(launcher, target, folderInfo);
                newFolder.setOnLongClickListener(this);
                target.addViewToCellLayout(newFolder, (int) folderInfo.id,
                        new PagedViewCellLayout.LayoutParams(cX, cY));
                // Inside the folder the target app comes first and the dragged app second.
                animAppInfo.rank = 0;
                draggedAppInfo.rank = 1;
                // set folder to items
                int index = items.indexOf(animAppInfo);
                // The folder replaces the target app at the same list index, so no other entry
                // moves.
                if (index >= 0) {
                    items.set(index, newFolder.mInfo);
                }
                // change dropped app to folder
                newFolder.animateItemMerge(animAppInfo, dragOverView,
                        draggedAppInfo, d.dragView, r, s);
                needAddFolder = true;
            }
        }

        // A drop close to a folder icon that accepts the item sets the item's container to that
        // folder and gives it the rank after the folder's last item, or 0 for an empty folder.
        if (!needAddFolder && !(distance > dropDistance) && dragOverView instanceof FolderIcon
                && ((FolderIcon) dragOverView).acceptsObject(d.dragInfo)) {
            FolderIcon folderIcon = (FolderIcon) dragOverView;
            ShortcutLabelInfo shortcutLabelInfo = (ShortcutLabelInfo) d.dragInfo;
            shortcutLabelInfo.container = folderIcon.mInfo.id;
            final ArrayList<AppInfo> contents = ((UserFolderInfo) folderIcon.mInfo).contents;
            if (contents.size() > 0) {
                shortcutLabelInfo.rank = contents.get(contents.size() - 1).rank + 1;
            } else {
                shortcutLabelInfo.rank = 0;
            }
            if (folderIcon.mFolder.getItemCount() == 0) {
                hasEmptyFolder = true;
            }
            // LayoutPagesTask runs after the drop animation, so the pages are laid out again once
            // the item has moved in.
            d.postAnimationRunnable = new LayoutPagesTask(this);
            // updata folder changes
            folderIcon.acceptDrop(d);
            needAddFolder = true;
        }

        if (needAddFolder) {

            // A slot opened earlier in this drag is closed: icons are pulled back from the last
            // page and the temporary list entry is removed.
            if (dropPage != -1) {
                shiftCellsBackward(getChildCount() - 1, dropPage, lastTargetCell, true);
                updateCellPositions();
                dropPage = -1;
                resetTargetCell();
            }
            // Makes the completeDrop that follows succeed without putting the dragged view back in
            // the grid.
            longDelayPending = true;
        } else if (d.dragSource == this) {
            completeDrop(d);
        }

        clearLayoutHighlight();
    }

    public final void addAppsToGrid(ArrayList<AppInfo> list) {
        if (!isItemsLoaded()) {
            return;
        }
        // The new apps wait in the queue while a drag runs or a folder is open in the visible
        // drawer; otherwise they go in now, and pages are rebuilt only when the layout is already
        // done.
        if (dragActive || (getOpenFolder() != null && launcher.isAppsCustomizeShowing())) {
            pendingAddedApps.addAll(list);
        } else {
            addApps(list);
            if (layoutDone) {
                updatePageCount();
                scrollToPage(currentPage);
                screenNumView.update(pageCount, currentPage);
            }
        }
    }

    public final boolean isDragging() {
        return dragActive;
    }

    @Override
    public final void onDragEnter(DragObject d) {
        if (currentLayout != null) {
            currentLayout.setDragHighlight(false);
            currentLayout.onDragLeave();
        }
        currentLayout = getCurrentPageLayout();
        if (currentLayout == null) {
            return;
        }
        // The highlight moves from the page left behind to the current page, and the aimed cell is
        // forgotten so the next hover starts fresh.
        currentLayout.setDragHighlight(true);
        currentLayout.onDragArrive();
        lastCellPoint[0] = -1;
        lastCellPoint[1] = -1;

        ignoreNextHover = false;
        // Starts the 400 ms hover timer once per external drag; onDragOver checks it.
        if (d.dragSource != this && hoverSettled) {
            dragStartTime = SystemClock.uptimeMillis();
            hoverSettled = false;
        }
    }

    public final void onAppsRemoved(ArrayList<AppInfo> packages) {
        if (!isItemsLoaded()) {
            return;
        }
        // Only an active drag defers removals here; an open folder does not.
        if (dragActive) {
            pendingRemovedApps.addAll(packages);
        } else {
            removeApps(packages);
            if (layoutDone) {
                updatePageCount();
                scrollToPage(currentPage);
                screenNumView.update(pageCount, currentPage);
            }
        }
    }

    public final boolean isFolderHovered() {
        return folderHovered;
    }

    @Override
    public final void rebuildPages() {
        // Each page's icon views are removed before the pages themselves, so no page keeps icons
        // that are reattached elsewhere.
        for (int i = 0; i < getChildCount(); i++) {
            PagedViewCellLayout layout = (PagedViewCellLayout) getChildAt(i);
            layout.getChildrenLayout().removeAllViews();
        }

        removeAllViews();
        Context context = getContext();
        // The new pages are empty and appended in order; populatePage fills them later.
        for (int i = 0; i < pageCount; ++i) {
            PagedViewCellLayout layout = new PagedViewCellLayout(context);
            configureLayout(layout);
            addView(layout);
        }

    }

    @TargetApi(12)
    @Override
    protected final void applyPageTransform(int i) {
        super.applyPageTransform(i);

        // Tilts only the first page when scrolled before the start (f < 0) and only the last page
        // when scrolled past the end (f > 0); every other case resets the page flat and centered.
        // With f = -0.5 the first page turns 11° around a pivot at 65% of its width.
        for (int j = 0; j < getChildCount(); j++) {
            View pageView = getPageAt(j);
            if (pageView != null) {
                float f = getScrollProgress(i, pageView, j);
                // setCameraDistance needs API 12; the density factor keeps the tilt depth alike on
                // different screens.
                if (SdkVersion.isHoneycombMr1OrLater()) {
                    pageView.setCameraDistance(density * cameraDistance);
                }
                int width = pageView.getMeasuredWidth();
                int height = pageView.getMeasuredHeight();
                if (j == 0 && f < 0.0f) {
                    ViewHelper.setPivotX(pageView, (width * pivotXFraction));
                    ViewHelper.setRotationY(pageView, (f * -maxRotation));
                } else if (j == getChildCount() - 1 && f > 0.0f) {
                    ViewHelper.setPivotX(pageView, (width * (1.0f - pivotXFraction)));
                    ViewHelper.setRotationY(pageView, (f * -maxRotation));
                } else {
                    ViewHelper.setPivotY(pageView, (height / 2.0f));
                    ViewHelper.setPivotX(pageView, (width / 2.0f));
                    ViewHelper.setRotationY(pageView, 0.0f);
                }
            }
        }
    }

    @Override
    public final void onDragExit(DragObject d) {
        if (currentLayout != null) {
            currentLayout.setDragHighlight(false);
            currentLayout.onDragLeave();
        }
        lastHoverView = null;
        // Leaving while in a fast drag arms ignoreNextHover, which lets onDrop create a
        // folder.
        if (dragState == FAST_DRAG_STATE) {
            ignoreNextHover = true;
        }
        // Leaving the grid stops the hole alarm, the page-switch timer and any folder hover
        // feedback.
        cancelAutoScroll(true);
        cancelPageSwitch();
        clearHoverFolder();
    }

    @Override
    public final void onDragOver(DragObject d) {
        // Movement is ignored unless this view's drag is active and no page switch is pending, and
        // nothing happens while the pages are still scrolling.
        if (!dragActive || pendingPageSwitch) {
            return;
        }
        // don't dragging PageIndicatorView or Bottom menu
        if (nextPage == -1) {
            computeDragOffset(d.x, d.y, d.xOffset, d.yOffset, d.dragView, dragPoint);
            PagedViewCellLayout target = getCurrentPageLayout();
            // When the visible page changed under the drag, the highlight follows it.
            if (target != currentLayout) {
                if (currentLayout != null) {
                    currentLayout.setDragHighlight(false);
                    currentLayout.onDragLeave();
                }
                currentLayout = target;
                currentLayout.setDragHighlight(true);
                currentLayout.onDragArrive();
            }
            if (target != null) {
                mapPointToView(currentLayout, dragPoint);
                currentLayout.pointToCell((int) dragPoint[0], (int) dragPoint[1], cellPoint);
                final View dragOverView = currentLayout.getChildAtCell(cellPoint[0], cellPoint[1]);
                // Moving onto a different view, or off every view, ends the hover state.
                if (dragOverView != lastHoverView) {
                    setDragState(NO_DRAG_STATE);
                }
                float distance = currentLayout.getDistanceFromCell(dragPoint[0], dragPoint[1], cellPoint);
                int[] nearestDropOccupied = cellPoint;

                // Handle when the item is over a different layout
                final boolean isOverApp = !(distance > dropDistance) && dragOverView != null
                        && d.dragInfo instanceof AppInfo && dragOverView.getTag() instanceof AppInfo;
                if (isOverApp && dragState == NO_DRAG_STATE && !pageSwitchTimer.isPending() && !ignoreNextHover) {
                    pageSwitchTimer.setOnAlarmListener(new PagedViewCellAnimationCallback(this, target, nearestDropOccupied[0], nearestDropOccupied[1]));
                    pageSwitchTimer.setAlarm(0L);
                } else {
                    // Over a folder the state turns slow right away, the folder shows its hover
                    // ring and the page is told about the hover.
                    boolean isOverFolder = !(distance > dropDistance)
                            && d.dragInfo instanceof AppInfo
                            && dragOverView instanceof FolderIcon;
                    if (isOverFolder && dragState == NO_DRAG_STATE) {
                        hoverFolderIcon = (FolderIcon) dragOverView;
                        hoverFolderIcon.onItemDropped(d.dragInfo);

                        if (currentLayout != null) {
                            currentLayout.onHoverFolder();
                        }
                        setDragState(SLOW_DRAG_STATE);
                    } else {
                        // A fast state ends when no app is under the pointer, and a slow state
                        // ends when no folder is under it.
                        if (dragState == FAST_DRAG_STATE && !isOverApp) {
                            setDragState(NO_DRAG_STATE);
                        }
                        if (dragState == SLOW_DRAG_STATE && !isOverFolder) {
                            setDragState(NO_DRAG_STATE);
                        }
                    }
                }

                // Pointing at an empty cell with no open slot opens one on the last page, pushing
                // icons forward from the visible page.
                if (dragOverView == null && dropPage == -1) {
                    prepareDropPage();
                    shiftCellsForward(currentPage, dropPage, lastTargetCell);

                    dropPage = currentPage;
                }
                lastHoverView = dragOverView;
                // when began the hover then set as drag enter
                if (d.dragSource != this && !hoverSettled) {
                    // An external drag waits 400 ms from onDragEnter before its hovering may move
                    // icons; the first later call ends the wait.
                    if ((SystemClock.uptimeMillis() - dragStartTime) < 400L) {
                        return;
                    } else {
                        hoverSettled = true;
                        dragStartTime = 0L;
                    }
                }

                // while the drag over one icon and stop the moment
                // auto scroller to dragPage
                if (dragOverView != null && (dragState == NO_DRAG_STATE)
                        && !autoScroller.isPending()) {
                    // With no slot yet, a slot is opened and the hole is moved straight to the
                    // hovered cell.
                    if (dropPage == -1) {
                        prepareDropPage();
                        shiftCellsForward(currentPage, dropPage, lastTargetCell);

                        // update drop view location;
                        dropPage = currentPage;
                        autoScrollToCell(lastTargetCell, cellPoint);
                    } else if (dropPage == currentPage) {
                        // Only a change of cell re-arms the alarm: 700 ms for the first hover of a
                        // drag, 180 ms after that.
                        if (cellPoint[0] != lastCellPoint[0] || cellPoint[1] != lastCellPoint[1]) {
                            cancelAutoScroll(true);
                            autoScroller.setOnAlarmListener(pageDelegate);
                            if (dragTimingPending) {
                                dragTimingPending = false;
                                autoScroller.setAlarm(700L);
                            } else {
                                autoScroller.setAlarm(180L);
                            }
                        }
                    } else {
                        // Drag drop over new page
                        cancelAutoScroll(true);
                        // A slot on another page gets a PageRefreshTask alarm whichever side that
                        // page is on, with the same 700 / 180 ms timing.
                        if (this.currentPage > dropPage) {
                            autoScroller.setOnAlarmListener(new PageRefreshTask(this));
                        } else {
                            autoScroller.setOnAlarmListener(new PageRefreshTask(this));
                        }
                        if (dragTimingPending) {
                            dragTimingPending = false;
                            autoScroller.setAlarm(700L);
                        } else {
                            autoScroller.setAlarm(180L);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Sizes the grid from the drag layer's pixel size and builds the pages, but only while the
     * layout is not done and items are loaded; layout is requested in every case.
     */
    public final void updateLayout() {
        if (items == null) {
            return;
        }
        int[] tmpCellXY = new int[2];

        DragLayer dragLayer = launcher.getDragLayer();
        int w = dragLayer.getMeasuredWidth();
        int h = dragLayer.getMeasuredHeight();
        int screenH = LauncherApplication.getScreenHeight();
        // if dragLayer have not been to measured
        if (w == 0 || h == 0) {
            w = launcher.lastWidth;
            h = launcher.lastHeight;
        }
        // A height below half the screen height is treated as unusable: the screen width is used
        // and the screen height is kept. Otherwise the measured height is used.
        if (2 * h < screenH) {
            w = LauncherApplication.getScreenWidth();
        } else {
            screenH = h;
        }

        int topPadding = getResources().getDimensionPixelSize(R.dimen.status_bar_height);

        h = screenH - topPadding;
        tmpCellXY[0] = w;
        tmpCellXY[1] = h;
        // These hold the pixel width and height passed to calculateCellCount, not cell counts.
        int allAppsCellCountX = tmpCellXY[0];
        int allAppsCellCountY = tmpCellXY[1];
        if (!isLayoutDone() && isItemsLoaded()) {
            updateCellSize();
            if (cellCountX <= 0 || cellCountY <= 0) {

                // The grid is at most 4 columns by 5 rows, or fewer when the attributes ask for
                // it: attrColumns 3 gives at most 3 columns, and an absent attribute (-1) gives 4.
                int maxCellCountX = attrColumns >= 0 ? Math.min(4, attrColumns) : 4;
                int maxCellCountY = attrRows >= 0 ? Math.min(5, attrRows) : 5;
                // customize
                measureLayout.setGap(pageLayoutWidthGap, pageLayoutHeightGap);
                measureLayout.setCellPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);
                measureLayout.calculateCellCount(allAppsCellCountX, allAppsCellCountY, maxCellCountX, maxCellCountY);
                int columnCount = measureLayout.getCountX();
                int rowCount = measureLayout.getCountY();
                cellCountX = columnCount;
                cellCountY = rowCount;
            }
            if (!compactIcons) {
                int bottomItemsSize = measureLayout.computeCellSpace(allAppsCellCountY, pageLayoutHeightGap);
                int dimension = getResources().getDimensionPixelSize(
                        R.dimen.drawer_fold_icon_drawable_padding);
                // When the space left below the cells is smaller than the fold padding, top and
                // bottom paddings and the page indicator padding each lose a sixth, so 60 px
                // becomes 50 px.
                if (dimension > bottomItemsSize) {
                    compactIcons = true;
                    // reset cell
                    pageLayoutPaddingTop = pageLayoutPaddingTop - pageLayoutPaddingTop / 6;
                    pageLayoutPaddingBottom = pageLayoutPaddingBottom - pageLayoutPaddingBottom / 6;
                    int padding = screenNumView.getPaddingBottom();
                    padding = padding - padding / 6;
                    screenNumView.setPadding(0, 0, 0, padding);
                }
            }
            // auto folder
            LauncherModel appModel = launcher.getModel();
            // Automatic folders are applied once; when they change the list, every rank is reset
            // to its list position and the whole list is saved at once.
            if (appModel.needsAutoFolder && appModel.canAutoFolder()) {
                appModel.needsAutoFolder = false;
                AutoFolderCreator autoLayout = new AutoFolderCreator(launcher, cellCountX, cellCountY);
                boolean changeItems = autoLayout.apply(items);
                if (changeItems) {
                    for (int i = 0; i < items.size(); i++) {
                        ShortcutLabelInfo info = items.get(i);
                        info.rank = i;
                    }
                    itemsSaved = false;
                    needsSaveAll = true;
                    persistItems();
                }
            }
            updatePageCount();
            screenNumView.setVisibility(View.VISIBLE);
            screenNumView.update(pageCount, currentPage);
            // Scrolling to the current page is posted so that it runs after this layout pass.
            post(new ScrollToCurrentPageTask(this));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LauncherApplication.checkScreenSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void reloadItems() {
        // Before the layout is done the list is replaced only when one is already loaded; after it
        // is done the list is replaced and the pages are rebuilt on the current page.
        if (!isLayoutDone()) {
            if (items != null) {
                items = ItemCache.getVisibleItems();
            }
        } else {
            items = ItemCache.getVisibleItems();
            updatePageCount();
            layoutDone = true;
            scrollToPage(currentPage);
            screenNumView.update(pageCount, currentPage);
        }
    }

    @Override
    public final boolean acceptsDrop(DragObject dragObject) {
        // Drops are refused while pages are still scrolling.
        return nextPage == -1;
    }

    public final void clearItems() {
        // Does nothing unless items are loaded and laid out; otherwise it hides the host's page
        // number, removes all icon and page views, empties and drops the list, and marks the
        // layout as not done.
        if (items == null || !isLayoutDone()) {
            return;
        } else {
            AppsCustomizeHost drawer = launcher.mAppsCustomizeHost;
            if (drawer != null && drawer.screenNum != null) {
                drawer.screenNum.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < getChildCount(); i++) {
                PagedViewCellLayout layout = (PagedViewCellLayout) getChildAt(i);
                layout.getChildrenLayout().removeAllViews();
            }
            removeAllViews();
            items.clear();
            items = null;
            layoutDone = false;
        }
    }

    public final void persistItems() {
        // Runs at most once per drag: onStartDrag and beginDragView clear itemsSaved.
        if (itemsSaved) {
            return;
        }
        itemsSaved = true;

        if (pagesScrolled || needsSaveAll) {
            // A clone of the list is passed, so later reorders do not change the batch being
            // saved.
            ItemCache.updateItemsInDatabase(launcher, (ArrayList<ShortcutLabelInfo>) items.clone());
        } else if (needsSavePage) {
            // Save items on current page
            int pageCounts = cellCountX * cellCountY;
            int offsets = currentPage * pageCounts;
            ArrayList<ShortcutLabelInfo> items = new ArrayList<ShortcutLabelInfo>(pageCounts);

            // The slice is taken only when the whole current page lies inside the list; otherwise
            // an empty list is passed. With 45 items and 20 per page, page 2 spans 40..59 and
            // yields an empty list.
            if (offsets >= 0 && offsets + pageCounts <= this.items.size()) {
                for (int i = offsets; i < offsets + pageCounts; ++i) {
                    items.add(this.items.get(i));
                }
            }
            ItemCache.updateItemsInDatabase(launcher, items);
        }

        pagesScrolled = false;
        needsSaveAll = false;
        needsSavePage = false;
    }

    public final void scheduleSoonUpdate() {
        scheduleDelayed(200);
    }

    public final void scheduleDelayed(int delay) {
        // onClick uses this with 400 ms after it sets clickDisabled; scheduleSoonUpdate uses 200
        // ms.
        postDelayed(new PagedFlagResetTask(this), delay);
    }

    public final void applyDeferredLayout() {
        // Same rule as the queued app updates: during a drag, or with a folder open in the visible
        // drawer, the relayout is recorded and done later by flushPendingUpdates.
        if (dragActive || (getOpenFolder() != null && launcher.isAppsCustomizeShowing())) {
            pendingUpdate = true;
        } else {
            if (layoutDone) {
                scrollToPage(currentPage);
            }
        }
    }

    public final void applyDeferredLayoutIfLoaded() {
        // Unlike applyDeferredLayout, this does nothing at all while items are not loaded.
        if (!isItemsLoaded()) {
            return;
        }
        if (dragActive || (getOpenFolder() != null && launcher.isAppsCustomizeShowing())) {
            pendingUpdate = true;
        } else {
            if (layoutDone) {
                scrollToPage(currentPage);
            }
        }
    }

    public final void flushPendingUpdates() {
        boolean updated = false;
        // Queued additions are applied before queued removals, and one posted relayout covers
        // adds, removes and any deferred layout request.
        if (pendingAddedApps.size()  > 0) {
            addApps(pendingAddedApps);
            pendingAddedApps.clear();
            updated = true;
        }
        if (pendingRemovedApps.size() > 0) {
            removeApps(pendingRemovedApps);
            pendingRemovedApps.clear();
            updated = true;
        }
        if (pendingUpdate) {
            pendingUpdate = false;
            updated = true;
        }

        if (updated) {
            post(new AppsCustomizeLayoutRunnable(this));
        }
    }

    @Override
    public final int getCurrentPage() {
        return currentPage;
    }

    final Folder getOpenFolder() {
        // Assumes a workspace exists; the drag and deferral checks call this.
        return launcher.getWorkspaceView().getOpenFolder();
    }

    public final void openWorkspace() {
        launcher.showWorkspace();
    }

    @Override
    public void onClick(View v) {
        // While clicks are disabled a tap only closes the bottom menu.
        if (clickDisabled) {
            hideBottomMenu();
            return;
        }
        // Disable clicking on the item when hidden;
        clickDisabled = true;
        scheduleDelayed(400);
        if (!launcher.isAppsCustomizeShowing() || launcher.isWorkspaceLocked()) {
            return;
        }
        // App icons launch through ShowAppTask and shortcut views through their own runnable, both
        // after the press animation ends.
        if (v instanceof PagedViewIcon) {
            AppInfo appInfo = (AppInfo) v.getTag();
            animateClick(v, new ShowAppTask(this, appInfo, v));
        } else if (v instanceof BubbleTextView) {
            ShortcutInfo item = (ShortcutInfo) v.getTag();
            animateClick(v, new AppsCustomizeIconRunnable(this, item));
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key events on icons are never consumed here.
        return false;
    }

    @Override
    public final void onScrollStart() {
        super.onScrollStart();
        // A scroll start or end stops the hole alarm and marks the whole list for saving, since
        // the drag may have moved items between pages.
        cancelAutoScroll(true);
        pagesScrolled = true;
        lastCellPoint[0] = -1;
        lastCellPoint[1] = -1;
    }

    @Override
    public final void onScrollEnd() {
        super.onScrollEnd();
        cancelAutoScroll(true);
        pagesScrolled = true;
        lastCellPoint[0] = -1;
        lastCellPoint[1] = -1;
    }

    public final boolean commitPendingPageSwitch() {
        boolean doPageSwitch = false;
        // The switch is committed only when a page was highlighted; the flag is cleared either
        // way, and the return value tells whether the highlight moved to the new current page.
        if (pendingPageSwitch) {
            if (currentLayout != null) {
                currentLayout.setDragHighlight(false);
                currentLayout = getCurrentPageLayout();
                currentLayout.onDragArrive();
                doPageSwitch = true;
                invalidate();
            }
            pendingPageSwitch = false;
        }
        return doPageSwitch;
    }

    @Override
    public final boolean isDropEnabled() {
        // Drops are accepted only while the drawer is showing and no folder is open.
        return launcher.isAppsCustomizeShowing() && getOpenFolder() == null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (highlightedView != null) {
            // Any touch-down clears a search highlight before the touch is dispatched.
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                clearHighlightedView();
            }
        }
        // While clicks are disabled, the workspace is locked or the host animates, every touch is
        // taken from the children and ends here, closing the bottom menu.
        if (clickDisabled || launcher.isWorkspaceLocked()
                || launcher.mAppsCustomizeHost.isAnimating()) {
            hideBottomMenu();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (highlightedView != null) {
            clearHighlightedView();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The same guard as onInterceptTouchEvent, so this view ignores touches while they are
        // blocked.
        if (clickDisabled || launcher.isWorkspaceLocked()
                || launcher.mAppsCustomizeHost.isAnimating()) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public final void clearHighlightedView() {
        // Restores the transparent background and forgets the view; a second call does nothing.
        if (highlightedView != null) {
            highlightedView.setBackgroundResource(R.color.transparente);
            highlightedView.invalidate();
            highlightedView = null;
        }
    }

}
