/*
 * Base for tool items stored as item type 5. onAddToDatabase writes the concrete class name under
 * "intent", so the row records which subclass it is. Subclasses supply a title resource, and the
 * default layout id is -1.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;

public abstract class ToolItemInfo extends BaseWidgetInfo {
	public int getLayoutId() {
		return -1;
	}

	public int getSpanX() {
		return this.spanX;
	}

	public int getSpanY() {
		return this.spanY;
	}

	public ToolItemInfo() {
		this.itemType = 5;
	}

	@Override
	final void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("intent", getClass().getName());
	}

	public abstract int getTitleId();
}
