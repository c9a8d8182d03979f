/*
 * Opens CategoryChildActivity for the tapped category, passing its type under CategoryChidType and
 * its title under CategoryChidTittle. These keys are used exactly as spelled, so the receiving
 * side must match them. The position indexes the fragment's categories list.
 */
package com.zenlanor.cma.picwall.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cma.picwall.activity.CategoryChildActivity;
import com.zenlanor.cma.picwall.model.PicItem;

/** A category opens its pictures. */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	private final CatrgoryFragment fragment;

	CategoryItemClickListener(CatrgoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PicItem category = (PicItem) fragment.categories.get(position);
		fragment.startActivity(new Intent(fragment.getActivity(), CategoryChildActivity.class)
				.putExtra("CategoryChidType", category.type).putExtra("CategoryChidTittle", category.getTitle()));
	}
}
