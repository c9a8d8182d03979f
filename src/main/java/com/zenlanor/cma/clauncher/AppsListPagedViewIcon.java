/*
 * A TextView that shows an app's icon and title and acts as a Checkable multi-select toggle,
 * drawing a small selected or unselected marker near its top-right corner in onDraw. The two
 * marker bitmaps are decoded once, scaled to 15dp and shared by every instance through static weak
 * references. They are reloaded whenever the reference is empty, collected or recycled. On touch
 * down the view renders itself into an offscreen bitmap with a glow. While that bitmap exists, the
 * view reports itself to its grandparent PagedViewCellLayout through setListIcon, and it reports
 * null once the press ends.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.TextView;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.util.SdkVersion;

import java.lang.ref.WeakReference;

/**
 * 多选toggle item
 */
public class AppsListPagedViewIcon extends TextView implements Checkable {

    /**
     * Last pressed state seen, so the parent layout is notified only when the pressed state
     * changes, not on every drawable-state update.
     */
    private boolean mWasPressed;

    private Bitmap iconBitmap;


    private final Paint mPaint = new Paint();
    private int mIconSize;

    /**
     * Glow snapshot built on ACTION_DOWN; while it is non-null, notifyCellLayout hands this view
     * to the layout, otherwise it hands null.
     */
    private Bitmap mPressedBitmap;

    private int mAlpha = 0xFF;

    private final FolderShadowRenderer mShadowHelper = new FolderShadowRenderer();
    private final Canvas mCacheCanvas = new Canvas();
    private final Rect mDrawingRect = new Rect();
    private boolean checked;
    /**
     * Shared by all instances and open to garbage collection, so every read goes through
     * loadSelectedBitmap or loadUnselectedBitmap, and onDraw also falls back to a fresh decode.
     */
    private static WeakReference<Bitmap> selectedBitmap;
    private static WeakReference<Bitmap> unselectedBitmap;

    private int highlightColor;
    private int tintColor;
    public AppsListPagedViewIcon(final Context context) {
        this(context, null);
    }

