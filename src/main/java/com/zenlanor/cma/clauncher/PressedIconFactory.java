package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.util.SdkVersion;

/**
 * 绘制按下按钮时的图标效果
 * 
 */
public final class PressedIconFactory {
	private int backgroundColor;			// 背景颜色
	private final Canvas canvas = new Canvas();	// 画布
	private boolean drawing;				// 是否已设置按下图标

	/**
	 * Constructs a factory for highlighting icons.
	 *
	 * @param context The application's context.
	 */
	public PressedIconFactory(final Context context) {
		backgroundColor = context.getResources().getColor(R.color.white);
	}

	/**
	 * Sets the pressed icon
	 *
	 * @param icon the image view to update with highlighted icon
	 */
	final void setPressedIcon(final ImageView icon) {
		// Only the first call with a non-null view does anything; drawing is never cleared, so
		// later calls return at once.
		if (drawing || icon == null) {
			return;
		}
		drawing = true;

		final int padding = 0;
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		final int width = icon.getWidth() + padding;
		final int height = icon.getHeight() + padding;

		final Canvas bgCanvas = canvas;
		final Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bgCanvas.setBitmap(b);
		bgCanvas.save();

		final Drawable src = icon.getDrawable();
		src.draw(bgCanvas);

		bgCanvas.restore();
		// SRC_IN keeps the icon's alpha and replaces its colours with backgroundColor, giving a
		// flat silhouette.
		bgCanvas.drawColor(backgroundColor, PorterDuff.Mode.SRC_IN);
		if (SdkVersion.isHoneycombOrLater()) {
			// Detach the bitmap from the shared canvas; older platforms reject null, so a
			// placeholder is attached instead.
			bgCanvas.setBitmap(null);
		} else {
			bgCanvas.setBitmap(BitmapUtils.getPlaceholderBitmap());
		}

		// create a drawable for the pressed state
		final Drawable pressedDrawable = new BitmapShadowDrawable(b);

		// create a state list separate pressed and focused states
		final StateListDrawable stateList = new StateListDrawable();
		stateList.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		stateList.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
		// The empty state set matches every state, so the original drawable must be added last.
		stateList.addState(new int[0], icon.getDrawable());
		icon.setImageDrawable(stateList);
	}
}
