/*
 * A PicLoadTask whose query filters by category type and whose pages are saved to the CHILD table.
 * The trailing "&" lets pageSize and start be appended.
 */
package com.zenlanor.cma.picwall.task;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenlanor.cma.picwall.data.IconBgDataManager;

import java.util.ArrayList;

/** Loads the next page of one category's pictures ({@code lastestByType.do?type=..}). */
public class CategoryLoadTask extends PicLoadTask {
	public CategoryLoadTask(Context context, BaseAdapter adapter, ArrayList items, View loadingView, String type) {
		super(context, adapter, items, loadingView, "lastestByType.do?type=" + type + "&", IconBgDataManager.CHILD);
	}
}
