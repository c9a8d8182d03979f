/*
 * Shows one thumbnail per Workspace page in a three-column grid, plus an add button while fewer
 * than 9 children exist. Each thumbnail's view id is the index of the Workspace page it shows.
 * Deleting, adding and reordering thumbnails always changes the Workspace pages to match. A long
 * click starts a drag. onDragOver picks a target cell and arms delayTimer with updateCallback. On
 * drop, placeDroppedItem puts the item in emptyCell, renumbers ids by grid position and asks the
 * Workspace to reorder. attach must run before isValidScreen builds the grid, and reset tears the
 * grid down. homeScreenId and focusScreenId are pushed to Workspace.setDefaultScreen and
 * setCurrentPage.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.clauncher.AddButtonInfo;
import com.zenlanor.cma.clauncher.AnimatorUpdateCallback;
import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.DelayTimer;
import com.zenlanor.cma.clauncher.DragController;
import com.zenlanor.cma.clauncher.DragObject;
import com.zenlanor.cma.clauncher.DragView;
import com.zenlanor.cma.clauncher.ItemInfo;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.Workspace;

/**
 * the view to manager work space.
 */
public class ScreenManagerWorkspace extends ScreenManagerBase {

  /**
   * The thumbnail under drag. It is set in onLongClick and cleared in reset.
   */
  private View dragView;
  private Workspace workspace;

  /** start drag. */
  private boolean dragging = false;

  /** target cell. */
  int[] targetCell = new int[2];
  /**
   * The cell onDragOver handled last. Only a change from it re-arms the timer.
   */
  private int[] lastTargetCell = new int[2];

  /** empty cell. */
  int[] emptyCell = new int[2];

  private ScreenManagerAnimator animator;
  private AddButton addButton;

  private DelayTimer delayTimer = new DelayTimer();

  /**
   * True while the add button is a child of content. getItemCount subtracts it.
   */
  private boolean addButtonShown = false;

  private float density = 1.0f;

  /**
   * Page indexes, matching thumbnail ids, of the home page and the current page.
   */
  private int homeScreenId = 0;
  private int focusScreenId = 0;

  /**
   * Given to delayTimer after a delete and on each change of drag target.
   */
  private AnimatorUpdateCallback updateCallback = new ScreenManagerWorkspaceCallback(this);

  public ScreenManagerWorkspace(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.density = getResources().getDisplayMetrics().density;

    // content is still null before onFinishInflate, so getScreenCount gives 0 here. The button
    // starts with the params and tag of position 0, and showAddButton repositions it later.
    int index = getScreenCount();
    addButton = (AddButton) LayoutInflater
          .from(getContext()).inflate(R.layout.zoom_item_add, null);
    ScreenManagerCellLayout.LayoutParams lp = ScreenManagerGrid
        .layoutParamsFor(index);
    addButton.setLayoutParams(lp);

    AddButtonInfo info = ScreenManagerGrid.positionOf(index);
    addButton.setTag(info);
    addButton.setOnClickListener(this);
  }

  /**
   * Removes the Workspace page and the thumbnail, then moves ids above the deleted one down by
   * one. It repairs the home and focus states, records the freed cell as emptyCell, and arms the
   * timer so the remaining thumbnails can close the gap.
   */
  void deleteScreen(View child) {
    int id = child.getId();

    int count = getScreenCount();
    String desc = "deleteOnePage count = " + count;
    // Taken before removal, so count - 1 is the last child, add button included. Example: five
    // items plus the button give position 5.
    targetCell[0] = getCellX(count - 1);
    targetCell[1] = getCellY(count - 1);

    workspace.removeScreen(id);

    content.removeView(child);
    ((ScreenManagerWorkspaceItem) child).setCellLayout(null);

    shiftIdsAfterDelete(id);
    updateHomeScreen(id);
    updateFocusScreen(id);

    // The params still hold the cell the removed thumbnail occupied.
    CellLayout.LayoutParams lp =
        (ScreenManagerCellLayout.LayoutParams) child.getLayoutParams();
    emptyCell[0] = lp.cellX;
    emptyCell[1] = lp.cellY;

    // Cancelling first leaves only one pending alarm.
    delayTimer.cancel();
    delayTimer.setOnAlarmListener(updateCallback);
    delayTimer.setAlarm(100);

    // A delete can bring the count below 9, so the button may return.
    if (canAddScreen()) {
      showAddButton();
    }
  }

