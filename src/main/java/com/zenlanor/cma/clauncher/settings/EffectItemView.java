/*
 * List row that implements Checkable so a ListView choice mode or GridAdapter can mark it; the
 * state lives in checked and is mirrored onto the child CheckedTextView text1.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.R;

public class EffectItemView extends LinearLayout implements Checkable {
	private CheckedTextView checkedText;
	private boolean checked = false;

	public EffectItemView(Context context, AttributeSet attris) {
		super(context, attris);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onFinishInflate() {
		// Applies any state set before inflation finished; setChecked null-checks the text view
		// for the same reason.
		super.onFinishInflate();
		checkedText = (CheckedTextView) findViewById(R.id.text1);
		checkedText.setChecked(checked);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checkedText != null)
			checkedText.setChecked(checked);
	}

	/**
	 * Does nothing; the state changes only through setChecked.
	 */
	@Override
	public void toggle() {

	}

}
