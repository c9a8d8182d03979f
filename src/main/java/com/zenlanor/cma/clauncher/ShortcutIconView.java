/*
 * Contract for app icon views: set up, prepare, bind and refresh them, reach their title label,
 * and say whether ReflectionLayout may cache a reflection of them.
 */
package com.zenlanor.cma.clauncher;

import android.widget.TextView;

import com.zenlanor.cma.resource.AppsCustomizeCallbacks;

/**
 * 应用图标接口
 */
public interface ShortcutIconView extends AppsCustomizeCallbacks
{
	public void initView();

	public void prepare();

	public void updateCellLayout();

	public boolean isBound();

	public void refresh();
	
	/**
	 * return the application title label view;
	 */
	public TextView getLabel();

	/**
	 * 是否可以缓存倒影
	 */
	public boolean isReflectable();
}
