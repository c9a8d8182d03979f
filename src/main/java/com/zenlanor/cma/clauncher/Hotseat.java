/*
 * Hosts the dock row of shortcuts and folders and runs drag and drop on it, working through the
 * child CustomHotseat found in onFinishInflate. onDragOver maps each touch into cell coordinates
 * and either opens a gap and slides neighbours toward the touch, or, when no gap is open and every
 * cell is used, prepares a folder merge or a drop into an existing folder. onDrop and
 * placeDroppedItem commit the result through LauncherModel, and cancelDrag, finishDrag and
 * reorderItems close the gap and renumber ranks. These methods share dragIndex, isDragging,
 * dragState and touchPosition, and they all dereference launcher, so setLauncher must run before
 * any touch or drag arrives.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenlanor.cma.allapp.bottom.BottomCategory;
import com.zenlanor.cma.clauncher.bind.BubbleTextUpdater;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.recommend.RecommendDownloadActivity;
import com.zenlanor.cma.resource.AppsCustomizeCallbacks;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;

import java.util.ArrayList;
import java.util.Collections;

public class Hotseat extends FrameLayout implements AppsCustomizeCallbacks {
  
  /**
   * Drag states, switched only through setDragState: NORMAL means no folder action is pending,
   * MERGE means the hovered shortcut may become a new folder, FOLDER means an existing folder is
   * hovered, and CLEANUP clears pending work without resetting lastDropIndex.
   */
  private static final int DRAG_STATE_NORMAL = 0;
  private static final int DRAG_STATE_FOLDER = 2;
  private static final int DRAG_STATE_MERGE = 1;
  private static final int DRAG_STATE_CLEANUP = 3;
  
  private static final int STATE_HIDING = 1;
  private static final int STATE_SHOWING = 2;
  
  /**
   * Written by show and hide and not read in this class.
   */
  private int visibilityState;
  
  private CustomHotseat cellLayout;
  
  /**
   * Rank of the open gap while an item is dragged in the row, or -1 when no gap is open.
   */
  private int dragIndex = -1;
  /**
   * Last drag touch in cell-layout coordinates; finish and cancel reset it to -1, so onItemDragOut
   * reads a positive x as a drag that was tracked over this row.
   */
  private float[] touchPosition = new float[2];
  /**
   * Reset to -1 by setDragState; onDragOver only shifts cells while it differs from dragIndex.
   */
  private int lastDropIndex = -1;
  /**
   * Distance limit for dx: only a touch within half an icon of a cell counts as landing on that
   * icon, for example 24 px for a 48 px icon.
   */
  private float halfIconSize;
  private int dragState = DRAG_STATE_NORMAL;
  private Animation showAnimation;
  private Animation hideAnimation;
  private boolean isLandscape;
  private int cellCountX;
  private int cellCountY;
  private final int animDuration = 300;
  /**
   * Fires HotseatCellAction for a folder merge, so a merge is scheduled at most once while an
   * alarm is pending.
   */
  private final DelayTimer delayedRunner = new DelayTimer();
  private int statusBarHeight;
  private int pendingIndex = -1;
  
  /**
   * The close animation is started whenever pending work is cleared for the NORMAL, FOLDER or
   * CLEANUP states.
   */
  FolderScaleAnimator pendingRunnable = null;
  /**
   * Folder whose drop ring is shown while an item hovers over it; resetRing runs on it when
   * pending work is cleared.
   */
  private FolderIcon pendingFolder = null;
  
  private boolean isDragging = false;
  /**
   * Set when ranks were changed during a drag but not yet persisted; reorderItems then re-sorts
   * and saves the children.
   */
  private boolean needsRelayout = false;
  Launcher launcher;

  public Hotseat(Context context) {
    this(context, null);
  }

  public Hotseat(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Counts of -1 mean the attribute is absent, and onFinishInflate replaces them with the
   * LauncherModel grid size.
   */
  public Hotseat(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray ta = context.obtainStyledAttributes(attrs,
        R.styleable.Hotseat, defStyle, 0);
    cellCountX = ta.getInt(R.styleable.Hotseat_cellCountX, -1);
    cellCountY = ta.getInt(R.styleable.Hotseat_cellCountY, -1);
    isLandscape = context.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
    ta.recycle();
    halfIconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size) * .5f;
    statusBarHeight = getResources().getDimensionPixelSize(
        R.dimen.status_bar_height);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent arg0) {
    // While the apps-customize view reports settled, every touch is taken here, so the row's
    // children receive no touch events.
    return launcher.isAppsCustomizeSettled()?true:super.onInterceptTouchEvent(arg0);
  }

  /**
   * In landscape the result depends only on the column count and width (5 columns and width 1 give
   * 3); in portrait i is returned unchanged.
   */
  final int mapIndex(int i, int width) {
    return isLandscape ? cellLayout.getColumnCount() - width - 1 : i;
  }

  /**
   * Moves each visible view in ranks i..j by one rank, clamped to 0..cellCountX-1; isShiftLeft
   * true raises a rank and false lowers it. For example, with the gap at 1 and the touch at 3,
   * shifting with false moves ranks 2 and 3 to 1 and 2, which moves the gap to 3.
   */
  private void shiftCells(int i, int j, boolean isShiftLeft) {
    // Views are gathered before any move, so a move inside the loop cannot change which view a
    // later getViewAt in the range returns.
    ArrayList<View> reuseViews = new ArrayList<>();
    for (int k = i; k <= j; k++) {
      View view = cellLayout.getViewAt(k);
      if (view != null && view.getVisibility() == VISIBLE) {
        reuseViews.add(view);
      }
    }
    for (View view : reuseViews) {
      HotseatLayoutParams lp = (HotseatLayoutParams) view.getLayoutParams();
      int x = lp.rank;
      if (isShiftLeft) {
        if (x < cellCountX - 1) {
          x++;
        }
        cellLayout.moveItem(x, view);
      } else {
        if (x > 0) {
          x--;
        }
        cellLayout.moveItem(x, view);
      }
    }
    reuseViews.clear();
  }

  /**
   * Converts a touch to this view's coordinates: x 300 with left 20 gives 280, and y loses the top
   * offset but gains the status bar height.
   */
  private void toCellCoords(View view, float[] pos) {
    pos[0] -= view.getLeft();
    pos[1] = pos[1] - view.getTop() + statusBarHeight;
  }

  /**
   * Consumes the drop only when the touch is within half an icon of the target, the state is
   * FOLDER, and the target folder accepts the dragged info. When isDragging is false, the dropped
   * view is removed from the CellLayout that holds it, because the folder now owns the item.
   * Returns true only if the folder took the drop.
   */
  private boolean dropOnFolder(View view, float dx, DragObject dragTag, boolean isDragging, View targetView) {
    if (dx > halfIconSize) {
      return false;
    }
    if (dragState == DRAG_STATE_FOLDER && targetView instanceof FolderIcon) {
      FolderIcon folderIcon = (FolderIcon) targetView;
      if (folderIcon.acceptsObject(dragTag.dragInfo)) {
        folderIcon.acceptDrop(dragTag);
        if (!isDragging) {
          if (!isDragging) {
            // cleanup
            ((CellLayout) view.getParent().getParent()).removeView(view);
          }
        }
        return true;
      }
    }
    return false;
  }
  
  /**
   * Builds a folder at cellIndex from the target shortcut and the dragged shortcut, but only in
   * the MERGE state and only when neither tag is an all-app item on the target side. The target
   * view is removed before the folder is created in its cell, and both infos get cellX and cellY
   * of -1 because they now live inside the folder. With a drag view, the two items are animated
   * into the folder; without one, they are added directly.
   */
  private boolean createFolderFromDrop(View dragView, CustomHotseat parent, int cellIndex, float dx, boolean isDragging, DragView dragView2, View targetView) {
    if (targetView == null) return false;
    
    // if dragdirection is not center, can't makefolder
    if (dx > halfIconSize) {
      return false;
    }
    // see if a folder can be made
    if (dragState == DRAG_STATE_MERGE
        && targetView.getTag() instanceof ShortcutInfo
        && dragView.getTag() instanceof ShortcutInfo
        && !ConfigStore.isAllAppItem(targetView.getTag())) {
      ShortcutInfo dragInfo = (ShortcutInfo) dragView.getTag();
      ShortcutInfo targetInfo = (ShortcutInfo) targetView.getTag();
      if (!isDragging) {
        // cleanup
        ((CellLayout) dragView.getParent().getParent()).removeView(dragView);
      }
      Rect startRect = new Rect();
      // The target's on-screen rect and scale are captured before the view is removed, because the
      // swap animation starts from them.
      final float finalScale = launcher.getDragLayer().getDescendantRect(targetView, startRect);
      parent.removeView(targetView);
      BottomCategory category  = null;
      // A category is looked up except for the recommend-download entry. A NullPointerException,
      // for example from an intent with no component, leaves category null, so the folder gets the
      // default name and an empty key.
      try {
          if(!RecommendDownloadActivity.class.getName().equals(dragInfo.intent.getComponent().getClassName())){
              category = AutoFolderCreator.findCategory(dragInfo.getKey());
          }
      } catch (NullPointerException e) {
      }
      FolderIcon foldericon = launcher.createFolderIcon(parent,
          Workspace.CONTAINER_HOTSEAT, 0, cellIndex,
          0, 
          category == null ? getResources().getString(R.string.folder_name) : category.title,
          category == null ? "" :category.key);

      cellLayout.markOccupied((HotseatLayoutParams)foldericon.getLayoutParams());
      targetInfo.cellX = -1;
      targetInfo.cellY = -1;
      dragInfo.cellX = -1;
      dragInfo.cellY = -1;
      // folderiocn scale animator
      if (dragView2 != null ) {
        foldericon.animateItemSwap(targetInfo, targetView, dragInfo, dragView2, startRect, finalScale, null);
      } else {
        foldericon.addItem(targetInfo);
        foldericon.addItem(dragInfo);
      }
      return true;
    }
    return false;
  }
  
  /**
   * True only for a close touch (dx at most half an icon), a non-all-app dragged item of type 0 or
   * 1, and a target shortcut whose appType is not "allapp".
   */
  private boolean canMerge(ItemInfo item, float dx, View targetView) {
    return dx <= halfIconSize && !ConfigStore.isAllAppItem(item)
        && targetView != null
        && targetView.getTag() instanceof ShortcutInfo
        && !"allapp".equals(((ShortcutInfo) targetView.getTag()).appType)
        && (item.itemType == 0
        || item.itemType == 1);
  }

  /**
   * True when the touch is within half an icon of a FolderIcon that accepts the item.
   */
  private boolean acceptsIntoFolder(Object item, CustomHotseat cells, int cellIndex, float dx) {
    if (dx > halfIconSize) {
      return false;
    }
    View targetView = cells.getViewAt(cellIndex);
    return targetView instanceof FolderIcon && 
        ((FolderIcon) targetView).acceptsObject(item);
  }

  /**
   * Closes the hole at rank d: ranks below d keep their place and the others move down one, so
   * ranks 0, 1, 3, 4 with d = 2 become 0, 1, 2, 3.
   */
  private void shiftItemsAfter(int d) {
    cellLayout.prepareReorder();
    final int cellsCount = cellLayout.getCellCount();
    for (int i = 0; i < cellsCount; i++) {
      final View view = cellLayout.getContainer().getChildAt(i);
      if (view.getVisibility() != View.VISIBLE) {
        continue;
      }
      HotseatLayoutParams lp = (HotseatLayoutParams) view.getLayoutParams();
      if (lp.rank < d) {
        cellLayout.moveItem(lp.rank, view);
      } else {
        cellLayout.moveItem(lp.rank - 1, view);
      }
    }
  }
  
  final HotseatCellLayout getCellLayout() {
    return cellLayout;
  }
  
  private void clearPendingRunnable() {
    if (pendingRunnable != null) {
      pendingRunnable.startCloseAnimation();
    }
    delayedRunner.cancel();
  }
  
  /**
   * Does nothing when the state is unchanged; otherwise it clears only what the new state no
   * longer needs before storing it, for example MERGE keeps the pending alarm but drops the folder
   * ring.
   */
  final void setDragState(int dragstate) {
    if (dragstate != dragState) {
      if (dragstate == DRAG_STATE_NORMAL) {
        clearPendingFolder();
        lastDropIndex = -1;
        clearPendingRunnable();
      } else if (dragstate == DRAG_STATE_FOLDER) {
        lastDropIndex = -1;
        clearPendingRunnable();
      } else if (dragstate == DRAG_STATE_MERGE) {
        clearPendingFolder();
        lastDropIndex = -1;
      } else if (dragstate == DRAG_STATE_CLEANUP) {
        clearPendingFolder();
        clearPendingRunnable();
      }
      dragState = dragstate;
    }
  }

  /**
   * Called when a view leaves the row. With a tracked drag (positive touch x), an already open gap
   * absorbs the removal: ranks after the removed item move down one and dragIndex follows if it
   * was after it. Otherwise the removed item's rank becomes the gap. The gap is then slid toward
   * the current touch as in onDragOver. Without a tracked drag, the hole is closed at once, and
   * saved unless a drag is still running, in which case needsRelayout defers the save.
   */
  public final void onItemDragOut(View item) {
    HotseatLayoutParams layoutParams = (HotseatLayoutParams) item.getLayoutParams();
    if (touchPosition[0] > 0) {
      needsRelayout = true;
      if (isDragging && dragIndex >= 0) {
        cellLayout.openGap();
        cellLayout.closeGap();
        int childCount = cellLayout.getContainer().getChildCount();
        for (int i = 0; i < childCount; i++) {
          View view = cellLayout.getContainer().getChildAt(i);
          if (view.getVisibility() == View.VISIBLE) {
            HotseatLayoutParams lp = (HotseatLayoutParams) view.getLayoutParams();
            int order = lp.rank;
            if (order <= layoutParams.rank) {
              cellLayout.moveItem(order, view);
            } else {
              cellLayout.moveItem((order - 1), view);
            }
          }
        }
        if (dragIndex > layoutParams.rank) {
          dragIndex--;
        }
        cellLayout.closeGap();
      } else {
        needsRelayout = true;
        dragIndex = layoutParams.rank;
        isDragging = true;
      }
      
      final CustomHotseat cells = cellLayout;
      final int cellIndex = cellLayout.getCellIndex(touchPosition[0]);
      final View currentView = cells.getViewAt(cellIndex);
      
      DragController dragController = launcher.getDragController();
      DragObject dragTag = dragController.getCurrentDrag();

      // Leaving the item ends any merge or folder hover before the gap is moved.
      setDragState(DRAG_STATE_NORMAL); // end drag
      if (currentView != null && dragTag != null) {
        final HotseatCellLayout parent = cellLayout;
        final int lastDragIndex = dragIndex;
        launcher.getWorkspaceView().clearDragHighlight();
        dragTag.dragView.finish();
        CustomHotseat.clearPreview();
        final float dx = cellLayout.getDragOffset(touchPosition[0], cellIndex);
        // The gap only moves when the touch is past the cell's midpoint on the far side, which dx
        // measures: a non-negative dx when moving right, a negative dx when moving left.
        if (dragIndex < cellIndex) {
          if (dx >= 0) {
            shiftCells(dragIndex, cellIndex, false);
            dragIndex = cellIndex;
            launcher.getWorkspaceView().clearDragHighlight();
            dragTag.dragView.finish();
            CustomHotseat.clearPreview();
          }
        } else if (dragIndex > cellIndex) {
          if (dx < 0) {
            shiftCells(cellIndex, dragIndex, true);
            dragIndex = cellIndex;
            launcher.getWorkspaceView().clearDragHighlight();
            dragTag.dragView.finish();
            CustomHotseat.clearPreview();
          }
        }
      } else {
        final HotseatCellLayout parent = cellLayout;
        final int lastDragIndex = dragIndex;
        launcher.getWorkspaceView().clearDragHighlight();
        if (dragTag != null) {
          dragTag.dragView.finish();
        }
        CustomHotseat.clearPreview();
      }
    } else {
      shiftItemsAfter(layoutParams.rank);
      if (!launcher.getDragController().isDragging()) {
        saveItemPositions();
      } else {
        needsRelayout = true;
      }
    }
  }
  private void clearPendingFolder() {
    if (pendingFolder != null) {
      pendingFolder.resetRing();
      pendingFolder = null;
    }
  }
  /**
   * Writes to the model only the children whose stored cellX or cellY differs from their current
   * layout params.
   */
  private void saveItemPositions() {
    if (cellLayout != null && cellLayout.getContainer() != null) {
      HotseatLayoutParams lp;
      int count = cellLayout.getContainer().getChildCount();
      for (int i = 0; i < count; i++) {
        View v = cellLayout.getContainer().getChildAt(i);
        ItemInfo info = (ItemInfo) v.getTag();
        lp = (HotseatLayoutParams) v.getLayoutParams();
        if (info.cellX != lp.cellX || info.cellY != lp.cellY) {
          LauncherModel.moveItem(launcher, info,
              Workspace.CONTAINER_HOTSEAT, 0, lp.cellX, lp.cellY);
        }
      }
    }
  }

  public final void setLauncher(Launcher counter) {
    launcher = counter;
  }

  /**
   * Each call stores the touch in touchPosition before picking a branch.
   */
  public final void onDragOver(DragObject dragTag) {
    touchPosition[0] = dragTag.touchX;
    touchPosition[1] = dragTag.touchY;
    toCellCoords(this, touchPosition);
    final CustomHotseat cells = cellLayout;
    final int cellIndex = cells.getCellIndex(touchPosition[0]);
    
    // The folder branch runs only when no gap is open and the row already holds cellCountX cells,
    // so there is no room to insert; otherwise a gap is opened or moved.
    if (dragIndex == -1 && !(cellLayout.getCellCount() < cellCountX)) {
      final float dx = cellLayout.getDragDistance(touchPosition[0], touchPosition[1], cellIndex);

      View targetView = cells.getViewAt(cellIndex);
      ItemInfo item = (ItemInfo) dragTag.dragInfo;

      boolean merge = canMerge(item, dx, targetView);
      // A merge is scheduled with a zero-delay alarm, and only from NORMAL with no alarm already
      // pending, so repeated move events do not restart it.
      if (dragState == DRAG_STATE_NORMAL && merge &&
          !delayedRunner.isPending()) {
        delayedRunner.setOnAlarmListener(new HotseatCellAction(this, cells, cellIndex));
        delayedRunner.setAlarm(0L);
      } else {
        boolean into = acceptsIntoFolder(item, cells, cellIndex, dx);
        if (into && dragState == DRAG_STATE_NORMAL) {
          // Hovering an accepting folder shows its ring, hides the drag highlight, and switches to
          // FOLDER so the next move events do not repeat this.
          pendingFolder = (FolderIcon) targetView;
          pendingFolder.onItemDropped((Object) item);
          if (cells != null) {
            launcher.getDragLayer().hideHighlight();
          }
          setDragState(DRAG_STATE_FOLDER);
        } else {
          // Moving off the folder or merge target returns to NORMAL, which clears the ring or the
          // pending alarm.
          if (dragState == DRAG_STATE_FOLDER && !into) {
            setDragState(DRAG_STATE_NORMAL); // cancel drag
          }
          if (dragState == DRAG_STATE_MERGE && !merge) {
            // cancel drag
            setDragState(DRAG_STATE_NORMAL);
          }
        }
      }
    } else {
      if (!isDragging) {
        long time = System.currentTimeMillis();
        isDragging = true;
        // The first move event opens a gap at the insert index and raises every visible rank at or
        // after it by one; for example, an index of 2 turns ranks 0..3 into 0, 1, 3, 4.
        dragIndex = cellLayout.getInsertIndex(touchPosition[0], cellIndex);
        
        if (cellLayout.openGap()) {
          final HotseatCellLayout lay = cellLayout;
          final int index = dragIndex;
          int count = cellLayout.getContainer().getChildCount();
          for (int i = 0; i < count; i++) {
            final View view = cellLayout.getContainer().getChildAt(i);
            if (view == null) {
              continue;
            }
            if (view.getVisibility() != View.VISIBLE) {
              continue;
            }
            HotseatLayoutParams lp = (HotseatLayoutParams) view.getLayoutParams();
            int order = lp.rank;
            if (order >= index) {
              order++;
            }
            cellLayout.moveItem(order, view);
          }
          
          launcher.getWorkspaceView().clearDragHighlight();
          dragTag.dragView.finish();
          CustomHotseat.clearPreview();
        }
      } else {
        if (cellLayout.getViewAt(cellIndex) != null && lastDropIndex != dragIndex) {
          final CustomHotseat parent = cellLayout;
          final int lastDragIndex = dragIndex;
          final float dx = cellLayout.getDragOffset(touchPosition[0], cellIndex);
          if (dragIndex < cellIndex) {
            if (dx >= 0) {
              shiftCells(dragIndex, cellIndex, false);
              dragIndex = cellIndex;
              launcher.getWorkspaceView().clearDragHighlight();
              dragTag.dragView.finish();
              CustomHotseat.clearPreview();
            }
          } else if (dragIndex > cellIndex) {
            if (dx < 0) {
              shiftCells(cellIndex, dragIndex, true);
              dragIndex = cellIndex;
              launcher.getWorkspaceView().clearDragHighlight();
              dragTag.dragView.finish();
              CustomHotseat.clearPreview();
            }
          }
        } else {
          final CellLayout cellLayout2 = cellLayout;
          final int lastDragIndex = dragIndex;
          launcher.getWorkspaceView().clearDragHighlight();
        
          dragTag.dragView.finish();
          CustomHotseat.clearPreview();
        }
      }
    }
  }
  
  /**
   * Commits a drop. When no gap is open, only a folder merge or a folder drop is possible, and if
   * both fail the view is put back with a "no space" toast. Otherwise the drop cell is chosen with
   * the same midpoint rule as the gap moves, and a touch on the near side keeps the current gap.
   * If that cell is empty, the item's position is saved there; if not, the placement is undone.
   */
  public final void onDrop(DragObject dragTag, boolean main, CellInfo dnd) {
    touchPosition[0] = dragTag.touchX;
    touchPosition[1] = dragTag.touchY;
    toCellCoords(this, touchPosition);
    
    final CustomHotseat cells = cellLayout;
    final int cellIndex = cells.getCellIndex(touchPosition[0]);
    final float dx = cellLayout.getDragOffset(touchPosition[0], cellIndex);
    View targetView = cells.getViewAt(cellIndex);

    final int lastDragIndex = dragIndex;
    final boolean noCurrentDrag = dragIndex == -1 && !isDragging;
    if (noCurrentDrag) {
      if (!createFolderFromDrop(dnd.view, cellLayout, cellIndex, dx, false,
              dragTag.dragView, targetView)
          && !dropOnFolder(dnd.view, dx, dragTag, false, targetView)) {
        Toast.makeText(mContext, R.string.hotseat_no_space, Toast.LENGTH_SHORT).show();
        final View dropView = dnd.view;
        dropView.getLayoutParams();
        ((CellLayout) dropView.getParent().getParent()).undoPlacement(dropView);
        dropView.getParent().getParent();

        if (dragTag.dragView.hasDrawn()) {
          launcher.getDragLayer().animateViewIntoPosition(dragTag.dragView, dropView, animDuration, null);
        } else {
          dropView.setVisibility(View.VISIBLE);
        }
        CellLayout.restoreViewState(dropView);
      }
    } else {
      int dropIndex = cellIndex;
      if (targetView != null) {
        if (lastDragIndex < cellIndex) {
          if (dx >= 0) {
            shiftCells(lastDragIndex, cellIndex, false);
            dragIndex = cellIndex;
            dropIndex = cellIndex;  
          } else {
            dropIndex = lastDragIndex;
          }
        } else if (lastDragIndex > cellIndex) {
          if (dx < 0) {
            shiftCells(cellIndex, lastDragIndex, true);
            dragIndex = cellIndex;
            dropIndex = cellIndex;
          } else {
            dropIndex = lastDragIndex;
          }
        }
      }
      final boolean empty = cellLayout.getViewAt(dropIndex) == null;
      final View dropView = dnd.view;
      if (empty) {
        int x = dropIndex;
        int y = dropIndex;
        HotseatLayoutParams lp;
        // For a view from the main grid, a hotseat cell is found using the view's original spans,
        // and the view is moved out of its current parent into this row; otherwise its own hotseat
        // params are reused with the new rank.
        if (main) {
          CellLayout.LayoutParams flp = (CellLayout.LayoutParams) dropView.getLayoutParams();
          lp = cellLayout.findCell(flp.cellHSpan, flp.cellVSpan,
              x, y);
        } else {
          lp = (HotseatLayoutParams) dropView.getLayoutParams();
          lp.rank = dropIndex;
          lp.cellX = x;
        }
        cellLayout.markOccupied(lp);
        ItemInfo info = (ItemInfo) dragTag.dragInfo;
        LauncherModel.moveItem(launcher, info,
            Workspace.CONTAINER_HOTSEAT, 0, lp.cellX, lp.cellY);
        if (main) {
          final ViewGroup parent = (ViewGroup) dropView.getParent();
          parent.removeView(dropView);
          cellLayout.placeView(dropView, lp);
          launcher.getWorkspaceView().onItemAdded(dropView);
        }
        // A successful drop closes the drag state, so later move events start a fresh gap.
        dragIndex = -1;
        isDragging = false;
        dropView.setVisibility(View.VISIBLE);
      } else {
        dropView.getLayoutParams();
        ((CellLayout) dropView.getParent().getParent()).undoPlacement(dropView);
        Toast.makeText(mContext, R.string.hotseat_no_space, Toast.LENGTH_SHORT).show();
      }
      dropView.getParent().getParent();
      // A drag view that has been drawn animates into the dropped view; otherwise the view is
      // simply made visible.
      if (dragTag.dragView.hasDrawn()) {
        launcher.getDragLayer().animateViewIntoPosition(dragTag.dragView, dropView, animDuration, null);
      } else {
        dropView.setVisibility(View.VISIBLE);
      }
      CellLayout.restoreViewState(dropView);
    }
  }

  @Override
  public void onThemeLoaded(LoadedApps arg0, AppsUpdateInfo arg1) {
    // A theme change drops the cell layout's cached text.
    cellLayout.clearTextCache();
  }

  @Override
  public boolean onTouchEvent(MotionEvent arg0) {
    return launcher.isAppsCustomizeSettled()?true:super.onTouchEvent(arg0);
  }

  /**
   * Adds an item that arrives as data rather than as an existing view. Types 0 and 1 are inflated
   * as shortcuts, type 2 as a folder, and any other type throws. It then follows the same
   * folder-or-gap logic as onDrop and saves the item with addOrMoveItem. A PendingAddItem returns
   * before anything is inflated or changed.
   */
  public final void placeDroppedItem(Object item, DragObject dragTag, CellInfo dnd) {
    HotseatLayoutRunnable onFinished = new HotseatLayoutRunnable(this);
    ItemInfo itemInfo = (ItemInfo) item;
    int spanX = itemInfo.gridX;
    int spanY = itemInfo.gridY;
    if (dnd != null) {
      int dropX = dnd.cellX;
      int dropY = dnd.cellY;
    }
    View targetView = null;
    if (itemInfo instanceof PendingAddItem) {
      return;
    }
    switch (itemInfo.itemType) {
      case 0:
      case 1: {
        // An entry of sourceType 1 is copied into a new ShortcutInfo with id -1, sourceType 2 and
        // container -100. dragInfo is pointed at the copy so later code sees the same object.
        if (itemInfo.sourceType == 1) {
          itemInfo = new ShortcutInfo((AppInfo) itemInfo);
          itemInfo.id = -1L;
          itemInfo.sourceType = 2;
          itemInfo.container = Workspace.CONTAINER_DESKTOP;
          if (dragTag != null) {
            dragTag.dragInfo = itemInfo;
          }
        }
        targetView = launcher.inflateShortcutView((ViewGroup) null, (ShortcutInfo) itemInfo);
        break;
      }
      case 2: {
        targetView = FolderIcon.inflateFolderIcon(launcher, null, (FolderInfo) itemInfo);
        break;
      }
      default: {
        throw new IllegalStateException("Unknown item type: " + itemInfo.itemType);
      }
    }
    touchPosition[0] = dragTag.touchX;
    touchPosition[1] = dragTag.touchY;
    toCellCoords(this, touchPosition);
    final CustomHotseat cells = cellLayout;
    final int cellIndex = cells.getCellIndex(touchPosition[0]);
    final float dx = cellLayout.getDragOffset(touchPosition[0], cellIndex);
    View prevView = cells.getViewAt(cellIndex);
    final int dropIndex = cellIndex;
    boolean noCurrentDrag = dragIndex == -1 && !isDragging;
    if (noCurrentDrag) {
      final View view = targetView;
      if (createFolderFromDrop(view, cellLayout, dropIndex,
          dx, true, dragTag.dragView, prevView) || dropOnFolder(view, dx, dragTag, true, prevView)) {
        // After a folder absorbed the item, the touch is reset so a later onItemDragOut sees no
        // tracked drag.
        touchPosition[0] = -1;
        touchPosition[1] =  -1;
      }
    } else {
      int lastDropIndex = dropIndex;
      if (prevView != null) {
        if (dragIndex  < lastDropIndex) {
          if (dx >= 0) {
            shiftCells(dragIndex, lastDropIndex, false);
            dragIndex = lastDropIndex;
          } else {
            lastDropIndex = dragIndex;
          }
        } else if (dragIndex > lastDropIndex) {
          if (dx < 0) {
            shiftCells(lastDropIndex, dragIndex, true);
            dragIndex = lastDropIndex;
          } else {
            lastDropIndex = dragIndex;
          }
        }
      }
      // The view is only placed when the chosen cell is free; in either case its label is bound
      // and the drag view animates onto it, with HotseatLayoutRunnable run when the animation
      // ends.
      final boolean empty = cellLayout.getViewAt(lastDropIndex) == null;
      if (empty) {
        final HotseatLayoutParams lp = cellLayout.findCell(
            itemInfo.gridX, itemInfo.gridY, lastDropIndex, lastDropIndex);
        cellLayout.markOccupied(lp);
        cellLayout.placeView(targetView, lp);
        launcher.getWorkspaceView().onItemAdded(targetView);
        LauncherModel.addOrMoveItem(launcher, itemInfo,
            Workspace.CONTAINER_HOTSEAT, 0, lp.cellX, lp.cellY);
        dragIndex = -1;
        isDragging = false;
      }
      BubbleTextUpdater.bindComponentText(targetView, itemInfo);
      if (dragTag != null && dragTag.dragView != null) {
        launcher.getDragLayer().animateViewIntoPosition(dragTag.dragView, targetView, onFinished);
      }
    }
  }

  final void removeAllCells() {
    cellLayout.removeAllViewsInLayout();
  }

  /**
   * Treats the placed item's rank as the open gap, so the next drag events move it as the dragged
   * slot.
   */
  public final void onItemPlaced(View item) {
    HotseatLayoutParams lp = (HotseatLayoutParams) item.getLayoutParams();
    dragIndex = lp.rank;
    isDragging = true;
  }
  
  /**
   * Always accepts while a gap is open. Otherwise a drop is accepted only onto an occupied cell
   * that matches the current MERGE or FOLDER state; a mismatch shows the "no space" toast, and an
   * empty cell is refused silently.
   */
  public final boolean acceptDrop(DragObject info) {
    boolean result = false;
    if (dragIndex < 0) {
      touchPosition[0] = info.touchX;
      touchPosition[1] = info.touchY;
      toCellCoords(this, touchPosition);
      final CustomHotseat cells = cellLayout;
      final int cellIndex = cells.getCellIndex(touchPosition[0]);
      final float dx = cellLayout.getDragOffset(touchPosition[0], cellIndex);
      final View targetView = cellLayout.getViewAt(cellIndex);
      if (targetView != null) {
        ItemInfo data = (ItemInfo) info.dragInfo;
        if (dragState == DRAG_STATE_MERGE && canMerge(data, dx, targetView)) {
          result = true;
        } else if (dragState == DRAG_STATE_FOLDER && acceptsIntoFolder(data, cellLayout, cellIndex, dx)) {
          result = true;
        } else {
          // cancel drag:not enough space to swap
          Toast.makeText(mContext, R.string.hotseat_no_space, Toast.LENGTH_SHORT).show();
        }
      } else {
        result = false;
      }
    } else {
      result = true;
    }
    return result;
  }
  
  public final void show() {
    visibilityState = STATE_SHOWING;
    if (showAnimation == null) {
      showAnimation = AnimationUtils.loadAnimation(mContext,
        R.anim.menushow);
    }
    startAnimation(showAnimation);
    setVisibility(View.VISIBLE);
  }

  /**
   * The hide animation only plays on Honeycomb or later; on older versions the animation is
   * cleared, and in both cases the view becomes GONE.
   */
  public final void hide() {
    visibilityState = STATE_HIDING;
    if (SdkVersion.isHoneycombOrLater()) {
      if (hideAnimation == null) {
        hideAnimation = AnimationUtils.loadAnimation(mContext,
          R.anim.menuhide);
      }
      startAnimation(hideAnimation);
    } else {
      setAnimation(null);
    }
    setVisibility(View.GONE);
  }
  
  /**
   * Rebuilds each visible view's rank from its stored cellX, undoing any temporary shifts.
   */
  public final void refreshItemRanks() {
    cellLayout.prepareReorder();
    View view;
    int count = cellLayout.getContainer().getChildCount();
    for (int i = 0; i < count; i++) {
      view = cellLayout.getContainer().getChildAt(i);
      if (view.getVisibility() == VISIBLE) {
        ItemInfo info = (ItemInfo) view.getTag();
        cellLayout.moveItem(info.cellX, view);
      }
    }
  }

  /**
   * Closes an open gap by moving visible views at or after dragIndex back one slot; for example,
   * with dragIndex 1, the views at 2 and 3 move to 1 and 2. The touch and drag state are reset
   * even when no gap was open.
   */
  public final void cancelDrag() {
    if (isDragging && dragIndex >= 0) {
      isDragging = false;
      int count = cellLayout.getCellCount();
      cellLayout.prepareReorder();
      for (int i = 0; i < count; i++) {
        View view = cellLayout.getViewAt(i);
        if (view != null) {
          if (view.getVisibility() == View.VISIBLE) {
            int target = i;
            if (target >= dragIndex) {
              target = i - 1;
            }
            cellLayout.moveItem(target, view);
          }
        }
      }
      dragIndex = -1;
    }
    touchPosition[0] = -1;
    touchPosition[1] = -1;
    setDragState(DRAG_STATE_NORMAL);
  }

  /**
   * Closes the gap, resets the drag state, then saves every changed position, so the model matches
   * the final ranks.
   */
  public final void finishDrag() {
    if (isDragging || dragIndex != -1) {
      shiftItemsAfter(dragIndex);
      isDragging = false;
      dragIndex = -1;
    }
    touchPosition[0] = -1;
    touchPosition[1] = -1;
    setDragState(DRAG_STATE_NORMAL);
    saveItemPositions();
    needsRelayout = false;
  }
  /**
   * When a relayout is pending, the children are sorted with HotseatOrderComparator and given
   * consecutive cellX values from 0, and only the changed ones are written to the model; ranks are
   * then refreshed from cellX in every case.
   */
  public final void reorderItems() {
    if (needsRelayout) {
      ArrayList<View> hotseatView = new ArrayList<>();
      int count = cellLayout.getContainer().getChildCount();
      for (int i = 0; i < count; i++) {
        hotseatView.add(cellLayout.getContainer().getChildAt(i));
      }
      Collections.sort(hotseatView, new HotseatOrderComparator(this));
      int i = 0;
      for (View view : hotseatView) {
        ItemInfo info = (ItemInfo) view.getTag();
        if (info.cellX != i) {
          LauncherModel.moveItem(launcher, info,
        Workspace.CONTAINER_HOTSEAT, 0, i, info.cellY);
          info.cellX = i;
        }
        i++;
      } 
    }
    refreshItemRanks();
    dragIndex = -1;
    isDragging = false;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Counts that were left at -1 by the attributes fall back to the LauncherModel grid.
    if (cellCountX < 0) {
      cellCountX = LauncherModel.getCellCountX();
    }
    if (cellCountY < 0) {
      cellCountY = LauncherModel.getCellCountY();
    }
    cellLayout = (CustomHotseat) findViewById(R.id.layout);
    cellLayout.setCellCount(cellCountX, cellCountY);
    cellLayout.removeAllViewsInLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Launcher application setup is run before each measure pass.
    LauncherApplication.initialize();
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
