/*
 * Supplies the four wheel images as 8 dp square bitmaps. They are scaled once in the constructor
 * and held through soft references, so the system may reclaim them under memory pressure. getView
 * reloads any cleared entry on demand.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.wheel.widget.adapter.BaseWheelAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

final class ImageWheelAdapter extends BaseWheelAdapter {
	private final int[] imageIds = {
			R.drawable.widget_wheel_cloud,
			R.drawable.widget_wheel_culture,
			R.drawable.widget_wheel_lucky,
			R.drawable.widget_wheel_nature
	};
	private Context context;
	final wheelWidgetLayout layout;
	private List<SoftReference<Bitmap>> cache;
	int height;
	final LinearLayout.LayoutParams params;
	int width;

	public ImageWheelAdapter(wheelWidgetLayout layout, Context ctx) {
		this.layout = layout;
		context = ctx;
		width = AppUtils.dpToPx(8);
		height = width;
		this.params = new LinearLayout.LayoutParams(width, height);
		// Cache positions match imageIds positions, which is what lets getView reload an entry
		// from imageIds[index].
		this.cache = new ArrayList<>(this.imageIds.length);
		for (int resId : imageIds) {
			this.cache.add(new SoftReference(loadImage(resId)));
		}
	}

	/**
	 * Returns null if decoding or scaling throws an Error such as OutOfMemoryError. That null is
	 * cached as a soft reference whose get() is null, so getView retries the load on the next
	 * call.
	 */
	private Bitmap loadImage(int resId) {
		Bitmap res = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(
					this.context.getResources(), resId);
			res = Bitmap.createScaledBitmap(bitmap, this.width, this.height, true);
		} catch (Error err) {
			err.printStackTrace();
		}
		return res;
	}

	public final int getCount() {
		return this.imageIds.length;
	}

	/**
	 * Returns null for an index outside 0 to 3. convertView is reused and must be an ImageView.
	 * Example: index 2 with a cleared reference reloads widget_wheel_lucky, caches it again and
	 * shows it.
	 */
	public final View getView(int index, View convertView) {
		ImageView imageView = null;
		if ((index >= 0) && (index < this.cache.size())) {
			if (convertView != null) {
				imageView = (ImageView) convertView;
			} else {
				imageView = new ImageView(this.context);
			}
			imageView.setLayoutParams(this.params);
			SoftReference<Bitmap> reference = (SoftReference) this.cache
					.get(index);
			Bitmap bitmap = reference.get();

			if (bitmap == null) {
				bitmap = loadImage(
						this.imageIds[index]);
				this.cache.set(index, new SoftReference(bitmap));
			}
			imageView.setImageBitmap(bitmap);
		}
		return imageView;
	}
}
