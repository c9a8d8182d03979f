/*
 * Holds one stored item's id, top-left cell and span, plus the grid size used to clip it, and
 * answers whether the item covers a given cell.
 */
package com.zenlanor.cma.clauncher;

public final class CellSpan
{
  long id;
  int cellX;
  int cellY;
  int spanX;
  int spanY;
  int cellCountX;
  int cellCountY;

  public CellSpan(long id, int cellX, int cellY, int spanX, int spanY)
  {
    this.id = id;
    this.cellX = cellX;
    this.cellY = cellY;
    this.spanX = spanX;
    this.spanY = spanY;
  }

  /**
   * Walks the span's cells clipped to cellCountX by cellCountY. Those two must be set first,
   * because while they are zero no cell is covered.
   */
  public final boolean covers(int x, int y)
  {
    for (int i = this.cellX; (i < this.cellX + this.spanX) && (i < this.cellCountX); i++)
      for (int j = this.cellY; (j < this.cellY + this.spanY) && (j < this.cellCountY); j++)
        if ((i == x) && (j == y))
          return true;
    return false;
  }
}
