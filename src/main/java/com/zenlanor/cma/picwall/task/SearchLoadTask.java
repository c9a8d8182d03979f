/*
 * Runs a keyword search through PicLoadTask and, once the page is applied, shows or hides the
 * no-result view by whether the shared item list is empty.
 */
package com.zenlanor.cma.picwall.task;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenlanor.cma.picwall.model.PicItem;

import java.util.ArrayList;
import java.util.List;

/** Loads a page of the pictures found for a keyword ({@code search.do?k=..&page=..}); none at all shows the no-result view. */
public class SearchLoadTask extends PicLoadTask {
	private final ArrayList items;
	private final View noResultView;

	public SearchLoadTask(Context context, BaseAdapter adapter, ArrayList items, View loadingView, String page,
			String keyword, View noResultView) {
		// Uri.encode escapes the keyword, so "red car" is sent as "red%20car" and cannot break the
		// query string.
		super(context, adapter, items, loadingView, "search.do?k=" + Uri.encode(keyword) + "&page=" + page + "&",
				"mobo_pic_tb_search");
		this.items = items;
		this.noResultView = noResultView;
	}

	@Override
	protected void onPostExecute(List<PicItem> page) {
		// The superclass runs first, so the emptiness check sees the list after this page has been
		// applied.
		super.onPostExecute(page);
		noResultView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
