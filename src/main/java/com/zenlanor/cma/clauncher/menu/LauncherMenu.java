/*
 * Drives the launcher's menu: the constructor finds the menu views in the Launcher layout, fills
 * the item list and wires click and touch listeners, while show and hide toggle visibility with
 * optional animations. The isAnimating flag is shared with MenuAnimationListener, which sets it
 * when an animation starts and clears it shortly after it ends, and with the click listeners,
 * which ignore input while it is set. While the menu is shown, a wallpaper listener keeps the
 * background view current until clearBackground unregisters it. handleTouchOutside lets the caller
 * close the menu on touches above it.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.clauncher.IconDrawable;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WallpaperListener;
import com.zenlanor.cma.clauncher.WallpaperUtils;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.cma.clauncher.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

public final class LauncherMenu {
	/**
	 * Also written by MenuItemAdapter's constructor, which receives the same context.
	 */
	Context context;
	Launcher launcher;
	MenuActions callbacks;
	/**
	 * True from the start of a menu animation until 100 ms after it ends; show, hide and the click
	 * listeners do nothing while it is set.
	 */
	boolean isAnimating;
	View backgroundView;
	ViewGroup menuView;
	RelativeLayout contentLayout;
	private LinearLayout bottomLayout;
	private ListView listView;
	private ImageView iconImage;
	private TextView titleText;
	private RelativeLayout searchLayout;

	private Animation fadeInAnimation;
	private Animation slideInAnimation;
	private Animation slideOutDelayedAnimation;
	private Animation slideOutAnimation;

	private WallpaperListener backgroundListener = new BackgroundChangeListener(this);
	/**
	 * Shared by the show and hide animations; its hideOnEnd flag decides whether the end of an
	 * animation clears the background.
	 */
	MenuAnimationListener animationListener = new MenuAnimationListener(this);

	public LauncherMenu(Context context, MenuActions menuActions) {
		this.context = context;
		// The context must be a Launcher, because the menu views and menu show and hide hooks are
		// taken from it.
		this.launcher = (Launcher) context;
		this.callbacks = menuActions;
		backgroundView = launcher.findViewById(R.id.clauncher_menu_background);
		menuView = (ViewGroup) launcher.findViewById(R.id.clauncher_menu_inner);
		this.listView = (ListView) menuView.findViewById(R.id.menu_list_view);
		iconImage = (ImageView) menuView.findViewById(R.id.menu_phone_settings_icon);
		bottomLayout = (LinearLayout) menuView
				.findViewById(R.id.menu_phone_settings_layout);
		titleText = (TextView) menuView.findViewById(R.id.menu_phone_settings_text);
		contentLayout = (RelativeLayout) menuView
				.findViewById(R.id.menu_layout_inner);
		searchLayout = (RelativeLayout) menuView.findViewById(R.id.menu_search_layout);
		this.listView.setHeaderDividersEnabled(false);
		this.listView.setFooterDividersEnabled(false);
		this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		titleText.setText(MenuUtils.getSettingsAppLabel(this.context));
		searchLayout.setOnClickListener(new SearchOpenListener(this));
		bottomLayout.setOnClickListener(new PhoneSettingsClickListener(this));
		menuView.setOnTouchListener(new ConsumeTouchListener(this));
		ListView listView = this.listView;
		int[] labelsIds = LauncherConfig.menuItemTitles;
		applyFont(titleText);
		// The empty header shifts item positions by one, so MenuItemClickListener sees the first
		// label at position 1.
		listView.addHeaderView(new View(context));
		listView.setAdapter(new MenuItemAdapter(this, labelsIds, context));
		listView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	public final boolean isAnimating() {
		return this.isAnimating;
	}

	/**
	 * Sets the asset font only when the locale's language code ends with "en"; if loading fails
	 * the error is logged and the view keeps its typeface.
	 */
	void applyFont(TextView view) {
		boolean b = context.getResources().getConfiguration().locale
				.getLanguage().endsWith("en");
		if (b) {
			try {
				view.setTypeface(Typeface.createFromAsset(context
						.getResources().getAssets(), "font/kalinga.ttf"));
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e("app", "createFromAsset error");
			}
		}
	}

	/**
	 * The settings icon is refreshed on every call; everything else runs only when no animation is
	 * in progress.
	 */
	public final void show() {
		iconImage.setImageDrawable(new IconDrawable(MenuUtils
				.getSettingsIcon(this.launcher)));
		boolean showAnimation = DeviceInfo.isAnimationEnabled();
		if (!this.isAnimating) {
			MobclickAgent.onEvent(context, "show_custom_menu");
			launcher.onMenuShow();
			Drawable wallpaper = WallpaperUtils.getWallpaperDrawable(launcher);
			WallpaperUtils.addListener(backgroundListener);
			// With no wallpaper drawable available the launcher loads the menu background itself.
			if (wallpaper != null) {
				backgroundView.setBackgroundDrawable(wallpaper);
			} else {
				launcher.loadMenuBackground();
			}
			if (showAnimation) {
				// Animations are loaded on first use and then reused; hideOnEnd is set false so
				// the end of the slide-in leaves the background and wallpaper listener in place.
				if (this.slideInAnimation == null) {
					this.slideInAnimation = AnimationUtils.loadAnimation(
							context, R.anim.clauncher_menu_slide_in);
				}
				this.slideInAnimation.setAnimationListener(animationListener);
				animationListener.hideOnEnd = false;
				this.contentLayout
						.startAnimation(this.slideInAnimation);
				if (this.fadeInAnimation == null) {
					this.fadeInAnimation = AnimationUtils.loadAnimation(
							context, R.anim.clauncher_menu_background_fade_in);
					this.fadeInAnimation
							.setInterpolator(new DecelerateInterpolator());
					// The decelerating 400 ms curve is applied only when the fade-in is first
					// created.
					this.fadeInAnimation.setDuration(400);
				}
				backgroundView
						.startAnimation(this.fadeInAnimation);
			}
			// Without animation the menu simply becomes visible.
			menuView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears the menu view's background and stops wallpaper updates; reached directly from a
	 * non-animated hide or from MenuAnimationListener when a hide animation ends.
	 */
	final void clearBackground() {
		menuView.setBackgroundDrawable(null);
		WallpaperUtils.removeListener(backgroundListener);
	}

	public final void hide(boolean animate, long delay) {
		if (!this.isAnimating) {
			if (animate) {
				// A positive delay becomes the delayed slide-out's duration, e.g. 200 ms from the
				// screen management item and 600 ms from phone settings; zero or negative, as
				// hideWithDefault passes, uses the plain slide-out.
				if (delay > 0) {
					if (this.slideOutDelayedAnimation == null) {
						this.slideOutDelayedAnimation = AnimationUtils
								.loadAnimation(context,
										R.anim.clauncher_menu_slide_out_delayed);
					}
					this.animationListener.hideOnEnd = true;
					this.slideOutDelayedAnimation.setDuration(delay);
					this.slideOutDelayedAnimation
							.setAnimationListener(this.animationListener);
					this.menuView
							.startAnimation(this.slideOutDelayedAnimation);
				} else {
					if (this.slideOutAnimation == null) {
						this.slideOutAnimation = AnimationUtils
								.loadAnimation(context,
										R.anim.clauncher_menu_slide_out);
					}
					this.animationListener.hideOnEnd = true;
					this.slideOutAnimation
							.setAnimationListener(this.animationListener);
					this.menuView
							.startAnimation(this.slideOutAnimation);
				}
			} else {
				// Without animation any pending animation is dropped and the background cleared at
				// once.
				this.menuView.setAnimation(null);
				this.clearBackground();
			}
			// In every branch the launcher is told and the menu set to GONE right after the
			// animation is started.
			this.launcher.onMenuHide();
			this.menuView.setVisibility(View.GONE);
		}
	}

	public final void hideWithDefault() {
		// Animates only when the device allows animations; -1 selects the undelayed slide-out.
		this.hide(DeviceInfo.isAnimationEnabled(), -1);
	}

	/**
	 * Returns true only for a touch above the menu's top edge on screen while the menu is visible.
	 * Such a touch hides the menu only when Workspace.menuTouchHandled is already set, and it sets
	 * the flag either way. Touches on or below the top edge, or while the menu is hidden, return
	 * false.
	 */
	public final boolean handleTouchOutside(MotionEvent motionEvent) {
		boolean b = true;
		if (this.isVisible()) {
			int y = (int) motionEvent.getRawY();
			int[] coord = new int[2];
			menuView.getLocationOnScreen(coord);
			if (y < coord[1]) {
				if (Workspace.menuTouchHandled) {
					this.hideWithDefault();
				}
				Workspace.menuTouchHandled = true;
			} else {
				b = false;
			}
		} else {
			b = false;
		}
		return b;
	}

	public final boolean isVisible() {
		boolean b;
		if (this.menuView.getVisibility() == View.VISIBLE) {
			b = true;
		} else {
			b = false;
		}
		return b;
	}
}
