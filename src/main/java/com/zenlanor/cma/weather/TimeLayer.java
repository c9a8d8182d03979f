/*
 * A home-screen clock view that draws hours and minutes as digit images, with a date line and a
 * small link image between the hour and minute digits. Each digit position has two stacked
 * ImageViews: updateTime splits the time into four digits, and animateDigit either swaps a digit's
 * image in place or flips the pair, with changed digits started one after another. onFinishInflate
 * finds the views, picks a text color and draws the first time without animation.
 * onAttachedToWindow registers a receiver for time ticks, time or zone changes and a theme action,
 * and applies the theme's font color; onDetachedFromWindow unregisters it. The cached digit
 * fields, forceRefresh and animate decide which digits are redrawn and whether they move.
 */
package com.zenlanor.cma.weather;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ShortcutIconView;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;
import com.zenlanor.cma.resource.ThemeListener;
import com.zenlanor.cma.resource.ThemeManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/***
 * 主屏幕时间控件
 */
public class TimeLayer extends LinearLayout implements View.OnClickListener,
		ShortcutIconView, ThemeListener {
	/**
	 * Each digit uses a top/bottom pair; whichever of the two is VISIBLE shows the current digit,
	 * and the other receives the next one.
	 */
	private ImageView hourTensTop;
	private ImageView hourTensBottom;
	private ImageView hourOnesTop;
	private ImageView hourOnesBottom;
	private ImageView minuteTensTop;
	private ImageView minuteTensBottom;
	private ImageView minuteOnesTop;
	private ImageView minuteOnesBottom;
	private ImageView linkImage;

	/**
	 * Cleared by onStart and set again by onFinish, so between those calls updateTime swaps digits
	 * without animation.
	 */
	private boolean animate = true;
	/**
	 * The -1 starting values never match a computed digit (0-9), so the first updateTime redraws
	 * all four positions.
	 */
	private int hourTens = -1;
	private int hourOnes = -1;
	private int minuteTens = -1;
	private int minuteOnes = -1;
	TextView dateView;
	/**
	 * Left padding of the date text, read at the end of onFinishInflate; updateTime adds 4 to it
	 * when the hour tens digit is 1.
	 */
	private int basePadding;

	/**
	 * Durations and offsets in milliseconds, as passed to Animation.setDuration and
	 * setStartOffset.
	 */
	private final int animationDuration = 400;
	private final int stepDelay = 100;
	private final int smallDelay = 50;
	private final int defaultDelay = 250;
	/**
	 * Non-null only between registration in onAttachedToWindow and onDetachedFromWindow; the null
	 * check stops a second registration.
	 */
	private BroadcastReceiver timeReceiver = null;
	/**
	 * When true, updateTime redraws every digit even if its cached value is unchanged, for example
	 * after a color change.
	 */
	boolean forceRefresh = false;
	// 字体颜色
	int textColor = 0;
	int pendingColor = -1;

	/***
	 * 构造函数
	 */
	public TimeLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/***
	 * 根据数字获取对应图片
	 */
	private static int digitDrawable(int value) {
		// Any value outside 1-9, including negatives, maps to the zero image.
		int drawable = R.drawable.time_num_zero;
		switch (value) {
		case 1:
			drawable = R.drawable.time_num_one;
			break;
		case 2:
			drawable = R.drawable.time_num_two;
			break;
		case 3:
			drawable = R.drawable.time_num_three;
			break;
		case 4:
			drawable = R.drawable.time_num_four;
			break;
		case 5:
			drawable = R.drawable.time_num_five;
			break;
		case 6:
			drawable = R.drawable.time_num_six;
			break;
		case 7:
			drawable = R.drawable.time_num_seven;
			break;
		case 8:
			drawable = R.drawable.time_num_eight;
			break;
		case 9:
			drawable = R.drawable.time_num_nine;
			break;
		default:
			drawable = R.drawable.time_num_zero;
			break;
		}
		return drawable;
	}

	final void updateTime(int hours, int minutes, boolean update, int delay) {
		// In 12-hour mode, 0 becomes 12 and 13-23 lose 12, so 0:07 shows 12:07 and 15:42 shows
		// 3:42, while 12 stays 12.
		if (!DateFormat.is24HourFormat(getContext())) {
			if (hours == 0) {
				hours = 12;
			} else if (hours > 12) {
				hours = hours - 12;
			}
		}
		// Example: 9:05 gives hour tens 0, hour ones 9, minute tens 0 and minute ones 5.
		int hourTensTime = hours / 10;
		int hourOnesTime = hours % 10;
		int minuteTensTime = minutes / 10;
		int minuteOnesTime = minutes % 10;
		long interval = 0;
		// Animation needs all three: the caller asks for it, delay is positive and animate is
		// true; otherwise every changed digit is swapped at once.
		final boolean up = update && delay > 0 && animate;

		if (forceRefresh || hourTensTime != hourTens) {
			hourTens = hourTensTime;
			animateDigit(hourTensTop, hourTensBottom, digitDrawable(hourTens),
					up, interval);
			// Only changed digits push interval forward, so the flips start in sequence. For 9:59
			// to 10:00 in 12-hour mode with delay 250, all four digits change and start at 0, 250,
			// 500 and 750 ms.
			interval += delay;
		}
		if (forceRefresh || hourOnesTime != hourOnes) {
			hourOnes = hourOnesTime;
			if (!up) {
				animateDigit(hourOnesTop, hourOnesBottom,
						digitDrawable(hourOnes), false, 0);
			} else {
				animateDigit(hourOnesTop, hourOnesBottom,
						digitDrawable(hourOnes), true, interval);
			}
			interval += delay;
		}
		if (forceRefresh || minuteTensTime != minuteTens) {
			minuteTens = minuteTensTime;
			if (!up) {
				animateDigit(minuteTensTop, minuteTensBottom,
						digitDrawable(minuteTens), false, 0);
			} else {
				animateDigit(minuteTensTop, minuteTensBottom,
						digitDrawable(minuteTens), true, interval);
			}
			interval += delay;
		}
		if (forceRefresh || minuteOnesTime != minuteOnes) {
			minuteOnes = minuteOnesTime;
			if (!up) {
				animateDigit(minuteOnesTop, minuteOnesBottom,
						digitDrawable(minuteOnes), false, 0);
			} else {
				animateDigit(minuteOnesTop, minuteOnesBottom,
						digitDrawable(minuteOnes), true, interval);
			}
		}
		// This uses the cached field, so the padding also follows the current hour when that digit
		// did not change.
		if (hourTens == 1) {
			dateView.setPadding(basePadding + 4, dateView.getPaddingTop(),
					dateView.getPaddingRight(), dateView.getPaddingBottom());
		} else {
			dateView.setPadding(basePadding, dateView.getPaddingTop(),
					dateView.getPaddingRight(), dateView.getPaddingBottom());
		}
		// The link variant depends on which neighbouring digits are 1. Only the hour ones digit 1
		// gives link_left, only the minute tens digit 1 gives link_right, and both or neither give
		// the plain link. Each variant is tinted with textColor.
		if (hourOnes == 1) {
			if (minuteTens != 1) {
				Drawable linkDrawable = getResources().getDrawable(
						R.drawable.time_num_link_left);
				linkDrawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
				linkImage.setImageDrawable(linkDrawable);
			} else {
				Drawable linkDrawable = getResources().getDrawable(
						R.drawable.time_num_link);
				linkDrawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
				linkImage.setImageDrawable(linkDrawable);
			}
		} else if (minuteTens == 1) {
			Drawable linkDrawable = getResources().getDrawable(
					R.drawable.time_num_link_right);
			linkDrawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
			linkImage.setImageDrawable(linkDrawable);
		} else {
			Drawable linkDrawable = getResources().getDrawable(
					R.drawable.time_num_link);
			linkDrawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
			linkImage.setImageDrawable(linkDrawable);
		}

	}

	private void animateDigit(ImageView hide, ImageView show, int drawable,
			boolean up, long interval) {
		// Swaps the parameters when needed so that hide is always the view currently shown.
		if (hide.getVisibility() != View.VISIBLE) {
			ImageView temp = hide;
			hide = show;
			show = temp;
		}

		// A textColor of 0 uses the image as it is; any other color loads a fresh drawable and
		// multiplies it by that color.
		if (textColor == 0) {
			if (!up) {
				// Without animation the new image replaces the one in the visible view, and the
				// method returns, so the pair keeps its current order.
				hide.setImageResource(drawable);
				return;
			}
			show.setImageResource(drawable);
		} else {
			Drawable layerDrawable = getResources().getDrawable(drawable);
			layerDrawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
			if (!up) {
				hide.setImageDrawable(layerDrawable);
				return;
			}
			show.setImageDrawable(layerDrawable);
		}
		// Clears any flip still running on either view before new animations are started on them.
		show.clearAnimation();
		hide.clearAnimation();

		// The outgoing digit fades from 1 to 0 while sliding down by its own height. It starts
		// after interval, like the incoming one.
		AnimationSet hideAnimation = new AnimationSet(true);
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setAnimationListener(new ViewClearAnimationListener(this,
				hide));
		hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		hideAnimation.addAnimation(alphaAnimation);
		hideAnimation.addAnimation(translate);
		hideAnimation.setStartOffset(interval);
		hideAnimation.setFillAfter(false);
		hideAnimation.setDuration(animationDuration);

		// The incoming digit slides from one height above into place, using KeyframeInterpolator
		// as its timing curve.
		TranslateAnimation showAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
		showAnimation.setStartOffset(interval);
		showAnimation.setFillAfter(false);
		showAnimation.setDuration(animationDuration);
		showAnimation.setInterpolator(new KeyframeInterpolator(this));
		showAnimation
				.setAnimationListener(new ViewClearAnimationListener(this,
						show));
		show.startAnimation(showAnimation);
		hide.startAnimation(hideAnimation);

		// Visibility changes as soon as the animations start, so the next call treats show as the
		// visible view while the animations are still drawing.
		hide.setVisibility(View.INVISIBLE);
		show.setVisibility(View.VISIBLE);
	}

	@Override
	public final void initView() {

	}

	@Override
	public final void onThemeLoaded(LoadedApps apps, AppsUpdateInfo updateInfo) {
		if (apps != null) {
			// The color update is posted to apps to run later; when apps is null, nothing is done.
			apps.post(new TimeColorUpdater(this));
		}
	}

	@Override
	public final void refresh() {

	}

	@Override
	public final void prepare() {
	}

	@Override
	public final boolean isReflectable() {
		return false;
	}

	@Override
	public final void updateCellLayout() {

	}

	@Override
	public final TextView getLabel() {
		return null;
	}

	@Override
	public final boolean isBound() {
		return false;
	}

	@Override
	public final void onStart() {
		animate = false;
	}

	@Override
	public final void onFinish() {
		animate = true;
	}

	public final void updateDate() {
		Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, so 1 is added to get 1-12 for the month switch.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int day_of_week = c.get(Calendar.DAY_OF_WEEK);
		String week = null;
		String month_week = null;
		Resources res = this.getResources();
		switch (day_of_week) {
		case Calendar.SUNDAY:
			week = res.getString(R.string.time_week_sunday);
			break;
		case Calendar.MONDAY:
			week = res.getString(R.string.time_week_monday);
			break;
		case Calendar.TUESDAY:
			week = res.getString(R.string.time_week_tuesday);
			break;
		case Calendar.WEDNESDAY:
			week = res.getString(R.string.time_week_wednesday);
			break;
		case Calendar.THURSDAY:
			week = res.getString(R.string.time_week_thursday);
			break;
		case Calendar.FRIDAY:
			week = res.getString(R.string.time_week_friday);
			break;
		case Calendar.SATURDAY:
			week = res.getString(R.string.time_week_saturday);
			break;
		// Values outside the range fall back to Sunday here, and to the twelfth month in the month
		// switch below.
		default:
			week = res.getString(R.string.time_week_sunday);
			break;
		}
		switch (month) {
		case 1:
			month_week = res.getString(R.string.time_month_one);
			break;
		case 2:
			month_week = res.getString(R.string.time_month_two);
			break;
		case 3:
			month_week = res.getString(R.string.time_month_three);
			break;
		case 4:
			month_week = res.getString(R.string.time_month_four);
			break;
		case 5:
			month_week = res.getString(R.string.time_month_five);
			break;
		case 6:
			month_week = res.getString(R.string.time_month_six);
			break;
		case 7:
			month_week = res.getString(R.string.time_month_seven);
			break;
		case 8:
			month_week = res.getString(R.string.time_month_eight);
			break;
		case 9:
			month_week = res.getString(R.string.time_month_nine);
			break;
		case 10:
			month_week = res.getString(R.string.time_month_ten);
			break;
		case 11:
			month_week = res.getString(R.string.time_month_eleven);
			break;
		case 12:
			month_week = res.getString(R.string.time_month_twelve);
			break;
		default:
			month_week = res.getString(R.string.time_month_twelve);
			break;
		}
		// The date string resource is formatted with the weekday name, the month name and the day
		// number.
		dateView.setText(res.getString(R.string.time_date_description, week,
				month_week, day));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs once per attachment; timeReceiver is cleared in onDetachedFromWindow, so the
		// receiver is registered again after the view is re-attached.
		if (timeReceiver == null) {
			timeReceiver = new TimeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			// A custom action string, in addition to the three system time broadcasts.
			filter.addAction("action_theme_changed");
			ThemeManager.getInstance();
			int color = ThemeManager.getCurrentTheme().getIconFontColor();
			// -1 means the theme sets no font color. Otherwise the digits are redrawn without
			// animation in the new color, and forceRefresh is reset so later ticks redraw only
			// changed digits.
			if (color != -1) {
				forceRefresh = true;
				textColor = color;
				Calendar c = Calendar.getInstance();
				updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
						false, defaultDelay);
				updateDate();
				dateView.setTextColor(textColor);
				forceRefresh = false;
			}
			try {
				this.mContext.registerReceiver(timeReceiver, filter);
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date:
			try {
				// First tries an explicit calendar activity. Any exception, including the cast to
				// Launcher, falls through to the lookup below.
				ComponentName com = new ComponentName("com.android.calendar",
						"com.android.calendar.LaunchActivity");
				Intent intent = new Intent();

				intent.setComponent(com);
				((Launcher) getContext()).startActivity(intent);
			} catch (Exception e) {
				Intent mIntent = new Intent();
				mIntent.setAction(Intent.ACTION_VIEW);
				mIntent.addCategory(Intent.CATEGORY_DEFAULT);
				// Looks for activities that handle this view intent and data type, then opens the
				// launch intent of each matching package through the launcher.
				mIntent.setDataAndType(
						Uri.parse("content://com.android.calendar:9527"),
						"time/epoch");
				PackageManager pm = getContext().getPackageManager();
				List<ResolveInfo> list = pm.queryIntentActivities(mIntent, 0);
				if (!list.isEmpty()) {
					for (int i = 0; i < list.size(); i++) {
						Intent appIntent = getContext().getPackageManager()
								.getLaunchIntentForPackage(
										list.get(i).activityInfo.packageName);
						((Launcher) getContext()).launchIntent(appIntent,
								TimeWeatherLayer.class.getName());
					}
				}
			}
			break;

		case R.id.time:
			try {
				boolean noProxy = false;

				if ("Lenovo S960".equals(Build.MODEL)) {

				} else {
					String manufacturer = Build.MANUFACTURER;
					String model = Build.MODEL;
					// For one specific manufacturer and model, opens its world clock screen
					// instead of the alarm intent; noProxy then skips the alarm intent.
					if (manufacturer.equalsIgnoreCase("htc")) {
						if (model.equalsIgnoreCase("HTC T328W")) {
							noProxy = true;
							ComponentName com = new ComponentName(
									"com.htc.android.worldclock",
									"com.htc.android.worldclock.WorldClockTabControl");
							Intent intent = new Intent();
							intent.setComponent(com);
							getContext().startActivity(intent);
						}
					}
					if (!noProxy) {
						// Opens the platform set-alarm action; any failure to start it is caught
						// and ignored.
						Intent time = new Intent("android.intent.action.SET_ALARM");
						getContext().startActivity(time);
					}
				}
			} catch (Exception e) {
			}
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timeReceiver != null) {
			this.mContext.unregisterReceiver(timeReceiver);
			// Cleared so that the next onAttachedToWindow registers a new receiver.
			timeReceiver = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dateView = (TextView) this.findViewById(R.id.date);
		hourTensTop = (ImageView) this.findViewById(R.id.first_top);
		hourTensBottom = (ImageView) this.findViewById(R.id.first_bottom);
		hourOnesTop = (ImageView) this.findViewById(R.id.second_top);
		hourOnesBottom = (ImageView) this.findViewById(R.id.second_bottom);
		minuteTensTop = (ImageView) this.findViewById(R.id.third_top);
		minuteTensBottom = (ImageView) this.findViewById(R.id.third_bottom);
		minuteOnesTop = (ImageView) this.findViewById(R.id.fourth_top);
		minuteOnesBottom = (ImageView) this.findViewById(R.id.fourth_bottom);
		linkImage = (ImageView) this.findViewById(R.id.time_link);
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		Locale locale = Locale.getDefault();
		String language = null;
		if (locale != null) {
			language = locale.toString();
		}
		language = language == null ? "" : language;
		// Only locales whose string starts with "en" get the asset font; if loading it throws, the
		// date keeps its default typeface.
		if (language.startsWith("en")) {
			try {
				Typeface roboto = Typeface.createFromAsset(getResources()
						.getAssets(), "font/kalinga.ttf");
				dateView.setTypeface(roboto);
			} catch (Exception e) {
			}
		}
		// A wallpaper color value above 195 selects the resource text color and forces a full
		// redraw; otherwise the digits are drawn in white.
		if (AppPreferences.getInstance().getWallpaperColor() > 195) {
			textColor = getResources().getColor(
					R.color.icon_text_color_wallpaper);
			forceRefresh = true;
		} else {
			textColor = Color.WHITE;
		}
		// A delay of 0 means no animation, so the initial time is simply drawn.
		updateTime(hour, minute, false, 0);
		forceRefresh = false;
		updateDate();

		this.findViewById(R.id.time).setOnClickListener(this);
		dateView.setOnClickListener(this);
		ThemeManager.getInstance();
		// The date color is set here only when the theme has no font color; otherwise
		// onAttachedToWindow applies the theme color.
		if (ThemeManager.getCurrentTheme().getIconFontColor() == -1) {
			dateView.setTextColor(textColor);
		}
		basePadding = dateView.getPaddingLeft();
	}
}