    public AppsListPagedViewIcon(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsListPagedViewIcon(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        context.getResources();
        final Resources res = getContext().getResources();
        mIconSize = (int) res.getDimension(R.dimen.app_icon_size);
        highlightColor = getContext().getResources().getColor(android.R.color.holo_blue_light);
        tintColor = highlightColor;
        loadSelectedBitmap();
        loadUnselectedBitmap();
    }

    /**
     * Scales x and y independently so the result is exactly w by h; for example, a 30x30 resource
     * with w = h = 15 gets factors 0.5 and 0.5.
     */
    private Bitmap createScaledBitmap(int id, int w, int h){
        Bitmap defaultbmp = BitmapFactory.decodeResource(getResources(), id);
        int width = defaultbmp.getWidth();                           
        int height = defaultbmp.getHeight();                         
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap  resizedBitmap = Bitmap.createBitmap(defaultbmp, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }
    
	/**
	 * Decodes again only when no reference exists yet, its bitmap was collected, or it was
	 * recycled.
	 */
	private void loadSelectedBitmap() {
		if (selectedBitmap == null || selectedBitmap.get() == null
				|| selectedBitmap.get().isRecycled()) {

			selectedBitmap = new WeakReference<Bitmap>(createScaledBitmap(
					R.drawable.ic_multi_select_selected_in_dialog,
					DeviceUtils.dipToPx(15), DeviceUtils.dipToPx(15)));
		}
	}
    
	private void loadUnselectedBitmap() {
		if (unselectedBitmap == null || unselectedBitmap.get() == null
				|| unselectedBitmap.get().isRecycled()) {
			unselectedBitmap = new WeakReference<Bitmap>(
					createScaledBitmap(
							R.drawable.ic_multi_select_unselected_in_dialog,
							DeviceUtils.dipToPx(15), DeviceUtils.dipToPx(15)));
		}
	}

    /**
     * Offset that centres the view inside the snapshot, which is blurRadius larger in each
     * dimension, leaving half the blur margin on every side.
     */
    static int getHalfShadowSize() {
        return FolderShadowRenderer.blurRadius / 2;
    }

    /**
     * Empty on purpose: alpha passed through this method leaves the view unchanged, and mAlpha
     * stays 0xFF, so super.onDraw always runs.
     */
    @SuppressWarnings({"NullableProblems"})
    @Override
    public void setAlpha(final float alpha) {
    }

    private void clearPressedBitmap() {
        mPressedBitmap = null;
        notifyCellLayout();
    }

    /**
     * Expects a CellContainer parent that sits inside a PagedViewCellLayout; any other parent type
     * is skipped silently.
     */
    private void notifyCellLayout() {
        if (this.getParent() instanceof CellContainer) {
            CellContainer cellLayoutChildren =  (CellContainer)this.getParent();
            if (cellLayoutChildren != null) {
                PagedViewCellLayout layout = (PagedViewCellLayout) cellLayoutChildren.getParent();
                layout.setListIcon(mPressedBitmap == null ? null : this);
            }


        }
    }

    final Bitmap getPressedBitmap() {
        return mPressedBitmap;
    }

    /**
     * Shows the icon above the title and stores the AppInfo as the tag for later lookup.
     */
    public final void bindItem(final AppInfo info) {
        iconBitmap = info.iconBitmap;



        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapShadowDrawable(iconBitmap),
                null, null);

        setText(info.title);
        setTag(info);
    }



    @Override
    protected void drawableStateChanged() {
        // Acts only on transitions: press-start notifies the layout, and press-end drops the
        // snapshot, which also notifies it.
        final boolean pressed = isPressed();
        if (pressed) {
            if (!mWasPressed) {
                mWasPressed = true;
                notifyCellLayout();
            }
        } else {
            if (mWasPressed) {
                mWasPressed = false;
                clearPressedBitmap();
            }
        }
        super.drawableStateChanged();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mAlpha > 0) super.onDraw(canvas);
        // Adding scrollX keeps the marker fixed on the visible area when the text scrolls.
        int scrollX = this.getScrollX();
        // Horizontal gap beside a centred icon, plus 3dp; for example, width 100 and icon size 48
        // give 26 + 3dp, so the marker's right edge sits at the icon's right edge less 3dp.
        int val = (this.getMeasuredWidth() - mIconSize) / 2;
        int spaceWidth = val + DeviceUtils.dipToPx(3);
        int spaceHeight = DeviceUtils.dipToPx(3);

        // Determine which bitmap to be drawn
		loadUnselectedBitmap();
		// The referent may be collected between the load and this get, so a null result is decoded
		// again and held in a local, which keeps it alive for this draw.
		Bitmap bitmapToDraw = unselectedBitmap.get();
		if (bitmapToDraw == null) {
			bitmapToDraw = createScaledBitmap(R.drawable.ic_multi_select_unselected_in_dialog,
					DeviceUtils.dipToPx(15), DeviceUtils.dipToPx(15));
			unselectedBitmap = new WeakReference<Bitmap>(bitmapToDraw);
		}

		// A checked state replaces the unselected marker with the selected one, using the same
		// reload-and-fallback steps.
		if (checked) {
			loadSelectedBitmap();
			bitmapToDraw = selectedBitmap.get();
			if (bitmapToDraw == null) {
				bitmapToDraw = createScaledBitmap(R.drawable.ic_multi_select_selected_in_dialog,
						DeviceUtils.dipToPx(15), DeviceUtils.dipToPx(15));
				selectedBitmap = new WeakReference<Bitmap>(bitmapToDraw);
			}
		}

        // Draw with offsets
		canvas.drawBitmap(bitmapToDraw, scrollX + this.getMeasuredWidth() - bitmapToDraw.getWidth() - spaceWidth,
				spaceHeight, mPaint);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (mPressedBitmap == null) {
                    final Canvas c = mCacheCanvas;
                    // Enlarged by blurRadius in each dimension so the glow drawn around the
                    // content fits inside the bitmap.
                    final int width = getWidth() + FolderShadowRenderer.blurRadius;
                    final int height = getHeight() + FolderShadowRenderer.blurRadius;
                    final Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    c.setBitmap(b);

                    final Rect r = mDrawingRect;
                    // The clip rectangle starts as the visible drawing rect, and its bottom is
                    // moved up to the first text line, so only the icon area above the title goes
                    // into the snapshot.
                    getDrawingRect(r);

                    // Adjust the bottom clipRect based on where StaticLayout draws
                    // text inside its layout area.
                    r.bottom = getExtendedPaddingTop() - 3 + getLayout().getLineTop(0);

                    // The translate and clip are undone by restore, so the glow pass below draws
                    // on an unclipped canvas.
                    c.save();
                    c.translate(-getScrollX() + getHalfShadowSize(),
                            -getScrollY() + getHalfShadowSize());
                    c.clipRect(r, Region.Op.REPLACE);
                    draw(c);
                    c.restore();

                    mShadowHelper.drawGlow(b, c, tintColor, highlightColor);

                    // Detaches the new bitmap from the reused mCacheCanvas, or swaps in a
                    // placeholder where the SDK check says null is not allowed.
                    if (SdkVersion.canClearCanvasBitmap()) {
                        c.setBitmap(null);
                    } else {
                        c.setBitmap(BitmapUtils.getPlaceholderBitmap());
                    }

                    mPressedBitmap = b;
                }
                // super.onTouchEvent has already updated the pressed state, so it is read here to
                // decide whether to report the snapshot.
                if (isPressed()) {
                    mWasPressed = true;
                    notifyCellLayout();
                } else {
                    mWasPressed = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release that leaves the view unpressed drops the snapshot and tells the
                // layout.
                if (!isPressed()) {
                    clearPressedBitmap();
                }

                break;
            default:
                break;
        }
        return result;
    }



    @Override
    public void setChecked(boolean checked) {
        // Redraws only on a real change, so repeated calls with the same value cost nothing.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
