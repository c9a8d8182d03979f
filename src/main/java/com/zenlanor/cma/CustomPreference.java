/*
 * Preference whose bound row can hide a divider view. The constructor reads the first attribute of
 * StyleAttrs.customPreference as a boolean, defaulting to false, and onBindView applies it to the
 * child with id divider, showing that child otherwise. Rows without such a child are left
 * unchanged.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StyleAttrs;
import com.zenlanor.cma.util.ReflectUtils;

public class CustomPreference extends Preference {
	
	private boolean hideDivider = false;

	public CustomPreference(Context contetx) {
		super(contetx);
	}

	public CustomPreference(Context context, AttributeSet attrs) {
		// A defStyle of 0 means no default style attribute is consulted.
		this(context, attrs, 0);
	}

	public CustomPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.customPreference, defStyle, 0);
		hideDivider = a.getBoolean(0, false);
		a.recycle();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Reads the hidden icon resource id; the value is not used further.
		Object iconresid = ReflectUtils.getField(this, "mIconResId");
		if (iconresid != null) {
			((Integer) iconresid).intValue();
		}
		view.findViewById(android.R.id.icon);
		View divider = view.findViewById(R.id.divider);
		if (divider != null) {
			divider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
		}
	}

}
