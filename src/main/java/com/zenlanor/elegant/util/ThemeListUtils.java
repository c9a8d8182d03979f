/*
 * Keeps a SearchWord list of at most 10 entries, placing each new entry after every entry that
 * compareWeight does not rank below it.
 */
package com.zenlanor.elegant.util;

import com.zenlanor.elegant.theme.SearchWord;

import java.util.ArrayList;

public final class ThemeListUtils {
   public static void insertSorted(ArrayList<SearchWord> array, SearchWord entry) {
	   if (array == null || entry == null) return;
      int size = array.size();

      int i;
      for (i = size - 1; i >= 0 && array.get(i).compareWeight(entry) < 0; --i) {}

      array.add(i + 1, entry);
      // When the list grows past 10, the last element is removed, and that can be the new entry
      // itself.
      if (size + 1 > 10) {
         array.remove(size);
      }

   }
}
