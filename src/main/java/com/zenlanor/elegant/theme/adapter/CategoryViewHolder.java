/*
 * Caches the child views of one two-cell category row so that CategoryAdapter.getView can rebind a
 * recycled row without looking them up again.
 */
package com.zenlanor.elegant.theme.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.widget.RecyclingImageView;

final class CategoryViewHolder {
	public RelativeLayout leftContainer;
	public TextView leftTitle;
	public TextView leftDescription;
	public RecyclingImageView leftImage;
	public RelativeLayout rightContainer;
	public TextView rightTitle;
	public TextView rightDescription;
	public RecyclingImageView rightImage;
}
