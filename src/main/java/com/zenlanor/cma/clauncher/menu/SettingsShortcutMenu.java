/*
 * Activity with quick settings: a grid of switch tiles, a brightness bar and a media volume bar.
 * onCreate registers a receiver for battery mode and volume change broadcasts, and onDestroy
 * unregisters it and releases the grid. Each resume and window focus change sends rotation, GPS
 * and brightness broadcasts and reloads both bars from the system, so values changed elsewhere
 * show up. BrightnessSeekListener writes brightness back through setScreenBrightness, and the
 * hardware volume keys adjust the media stream directly.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.IconDrawable;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WallpaperUtils;
import com.zenlanor.cma.clauncher.menu.bitmapfun.DeviceUtils;
import com.zenlanor.cma.clauncher.menu.switches.SwitchContainer;
import com.zenlanor.cma.clauncher.menu.switches.SwitchFactory;
import com.zenlanor.cma.clauncher.menu.switches.SwitchType;
import com.zenlanor.cma.clauncher.menu.switches.SwitchesAdapter;
import com.zenlanor.cma.clauncher.menu.switches.SwitchesDragGridView;

import java.util.ArrayList;
import java.util.List;

public class SettingsShortcutMenu extends CmaActivity {
	public static boolean sEnabled = false;
	public static int sMode = 0;
	SeekBar brightnessBar;
	private SeekBar volumeBar;
	private SwitchesDragGridView gridView;
	private ImageView iconView;
	private TextView titleView;
	/**
	 * Brightness when the screen was created, or 255 if the setting is absent.
	 */
	private int initialBrightness;
	private RelativeLayout rootLayout;
	private VolumeBrightnessReceiver receiver;

	AudioManager audioManager;
	private int maxVolume;
	private int currentVolume;
	/**
	 * Used by BrightnessSeekListener to write the system brightness.
	 */
	ContentResolver resolver;

	/**
	 * Opens the system settings screen in a new task, resetting that task if needed.
	 */
	final void openSystemSettings() {
		Intent intent = new Intent("android.settings.SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_shortcut_menu);
		receiver = new VolumeBrightnessReceiver(this);
		IntentFilter filter = new IntentFilter();
		// One receiver handles both the battery mode broadcast and volume changes; it stays
		// registered until onDestroy.
		filter.addAction("com.zenlanor.cma.battery.modeReceiver");
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		registerReceiver(this.receiver, filter);
		this.resolver = this.getContentResolver();
		this.audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		this.maxVolume = this.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.currentVolume = this.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Falls back to 255, the top of the system brightness range, when the setting can't be
		// read.
		this.initialBrightness = Settings.System.getInt(
				getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS,
				255);
		this.gridView = ((SwitchesDragGridView) findViewById(R.id.grid_container));
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The grid gets its adapter, four columns and dimension-based spacing before loadGridItems
		// fills it.
		gridView.initialize();
		gridView.setAdapter(new SwitchesAdapter(gridView));
		gridView.setNumColumns(4);
		gridView.updateLayout();
		gridView.setHorizontalSpacing(this.getResources()
				.getDimensionPixelSize(R.dimen.settings_grid_horizontal_space));
		gridView.setVerticalSpacing(this.getResources()
				.getDimensionPixelSize(R.dimen.settings_grid_vertical_space));
		this.loadGridItems();
		this.titleView = (TextView) findViewById(R.id.menu_phone_settings_text);
		this.iconView = (ImageView) findViewById(R.id.settings_icon);
		this.rootLayout = (RelativeLayout) findViewById(R.id.favorite_layout);
		// Touches on each bar's surrounding layout go to a SeekBarTouchListener that is given that
		// bar.
		this.brightnessBar = (SeekBar) findViewById(R.id.settings_brightness);
		((RelativeLayout) findViewById(R.id.settings_brightness_layout))
				.setOnTouchListener(new SeekBarTouchListener(this,
						this.brightnessBar));
		this.volumeBar = (SeekBar) findViewById(R.id.settings_volume);
		((RelativeLayout) findViewById(R.id.settings_volume_layout))
				.setOnTouchListener(new SeekBarTouchListener(this,
						this.volumeBar));
		if (DeviceUtils.isEnabled()) {
			AppUtils.refreshState();
		}
		// On large screens both bars get the ring thumb and layered progress drawables; each is
		// loaded twice so the two bars don't share one Drawable object, whose bounds and state
		// belong to a single view.
		if (LauncherApplication.isLargeScreen()) {
			LauncherApplication.beginDecode();
			Drawable thumbDrawable = getResources().getDrawable(
					R.drawable.winds_progress_ring);
			Drawable progressDrawable = getResources().getDrawable(
					R.drawable.seekbar_layer);
			this.brightnessBar.setThumb(thumbDrawable);
			this.brightnessBar.setProgressDrawable(progressDrawable);
			thumbDrawable = getResources().getDrawable(
					R.drawable.winds_progress_ring);
			progressDrawable = getResources().getDrawable(
					R.drawable.seekbar_layer);
			this.volumeBar.setThumb(thumbDrawable);
			this.volumeBar.setProgressDrawable(progressDrawable);
			LauncherApplication.endDecode();
		}
		// A maximum of 255 matches the system brightness range, so progress is the stored value
		// itself; the volume bar's maximum is the media stream's maximum.
		brightnessBar.setMax(255);
		this.brightnessBar.setProgress(this.initialBrightness);
		this.brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		this.volumeBar.setMax(this.maxVolume);
		this.volumeBar.setProgress(this.currentVolume);
		this.volumeBar.setOnSeekBarChangeListener(new MediaVolumeSeekListener(this));
		titleView.setText(MenuUtils.getSettingsAppLabel(this));
		findViewById(R.id.settings_menu_system).setOnClickListener(new ResetClickListener(this));
		Launcher launcher = Launcher.getInstance();
		// When Launcher.getInstance returns null, the wallpaper background and settings icon are
		// not applied.
		if (launcher != null) {
			rootLayout.setBackgroundDrawable(WallpaperUtils
					.getWallpaperDrawable(this));
			Bitmap bitmap = MenuUtils.getSettingsIcon(launcher);
			if (bitmap != null) {
				iconView.setImageDrawable(new IconDrawable(bitmap));
			}
		}
	}

	/**
	 * Creates one switch per SwitchType value for the settings menu container and hands the list
	 * to the grid.
	 */
	private void loadGridItems() {
		ArrayList<SwitchType> list = new ArrayList<SwitchType>();
		for (SwitchType value : SwitchType.values()){
			list.add(value);
		}
		List<GridItem> shotcuts = SwitchFactory.createSwitches(this,
				SwitchContainer.SETTINGS_MENU.ordinal(), SwitchContainer.SETTINGS_MENU, list.size());
		gridView.setItems(shotcuts);
	}

	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate before the grid is released.
		unregisterReceiver(receiver);
		gridView.release();
	}

	protected void onResume() {
		// Broadcasts first, then reloads both bars from the system so that changes made while
		// paused appear.
		broadcastRotationChange();
		broadcastGpsChange();
		broadcastBrightnessChange();
		this.refreshBrightness();
		this.refreshVolume();
		super.onResume();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		broadcastRotationChange();
		broadcastGpsChange();
		broadcastBrightnessChange();
		this.refreshBrightness();
		this.refreshVolume();
	}

	final void broadcastBrightnessChange() {
		Intent intent = new Intent();
		intent.setAction("com.android.change.bright");
		this.sendBroadcast(intent);
	}

	private void broadcastGpsChange() {
		Intent intent = new Intent();
		intent.setAction("android.gps.change");
		this.sendBroadcast(intent);
	}

	private void broadcastRotationChange() {
		Intent intent = new Intent();
		intent.setAction("com.android.rotation");
		this.sendBroadcast(intent);
	}

	/**
	 * Key codes 24 and 25 are the volume up and down keys: they step the media stream with the
	 * system volume UI and a sound, refresh the bar and return true; other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		boolean b = true;
		switch (i) {
			case 24 : {
				this.audioManager.adjustStreamVolume(
						AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				this.refreshVolume();
				break;
			}
			case 25 : {
				this.audioManager.adjustStreamVolume(
						AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				this.refreshVolume();
				break;
			}
			default : {
				b = super.onKeyDown(i, keyEvent);
				break;
			}
		}
		return b;
	}

	/**
	 * Writes the value, expected in 0 to 255, to the system brightness setting and notifies
	 * observers of that setting's URI so they pick up the change.
	 */
	public static void setScreenBrightness(ContentResolver contentResolver,
			int bright) {
		Uri uri = Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(contentResolver,
				Settings.System.SCREEN_BRIGHTNESS, bright);
		contentResolver.notifyChange(uri, null);
	}

	/**
	 * Reads the system brightness, 255 when absent, into the bar; setting the progress also fires
	 * BrightnessSeekListener, which writes the value back and broadcasts it.
	 */
	private void refreshBrightness() {
		int get = Settings.System
				.getInt(this.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS,
						255);
		this.brightnessBar.setProgress(get);
	}

	/**
	 * Reads the current media stream volume into the bar.
	 */
	final void refreshVolume() {
		this.volumeBar.setProgress(this.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

}
