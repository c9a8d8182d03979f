/*
 * Compound view for an installed row that shows either an uninstall button or a text label. The
 * click listener and enabled state go to the inner button rather than to the layout itself, and
 * the button starts hidden.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

public class UninstallToggle extends RelativeLayout {
	Context context;
	Animation animation;
	Button button;
	TextView label;
	/**
	 * Read by showButton and showLabel. It starts at 0, which matches neither mode, so neither
	 * call acts until setState has run.
	 */
	private int state;





	public void setState(int state) {
		this.state = state;
	}

	public UninstallToggle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public UninstallToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UninstallToggle(Context context) {
		super(context);
		init(context);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		button.setOnClickListener(l);
	}

	@Override
	public void setEnabled(boolean enabled) {
		button.setEnabled(enabled);
	}

	/**
	 * Every constructor inflates the layout into this view, so button and label exist before any
	 * other method runs.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(
				R.layout.search_uninstall_toggle, this);
		button = (Button) findViewById(R.id.uninstall_button);
		button.setVisibility(View.GONE);
		label = (TextView) findViewById(R.id.label);
	}

	public void showButton() {
		if (state == ToggleState.MODE_EDIT) {
			button.setVisibility(View.VISIBLE);
			label.setVisibility(View.GONE);
		}
	}

	public void showLabel() {
		if (state == ToggleState.MODE_NORMAL) {
			button.setVisibility(View.GONE);
			label.setVisibility(View.VISIBLE);
		}
	}

}