  // Moves the items between the empty cell and the target cell one cell towards
  // the empty cell, so that the empty cell ends up at the target cell.
  static void reorderItems(ScreenManagerWorkspace workspace, int[] emptyCell, int[] targetCell) {
    // If no visible view is in the target cell, nothing moves.
    if (workspace.content.getViewAt(targetCell[0], targetCell[1]) == null) {
      return;
    }

    // Forward means the target comes after the empty cell in row-major order.
    boolean forward = targetCell[1] > emptyCell[1]
        || (targetCell[1] == emptyCell[1] && targetCell[0] > emptyCell[0]);

    // Each visible view from just after the empty cell up to the target moves into the current
    // empty cell, and its old cell becomes the new empty cell. Example with 3 columns, emptyCell
    // (0,0) and target (2,0): (1,0) moves to (0,0), then (2,0) moves to (1,0), leaving emptyCell
    // at (2,0).
    if (forward) {
      // An empty cell in the last column has nothing after it on its row, so the walk starts on
      // the next row at x 0.
      int startY = emptyCell[0] >= workspace.content.getCountX() - 1
          ? emptyCell[1] + 1 : emptyCell[1];
      for (int y = startY; y <= targetCell[1]; y++) {
        int x = y == emptyCell[1] ? emptyCell[0] + 1 : 0;
        int endX = y < targetCell[1] ? workspace.content.getCountX() - 1 : targetCell[0];
        for (; x <= endX; x++) {
          View v = workspace.content.getViewAt(x, y);
          // When the move fails, for example on an empty cell, emptyCell stays where it was.
          if (workspace.content.animateChildToPosition(v, emptyCell[0], emptyCell[1], 250, true,
              true)) {
            emptyCell[0] = x;
            emptyCell[1] = y;
          }
        }
      }
      return;
    }

    // Backward mirrors the forward walk, going right to left and bottom to top. An empty cell in
    // column 0 starts on the row above at the last column.
    int startY = emptyCell[0] == 0 ? emptyCell[1] - 1 : emptyCell[1];
    for (int y = startY; y >= targetCell[1]; y--) {
      int x = y == emptyCell[1] ? emptyCell[0] - 1 : workspace.content.getCountX() - 1;
      int endX = y > targetCell[1] ? 0 : targetCell[0];
      for (; x >= endX; x--) {
        View v = workspace.content.getViewAt(x, y);
        if (workspace.content.animateChildToPosition(v, emptyCell[0], emptyCell[1], 250, true,
            true)) {
          emptyCell[0] = x;
          emptyCell[1] = y;
        }
      }
    }
  }

  /**
   * Places the dragged thumbnail in emptyCell and renumbers every thumbnail by its grid position.
   * It reorders the Workspace pages if any id changed, then ends the drag.
   */
  private void placeDroppedItem(DragObject source) {
    // Both onDrop and onDropCompleted may call this. Clearing dragging below makes a second call
    // return here.
    if ((dragView == null) || !dragging) {
      return;
    }

    // onLongClick set it to GONE.
    View child = dragView;
    child.setVisibility(View.VISIBLE);

    ScreenManagerCellLayout.LayoutParams lp = (ScreenManagerCellLayout.LayoutParams) dragView
        .getLayoutParams();
    ItemInfo item = (ItemInfo) dragView.getTag();
    // The layout params and the tag both take the cell, so they agree.
    lp.cellX = emptyCell[0];
    lp.cellY = emptyCell[1];
    item.cellX = emptyCell[0];
    item.cellY = emptyCell[1];
    String desc = "drop empty position = "
        + ScreenManagerGrid.toIndex(emptyCell[0], emptyCell[1]);

    content.undoPlacement(child);

    logPositions();

    int itemCount = getItemCount();

    int[] newIds = new int[itemCount];
    int[] oldIds = new int[itemCount];

    // Each row-major position of the 3-wide grid maps to cellX + cellY * 3. Example: item 0
    // dragged from (0,0) to (2,0), with items 1 and 2 shifted left, gives newIds [0,1,2] and
    // oldIds [1,2,0].
    for (int position = 0; position < itemCount; ++position) {
      int x = position % 3;
      int y = position / 3;
      ScreenManagerCellLayout layout = content;
      View v = layout.getViewAt(x, y);
      CellLayout.LayoutParams itemLp =
          (ScreenManagerCellLayout.LayoutParams) v.getLayoutParams();

      newIds[position] = itemLp.cellX + itemLp.cellY * 3;
      oldIds[position] = v.getId();
      v.setId(newIds[position]);
    }

    logPositions();

    // The home and focus states travel with the views, so after renumbering these re-read which
    // ids carry them.
    refreshHomeScreen();
    refreshFocusScreen();

    boolean changed = false;

    // If no id changed, the Workspace is left untouched.
    for (int i = 0; i < newIds.length; ++i) {
      if (newIds[i] != oldIds[i]) {
        changed = true;
        break;
      }
    }

    if (changed) {
      workspace.reorderScreens(newIds, oldIds);
    }

    // Cleared before the button check. A second call from onDropCompleted then returns at the top.
    dragging = false;

    if (canAddScreen()) {
      showAddButton();
    }

    // If the drag image was drawn, it animates onto the placed view. Otherwise the view is simply
    // shown.
    if (source.dragView.hasDrawn()) {
      DragView view = source.dragView;
      launcher.getDragLayer().animateViewIntoPosition(view, dragView, null);
    } else {
      dragView.setVisibility(View.VISIBLE);
    }
  }

