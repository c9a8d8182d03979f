/*
 * Shows the user's installed themes in a grid with fixed extra cells: position 0 is the default
 * theme, positions 1 to n map to themes.get(position - 1), and position n + 1 opens the theme
 * store. The list is loaded off the main thread by ThemeLoadThread, started in onCreate and again
 * whenever the observed state URI changes; the ThemeHandler made here has its queue cleared in
 * onDestroy. A long press turns on an edit mode that the adapter reads, and a tap or Back turns it
 * off. Deleting goes through a confirmation dialog and then either uninstalls the theme's package
 * or removes its files and broadcasts the deletion.
 */
package com.zenlanor.elegant.theme;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlanor.elegant.widget.RecyclingImageView;
import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.util.FeatureUtil;
import com.zenlanor.elegant.widget.OptionsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.zenlanor.elegant.stats.Analytics;

public class MyThemes extends StateActivity implements View.OnClickListener,	AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected boolean fromElegant = false;

	GridView themeGrid;
	private PackageReceiver packageReceiver;
	ThemeHandler handler;

	List<ThemeInfoModel> themes = new ArrayList<ThemeInfoModel>();
	boolean editMode = false;
	public ThemeAdapter themeAdapter;
	OptionsDialog confirmDialog;

	boolean isDefaultTheme = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The loader thread starts before super.onCreate, the layout and the handler are set up,
		// so it runs alongside the rest of this method.
		refreshThemes();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_themes);
		handler = new ThemeHandler(this);
		DataManager.getInstance().setContext(getApplicationContext());
		// released stays true while this screen lives and is set false in onDestroy.
		DataManager.getInstance().released.set(true);

		fromElegant = getIntent().getBooleanExtra("isFromElegant", false);
		if (!fromElegant) {
			// Paired with updateRefCount(false) in onDestroy under the same isFromElegant test.
			DataManager.getInstance().updateRefCount(true);
		}

		packageReceiver = new PackageReceiver(this);
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package removals, such as those triggered by uninstallPackage in deleteThemeAt, reach
		// PackageReceiver; without the package data scheme the filter would not match those
		// broadcasts.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);

		final TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.my_themes_title);

		findViewById(R.id.my_themes_back).setOnClickListener(this);
		final RecyclingImageView imageView = (RecyclingImageView) findViewById(R.id.title_right_icon);
		if (DataManager.getInstance().getPreferences(getApplicationContext()).countryEnabled) {
			final CountryModel country = DataManager.getInstance().getCountry(getApplicationContext());
			// The default flag shows first and stays when there is no country or its URL is not
			// valid.
			imageView.setImageResource(R.drawable.default_country_flag);
			if (country != null && URLUtil.isValidUrl(country.url)) {
				final int flagwidth = getResources().getDimensionPixelSize(R.dimen.country_flag_size);
				DataManager.getInstance().loadImage(country, imageView, R.drawable.default_country_flag, 0, flagwidth, flagwidth);
			}
			imageView.setOnClickListener(this);
		} else {
			imageView.setVisibility(View.GONE);
		}
		findViewById(R.id.my_themes_action).setOnClickListener(new ThemeClickListener(this));

		themeGrid = (GridView) findViewById(R.id.theme_grid);
		themeAdapter = new ThemeAdapter(this);
		themeGrid.setOnItemClickListener(this);
		themeGrid.setOnItemLongClickListener(this);
	}

	@Override
	public final Uri getStateUri() {
		// StateActivity registers an observer on this URI; onStateChanged then reloads the theme
		// list.
		return DataManager.getInstance().getPreferences(getApplicationContext()).buildUri(false, 291);
	}

	@Override
	public final void onStateChanged() {
		refreshThemes();
	}

	private void refreshThemes() {
		ThemeLoadThread tl = new ThemeLoadThread(this);
		tl.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_themes_back) {
			finish();
		} else if (v.getId() == R.id.title_right_icon) {
			startActivityForResult(new Intent(getApplicationContext(),
					CountrySettingActivity.class), 291);
		}
	}

	public final void deleteTheme(ThemeInfoModel theme) {
		// The list and grid update before removeTheme is called. The broadcast carries
		// new Md5Hash(theme.url).getHash() under "key".
		themes.remove(theme);
		themeAdapter.notifyDataSetChanged();
		ConnectivityUtil.removeTheme(getApplicationContext(), theme);
		final Intent intent = new Intent("com.zenlanor.elegant.delete");
		intent.putExtra("key", new Md5Hash(theme.url).getHash());
		sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1110 is what CountrySettingActivity returns and 801 is the code applyDefaultTheme uses;
		// either one from a child started with request 291 is passed to this screen's caller and
		// closes it.
		if (requestCode == 291 && (resultCode == 1110 ||
				resultCode == 801)) {
			setResult(resultCode);
			finish();
		}
	}

	/**
	 * Returns a decoded preview bitmap or null. Lookup order: a DIY theme's own thumbnail path,
	 * then themeId/md5-of-thumbnail.jpg under the ConnectivityUtil external root, then the same
	 * relative path under primary external storage. When none decodes, a ThemeImageLoader thread
	 * is started to fill the storage-dir resource folder and null is returned, so callers must
	 * cope with a missing preview.
	 */
	final Bitmap loadPreview(ThemeInfoModel theme) {
		Bitmap bp = null;
		File previewFile = null;
		if ("DIY".equals(theme.resourceFrom)) {
			previewFile = new File(theme.thumbnail);
		}
		// Non-DIY themes go straight to the file name hashed from the thumbnail value.
		if (previewFile == null || !previewFile.exists()) {
			final String fileName = new Md5Hash(theme.thumbnail).getHash();
			String filePath = ConnectivityUtil.getExternalRoot(this)
					+ File.separator + "clauncher.cyou.inc"
					+ File.separator
					+ "elegant"
					+ File.separator
					+ ".ThemeResources"
					+ File.separator
					+ theme.themeId
					+ File.separator
					+ fileName + ".jpg";
			previewFile = new File(filePath);
		}

		if (previewFile != null && !previewFile.exists()) {
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "clauncher.cyou.inc" + File.separator
					+ "elegant" + File.separator + ".ThemeResources"
					+ File.separator + theme.themeId + File.separator
					+ new Md5Hash(theme.thumbnail).getHash() + ".jpg";
			previewFile = new File(filePath);
		}

		if (previewFile != null && previewFile.exists()) {
			// An OutOfMemoryError during decoding is swallowed and treated like a missing file,
			// falling through to the background load.
			try {
				bp = BitmapFactory.decodeFile(previewFile.getAbsolutePath());
			} catch (OutOfMemoryError e) {

			}
			if (bp != null) {
				return bp;
			}

		}

		// No local preview: load it in the background into the resource directory
		previewFile = new File(ConnectivityUtil
				.getStorageDir(this, ".ThemeResources")
				+ File.separator
				+ theme.themeId + File.separator
				+ new Md5Hash(theme.thumbnail).getHash()
				+ ".jpg");
		ThemeImageLoader th = new ThemeImageLoader(this, theme, previewFile);
		th.start();
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Queued messages with what 0 and the handler's pending collection are dropped before
			// the activity goes away.
			handler.removeMessages(0);
			if (handler.pending != null) {
				handler.pending.clear();
			}
		}
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		DataManager.getInstance().released.set(false);

		if (!fromElegant) {
			DataManager.getInstance().updateRefCount(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves edit mode instead of closing, but only when at least one theme is
		// listed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && editMode
				&& themes.size() != 0) {
			editMode = false;
			themeAdapter.notifyDataSetChanged();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (editMode) {
			editMode = false;
			themeAdapter.notifyDataSetChanged();
		} else {
			// With 3 themes, position 0 applies the default, positions 1 to 3 open previews of
			// themes 0 to 2, and position 4 opens the store.
			if (position == 0) {
				applyDefaultTheme();
			} else if (position == themes.size() + 1) {
				openThemeStore();
			} else {
				final Bundle b = new Bundle();
				// The theme travels as a Parcelable under theme_info; the preview's result comes
				// back through onActivityResult with request 291.
				b.putParcelable("theme_info", themes.get(position - 1));
				final Intent previewIntent = new Intent(getApplicationContext(), ThemePreviewDetailActivity.class);
				previewIntent.putExtras(b);
				startActivityForResult(previewIntent, 291);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!editMode) {
			editMode = true;
			themeAdapter.notifyDataSetChanged();
		}
		return true;
	}
	final void openThemeStore() {
		Analytics.logEvent("elegant_click_theme_native_more");
		startActivity(new Intent(getApplicationContext(),
				ThemeActivity.class));
		// This screen is finished rather than left underneath the store.
		finish();
	}

	final void applyDefaultTheme() {
		// isDefaultTheme starts true and only unInstall clears it, so until then the default cell
		// just shows a toast.
		if (isDefaultTheme) {
			DataManager.getInstance().showToast(R.string.default_theme_applied);
		} else {
			Analytics.logEvent("elegant_click_theme_native_default");
			// Otherwise the launcher activity is asked to switch to the default theme, feature
			// settings and the stored current theme are cleared, and the caller receives 801.
			final Intent intent = new Intent();
			intent.setAction("com.zenlanor.clauncher.theme.defaulttheme");
			intent.setComponent(new ComponentName(getPackageName(),
					"com.zenlanor.cma.clauncher.Launcher"));
			startActivity(intent);
			FeatureUtil.clearFeatures(this.getApplicationContext());
			ThemeDataStore.setCurrentTheme(this.getApplicationContext(),
					(String) null);
			this.setResult(801);
			finish();
		}
	}

	void showDeleteDialog(int position) {
		// The dialog is built once and reused; only its callback is replaced, so it acts on the
		// latest position.
		if (confirmDialog == null) {
			confirmDialog = new OptionsDialog(this);
			confirmDialog.setTitle(R.string.confirm_dialog_title);
			confirmDialog.setMessageResource(R.string.confirm_dialog_message);
		}
		confirmDialog.setCallback(new DeleteConfirmListener(this, position));
		confirmDialog.show();
	}

	void deleteThemeAt(int position) {
		// position uses grid numbering, theme index plus one; a position beyond the last theme
		// only refreshes the grid.
		if (position > themes.size()) {
			themeAdapter.notifyDataSetChanged();
		} else {
			final ThemeInfoModel theme = themes.get(position - 1);
			final String type = theme.resourceFrom;
			if (type.equals("AMR") || type.equals("DIY")) {
				Analytics.logEvent("elegant_theme_delete_downloaded");
			}
			// Themes outside the launcher theme namespace are installed under the legacy package prefix
			String packageName = theme.themeId;
			if (!theme.themeId.startsWith("com.theme.launcher.android.")) {
				// For example, themeId "abc" becomes com.zenlanor.cma.clauncher.theme.vabc.
				packageName = "com.zenlanor.cma.clauncher.theme.v" + theme.themeId;
			}
			// Only a DIY theme whose package is installed is uninstalled; every other case deletes
			// its files and broadcasts through deleteTheme.
			if (ConnectivityUtil.isPackageInstalled(this, packageName) && TextUtils.equals(theme.resourceFrom, "DIY")) {
				ConnectivityUtil.uninstallPackage(this, packageName);
			} else {
				deleteTheme(theme);
			}
		}
	}

	/** A theme other than the default one is in use (or being installed). */
	final void unInstall() {
		isDefaultTheme = false;
	}

	void performItemAction(int position) {
		// Same grid numbering as onItemClick, but a theme cell only removes its files through
		// ConnectivityUtil, without updating the list or broadcasting.
		if (position == 0) {
			applyDefaultTheme();
		} else if (position == themes.size() + 1) {
			openThemeStore();
		} else if (position <= themes.size()) {
			ConnectivityUtil.removeTheme(this, themes.get(position - 1));
		}
	}

}
