package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.R;

/**
 * a cell layout.
 */
public class ScreenManagerCellLayout extends CellLayout {

  private int paddingBottomPx = 0;

  /** Cell size worked out from the screen size in the constructor; onMeasure keeps it. */
  private int cellWidthPx;
  private int cellHeightPx;

  /** The core CellLayout has no gap attributes: the thumbnails' gaps are fixed by a dimension. */
  private final int fixedGapX = getResources().getDimensionPixelSize(R.dimen.screen_manage_gap);
  private final int fixedGapY = fixedGapX;
  private final int maxGap = fixedGapX;

  private int paddingTopPx = 0;
  private int paddingLeftPx = 0;
  private int paddingRightPx = 0;

  /**
   * These counts start from the database and are replaced by setGridSize. onMeasure sizes the grid
   * from them.
   */
  private int countX = LauncherModel.getCellCountX();
  private int countY = LauncherModel.getCellCountY();

  public ScreenManagerCellLayout(Context context) {
    this(context, null);
  }

  public ScreenManagerCellLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScreenManagerCellLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    String desc;

    desc = "left, top, right, bottom : "
        + mPaddingLeft + ", "
        + mPaddingTop + ", "
        + mPaddingRight + ", "
        + mPaddingBottom;

    desc = "gapX : "
        + widthGap + " , "
        + "gapY : "
        + heightGap;

    widthGap = fixedGapX;
    heightGap = fixedGapY;
    paddingBottomPx = getResources().getDimensionPixelSize(R.dimen.screen_manage_padding_bottom);
    paddingTopPx = getResources().getDimensionPixelSize(R.dimen.screen_manage_padding_top);
    paddingLeftPx = getResources().getDimensionPixelSize(R.dimen.screen_manage_padding_left);
    paddingRightPx = getResources().getDimensionPixelSize(R.dimen.screen_manage_padding_right);
    final int screenWidth = DeviceUtils.getScreenWidth(context);
    final int screenHeight = DeviceUtils.getScreenHeight(context);

    // The usable width is split into three columns with two gaps between them. Example: a width of
    // 720, extra padding of 20 and 20, view padding of 10 and 10, and widthGap of 15 give
    // (720-40-20-30)/3 = 210. Integer division drops the remainder.
    cellWidthPx = (screenWidth
        - paddingLeftPx
        - paddingRightPx
        - mPaddingLeft
        - mPaddingRight
        - widthGap * (3 - 1)) / 3;
    cellWidth = cellWidthPx;

    cellHeightPx = (screenHeight
        - paddingBottomPx
        - paddingTopPx
        - mPaddingTop
        - mPaddingBottom
        - heightGap * (3 - 1)) / 3;
    cellHeight = cellHeightPx;

    desc = "width : " + cellWidthPx + " , height : " + cellHeightPx;

    // widthGap and heightGap here are the values the superclass constructor left. onMeasure may recompute
    // them and push the dimensions again.
    getShortcutHost().setCellDimensions(cellWidthPx, cellHeightPx, widthGap, heightGap);
  }

  @Override
  public final void setGridSize(int x, int y) {
    this.countX = x;
    this.countY = y;
    super.setGridSize(x, y);
  }

  @Override
  public final boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
      boolean markCells) {
    // Every child must carry ScreenManagerLayoutParams, or this cast fails. The offset shifts the
    // child by the extra left and top padding.
    ScreenManagerLayoutParams lp = (ScreenManagerLayoutParams) params;
    lp.setOffset(paddingLeftPx, paddingTopPx);
    return super.addViewToCellLayout(child, index, childId, params, markCells);
  }

  public final View getViewAt(int x, int y) {
    int numItems = getShortcutHost().getChildCount();
    for (int i = 0; i < numItems; i++) {
      View child = getShortcutHost().getChildAt(i);
      // Hidden children are skipped, so the cell of a dragged item, which is set to GONE, reads as
      // empty.
      if (child.getVisibility() == View.VISIBLE) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if ((lp.cellX <= x) && (x < lp.cellX + lp.cellHSpan) && (lp.cellY <= y)
            && (y < lp.cellY + lp.cellVSpan)) {
          return child;
        }
      }
    }
    return null;
  }

  public final void cellToPixel(int cellX, int cellY, int[] out) {
    // When the gap or the cell width is zero, or no visible view is in the cell, out is left
    // untouched.
    if (widthGap == 0 || cellWidthPx == 0) {
      return;
    }

    View v = getViewAt(cellX, cellY);
    if (v == null) {
      return;
    }
    ScreenManagerLayoutParams lp = (ScreenManagerLayoutParams) v.getLayoutParams();
    // Example: a cellWidthPx of 210, a widthGap of 15 and a cellX of 2 give 450, plus the margin and
    // the padding.
    final int x = (cellWidthPx + widthGap) * cellX + lp.leftMargin + paddingLeftPx;
    out[0] = x;

    final int y = (cellHeightPx + heightGap) * cellY + lp.topMargin + paddingTopPx;
    out[1] = y;
  }

  /** The dragged thumbnail's cell reads as free while it is dragged. */
  public final void prepareViewForDrag(View view) {
    markCellsForView(view, false);
  }

  public final int getCellWidthPx() {
    return cellWidthPx;
  }

  public final int getCellHeightPx() {
    return cellHeightPx;
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    
    int lastCellX = countX - 1;
    int lastCellY = countY - 1;

    // Non-negative fixed gaps win. Otherwise the gap is the spare space divided by the number of
    // gaps, capped at maxGap and clamped to 0. A single column or row gets a gap of 0.
    if (fixedGapX >= 0 && fixedGapY >= 0) {
      widthGap = fixedGapX;
      heightGap = fixedGapY;
    } else {
      final int windowWidth = widthSpecSize - mPaddingLeft - mPaddingRight;
      final int windowHeight = heightSpecSize - mPaddingTop - mPaddingBottom;

      int contentWidth = windowWidth - countX * cellWidth;
      int contentHeight = windowHeight - countY * cellHeight;

      this.widthGap = Math.min(maxGap, lastCellX > 0 ? contentWidth / lastCellX : 0);
      if (widthGap < 0) {
        widthGap = 0;
      }
      this.heightGap = Math.min(maxGap, lastCellY > 0 ? contentHeight / lastCellY : 0);
      if (heightGap < 0) {
        heightGap = 0;
      }
      getShortcutHost().setCellDimensions(cellWidthPx, cellHeightPx, widthGap, heightGap);
    }

    // Under AT_MOST, the view shrinks to fit the grid exactly. Children are then measured to that
    // size minus padding with EXACTLY.
    if (widthSpecMode == MeasureSpec.AT_MOST) {
      widthSpecSize =
          mPaddingLeft + mPaddingRight
              + countX * cellWidthPx
              + paddingLeftPx + paddingRightPx
              + (countX - 1) * widthGap;
      heightSpecSize =
          mPaddingTop + mPaddingBottom
              + countY * cellHeightPx
              + paddingBottomPx + paddingTopPx
              + (countY - 1) * heightGap;

      setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      child.measure(MeasureSpec.makeMeasureSpec(widthSpecSize - mPaddingLeft - mPaddingRight,
          MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(heightSpecSize - mPaddingTop - mPaddingBottom,
              MeasureSpec.EXACTLY));
    }

    setMeasuredDimension(widthSpecSize, heightSpecSize);
  }
}