  private boolean canAddScreen() {
    // getScreenCount counts the button too, but that case is already excluded by addButtonShown.
    return !addButtonShown && getScreenCount() < 9;
  }

  /**
   * Returns -1 for a position past cellPositions.
   */
  private static int getCellX(int pos) {
    if (pos >= ScreenManagerGrid.cellPositions.size()) {
      return -1;
    }

    return ScreenManagerGrid.cellPositions.get(pos).cellX;
  }

  private void showToast(int resId) {
    Toast.makeText(getContext(), getResources().getString(resId),
          Toast.LENGTH_SHORT).show();
  }
  
  /**
   * The id is the page index, and the tag carries the grid position for that index.
   */
  private ScreenManagerWorkspaceItem createItem(int index) {
    ScreenManagerWorkspaceItem item = ScreenManagerGrid.inflateItem(getContext());
    item.setWorkspace(this);
    item.setId(index);

    AddButtonInfo info = ScreenManagerGrid.positionOf(index);
    item.setTag(info);
    item.setOnClickListener(this);
    item.setOnLongClickListener(this);

    return item;
  }

  /**
   * Returns -1 for a position past cellPositions.
   */
  private static int getCellY(int pos) {
    if (pos >= ScreenManagerGrid.cellPositions.size()) {
      return -1;
    }

    return ScreenManagerGrid.cellPositions.get(pos).cellY;
  }

  
  private View getChildAtIndex(int index) {
    if ((content == null) || (content.getShortcutHost() == null)) {
      return null;
    }

    return content.getShortcutHost().getChildAt(index);
  }

  /**
   * Counts every child of the shortcut host, the add button included. Before inflation it is 0.
   */
  private int getScreenCount() {
    if ((content == null) || (content.getShortcutHost() == null)) {
      return 0;
    }

    return content.getShortcutHost().getChildCount();
  }

  /**
   * Thumbnails only. The add button, when shown, is left out.
   */
  private int getItemCount() {
    int count = getScreenCount();
    if (addButtonShown) {
      count -= 1;
    }

    return count;
  }

  /**
   * After the Workspace drops a page, later pages shift down by one, so ids above the deleted one
   * drop by one too. Example: deleting id 2 of ids 0 to 4 turns 3 and 4 into 2 and 3.
   */
  private void shiftIdsAfterDelete(int index) {
    String desc;

    int count = getItemCount();
    for (int i = 0; i < count; ++i) {
      View child = getChildAtIndex(i);
      int id = child.getId();
      if (id == index) {
        // it shouldn't happen, delete screen maybe failed
        desc = "updateChildId, it shouldn't happen, delete screen maybe failed, index = " + index;
      } else if (id > index) {
        id--;
        child.setId(id);
      }
    }
  }

