/*
 * Wraps ACTION_SET_WALLPAPER in a chooser titled with picwall_wapaper_otherResouce, so the system
 * lists the apps that can set a wallpaper and asks each time.
 */
package com.zenlanor.cma.picwall.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.clauncher.R;

/** "Other wallpapers": the system's wallpaper choosers. */
final class IconClickListener implements View.OnClickListener {
	private final NativeFragment fragment;

	IconClickListener(NativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				fragment.getString(R.string.picwall_wapaper_otherResouce)));
	}
}
