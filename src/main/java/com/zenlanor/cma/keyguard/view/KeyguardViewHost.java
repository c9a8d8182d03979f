/*
 * Lock-screen host view that turns touches into three gestures and animates each one to an open or
 * a closed end. A touch on the camera button starts an upward camera drag (mode 2), a touch
 * elsewhere outside the notification list starts a rightward slide of the slide layer (mode 3),
 * and touches on the list are left to the list. onInterceptTouchEvent picks the mode, onTouchEvent
 * follows the finger and calls startSettle on release, and computeScroll runs the chosen Scroller
 * until it finishes and then tells the parent KeyguardViewDefault to unlock or to hide. The fields
 * mode, opening, animating and intercepted hold the gesture state these methods share.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zenlanor.cma.clauncher.BitmapShadowDrawable;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.KeyguardCallback;
import com.zenlanor.cma.keyguard.display.WallpaperUtils;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.SwipeListView;
import com.zenlanor.cma.keyguard.notification.NotificationInfo;
import com.zenlanor.cma.keyguard.util.KeyguardUtils;

public class KeyguardViewHost extends FrameLayout implements KeyguardCallback {

	/**
	 * Margins are converted from dp to pixels; for example a density of 3 gives 24 px and 144 px.
	 * The list is enabled when the feature flag or accessibility is on, and adapterFlag is later
	 * handed to the adapter.
	 */
	public KeyguardViewHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.density = getResources().getDisplayMetrics().density;
		this.smallMargin = (int) (8 * density);
		this.largeMargin = (int) (48 * density);
		this.enabled = KeyguardUtils.isFeatureEnabled();
		adapterFlag = KeyguardUtils.isAccessibilityEnabled(context);
		enabled |= adapterFlag;
	}

	private float density = 1.0f;
	private int smallMargin = 0;
	private int largeMargin = 0;
	private RectF hitRect = new RectF();
	/**
	 * The last event seen by onInterceptTouchEvent, kept so that resetState can send the list a
	 * matching ACTION_UP.
	 */
	private MotionEvent pendingEvent;
	// -1 none, 1 vertical slide, 2 camera button drag, 3 horizontal slide
	private int mode = -1;
	private Rect dstRect = new Rect();
	private Rect srcRect = new Rect();
	/**
	 * Set by startSettle. It decides whether computeScroll advances the opening scroller or the
	 * returning scroller.
	 */
	private boolean opening = false;
	/**
	 * True while a settle animation runs; in that time touches are intercepted and then refused.
	 */
	private boolean animating = false;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. computeScroll does nothing while it
	 * is set, so a settle animation cannot fight the finger.
	 */
	private boolean intercepted = false;
	private Bitmap background;
	private Drawable bgDrawable;
	/**
	 * Drag distances kept as non-negative magnitudes: deltaY for upward movement and deltaX for
	 * rightward movement.
	 */
	private float deltaX;
	private float deltaY;
	private float downX;
	private float downY;
	NotificationAdapter swipeAdapter;
	private VelocityTracker velocityTracker;
	/**
	 * Written by HostSwipeListener on each swipe start: true for a rightward swipe.
	 */
	boolean openApp = false;
	String callKey = KeyguardUtils.getCallPackageName();
	String messageKey = KeyguardUtils.getMmsPackageName();
	private ImageView hostBg;
	private RelativeLayout slideLayer;
	private ImageView cameraButton;
	private SwipeListView listView;
	private boolean enabled;
	private boolean adapterFlag;

	private FrameLayout msgCoverBg;

	/**
	 * The accelerating scroller runs every opening settle, backScroller returns vertical gestures,
	 * and decelScroller returns the horizontal slide.
	 */
	private Scroller accelScroller = new Scroller(getContext(),
			new AccelerateInterpolator());
	private Scroller backScroller = new Scroller(getContext(),
			new SlideInterpolator());
	private Scroller decelScroller = new Scroller(getContext(),
			new DecelerateInterpolator());

	private void applyDragAlpha(float dragDistance) {
		// alpha changes depending on the drag distance and the height
		float mAlpha = 1f - Math.abs(dragDistance) / getHeight() * 2;
		if (getKeyguardViewDefault() != null) {
			getKeyguardViewDefault().setMaskAlpha(mAlpha);
		}
	}

	private void setMsgCoverVisible(boolean visible) {
		if (msgCoverBg != null) {
			int visibility = visible ? VISIBLE : GONE;
			msgCoverBg.setVisibility(visibility);
		}
	}

	/**
	 * Hit test in screen coordinates against the view's measured bounds. The camera button's area
	 * is widened 8 dp to the left and 48 dp upward, so at density 2 a touch 90 px above the button
	 * still counts.
	 */
	private boolean isPointInView(float x, float y, View view) {
		boolean ret = true;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		RectF rect = hitRect;
		if (view == cameraButton) {
			rect.left = location[0] - smallMargin;
			rect.top = location[1] - largeMargin;
			rect.right = location[0] + view.getMeasuredWidth();
			rect.bottom = location[1] + view.getMeasuredHeight();
		} else {
			rect.left = location[0];
			rect.top = location[1];
			rect.right = location[0] + view.getMeasuredWidth();
			rect.bottom = location[1] + view.getMeasuredHeight();
		}
		if (!rect.contains(x, y)) {
			ret = false;
		}

		return ret;
	}

	/**
	 * Starts the settle animation for the current mode. Opening scrolls on to the full height, or
	 * by two widths to the right for mode 3, over 350 ms; closing scrolls back to 0. The animating
	 * flag then blocks touches until computeScroll finishes.
	 */
	private void startSettle(boolean opening) {
		int curY;
		this.opening = opening;
		if (mode == 1) {
			if (opening) {
				curY = getScrollY();
				accelScroller.startScroll(0, curY, 0, getHeight() - curY, 350);
			} else {
				// do animation
				curY = getScrollY();
				// With no drag there is nothing to animate, so the return takes only 10 ms instead
				// of 850.
				int time = deltaY == 0 ? 10 : 850;
				backScroller.startScroll(0, curY, 0, -curY, time);
			}
		} else if (mode == 2) {
			if (opening) {
				curY = getScrollY();
				accelScroller.startScroll(0, curY, 0, getHeight() - curY, 350);
			} else {
				curY = getScrollY();
				int time = deltaY == 0 ? 10 : 850;
				backScroller.startScroll(0, curY, 0, -curY, time);
			}
		} else if (mode == 3) {
			if (opening) {
				curY = slideLayer.getScrollX();
				// A negative X scroll moves the layer's content to the right, so -2 * width
				// carries it off screen.
				accelScroller.startScroll(curY, 0, -2 * getWidth(), 0, 350);
			} else {
				curY = slideLayer.getScrollX();
				int time = deltaX == 0 ? 10 : 350;
				decelScroller.startScroll(curY, 0, -curY, 0, time);
			}
		}

		animating = true;
	}

	final void refreshMsgCover() {
		if (swipeAdapter != null) {
			setMsgCoverVisible(swipeAdapter.getCount() > 0);
		}
	}

	/**
	 * Returns the parent only when it is a KeyguardViewDefault; otherwise it returns null, which
	 * is why most callers check it first.
	 */
	final KeyguardViewDefault getKeyguardViewDefault() {
		if (getParent() != null && getParent() instanceof KeyguardViewDefault) {
			return (KeyguardViewDefault) getParent();
		} else {
			return null;
		}
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
		}
		velocityTracker = null;
	}

	@Override
	public final void onIdle() {

	}

	/**
	 * A msgType of 2 removes the notification and any other type adds it. The check on enabled
	 * matters because swipeAdapter exists only when the list was enabled at inflation.
	 */
	final synchronized void onNotificationChanged(NotificationInfo info) {
		if (enabled && info != null) {
			if (info.msgType != 2) {
				swipeAdapter.add(info);
			} else {
				swipeAdapter.remove(info);
			}
			swipeAdapter.notifyDataSetChanged();

			refreshMsgCover();
		}
	}

	/** Redraws the rows, whose times follow the time format. */
	final void clearAndRefresh() {
		if (swipeAdapter != null) {
			swipeAdapter.notifyDataSetChanged();
			refreshMsgCover();
		}
	}

	/**
	 * Guarded by enabled for the same reason: swipeAdapter and the list adapter are set up only in
	 * that case.
	 */
	final synchronized void clearNotifications() {
		if (enabled) {
			swipeAdapter.clear();
			swipeAdapter.notifyDataSetChanged();
			listView.invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (intercepted) {
			return;
		}

		// Mode -1 means no gesture and no settle is in progress, so there is nothing to advance.
		if (mode == -1) {
			return;
		}

		if (opening) {
			if (mode == 1) {
				if (accelScroller.computeScrollOffset()) {
					int curY = accelScroller.getCurrY();
					this.scrollTo(0, curY);
					// The mask fades in step with the vertical scroll during the vertical slide.
					applyDragAlpha(getScrollY());
					deltaY = Math.abs(curY);
					invalidate();
				} else {
					animating = false;
					accelScroller.abortAnimation();
					accelScroller.forceFinished(true);
					mode = -1;
					if (opening) {
						if (getKeyguardViewDefault() != null) {
							getKeyguardViewDefault().goToUnlock(0);
						}
					} else {
						getKeyguardViewDefault().hideMask();
					}
				}
			} else if (mode == 2) {
				if (accelScroller.computeScrollOffset()) {
					int curY = accelScroller.getCurrY();
					this.scrollTo(0, curY);
					deltaY = Math.abs(curY);
					invalidate();
				} else {
					animating = false;
					accelScroller.abortAnimation();
					accelScroller.forceFinished(true);
					mode = -1;
					if (opening) {
						if (getKeyguardViewDefault() != null) {
							getKeyguardViewDefault().goToUnlock(1);
						}
					} else {
						getKeyguardViewDefault().setCameraVisible(false);
					}
				}
			} else if (mode == 3) {
				if (accelScroller.computeScrollOffset()) {
					int curX = accelScroller.getCurrX();
					slideLayer.scrollTo(curX, 0);
					deltaX = Math.abs(curX);
					invalidate();
				} else {
					// The host background is shown again here because the touch handlers hide it
					// when a camera drag begins.
					hostBg.setVisibility(View.VISIBLE);
					deltaX = 0;
					animating = false;
					accelScroller.abortAnimation();
					accelScroller.forceFinished(true);
					mode = -1;
					if (opening) {
						if (getKeyguardViewDefault() != null) {
							getKeyguardViewDefault().goToUnlock(0);
						}
					} else {
						getKeyguardViewDefault().setCameraVisible(false);
					}
				}
			}
		} else {
			if (mode == 1) {
				if (backScroller.computeScrollOffset()) {
					int curY = backScroller.getCurrY();
					this.scrollTo(0, curY);
					applyDragAlpha(getScrollY());
					deltaY = Math.abs(curY);
					invalidate();
				} else {
					deltaY = 0;
					animating = false;
					backScroller.abortAnimation();
					backScroller.forceFinished(true);
					mode = -1;
					if (opening) {
						if (getKeyguardViewDefault() != null) {
							getKeyguardViewDefault().goToUnlock(0);
						}
					} else {
						getKeyguardViewDefault().hideMask();
					}
				}
			} else if (mode == 2) {
				if (backScroller.computeScrollOffset()) {
					int curY = backScroller.getCurrY();
					this.scrollTo(0, curY);
					deltaY = Math.abs(curY);
					invalidate();
				} else {
					hostBg.setVisibility(View.VISIBLE);
					deltaY = 0;
					animating = false;
					backScroller.abortAnimation();
					backScroller.forceFinished(true);
					mode = -1;
					if (opening) {
						if (getKeyguardViewDefault() != null) {
							getKeyguardViewDefault().goToUnlock(1);
						}
					} else {
						getKeyguardViewDefault().setCameraVisible(false);
					}
				}
			} else if (mode == 3) {
				if (decelScroller.computeScrollOffset()) {
					int curX = decelScroller.getCurrX();
					slideLayer.scrollTo(curX, 0);
					deltaX = Math.abs(curX);
					invalidate();
				} else {
					hostBg.setVisibility(View.VISIBLE);
					deltaX = 0;
					animating = false;
					decelScroller.abortAnimation();
					decelScroller.forceFinished(true);
					mode = -1;
					if (opening) {
						if (getKeyguardViewDefault() != null) {
							getKeyguardViewDefault().goToUnlock(0);
						}
					} else {
						getKeyguardViewDefault().setCameraVisible(false);
					}
				}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mode == 2) {
			if (mode == 2) {
				canvas.save();
				srcRect.top = 0;
				srcRect.left = 0;
				srcRect.right = getWidth();
				srcRect.bottom = (int) (getHeight() - deltaY);

				dstRect.top = getScrollY();
				dstRect.left = 0;
				dstRect.right = getWidth();
				dstRect.bottom = (int) (dstRect.top + getHeight() - deltaY);

				if (background != null && !background.isRecycled()) {
					canvas.drawBitmap(background, srcRect, dstRect, null);
				}
				canvas.restore();
			}
		}

		super.dispatchDraw(canvas);
	}

	@Override
	public final void resetState() {
		if (enabled && pendingEvent != null) {
			// A copy of the kept event is turned into ACTION_UP so the list can finish a swipe
			// that is half done; the copy is recycled once it is dispatched.
			MotionEvent cancelEvent = MotionEvent.obtain(pendingEvent);
			cancelEvent.setAction(MotionEvent.ACTION_UP);
			listView.dispatchTouchEvent(cancelEvent);
			pendingEvent = null;
			cancelEvent.recycle();
		}

		accelScroller.abortAnimation();
		accelScroller.forceFinished(true);
		backScroller.abortAnimation();
		backScroller.forceFinished(true);
		releaseVelocityTracker();
		slideLayer.scrollTo(0, 0);
		// The slide layer's Y scroll is 0 after the previous line, so this restores the mask alpha
		// to 1.
		applyDragAlpha(slideLayer.getScrollY());
		this.scrollTo(0, 0);
		hostBg.setVisibility(View.VISIBLE);
		mode = -1;
		openApp = false;
		opening = false;
		animating = false;
		intercepted = false;
		downY = 0;
		deltaY = 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (hostBg != null) {
			hostBg.setBackgroundDrawable(null);
			hostBg.setImageDrawable(null);
		}
		bgDrawable = null;
		if (background != null && !background.isRecycled()) {
			background.recycle();
		}
		background = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Context context = getContext();
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		// Swaps the sizes without a temporary so the bitmap is always portrait; for example 1920 x
		// 1080 becomes w = 1080, h = 1920.
		if (w > h) {
			w = w + h;
			h = w - h;
			w = w - h;
		}
		background = WallpaperUtils.cropWallpaper(context, w, h);
		// If cropping the wallpaper gives no usable bitmap, a bundled image scaled to the screen
		// is used instead; any failure, including running out of memory, leaves background null.
		if (background == null || background.isRecycled()) {
			try {
				w = getResources().getDisplayMetrics().widthPixels;
				h = getResources().getDisplayMetrics().heightPixels;
				if (w > h) {
					w = w + h;
					h = w - h;
					w = w - h;
				}
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.keyguard_host_bg);

				background = Bitmap.createScaledBitmap(bitmap, w, h, false);
				// createScaledBitmap may return the source when the size already matches, so the
				// source is recycled only when it is a separate bitmap.
				if (background != bitmap && bitmap != null
						&& !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (Exception e) {
				background = null;
			} catch (OutOfMemoryError e) {
				System.gc();
				background = null;
			} catch (Error e) {
				System.gc();
				background = null;
			}
		}
		if (background != null && !background.isRecycled()) {
			bgDrawable = new BitmapShadowDrawable(background);
		}

		hostBg = (ImageView) findViewById(R.id.layer_host_bg);
		msgCoverBg = (FrameLayout) findViewById(R.id.layer_host_msg_cover_bg);
		slideLayer = (RelativeLayout) findViewById(R.id.layer_slide_up);
		cameraButton = (ImageView) findViewById(R.id.slide_bottom_bar_camera);

		hostBg.setImageDrawable(bgDrawable);

		listView = (SwipeListView) findViewById(R.id.listview);
		if (enabled) {
			swipeAdapter = new NotificationAdapter(
					getContext(), adapterFlag);
			listView.setAdapter(swipeAdapter);
			listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
			listView.setSwipeListViewListener(new HostSwipeListener(this));
			refreshMsgCover();

		} else {
			listView.setVisibility(GONE);
			setMsgCoverVisible(false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// During a settle animation every event is taken from the children, and onTouchEvent then
		// refuses it.
		if (animating) {
			return true;
		}

		boolean ret;
		final int action = event.getAction();
		final int action_masked = action & MotionEvent.ACTION_MASK;

		pendingEvent = event;
		float rawX;
		float rawY;
		switch (action_masked) {
		case MotionEvent.ACTION_DOWN: {
			downY = event.getY();
			rawX = event.getRawX();
			rawY = event.getRawY();
			// A press on the camera button shows the camera beneath and hides the host background,
			// so that dispatchDraw can draw the wallpaper that moves up.
			if (isPointInView(rawX, rawY, cameraButton)) {
				mode = 2;
				if (getKeyguardViewDefault() != null) {
					getKeyguardViewDefault().setCameraVisible(true);
					getKeyguardViewDefault().hideMask();
					cameraButton
							.setBackgroundResource(R.drawable.keyguard_button_pressed_bg);
				}
				hostBg.setVisibility(View.GONE);
			} else {
				if (getKeyguardViewDefault() != null) {
					getKeyguardViewDefault().setCameraVisible(false);
				}

				// touches on the notification list are left to the list
				if (enabled && isPointInView(rawX, rawY, listView)) {
					mode = -1;
				} else {
					mode = 3;
				}
			}
			intercepted = true;
		}
			break;
		}

		ret = super.onInterceptTouchEvent(event) || mode != -1;
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (animating) {
			return false;
		}

		float x;
		float y;
		final int action = event.getAction();
		boolean ret = false;
		
		// The tracker is created lazily and released at the end of each gesture, so each gesture
		// measures only its own events.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int masked = action & MotionEvent.ACTION_MASK;
		switch (masked) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			cameraButton.setBackgroundDrawable(null);
			intercepted = false;
			y = event.getY();
			// Only upward movement counts: a downward drag is clamped to 0.
			deltaY = (int) (downY - y);
			if (deltaY < 0) {
				deltaY = 0;
			}
			x = event.getX();
			// Only rightward movement counts: downX - x is negative for a rightward drag, so
			// positive values are clamped to 0 and the absolute value is taken below.
			deltaX = (int) (downX - x);
			if (deltaX > 0) {
				deltaX = 0;
			}
			deltaY = Math.abs(deltaY);
			deltaX = Math.abs(deltaX);
			if (mode == 1) {
				this.scrollTo(0, (int) deltaY);
				applyDragAlpha(getScrollY());
			} else if (mode == 2) {
				this.scrollTo(0, (int) deltaY);
			} else if (mode == 3) {
				slideLayer.scrollTo((int) (-deltaX), 0);
			}

			if (mode == 2) {
				float velocityY;
				// Velocities are in pixels per second. For the camera drag, a downward fling
				// faster than 1800 always closes. Otherwise it opens past 60% of the height or on
				// an upward fling faster than 1800; for a height of 1000, a slow drag of 650 opens
				// because 650 > 600.
				velocityTracker.computeCurrentVelocity(1000);
				velocityY = velocityTracker.getYVelocity();
				if (velocityY > 1800) {
					startSettle(false);
				} else if (deltaY > getHeight() * 0.6f
						|| velocityY < -1800) {
					startSettle(true);
				} else {
					startSettle(false);
				}
			} else if (mode == 3) {
				float velocityX;
				// Horizontal thresholds mirror the vertical ones: a leftward fling faster than
				// 1800 closes, while a drag past 60% of the width or a rightward fling faster than
				// 1800 opens.
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = velocityTracker.getXVelocity();
				if (velocityX < -1800) {
					startSettle(false);
				} else if (deltaX > getWidth() * 0.6f || velocityX > 1800) {
					startSettle(true);
				} else {
					startSettle(false);
				}
			}

			releaseVelocityTracker();

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			y = event.getY();
			deltaY = (int) (downY - y);
			if (deltaY < 0) {
				deltaY = 0;
			}
			x = event.getX();
			deltaX = (int) (downX - x);
			if (deltaX > 0) {
				deltaX = 0;
			}
			deltaY = Math.abs(deltaY);
			deltaX = Math.abs(deltaX);
			if (mode == 1) {
				this.scrollTo(0, (int) deltaY);
				applyDragAlpha(getScrollY());
			} else if (mode == 2) {
				this.scrollTo(0, (int) deltaY);
			} else if (mode == 3) {
				slideLayer.scrollTo((int) (-deltaX), 0);
			}
			break;
		}

		}

		if (mode != -1) {
			this.invalidate();
		}

		// The event is consumed only when a gesture mode is active.
		ret = mode != -1;
		return ret;
	}
}
