/*
 * Backs a search-suggestion list. allItems holds every word and items holds the current matches,
 * which ThemeSearchFilter replaces directly through these package-level fields. getView shows each
 * match's label in a row and reuses rows through a ViewHolder tag.
 */
package com.zenlanor.elegant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.theme.SearchWord;

import java.util.ArrayList;
import java.util.List;

public final class ThemeSearchAdapter extends BaseAdapter implements Filterable
{
  private LayoutInflater inflater;
  private Filter filter = new ThemeSearchFilter(this);
  /**
   * Full source list for filtering. setAllItems only swaps it and does not refresh the visible
   * rows.
   */
  List<SearchWord> allItems;
  /**
   * Filtered list shown by the view. getCount treats null as empty.
   */
  List<SearchWord> items;
  
  public ThemeSearchAdapter(Context context)
  {
    this.inflater = LayoutInflater.from(context);
    this.allItems = new ArrayList<SearchWord>();
    this.items = new ArrayList<SearchWord>();
  }

  public final List<SearchWord> getItems()
  {
    return this.items;
  }
  
  public final void setAllItems(ArrayList<SearchWord> items)
  {
    this.allItems = items;
  }
  
  public final int getCount()
  {
    return this.items == null ? 0 : this.items.size();
  }
  
  public final Filter getFilter()
  {
    return this.filter;
  }
  
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder viewHolder;
    // A new row is inflated only when there is no recycled view. Recycled rows already carry their
    // ViewHolder in the tag.
    if (convertView == null) {
      convertView = this.inflater.inflate(LayoutRes.search_word_item, null);
      viewHolder = new ViewHolder();
      viewHolder.title = ((TextView)convertView.findViewById(IdRes.search_word_text));
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder)convertView.getTag();
    }
    
    viewHolder.title.setText(this.items.get(position).label);
    return convertView;
  }
}
