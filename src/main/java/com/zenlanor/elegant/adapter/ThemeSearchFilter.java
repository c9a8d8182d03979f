/*
 * Filters the adapter's allItems by substring match on each word's label and orders the matches
 * with ThemeListUtils.insertSorted. Filter runs performFiltering off the UI thread and delivers
 * the list to publishResults, which installs it in the adapter.
 */
package com.zenlanor.elegant.adapter;

import android.widget.Filter;

import com.zenlanor.elegant.theme.SearchWord;
import com.zenlanor.elegant.util.ThemeListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ThemeSearchFilter extends Filter
{
  final ThemeSearchAdapter adapter;
  
  ThemeSearchFilter(ThemeSearchAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  protected final Filter.FilterResults performFiltering(CharSequence constraint)
  {
    Filter.FilterResults results = new Filter.FilterResults();
    // Builds a new list on each pass, so allItems itself is never changed.
    ArrayList matches = new ArrayList();
    Iterator iterator = this.adapter.allItems.iterator();
    while(iterator.hasNext()){
      SearchWord word = (SearchWord)iterator.next();
      // match case-sensitively first, then ignoring case
      if ((!word.label.contains(constraint))&&(!word.label.toLowerCase().contains(constraint.toString().toLowerCase()))) {
            continue;
          }
      ThemeListUtils.insertSorted(matches, word);
    }
    results.values = matches;
    results.count = matches.size();
    return results;
  }
  
  protected final void publishResults(CharSequence constraint, Filter.FilterResults filterResults)
  {
    this.adapter.items = ((List)filterResults.values);
    
    // No matches invalidates the list rather than merely refreshing it.
    if (filterResults.count > 0)
      this.adapter.notifyDataSetChanged();
    else {
      this.adapter.notifyDataSetInvalidated();
    }
  }
}
