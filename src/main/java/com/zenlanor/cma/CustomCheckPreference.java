package com.zenlanor.cma;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.util.ReflectUtils;

public class CustomCheckPreference extends CheckBoxPreference {

	public CustomCheckPreference(Context contetx) {
		super(contetx);
	}

	public CustomCheckPreference(Context context, AttributeSet attrs) {
		// The default checkbox preference style attribute is looked up.
		this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
	}

	public CustomCheckPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onBindView(View view) {
		// The base binding runs first so the standard checkbox views are bound before anything
		// here.
		super.onBindView(view);
		// Reads the hidden icon resource id; the value is not used further.
		Object iconresid = ReflectUtils.getField(this, "mIconResId");
		// The reflective read can yield null, which is checked before unboxing.
		if (iconresid != null) {
			((Integer) iconresid).intValue();
		}
		view.findViewById(android.R.id.icon);
	}

}