  /**
   * Gives the chosen thumbnail state 2001 and every other thumbnail 2002, then pushes its id to
   * the Workspace.
   */
  private void setHomeScreen(View view) {
    int count = getScreenCount();
    for (int i = 0; i < count; i++) {
      View item = getChildAtIndex(i);
      if (item instanceof AddButton) {
        continue;
      }

      if (!(item instanceof ScreenManagerWorkspaceItem)) {
        continue;
      }

      if (item == view) {
        ((ScreenManagerWorkspaceItem) item).setHomeState(2001);
        homeScreenId = item.getId();
        String desc = "updateHomeScreen " + homeScreenId;
      } else {
        ((ScreenManagerWorkspaceItem) item).setHomeState(2002);
      }
    }

    workspace.setDefaultScreen(homeScreenId);
  }

  /**
   * If no thumbnail still reports isHomeState, the thumbnail whose id equals index takes 2001.
   * Example: with four items and home id 3 deleted, index 3 clamps to 2 and item 2 takes 2001. If
   * index matches no thumbnail, child 0 takes 2001.
   */
  private void updateHomeScreen(int index) {
    // After a delete the index can sit past the last id, so it is clamped to the last item.
    if (index >= getItemCount()) {
      index = getItemCount() - 1;
    }

    String desc;

    boolean hasHomeScreen = false;
    int count = getScreenCount();
    View offsetView = null;
    for (int i = 0; i < count; i++) {
      View view = getChildAtIndex(i);
      if (view instanceof AddButton) {
        continue;
      }

      if (!(view instanceof ScreenManagerWorkspaceItem)) {
        continue;
      }

      if (((ScreenManagerWorkspaceItem) view).isHomeState()) {
        ((ScreenManagerWorkspaceItem) view).setHomeState(2001);
        homeScreenId = view.getId();
        desc = "updateHomeScreen " + homeScreenId;
        hasHomeScreen = true;
      } else {
        ((ScreenManagerWorkspaceItem) view).setHomeState(2002);
      }

      if (view.getId() == index) {
        offsetView = view;
      }
    }

    if (!hasHomeScreen) {
      if (offsetView instanceof AddButton) {
        return;
      }

      if (offsetView != null) {
        ((ScreenManagerWorkspaceItem) offsetView).setHomeState(2001);
        homeScreenId = offsetView.getId();
      } else {
        ((ScreenManagerWorkspaceItem) getChildAtIndex(0)).setHomeState(2001);
        homeScreenId = getChildAtIndex(0).getId();
      }
    }

    workspace.setDefaultScreen(homeScreenId);
  }

  /**
   * Same pattern as updateHomeScreen, using the background state and setCurrentPage.
   */
  private void updateFocusScreen(int index) {
    String desc;

    // Clamped for the same reason as in updateHomeScreen.
    if (index >= getItemCount()) {
      index = getItemCount() - 1;
    }

    boolean hasFocusedScreen = false;

    int count = getScreenCount();
    View offsetView = null;
    for (int i = 0; i < count; i++) {
      View view = getChildAtIndex(i);
      if (view instanceof AddButton) {
        continue;
      }

      if (!(view instanceof ScreenManagerWorkspaceItem)) {
        continue;
      }

      if (((ScreenManagerWorkspaceItem) view).isBackgroundCurrent()) {
        ((ScreenManagerWorkspaceItem) view)
            .setBackgroundState(3001);
        focusScreenId = view.getId();
        desc = "updateFocusScreen " + focusScreenId;
        hasFocusedScreen = true;
      } else {
        ((ScreenManagerWorkspaceItem) view)
            .setBackgroundState(3002);
      }

      if (view.getId() == index) {
        offsetView = view;
      }
    }

    if (!hasFocusedScreen) {
      if (offsetView instanceof AddButton) {
        return;
      }

      // The thumbnail whose id matches the clamped index takes 3001 and becomes the focus id.
      if (offsetView != null) {
        ((ScreenManagerWorkspaceItem) offsetView)
            .setBackgroundState(3001);
        focusScreenId = offsetView.getId();
      } else {
        ((ScreenManagerWorkspaceItem) getChildAtIndex(0))
            .setBackgroundState(3002);
        focusScreenId = getChildAtIndex(0).getId();
      }
    }

    workspace.setCurrentPage(focusScreenId);
  }

