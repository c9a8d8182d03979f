/*
 * Base class for each switch tile in the grid. It inflates the tile layout and stores the tile's
 * ImageView as the root view's tag, so subclasses reach the icon through view.getTag(). It also
 * wraps icon and label-colour updates. A loaded flag pairs the subclass onStart and onStop hooks,
 * so onAttached and onHide each run them at most once per cycle.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.clauncher.R;

public abstract class SwitchItem extends GridItem {

	private SwitchContainer container;
	private SwitchType switchType;
	private boolean loaded;
	
	public SwitchItem(Context context, SwitchContainer container, SwitchType type) {
		super(context);
		this.context = context;
		this.container = container;
		this.switchType = type;
		this.loaded = false;
	}
	
	public final void setupView(int iconRes, int textRes) {
		LinearLayout switchesGridItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.switches_settings_grid_item, null);
		ImageView imageView = (ImageView) switchesGridItem.findViewById(R.id.image_view);
		imageView.setImageDrawable(context.getResources().getDrawable(iconRes));
		TextView textView = (TextView) switchesGridItem.findViewById(R.id.text_view);
		textView.setText(textRes);
		// setIcon and the subclass onAction methods cast this tag back to ImageView, so setupView
		// must run before either.
		switchesGridItem.setTag(imageView);
		this.view = switchesGridItem;
	}
	
	public final void setIcon(int iconRes) {
		ImageView imageView = (ImageView) view.getTag();
		imageView.setImageResource(iconRes);
	}
	
	@Override
	public final void notifyChange() {
		// Tiles in the quick-setting container never pass change notifications on to GridItem.
		if (container == SwitchContainer.QUICK_SETTING) {
			return;
		}
		super.notifyChange();
	}
	
	public final void setTextColor(int color) {
		ColorStateList textColor = context.getResources().getColorStateList(color);
		if (textColor != null) {
			((TextView) view.findViewById(R.id.text_view)).setTextColor(textColor);
		}
	}
	
	@Override
	public final void onAttached() {
		// Repeated attaches without an onHide in between start nothing again, so a tile's receiver
		// is not registered twice.
		if (!loaded) {
			onStart();
			loaded = true;
		}
	}
	
	protected abstract void onStart();
	
	protected abstract void onStop();
	
	public final SwitchContainer getType() {
		return container;
	}
	
	public final void onHide() {
		if (loaded) {
			onStop();
			loaded = false;
		}
	}
	
}
