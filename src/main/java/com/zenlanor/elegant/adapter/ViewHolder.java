/*
 * Caches a search row's title view for reuse by ThemeSearchAdapter.getView.
 */
package com.zenlanor.elegant.adapter;

import android.widget.TextView;

final class ViewHolder
{
  TextView title;
}
