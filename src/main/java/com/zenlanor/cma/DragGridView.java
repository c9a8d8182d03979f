/*
 * Abstract grid that lets a long-pressed cell be dragged onto another movable cell.
 * onInterceptTouchEvent claims each ACTION_DOWN and stores the touch point in a DragState.
 * onItemLongClick then calls startDrag, which hides the cell and shows a scaled bitmap of it in
 * its own window. onTouchEvent moves that window with the finger, posts a DelayedMoveTask when the
 * finger reaches a new movable cell, and on release calls moveItem and returnToPosition. The flags
 * dragIdle, animating, reordering and dropPending, shared with the listener classes, decide which
 * of these steps may run.
 */
package com.zenlanor.cma;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.clauncher.util.SdkVersion;

import java.util.List;

public abstract class DragGridView extends GridView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Column count cached by setNumColumns for platforms older than Honeycomb.
	 */
	private int fallbackColumns;
	private Handler handler = new Handler();
	/**
	 * Set on ACTION_UP while a move is animating, in place of calling returnToPosition there;
	 * startDrag clears it.
	 */
	boolean dropPending = false;
	private float hoverScale = 1.0F;
	/**
	 * Enlargement of the drag bitmap; startDrag and returnToPosition shift the overlay by half the
	 * extra size so it stays centred on the cell.
	 */
	private float dragScale = 1.1F;
	private boolean dragEnabled = true;
	/**
	 * True from the start of a move in moveItem until updateDragState; while it is set, moveItem
	 * returns early and ACTION_MOVE is swallowed.
	 */
	boolean animating = false;
	/**
	 * Set when a drop triggers the return animation, making onTouchEvent ignore moves; startDrag
	 * resets it.
	 */
	boolean reordering = false;
	/**
	 * False only between startDrag and returnToPosition.
	 */
	private boolean dragIdle = true;
	/**
	 * After shiftItems, the number of cells that actually received a shift animation.
	 */
	int shiftCount;
	/**
	 * Overlay targets per position as {x, y}; null, or an entry of {0, 0}, makes returnToPosition
	 * call cancelDrag instead of animating.
	 */
	protected List<int[]> targetPositions = null;
	
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	DragState dragData;
	protected ItemListAdapter adapter;
	
	/**
	 * Counts hover changes onto a real cell during one drag; startDrag resets it.
	 */
	int hoverCount;
	private int columnPadding;
	
	private boolean useAnimation = false;


	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Zero spacing keeps getColumnWidth, which divides the grid width by the column count,
		// equal to a cell's width.
		setHorizontalSpacing(0);
		setVerticalSpacing(0);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
		// Column count from the numColumns attribute, defaulting to 1; setNumColumns also
		// caches it for older platforms.
		int numColumnsValue = a.getInt(0, 1);
		setNumColumns(numColumnsValue);
		setOnItemLongClickListener(this);
		setOnItemClickListener(this);
	}
	
	/**
	 * Ends a drag by sliding the overlay to the stored target over 200 ms, or by calling
	 * cancelDrag when there is no target. The target is moved up and left by half the enlargement:
	 * with a column width of 200 and dragScale 1.1, prePaddingX is 0.1 * 200 / 2 = 10. The Y
	 * padding uses getScaledWidth instead.
	 */
	private void returnToPosition(int position) {
		dragIdle = true;
		if (targetPositions == null) {
			cancelDrag();
		} else {
			// After cancelDrag there is no overlay left to move.
			if (dragData.dragImage == null) {
				return;
			}
			int[] target = targetPositions.get(position);
			
			if ((target[0] == 0) && (target[1] == 0)) {
				cancelDrag();
			} else {
				int prePaddingX = (int) ((dragScale - 1.0F) * getColumnWidth() / 2.0F);
				int prePaddingY = (int) ((dragScale - 1.0F) * getScaledWidth() / 2.0F);
				int x = target[0] - prePaddingX;
				int y = target[1] - prePaddingY;
				ValueAnimator motionXAnimator = ValueAnimator.ofInt(new int[] { layoutParams.x, x });
				motionXAnimator.addUpdateListener(new XPositionUpdateListener(this));
				ValueAnimator motionYAnimator = ValueAnimator.ofInt(new int[] { layoutParams.y, y });
				motionYAnimator.addUpdateListener(new YPositionUpdateListener(this));
				AnimatorSet motion = new AnimatorSet();
				motion.setDuration(200L);
				motion.addListener(new MoveAnimatorListener(this));
				motion.playTogether(motionXAnimator, motionYAnimator);
				motion.start();
			}
		}
	}
	
	/**
	 * Animates each cell between the two positions toward the place of the nearest movable cell in
	 * direction c2. Example: from 5 to 2 gives c2 = 1, cells 2 to 4 and shiftCount 3; from 2 to 5
	 * gives c2 = -1 and cells 3 to 5.
	 */
	void shiftItems(int fromPosition, int toPosition) {
		int left, right;
		int c2;
		if (fromPosition > toPosition) {
			c2 = 1;
			left = toPosition;
			right = fromPosition - 1;
		} else {
			c2 = -1;
			left = fromPosition + 1;
			right = toPosition;
		}
		shiftCount = (right - left + 1);
		for (int i = left; i <= right; i++) {
			boolean isEdit = true;
			GridItem item = (GridItem) adapter.getItem(i);
			GridItem shiftItem = null;
			int adapterCount = adapter.getCount();
			int iMe = i + c2;
			// Find the nearest movable item in the shift direction
			while ((iMe >= 0) && (iMe < adapterCount)) {
				GridItem isCandidateItem = (GridItem) adapter.getItem(iMe);
				if (isCandidateItem.isMovable()) {
					shiftItem = isCandidateItem;
					break;
				}
				iMe += c2;
			}
			// A fixed cell, or one with no movable cell beyond it, stays still and is subtracted
			// from shiftCount.
			if (!item.isMovable() || shiftItem == null) {
				isEdit = false;
			}
			if (isEdit) {
				View v1 = item.getView();
				View v2 = shiftItem.getView();
				int deltaX = v2.getLeft() - v1.getLeft();
				int deltaY = v2.getTop() - v1.getTop();
				Animation animation = new TranslateAnimation(0.0F, deltaX, 0.0F, deltaY);
				animation.setDuration(200L);
				BatchMoveAnimationListener listener = new BatchMoveAnimationListener(this, v1, fromPosition, toPosition);
				animation.setAnimationListener(listener);
				v1.setAnimation(animation);
			} else {
				shiftCount --;
			}
		}
		// The redraw starts the animations just attached to the views.
		invalidate();
	}
	
	/**
	 * When no drag is active or a move is already animating, only a requested reorder is carried
	 * out and no cells move. Otherwise animating is set first, so further calls return early until
	 * updateDragState clears it.
	 */
	final void moveItem(int fromPosition, int toPosition, boolean reorder) {
		if (dragIdle || animating) {
			if (reorder){
				reordering = true;
				returnToPosition(toPosition);
			}
			return;
		}
		animating = true;
		if (reorder){
			reordering = true;
			returnToPosition(toPosition);
		}
		// With useAnimation, only the target cell is animated to the source cell's place;
		// otherwise shiftItems moves every cell in between.
		if (useAnimation) {
			GridItem item = (GridItem) adapter.getItem(toPosition);
			GridItem fromItem = (GridItem) adapter.getItem(fromPosition);
			View v1 = item.getView();
			View v2 = fromItem.getView();
			int deltaX = v2.getLeft() - v1.getLeft();
			int deltaY = v2.getTop() - v1.getTop();
			Animation animation = new TranslateAnimation(0.0F, deltaX, 0.0F, deltaY);
			animation.setDuration(200L);
			MoveAnimationListener listener = new MoveAnimationListener(this, v1, fromPosition, toPosition, reorder);
			animation.setAnimationListener(listener);
			v1.setAnimation(animation);
			invalidate();
		} else {
			shiftItems(fromPosition, toPosition);
		}
	}
	
	/**
	 * Changes only getScaledWidth, and so returnToPosition's Y offset; the bitmap still uses
	 * dragScale.
	 */
	public final void enlargeDragView() {
		hoverScale = 1.2F;
	}
	
	/**
	 * Relies on the touch point that onInterceptTouchEvent stored in dragData. It does nothing
	 * outside touch mode, or when the view's top-left corner maps to no grid position.
	 */
	protected final void startDrag(View dragView) {
		if (!dragView.isInTouchMode()) {
			return;
		}
		
		dragData.hoverPosition = -1;
		dragData.dragPosition = pointToPosition(dragView.getLeft(), dragView.getTop());
		if (dragData.dragPosition == -1) {
			return;
		}
		
		// Offset of the touch point inside the scaled drag image
		dragData.offsetX = ((int) (dragData.touchX - dragView.getLeft() + dragView.getWidth() * (dragScale - 1.0F) / 2.0F));
		// Example for X: with touchX 150, left 100, width 200 and dragScale 1.1, offsetX is 150 -
		// 100 + 10 = 60, which puts the overlay 10 px left of the cell so that the 220 px bitmap
		// is centred on it.
		dragData.offsetY = ((int) (dragData.touchY - dragView.getTop() + dragView.getHeight() * (dragScale - 1.0F) / 2.0F));

		// Create
		float targetScale = dragScale;
		dragView.clearFocus();
		dragView.setPressed(false);
		// The cache settings and alpha are saved here so they can be put back once the scaled copy
		// exists.
		boolean cacheable = dragView.willNotCacheDrawing();
		dragView.setWillNotCacheDrawing(false);
		int background = dragView.getDrawingCacheBackgroundColor();
		dragView.setDrawingCacheBackgroundColor(0);	

		float alpha = ViewHelper.getAlpha(dragView);
		ViewHelper.setAlpha(dragView, 1.0F);
		// A cache built with a background colour is dropped so that it is rebuilt with the
		// transparent colour just set.
		if (background != 0) {
			dragView.destroyDrawingCache();
		}
		dragView.buildDrawingCache();
		Bitmap cache = dragView.getDrawingCache();
		if (cache == null) {
			Log.e("DragGridView", "failed getViewBitmap(" + dragView + ")", new RuntimeException());
			cache = null;
		} else {
			Matrix matrix = new Matrix();
			matrix.postScale(targetScale, targetScale);
			// The bitmap is copied at dragScale before destroyDrawingCache frees the original.
			cache = Bitmap.createBitmap(cache, 0, 0, cache.getWidth(), cache.getHeight(), matrix, true);
			dragView.destroyDrawingCache();
			ViewHelper.setAlpha(dragView, alpha);
			dragView.setWillNotCacheDrawing(cacheable);
			dragView.setDrawingCacheBackgroundColor(background);
		}
		Bitmap dragBitmap = cache;
		
		// Base
		dragData.draggedView = dragView;
		dropPending = false;

		// Window
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = 51;
		layoutParams.x = (dragData.touchX - dragData.offsetX + dragData.rawOffsetX);
		layoutParams.y = (dragData.touchY - dragData.offsetY + dragData.rawOffsetY);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.flags = 408;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = 0;
		ImageView image = new ImageView(getContext());
		image.setImageBitmap(dragBitmap);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(image, layoutParams);
		dragData.dragImage = image;
		// The real cell is hidden while its bitmap floats above it.
		if (dragData.draggedView != null && dragData.draggedView.getVisibility() == View.VISIBLE) {
			if (!SdkVersion.isHoneycombOrLater()) {
				dragData.draggedView.setAnimation(null);
			}
			dragData.draggedView.setVisibility(View.INVISIBLE);
		}

		// From here on, moveItem accepts moves.
		dragIdle = false;
		reordering = false;
		hoverCount = 0;
	}
	
	/**
	 * Returns false when there is no adapter, or at the first item that is null or has no view;
	 * items added before that one stay in the adapter and no refresh is sent.
	 */
	public final boolean setItems(List<GridItem> items) {
		if (adapter != null) {
			for (GridItem item : items) {
				if ((item == null) || (item.getView() == null)) {
					return false;
				}
				adapter.addItem(item);
			}
			adapter.notifyDataSetChanged();
			return true;
		}
		return false;
	}
	
	/**
	 * Uses integer division: a 600 px grid with 3 columns and a columnPadding of 0 gives 200.
	 */
	public final int getColumnWidth() {
		return getWidth() / getNumColumns() - columnPadding;
	}
	
	/**
	 * Example: a 200 px column gives 200 at hoverScale 1.0 and 240 after enlargeDragView.
	 */
	public final int getScaledWidth() {
		return (int) (getColumnWidth() * hoverScale);	
	}
	
	/**
	 * Needs the windowManager and dragImage set by startDrag. Clearing dragImage makes
	 * onTouchEvent fall back to normal grid handling.
	 */
	protected void cancelDrag() {
		if (dragData.draggedView != null) {
			dragData.draggedView.setVisibility(View.VISIBLE);
		}
		windowManager.removeView(dragData.dragImage);
		BitmapDrawable bitmapDrawable = (BitmapDrawable)dragData.dragImage.getBackground();
		if(bitmapDrawable != null) {
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if(!bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		
		dragData.dragImage = null;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Exceptions thrown while the children draw are caught and printed rather than passed on
		// out of the draw pass.
		try {
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public int getNumColumns() {
		// super.getNumColumns exists only from Honeycomb on.
		return SdkVersion.isHoneycombOrLater() ? super.getNumColumns() : fallbackColumns;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.i("app", "gridview onInterceptTouchEvent-->"+ev.getAction());
		boolean rtnValue;
		
		// Intercepting every ACTION_DOWN sends the rest of the gesture to onTouchEvent. rawOffset
		// is screen minus view coordinates, e.g. a raw X of 400 at view X 150 gives 250.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (dragData == null) {
				dragData = new DragState(this);
			}
			dragData.touchX = ((int) ev.getX());
			dragData.touchY = ((int) ev.getY());
			dragData.rawOffsetX = ((int) (ev.getRawX() - dragData.touchX));
			dragData.rawOffsetY = ((int) (ev.getRawY() - dragData.touchY));
			rtnValue = true;
		} else {
			rtnValue = super.onInterceptTouchEvent(ev);
		}
		return rtnValue;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter.getItem(position) instanceof GridItem) {
			((GridItem)adapter.getItem(position)).fireCallback();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		((GridItem)adapter.getItem(position)).notifyChange();
		startDrag(view);
		// Returning false reports the long click as not consumed.
		return false;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid take the full height of its content
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest height that fits.
        super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		boolean flag;
		// While the overlay is returning or a cell move is running, moves are swallowed and the
		// overlay stays where it is.
		if ((action == MotionEvent.ACTION_MOVE) && ((!dragEnabled) || (reordering) || (animating))) {
			flag = true;
		} else {
			// Depends on dragData having been created on ACTION_DOWN.
			if ((dragData.dragImage == null) || (dragData.dragPosition == -1)) {
				flag = super.onTouchEvent(event);
			} else {
				int position;
				int x = (int) event.getX();
				int y = (int) event.getY();
				switch (action) {
					case MotionEvent.ACTION_MOVE:
						position = pointToPosition(x, y);
						// Only a change of the hovered cell counts; a movable new cell becomes
						// hoverPosition and gets a DelayedMoveTask posted 300 ms later.
						if (position != dragData.hoverPosition) {
							if (position != -1) {
								hoverCount += 1;
							}
							if ((position != -1) && (((GridItem) adapter.getItem(position)).isMovable())) {
								dragData.hoverPosition = position;
								handler.postDelayed(new DelayedMoveTask(this), 300L);
							}
						}
						// The overlay follows the finger and keeps the offset inside the image
						// that startDrag computed.
						layoutParams.x = (x - dragData.offsetX + dragData.rawOffsetX);
						layoutParams.y = (y - dragData.offsetY + dragData.rawOffsetY);
						windowManager.updateViewLayout(dragData.dragImage, layoutParams);
						break;
					case MotionEvent.ACTION_CANCEL:
						cancelDrag();
						break;
					case MotionEvent.ACTION_UP:
						position = pointToPosition(x, y);
						if ((position != -1) && (position != dragData.dragPosition) && (((GridItem)adapter.getItem(position)).isMovable())) {
							moveItem(dragData.dragPosition, position, true);
						}
						// While a move animates, the drop is only marked as pending. Otherwise the
						// overlay returns to the drop cell, or to its start cell when the drop
						// cell is invalid or fixed, with action reused to hold that position.
						if (animating) {
							dropPending = true;
						} else {
							if ((position != -1) && (((GridItem)adapter.getItem(position)).isMovable())) {
								action = position;
							} else {
								action = dragData.dragPosition;
							}
							returnToPosition(action);
						}
						
				}
				
				// Every event during an active drag is reported as consumed.
				flag = true;
			}
		}
		
		return flag;
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter other than an ItemListAdapter throws ClassCastException here, after
		// super.setAdapter has already accepted it.
		this.adapter = ((ItemListAdapter)adapter);
	}
	
	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		fallbackColumns = numColumns;
	}

	/** A cell move finished: the next hover may move cells again. */
	final void updateDragState() {
		animating = false;
	}

	/** Ends the cells' running moves, so their listeners apply the pending data move. */
	final void finishAnimations() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
		}
	}

	/** Where the finger and the dragged cell are during one drag. */
	static final class DragState {
		/**
		 * Touch point at ACTION_DOWN, in grid coordinates.
		 */
		int touchX;
		int touchY;
		/**
		 * Screen position minus grid position of that touch.
		 */
		int rawOffsetX;
		int rawOffsetY;
		/**
		 * Touch point inside the scaled drag bitmap.
		 */
		int offsetX;
		int offsetY;
		/**
		 * Start cell of the drag; -1 stops startDrag and makes onTouchEvent handle events
		 * normally.
		 */
		int dragPosition;
		/**
		 * Last movable cell hovered over; -1 right after startDrag.
		 */
		int hoverPosition;
		View draggedView;
		/**
		 * Content of the overlay window; null when no overlay is shown.
		 */
		ImageView dragImage;

		DragState(DragGridView grid) {
		}
	}

}