  /**
   * Unlike updateHomeScreen, there is no fallback: homeScreenId keeps its old value if no item
   * reports isHomeState.
   */
  private void refreshHomeScreen() {
    String desc;

    int count = getScreenCount();
    for (int i = 0; i < count; i++) {
      View view = getChildAtIndex(i);
      if (view instanceof AddButton) {
        continue;
      }

      if (!(view instanceof ScreenManagerWorkspaceItem)) {
        continue;
      }

      if (((ScreenManagerWorkspaceItem) view).isHomeState()) {
        ((ScreenManagerWorkspaceItem) view).setHomeState(2001);
        homeScreenId = view.getId();
        desc = "updateHomeScreen " + homeScreenId;
      } else {
        ((ScreenManagerWorkspaceItem) view).setHomeState(2002);
      }
    }

    workspace.setDefaultScreen(homeScreenId);
  }

  /**
   * No fallback here either: focusScreenId keeps its old value if no item reports
   * isBackgroundCurrent.
   */
  private void refreshFocusScreen() {
    String desc;

    int count = getScreenCount();
    for (int i = 0; i < count; i++) {
      View view = getChildAtIndex(i);
      if (view instanceof AddButton) {
        continue;
      }

      if (!(view instanceof ScreenManagerWorkspaceItem)) {
        continue;
      }

      if (((ScreenManagerWorkspaceItem) view).isBackgroundCurrent()) {
        ((ScreenManagerWorkspaceItem) view)
            .setBackgroundState(3001);
        focusScreenId = view.getId();
        desc = "updateFocusScreen " + focusScreenId;
      } else {
        ((ScreenManagerWorkspaceItem) view)
            .setBackgroundState(3002);
      }
    }

    workspace.setCurrentPage(focusScreenId);
  }

  private void logPositions() {
    int count = getItemCount();
    String desc;
    for (int i = 0; i < count; i++) {
      View child = getChildAtIndex(i);
      desc = "print position : " + i + " , id : " + child.getId();
    }
  }

  final void onChildEvent(View view, int type) {
    String desc = "handleChildEvent type = " + type;

    // Events are ignored during a drag.
    if (dragging) {
      return;
    }

    if (!(view instanceof ScreenManagerWorkspaceItem)) {
      return;
    }

    switch (type) {
      case 1001:
        setHomeScreen(view);
        break;

      case 1002:
        // The last remaining screen is never deleted.
        if (getItemCount() == 1) {
          showToast(R.string.zoom_one_Screen_toast);
        } else {
          boolean hasItems = false;
          // The Workspace page with the thumbnail's id is checked for shortcuts. A page with
          // shortcuts gets a confirm dialog, and an empty page is deleted at once.
          CellLayout cell = (CellLayout) workspace.getChildAt(view.getId());
          if (cell.getShortcutHost().getChildCount() > 0) {
            hasItems = true;
          } else {
            hasItems = false;
          }

          if (hasItems) {
            ConfirmDialogBuilder alertDialog = new ConfirmDialogBuilder(this.mContext);
            alertDialog.setTitle(R.string.dialog_title_delete);
            alertDialog.setMessage(R.string.zoom_dialog_message);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(R.string.str_ok,
                new ScreenManagerDialogListener(this, view));
            alertDialog.setNegativeButton(R.string.str_cancel,
                new ScreenManagerCancelListener(this));
            alertDialog.show();
          } else {
            deleteScreen(view);
          }
        }
        break;

      default:
        break;
    }
  }

  @Override
  public final void onDropCompleted(View target, DragObject dragObject, boolean success) {
    // A drop that failed without leaving the view still puts the thumbnail back into emptyCell.
    // Thumbnail tags are AddButtonInfo, as set in createItem.
    if (!success && !dragObject.outside) {
      ItemInfo info = (ItemInfo) dragObject.dragInfo;
      if (info instanceof AddButtonInfo) {
        placeDroppedItem(dragObject);
      }
    }
  }

  /**
   * Must run before isValidScreen, onClick and the delete paths, which all use workspace.
   */
  public final void attach(DragController dragController, Workspace workspace) {
    setDragController(dragController);
    this.workspace = workspace;
    this.homeScreenId = workspace.getDefaultScreen();
    this.focusScreenId = workspace.getCurrentPage();
  }

  final void setAnimator(ScreenManagerAnimator animator) {
    this.animator = animator;
  }

