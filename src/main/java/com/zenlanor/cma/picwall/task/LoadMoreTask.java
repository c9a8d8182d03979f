/*
 * A PicLoadTask aimed at hottest.do whose pages are saved to the HOT table. start and pageSize are
 * appended as for the newest list.
 */
package com.zenlanor.cma.picwall.task;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenlanor.cma.picwall.data.IconBgDataManager;

import java.util.ArrayList;

/** Loads the next page of the most downloaded pictures ({@code hottest.do}). */
public class LoadMoreTask extends PicLoadTask {
	public LoadMoreTask(Context context, BaseAdapter adapter, ArrayList items, View loadingView) {
		super(context, adapter, items, loadingView, "hottest.do?", IconBgDataManager.HOT);
	}
}
