/*
 * Caches one subject row's image, title and description views for SubjectAdapter.getView.
 */
package com.zenlanor.elegant.theme.adapter;

import android.widget.TextView;

import com.zenlanor.elegant.widget.RecyclingImageView;

final class SubjectViewHolder {
	public RecyclingImageView image;
	public TextView description;
	public TextView title;
}
