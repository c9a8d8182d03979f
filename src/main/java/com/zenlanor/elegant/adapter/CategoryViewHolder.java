package com.zenlanor.elegant.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 主题分类视图容器
 */
final class CategoryViewHolder {

    /**
     * 主题分类左侧数据项容器
     */
    public RelativeLayout cellLayout;

    /**
     * 主题分类左侧预览图
     */
    public ImageView image;

    /**
     * 主题分类左侧预览图副标题
     */
    public TextView subtitle;

    /**
     * 主题分类左侧预览图标题
     */
    public TextView title;

    /**
     * 主题分类右侧数据项容器
     */
    public RelativeLayout cell2Layout;

    /**
     * 主题分类右侧预览图
     */
    public ImageView image2;

    /**
     * 主题分类右侧预览图副标题
     */
    public TextView subtitle2;

    /**
     * 主题分类右侧预览图标题
     */
    public TextView title2;
}
