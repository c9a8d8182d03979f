/*
 * Abstract base for list adapters that keeps a shared item list and an edit-mode flag, leaving
 * subclasses to decide how setItems fills the list.
 */
package com.zenlanor.elegant.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
  protected boolean editMode = false;
  protected final ArrayList<T> items = new ArrayList<T>();

  public ArrayList<T> getItems()
  {
    return this.items;
  }

  public abstract void setItems(List<T> list);

  public final void setEditMode(boolean bool)
  {
    editMode = bool;
  }
}
