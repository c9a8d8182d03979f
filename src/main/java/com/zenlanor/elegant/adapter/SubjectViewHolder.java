package com.zenlanor.elegant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主题列表视图容器
 */
final class SubjectViewHolder {

    /**
     * 主题预览图
     */
    public ImageView image;

    /**
     * 主题标题
     */
    public TextView title;

    /**
     * 主题副标题
     */
	public TextView subtitle;
}
