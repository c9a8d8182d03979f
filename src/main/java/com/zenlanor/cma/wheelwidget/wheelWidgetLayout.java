/*
 * A launcher tool widget with four image wheels and a button that changes the wallpaper. Offline,
 * a click uses LuckyWallpaperTask to pick the next local picture. Online, it spins the wheels and
 * downloads a picture with DownloadPaperListTask, first asking on a non-Wi-Fi connection unless
 * the user opted out. The package-private fields iconView, container, downloading, scrolling and
 * noNotify are shared state that the listener, runnable and task classes read and write directly.
 */
package com.zenlanor.cma.wheelwidget;

import com.zenlanor.cma.NetworkUtils;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.CustomAlertDialog;
import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.clauncher.BlurUtil;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherSettings;
import com.zenlanor.cma.clauncher.LuckyWidgetHost;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.data.AppConfig;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;
import com.zenlanor.cma.wheel.widget.WheelScrollCallback;
import com.zenlanor.cma.wheel.widget.WheelStateCallback;
import com.zenlanor.cma.wheel.widget.WheelView;
import com.zenlanor.elegant.ConnectivityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class wheelWidgetLayout extends LinearLayout implements View.OnClickListener, LuckyWidgetHost {

	/**
	 * The unblurred background decoded in onFinishInflate; refresh blurs it again on each call.
	 */
	Bitmap background;
	ImageView iconView;
	LinearLayout container;
	Boolean noNotify = false;
	/**
	 * True from the moment a download is started until DownloadPaperListTask or the cancel button
	 * clears it. DialogDismissListener checks it before resetting the wheels.
	 */
	boolean downloading = false;
	boolean scrolling = false;
	WallpaperManager wallpaperManager;
	public static Boolean hintShown = false;

	public wheelWidgetLayout(Context context) {
		super(context);
	}

	public wheelWidgetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public wheelWidgetLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Blurs the stored background and hands the result to ApplyBitmapRunnable through
	 * itemData.post. If itemData is null the blur is still computed, but nothing is applied.
	 */
	@Override
	public final void refresh(LoadedApps itemData, AppsUpdateInfo state) {
		BitmapDrawable bd = new BitmapDrawable(this.getResources(), background);
		Bitmap blurred = BlurUtil.blur(bd, this.getContext(), 2);
		if (itemData != null) {
			ApplyBitmapRunnable applyRunnable = new ApplyBitmapRunnable(
					this, blurred);
			itemData.post(applyRunnable);
		}
	}

	@Override
	public final void initViews() {
		iconView = ((ImageView) this.findViewById(R.id.speak_now));
		iconView.setOnClickListener(this);
	}

	@Override
	public final void onDelete() {
		Context context = mContext;
		MobclickAgent.onEvent(context, "icon_delete_lucky_bg");
	}

	public void onClick(View v) {
		String remindShown = "isNoNeedToNotify";

		Context context = mContext;
		MobclickAgent.onEvent(context, "icon_click_lucky_bg");

		// The icon is disabled at the start of every click so that repeated taps do nothing. It is
		// re-enabled by the tasks, the dialog listeners, or the empty-picture branch below.
		iconView.setClickable(false);
		Context context1 = getContext();
		if (!NetworkUtils.isNetworkAvailable(context1)) {
			List<String> picList = ConnectivityUtil.getLocalPictures(getContext());

			if (picList.size() > 0) {
				// The shared index is wrapped before use because the picture count can change
				// between clicks. Example: with 3 pictures and an index of 5, 5 % 3 = 2 selects
				// the third picture; the increment then leaves 3, which the next click wraps to 0.
				AppConfig.pictureIndex %= picList.size();
				String picPath = picList.get(AppConfig.pictureIndex);
				if (picPath != null) {
					LuckyWallpaperTask luckWallpaperTask = new LuckyWallpaperTask(this, picPath);
					luckWallpaperTask.execute();
				}
				AppConfig.pictureIndex++;
			} else {
				// With no local pictures, no task will run, so the icon is re-enabled here after
				// the toast.
				Toast.makeText(
						mContext,
						mContext.getString(R.string.c_page_array_null)
						, Toast.LENGTH_LONG).show();
				iconView.setClickable(true);
			}
		} else {
			// The online paths spin the wheels here; the offline path lets LuckyWallpaperTask spin
			// them in its onPreExecute.
			spinWheel(R.id.wheel1, 3000);
			spinWheel(R.id.wheel2, 3400);
			spinWheel(R.id.wheel3, 3800);
			spinWheel(R.id.wheel4, 4000);
			if (!AppUtils.isWifiConnected(getContext())) {
				String stored = getContext().getSharedPreferences(remindShown, Context.MODE_PRIVATE)
						.getString(remindShown, null);
				if (stored != null && stored.equals("true")) {
					iconView.setClickable(false);
					downloading = true;
					new DownloadPaperListTask(this).execute(new Void[0]);
				} else {
					// In this dialog, confirm starts the download and cancel stops the wheels. The
					// dismiss listener resets the widget whenever no download is running.
					ConfirmDialogBuilder builder = new ConfirmDialogBuilder(getContext());
					builder.setTitle(R.string.wheel_remind_title);
					View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.wheel_remind_dialog, null);
					((CheckBox) dialogView.findViewById(R.id.wheel_remind_no_notify))
							.setOnCheckedChangeListener(new NoNotifyCheckListener(this));
					builder.setView(dialogView);
					builder.setPositiveButton(getContext().getString(R.string.wheel_remind_confirm), new ConfirmClickListener(this));
					builder.setNegativeButton(getContext().getString(R.string.wheel_remind_cancel), new CancelClickListener(this));
					CustomAlertDialog dialog = builder.create();
					dialog.setOnDismissListener(new DialogDismissListener(this));
					dialog.show();
				}
			} else {
				// On Wi-Fi the download starts without asking; the icon was already disabled
				// above.
				downloading = true;
				new DownloadPaperListTask(this).execute(new Void[0]);
			}
		}
	}

	/**
	 * Runs once the child views exist, which setupWheel and findViewById need. In power-save mode
	 * it hides the wheels and shows the blurred background, the same state ApplyBitmapRunnable
	 * sets. The context must be a Launcher, or the cast before setupTitle throws.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupWheel(R.id.wheel1);
		setupWheel(R.id.wheel2);
		setupWheel(R.id.wheel3);
		setupWheel(R.id.wheel4);
		container = ((LinearLayout) findViewById(R.id.wheel_container));

		iconView = ((ImageView) findViewById(R.id.speak_now));
		background = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_ad_non_blur);
		BitmapDrawable bd = new BitmapDrawable(getResources(), background);
		Bitmap b1 = BlurUtil.blur(bd, getContext(), 2);

		LinearLayout container = (LinearLayout) findViewById(R.id.wheel_container);
		boolean isPowerSaveMode = LauncherSettings.getInstance(getContext()).isPowerSaveMode();

		if (isPowerSaveMode) {
			container.setVisibility(View.INVISIBLE);
			iconView.setImageBitmap(b1);
			iconView.setBackgroundResource(0);
		}
		TextView view = getTitleView();
		((Launcher) getContext()).setupTitle(view, false);

	}

	/**
	 * Gives each wheel its own ImageWheelAdapter, and so its own bitmap cache, and registers the
	 * shared state and scroll callbacks. The wheel is then disabled; in the code shown, only spin
	 * and stopSpinning move it.
	 */
	private void setupWheel(int id) {
		WheelView ww = getWheel(id);

		ImageWheelAdapter adapter = new ImageWheelAdapter(this, getContext());
		ww.setAdapter(adapter);
		ww.initItems();

		ww.addStateCallback(stateListener);
		ww.addScrollCallback(scrollListener);

		ww.invalidateItems();
		ww.setEnabled(false);
	}

	final WheelView getWheel(int id) {
		return ((WheelView) findViewById(id));
	}

	void spinWheel(int id, int timeout) {
		WheelView wheel = getWheel(id);
		wheel.spin(timeout);
	}

	@Override
	public final TextView getTitleView() {
		return (TextView) findViewById(R.id.widget_name);
	}

	@Override
	public final void onWidgetHidden() {
		// Do nothing
	}

	@Override
	public final boolean isScrollable() {
		return false;
	}

	@Override
	public final boolean isResizable() {
		return false;
	}

	@Override
	public final void onWidgetShown() {
	}

	/**
	 * These are initialized during construction, before inflation calls onFinishInflate, so
	 * setupWheel registers non-null callbacks.
	 */
	WheelScrollCallback scrollListener = new WheelScrollListener(this);
	private WheelStateCallback stateListener = new WheelStateListener(this);

}
