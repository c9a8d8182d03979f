package com.zenlanor.elegant.theme.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.widget.RecyclingImageView;

/**
 * 和主题列表数据绑定的viewholder，代替{@code findViewById}.
 * 
 */
final class ViewHolder {
	/** The item container. */
	public LinearLayout itemContainer;

	/** The left card. */
	public View leftCard;

	/** The left image. */
	public RecyclingImageView leftImage;

	/** The left title. */
	public TextView leftTitle;

	/** The left status layout. */
	public RelativeLayout leftStatusLayout;
	
	/** The left detail area. */
	public View leftDetailArea;

	/** The mid card. */
	public View middleCard;

	/** The mid image. */
	public RecyclingImageView middleImage;

	/** The mid title. */
	public TextView middleTitle;

	/** The mid status layout. */
	public RelativeLayout middleStatusLayout;

	/** The middle detail area. */
	public View middleDetailArea;

	/** The right card. */
	public View rightCard;

	/** The right image. */
	public RecyclingImageView rightImage;

	/** The right title. */
	public TextView rightTitle;

	/** The right status layout. */
	public RelativeLayout rightStatusLayout;

	/** The right detail area. */
	public View rightDetailArea;
}