  /**
   * Builds one thumbnail per Workspace page and marks the home page and the given page. It returns
   * false when the Workspace has no pages.
   */
  public final boolean isValidScreen(int focusedScreen) {
    this.focusScreenId = focusedScreen;
    this.homeScreenId = workspace.getDefaultScreen();

    // Clicks on empty space reach onClick with view == this, which returns at once.
    setOnClickListener(this);

    int childCount = workspace.getChildCount();
    String desc = "prepare count = " + childCount;

    if (!(childCount > 0)) {
      return false;
    }

    for (int i = 0; i < childCount; ++i) {
      ScreenManagerWorkspaceItem child = createItem(i);
      if (i == homeScreenId) {
        child.setHomeState(2001);
      }

      if (i == this.focusScreenId) {
        child.setBackgroundState(3001);
      }

      CellLayout layout = (CellLayout) workspace.getChildAt(i);
      child.setCellLayout(layout);

      ScreenManagerCellLayout.LayoutParams lp =
          ScreenManagerGrid.layoutParamsFor(i);

      // The index and the child id are both the page index.
      content.addViewToCellLayout(child, i, i, lp, true);
    }

    if (canAddScreen()) {
      showAddButton();
    }

    return true;
  }

  /**
   * The button takes the cell of position count, right after the last thumbnail, and its tag is
   * updated to match.
   */
  private void showAddButton() {
    String desc;

    if (!addButtonShown) {
      int count = getScreenCount();
      desc = "addButton index = " + count;
      ScreenManagerCellLayout.LayoutParams lp =
          (ScreenManagerCellLayout.LayoutParams) addButton.getLayoutParams();

      AddButtonInfo item = (AddButtonInfo) this.addButton.getTag();
      lp.cellX = getCellX(count);
      lp.cellY = getCellY(count);
      item.cellX = getCellX(count);
      item.cellY = getCellY(count);
      this.addButton.setTag(item);

      content.addViewToCellLayout(this.addButton, count, count, lp, true);
      addButtonShown = true;
    }
  }

  private void hideAddButton() {
    if (addButtonShown) {
      content.removeView(addButton);
      addButtonShown = false;
    }
  }

  @Override
  public final void onDrop(DragObject source) {
    placeDroppedItem(source);
  }

  public final int getCurrentIndex() {
    return focusScreenId;
  }

  public final boolean isDragging() {
    return dragging;
  }

  /**
   * Undoes isValidScreen: it detaches pages from thumbnails, empties the grid and clears the drag
   * state.
   */
  public final void reset() {
    setOnClickListener(null);
    hideAddButton();
    workspace.invalidate();

    int count = content.getShortcutHost().getChildCount();
    for (int i = 0; i < count; ++i) {
      View child = content.getShortcutHost().getChildAt(i);
      if (child instanceof ScreenManagerWorkspaceItem) {
        ((ScreenManagerWorkspaceItem) child).setCellLayout(null);
      }
    }

    content.removeAllViews();
    dragView = null;
    dragging = false;
  }

  @Override
  public final void onDragEnter(DragObject dragObject) {
    // -1 never matches a real cell, so the first onDragOver always arms the timer.
    this.lastTargetCell[0] = -1;
    this.lastTargetCell[1] = -1;
  }
  
  @Override
  public final void onDragOver(DragObject d) {
    // The pointer is lifted by 50 dp. Example: at density 2 a y of 500 becomes 400.
    int coordinate[] = new int[] { d.x, (int) (d.y - 50 * density) };

    int dragLayerX = coordinate[0];
    int dragLayerY = coordinate[1];
    int xOffset = d.xOffset;
    int yOffset = d.yOffset;
    final DragView dragView = d.dragView;

    // The point used is the centre of the drag region, found by removing the touch offset and
    // adding half the region size.
    float[] r = new float[] {dragLayerX - xOffset + dragView.getDragRegion().width() / 2,
        dragLayerY - yOffset + dragView.getDragRegion().height() / 2};

    // get cell position from drag
    this.targetCell = content.findNearestArea((int) r[0], (int) r[1], 1, 1,
        targetCell);

    if (addButtonShown) {
      CellLayout.LayoutParams lp =
          (ScreenManagerCellLayout.LayoutParams) addButton.getLayoutParams();
      // A target at or after the add button's cell is pulled back to the cell just before it. From
      // column 0 it goes to column 2 of the row above. Example: with the button at (1,1), a target
      // (2,2) becomes (0,1).
      if (this.targetCell[1] > lp.cellY || (this.targetCell[1] == lp.cellY && this.targetCell[0] >= lp.cellX)) {
        if (lp.cellX == 0) {
          this.targetCell[1] = lp.cellY - 1;
          this.targetCell[0] = lp.cellX + 2;
        } else {
          this.targetCell[0] = lp.cellX - 1;
          this.targetCell[1] = lp.cellY;
        }
      }
    }

    // The 150 ms timer restarts only when the target cell changes, so hovering in one cell does
    // not re-arm it.
    if (this.targetCell[0] != lastTargetCell[0] || this.targetCell[1] != lastTargetCell[1]) {
      delayTimer.cancel();
      delayTimer.setOnAlarmListener(updateCallback);
      delayTimer.setAlarm(150);

      lastTargetCell[0] = this.targetCell[0];
      lastTargetCell[1] = this.targetCell[1];
      String desc = "onDragOver mEmptyCell x = " + emptyCell[0]
          + " y = " + emptyCell[1];
      desc = "onDragOver TargetCell x = " + this.targetCell[0] + " y = " + this.targetCell[1];
    }
  }

