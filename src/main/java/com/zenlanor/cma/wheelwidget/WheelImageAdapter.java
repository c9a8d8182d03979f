/*
 * Wheel adapter that supplies four small icon images to a slot wheel. The constructor decodes each
 * drawable once, scaled to an 8 dp square, and keeps it behind a SoftReference so that memory
 * pressure can reclaim it. getView reuses a recycled ImageView when one is passed in, and decodes
 * again any bitmap whose reference was cleared.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.wheel.widget.adapter.WheelAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

final class WheelImageAdapter extends WheelAdapter {
	final wheelWidgetLayout layout;
	/**
	 * The array order sets the item index, and getCount returns its length, 4.
	 */
	private final int[] resIds = {R.drawable.tiger_heart,R.drawable.tiger_heart_desc,R.drawable.tiger_moon,R.drawable.tiger_star};
	private Context context;
	private List<SoftReference<Bitmap>> bitmapCache;
	final LinearLayout.LayoutParams layoutParams;
	int cellWidth; 
	int cellHeight; 
	public WheelImageAdapter(wheelWidgetLayout wheelWidgetLayout, Context context) {
		layout = wheelWidgetLayout;
		this.context = context;
		cellWidth = DeviceUtils.dipToPx(8);
		cellHeight = cellWidth;
		layoutParams = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		// bitmapCache is filled in the same order as resIds, so index i in one matches index i in
		// the other.
		bitmapCache = new ArrayList<SoftReference<Bitmap>>(resIds.length);
		for (int res : resIds) {
			bitmapCache.add(new SoftReference<Bitmap>(loadBitmap(res)));
		}
	}
	/**
	 * Catches Error, so an OutOfMemoryError while decoding or scaling returns null instead of
	 * ending the app.
	 */
	private Bitmap loadBitmap(int res) {
		Bitmap bitmap = null;
		try {
		bitmap = BitmapFactory.decodeResource(context.getResources(), res);
		bitmap = Bitmap.createScaledBitmap(bitmap, cellWidth, cellHeight, true);
		} catch (Error e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	@Override
	public int getCount() {
		return resIds.length;
	}
	@Override
	public View getView(int index, View cachedView) {
		// Indices outside 0 to 3 return null.
		if (index >= 0 && index < bitmapCache.size()) {
            ImageView imageView;
            if (cachedView != null) {
                // Assumes the recycled view is an ImageView created here; its layout params are
                // set again on every call.
                imageView = (ImageView) cachedView;
            } else {
                imageView = new ImageView(context);
            }
            imageView.setLayoutParams(layoutParams);
            Bitmap bitmap = bitmapCache.get(index).get();
            if (bitmap == null) {
                // Reload the image once the soft reference was cleared
                bitmap = loadBitmap(resIds[index]);
                // Wraps the reloaded bitmap in a new reference, so later calls hit the cache until
                // the next clear.
                bitmapCache.set(index, new SoftReference<Bitmap>(bitmap));
            }
            imageView.setImageBitmap(bitmap);
            return imageView;
        }
        return null;
	}
}
