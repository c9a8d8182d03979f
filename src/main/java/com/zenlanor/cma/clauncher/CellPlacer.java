/*
 * Finds room for an item on one launcher screen whose grid is 4 columns wide and countY rows tall.
 * findFreeCell loads the screen's rows with container -100 from the favorites table and marks
 * their spans in an occupied grid through markOccupied. If the requested cell is taken, it tries
 * to move the covering item to the closest spot that findNearestCell finds, and writes the new
 * cell back to the database. If the cell is free, it raises the stored screen count so the screen
 * exists. Callers must pass cellX in 0..3 and cellY in 0..countY-1, because the grid is indexed
 * directly.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class CellPlacer
{
  /**
   * Sets each cell of a span to value, clipped at column 4 and row countY so a span that reaches
   * past the grid does not overflow the array. A negative origin leaves the grid untouched.
   */
  private static void markOccupied(int cellX, int cellY, int spanX, int spanY, boolean[][] occupied, boolean value, int countY)
  {
    if ((cellX < 0) || (cellY < 0))
      return;
    for (int x = cellX; (x < cellX + spanX) && (x < 4); x++)
    {
      for (int y = cellY; (y < cellY + spanY) && (y < countY); y++)
        occupied[x][y] = value;
    }
  }

  public static boolean findFreeCell(Context context, SQLiteDatabase db, int screen, int cellX, int cellY, int countY, int[] nearestCell)
  {
    int screenCount = ScreenSettings.getScreenCount(context);
    // Indexed as occupied[x][y]: 4 columns, each countY rows tall.
    boolean[][] occupied = (boolean[][])Array.newInstance(Boolean.TYPE, new int[] { 4, countY });
    // Only items on the given screen with container -100 are loaded, and the screen number is
    // passed as a bound argument.
    Cursor cursor = db.query("favorites", new String[] { "_id", "cellX", "cellY", "spanX", "spanY" }, "screen= ? and container=? ", new String[] { new StringBuilder(String.valueOf(screen)).toString(), "-100" }, null, null, null);

    ArrayList<CellSpan> spans = new ArrayList<CellSpan>();
    while (cursor.moveToNext())
    {
      long id = cursor.getLong(0);
      int x = cursor.getInt(1);
      int y = cursor.getInt(2);
      int spanX = cursor.getInt(3);
      int spanY = cursor.getInt(4);

      CellSpan span = new CellSpan(id, x, y, spanX, spanY);
      span.cellCountX = 4;
      span.cellCountY = countY;
      spans.add(span);

      // Items stored partly outside the grid stay in spans, but only their in-grid part is marked.
      markOccupied(x, y, spanX, spanY, occupied, true, countY);
    }
    cursor.close();

    // cellX and cellY must lie inside the grid, or this indexing throws
    // ArrayIndexOutOfBoundsException.
    if (occupied[cellX][cellY])
    {
      int[] freeCell = new int[2];

      for (CellSpan span : spans)
        if (span.covers(cellX, cellY))
        {
          // Free the covering item's own cells so it can be placed overlapping its current
          // position.
          markOccupied(span.cellX, span.cellY, span.spanX, span.spanY, occupied, false, countY);

          // keep the requested cell reserved while looking for a new place for the covering item
          occupied[cellX][cellY] = true;

          // Example: a 2x1 item at (0,0) covers a requested (1,0) on an otherwise empty 4x4 grid.
          // With (1,0) reserved, (2,0) is the first fit found, at distance 1, and it keeps the win
          // because ties don't replace it, so the item moves to (2,0).
          if (findNearestCell(freeCell, span.spanX, span.spanY, countY, occupied, cellX, cellY))
          {
            long spanId = span.id;
            int newX = freeCell[0];
            int newY = freeCell[1];

            ContentValues values = new ContentValues();
            values.put("screen", Integer.valueOf(screen));
            values.put("cellX", Integer.valueOf(newX));
            values.put("cellY", Integer.valueOf(newY));
            // The item stays on the same screen, so after this update the requested cell is free.
            db.update("favorites", values, " _id=" + spanId, null);
            return true;
          }

          // No fit: restore the item's cells, then report the closest free 1x1 cell through
          // nearestCell and go on to any other span. nearestCell is left unchanged if no cell is
          // free, and the method ends with false.
          markOccupied(span.cellX, span.cellY, span.spanX, span.spanY, occupied, true, countY);

          findNearestCell(nearestCell, 1, 1, countY, occupied, cellX, cellY);
        }

      return false;
    }

    // The requested cell is free. Make sure the stored count includes this screen: for example,
    // screen 3 with a count of 3 raises the count to 4.
    if (screen + 1 > screenCount)
      ScreenSettings.setScreenCount(context, screen + 1);

    return true;
  }

  /**
   * Tries each top-left position where a spanX by spanY block fits in the 4-column grid and
   * collects those with no occupied cell. It then writes the candidate with the smallest Euclidean
   * distance to (targetX,targetY) into result[0..1]. Ties go to the first one found, scanning rows
   * top to bottom and columns left to right. It returns false and leaves result alone when nothing
   * fits.
   */
  private static boolean findNearestCell(int[] result, int spanX, int spanY, int countY, boolean[][] occupied, int targetX, int targetY)
  {
    ArrayList<int[]> candidates = new ArrayList<int[]>();
    // Start columns run 0..maxX-1. For example, a span of 2 gives maxX 3, so starts 0 to 2.
    int maxX = 4 - (spanX - 1);
    int maxY = countY - (spanY - 1);
    for (int y = 0; y < maxY; y++)
    {
      int x = 0;
      while (x < maxX)
      {
        scan:
        {
          for (int dx = 0; dx < spanX; dx++)
            for (int dy = 0; dy < spanY; dy++)
              if (occupied[x + dx][y + dy])
              {
                // skip past the occupied column
                x += dx;
                break scan;
              }
          candidates.add(new int[] { x, y });
        }
        x++;
      }
    }

    if (candidates.size() > 0)
    {
      // 1000 is the starting bound; success is reported only if some candidate came closer than
      // it.
      float best = 1000.0F;
      for (int[] candidate : candidates)
      {
        float distance = (float)Math.sqrt(Math.pow(targetX - candidate[0], 2.0D) + Math.pow(targetY - candidate[1], 2.0D));

        if (distance >= best)
          continue;
        result[0] = candidate[0];
        result[1] = candidate[1];
        best = distance;
      }

      return best < 1000.0F;
    }
    return false;
  }
}
