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
		int size = AppUtils.dpToPx(8);
		width = size;
		height = width;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, height);
		this.params = params;
		ArrayList<SoftReference<Bitmap>> cache = new ArrayList<>(
				this.imageIds.length);
		this.cache = cache;
		for (int resId : imageIds) {
			List<SoftReference<Bitmap>> cacheRef = this.cache;
			SoftReference<Bitmap> sr = new SoftReference(
					loadImage(resId));
			cacheRef.add(sr);
		}
	}

	private Bitmap loadImage(int resId) {
		Bitmap res = null;
		try {
			Bitmap decoded = BitmapFactory.decodeResource(
					this.context.getResources(), resId);
			Bitmap bitmap = decoded;
			int i = this.width;
			int j = this.height;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, i, j, true);
			res = scaled;
		} catch (Error err) {
			err.printStackTrace();
		}
		return res;
	}

	public final int getCount() {
		return this.imageIds.length;
	}

	public final View getView(int index, View convertView) {
		ImageView imageView = null;
		if ((index >= 0) && (index < this.cache.size())) {
			if (convertView != null) {
				imageView = (ImageView) convertView;
			} else {
				imageView = new ImageView(this.context);
			}
			LinearLayout.LayoutParams lp = this.params;
			imageView.setLayoutParams(lp);
			List<SoftReference<Bitmap>> cacheList = this.cache;
			SoftReference<Bitmap> reference = (SoftReference) cacheList
					.get(index);
			Bitmap bitmap = reference.get();

			if (bitmap == null) {
				Bitmap reloaded = loadImage(
						this.imageIds[index]);
				bitmap = reloaded;
				cacheList = this.cache;
				SoftReference<Bitmap> bitMapObj = new SoftReference(
						bitmap);
				cacheList.set(index, bitMapObj);
			}
			Bitmap shownBitmap = bitmap;
			imageView.setImageBitmap(shownBitmap);
		}
		return imageView;
	}
}