  @Override
  public final void onDragExit(DragObject dragObject) {
    // Leaving the view cancels any pending reorder.
    delayTimer.cancel();
  }

  @Override
  public final boolean acceptsDrop(DragObject dragObject) {
    ItemInfo dragInfo = (ItemInfo) dragObject.dragInfo;
    // Only thumbnail drags are accepted, and only while this view is visible.
    return isVisibleState() && (dragInfo instanceof AddButtonInfo);
  }

  @Override
  public void onClick(View view) {
    if (dragging) {
      return;
    }

    if (view == this) {
      return;
    }

    // A thumbnail click makes its page current and leaves the screen manager through the animator.
    if (view instanceof ScreenManagerWorkspaceItem) {
      String desc = "click item index = " + view.getId();
      focusScreenId = view.getId();
      workspace.setCurrentPage(focusScreenId);
      animator.exitScreenManager();
    } else if (view instanceof AddButton) {
      // The new thumbnail takes the add button's position index, and a new Workspace page is added
      // and linked to it.
      if (getItemCount() < 9) {
        int index = getItemCount();
        final ScreenManagerWorkspaceItem child = createItem(index);
        ScreenManagerCellLayout.LayoutParams lp =
            ScreenManagerGrid.layoutParamsFor(index);
        content.addViewToCellLayout(child, index, index, lp, true);
        workspace.addNewScreen();
        child.setCellLayout((CellLayout) workspace.getChildAt(index));
        workspace.requestLayout();
        workspace.invalidate();
      }

      if (getScreenCount() > 9) {
        hideAddButton();
        showToast(R.string.zoom_screen_full_toast);
      } else {
        CellLayout.LayoutParams lp =
            (ScreenManagerCellLayout.LayoutParams) this.addButton.getLayoutParams();
        int cellX = lp.cellX;
        int cellY = lp.cellY;

        // Otherwise the button moves one cell forward and wraps after column 2. Example: (2,0)
        // becomes (0,1).
        if (lp.cellX == 2) {
          cellX = 0;
          cellY += 1;
        } else {
          cellX += 1;
        }

        ScreenManagerCellLayout csl = content;
        csl.animateChildToPosition(view, cellX, cellY, 250, true, true);
      }
    }
  }

  @Override
  public boolean onLongClick(View view) {
    if (dragging) {
      return true;
    }

    // True is returned on every path, so the long click is always consumed.
    if (!(view instanceof ScreenManagerWorkspaceItem)) {
      return true;
    }

    dragging = true;

    ItemInfo info = (ItemInfo) view.getTag();
    // The thumbnail's own cell becomes emptyCell, which the reorder and the drop then move about.
    emptyCell[0] = info.cellX;
    emptyCell[1] = info.cellY;
    dragView = view;

    view.invalidate();
    workspace.startDrag(view, this, false);
    // Frees the thumbnail's cell in the grid while it is dragged.
    content.prepareViewForDrag(view);

    view.setVisibility(View.GONE);
    // The button is hidden for the drag. placeDroppedItem shows it again when a screen can be
    // added.
    hideAddButton();

    dragView.clearAnimation();

    return true;
  }

  @Override
  public final boolean isDropEnabled() {
    // Drops are enabled only while this view is visible.
    return isVisibleState();
  }
}
