/*
 * Lists the themes stored on the device in a grid and lets the user select and delete them in an
 * edit mode. onCreate builds the adapter, an LRU bitmap cache and a loader, and posts a delayed
 * load. onResume reloads themeList from ThemeManager and drops themes whose files are gone. The
 * header buttons switch editMode on and off. In edit mode, selectedPositions (position to Boolean)
 * records the picked cells, and deleteSelectedThemes turns them into pendingDeletes and a list of
 * keys. The static syncDeletedThemes registers downloaded APK themes with ThemeManager unless the
 * deleted table already names them.
 */
package com.zenlanor.cma.clauncher.theme.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.HeaderButtonListener;
import com.zenlanor.cma.ThemeFragmentCallback;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.theme.data.ThemeManager;
import com.zenlanor.cma.clauncher.theme.gallery.ThemeGalleryActivity;
import com.zenlanor.cma.clauncher.theme.loader.LocalThemeLoader;
import com.zenlanor.cma.clauncher.theme.model.Theme;
import com.zenlanor.cma.config.ConfigCenter;
import com.zenlanor.cma.config.ConfigInfo;
import com.zenlanor.cma.config.ConfigSource;
import com.zenlanor.cma.config.GuestAccount;
import com.zenlanor.cma.config.UserAccount;
import com.zenlanor.cma.picwall.db.PicDbHelper;
import com.zenlanor.cma.picwall.provider.PicWallColumns;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalThemeFragment extends Fragment implements HeaderButtonListener,
		ThemeFragmentCallback {
	private LruCache<String, Bitmap> bitmapCache;
	LocalThemeLoader themeLoader;
	GridView gridView;
	LocalThemeAdapter adapter;
	ArrayList themeList;
	/**
	 * Keys are grid positions, which are one higher than themeList indexes. Created anew in each
	 * onResume, so it is null before the first resume.
	 */
	HashMap selectedPositions;
	/**
	 * Filled by deleteSelectedThemes and only emptied when onResume replaces it.
	 */
	ArrayList pendingDeletes;
	int pageCount;
	boolean isLoading, editMode = false;
	View rightButton;
	Activity hostActivity;
	String userId = null;
	ImageView shadowLine;
	private View tabIndicatorBackground;
	private View tabIndicator;
	ThemeManager themeManager;

	/**
	 * Prefers the only-id and falls back to the theme id, so the same key works for ThemeManager
	 * lookups and the only_id column of the deleted table. A null theme gives null.
	 */
	public static String getThemeKey(Theme theme) {
		return theme == null ? null : (theme.getOnlyId() != null ? theme.getOnlyId()
				: theme.getThemeId());
	}

	static void enableEditButton(LocalThemeFragment fragment, boolean enabled) {
		fragment.setEditButtonEnabled(enabled);
	}

	/**
	 * A position counts as selected only when it is mapped to TRUE. A missing key or FALSE gives
	 * false.
	 */
	static boolean isPositionSelected(LocalThemeFragment fragment, int position) {
		return fragment.selectedPositions.containsKey(Integer.valueOf(position))
				? ((Boolean) fragment.selectedPositions.get(Integer.valueOf(position))).booleanValue()
				: false;
	}

	/**
	 * Assumes the children of tabs_titlebar are ordered left ImageButton, title TextView, right
	 * ImageButton. Entering edit mode hides the tab widget and shows the complete and garbage
	 * icons. Leaving it restores the normal icons and title colour. Does nothing when the fragment
	 * has no activity.
	 */
	private void updateHeaderBar(boolean edit) {
		Activity activity = getActivity();
		if (activity != null) {
			TabWidget tabWidget = (TabWidget) activity
					.findViewById(android.R.id.tabs);
			ViewGroup tabs = (ViewGroup) activity
					.findViewById(R.id.tabs_titlebar);
			if (edit) {
				tabWidget.setVisibility(View.GONE);
				tabs.getChildAt(0).setBackgroundResource(
						R.drawable.common_beautycenter_head_left_selector);
				((ImageButton) tabs.getChildAt(0))
						.setImageResource(R.drawable.ic_common_headbar_complete);
				((ImageButton) tabs.getChildAt(2))
						.setImageResource(R.drawable.common_headbar_garbage_selector);
				tabs.getChildAt(2).setBackgroundResource(
						R.drawable.common_beautycenter_head_right_selector);
			} else {
				tabWidget.setVisibility(View.VISIBLE);
				tabs.setBackgroundResource(R.drawable.headbar_bg);
				((ImageButton) tabs.getChildAt(0))
						.setImageResource(R.drawable.common_headerbar_left_background_selector);
				tabs.getChildAt(0).setBackgroundResource(0);
				((TextView) tabs.getChildAt(1)).setTextColor(getResources()
						.getColor(R.color.b1_color));
				((ImageButton) tabs.getChildAt(2))
						.setImageResource(R.drawable.common_ic_headbar_edit_selector);
			}
			// Rebinds rightButton to the header's current right button so that
			// setEditButtonEnabled acts on the view the user sees.
			rightButton = tabs.getChildAt(2);
		}
	}

	/**
	 * Disabling leaves clickable as it was and only clears enabled. The call is a no-op until
	 * showRightButton or updateHeaderBar has stored a view.
	 */
	private void setEditButtonEnabled(boolean enabled) {
		if (rightButton != null) {
			if (enabled) {
				rightButton.setEnabled(true);
				rightButton.setClickable(true);
				rightButton.setAlpha(255f);
			} else {
				rightButton.setEnabled(false);
				rightButton.setAlpha(100f);
			}
			rightButton.invalidate();
		}
	}

	/**
	 * Returns null when nothing is cached for the key.
	 */
	public final Bitmap getCachedBitmap(String key) {
		return bitmapCache.get(key);
	}

	@Override
	public final void restoreHeaderBar() {
		updateHeaderBar(false);
	}

	@Override
	public final void onRightButtonClick(View view) {
		// Already in edit mode, so this click is the delete action and asks for confirmation
		// first.
		if (editMode) {
			MobclickAgent.onEvent(getActivity(),
					"theme_local_clcick_top_right_delete");
			ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
					getActivity());
			builder.setTitle(R.string.dialog_title_delete);
			builder.setMessage(R.string.theme_native_dialog_content);
			builder.setPositiveButton(getString(R.string.live_wapaper_native_dialog_yes),
					new DeleteConfirmListener(this));
			builder.setNegativeButton(getString(R.string.live_wapaper_native_dialog_no),
					new DeleteCancelListener(this));
			builder.create().show();
		} else {
			// Entering edit mode starts with an empty selection and the delete button disabled. It
			// hides the tab indicator lines so that the header shows only the edit controls.
			shadowLine.setVisibility(View.VISIBLE);
			editMode = true;
			updateHeaderBar(editMode);
			selectedPositions.clear();
			setEditButtonEnabled(false);
			adapter.notifyDataSetChanged();
			tabIndicator.setVisibility(View.GONE);
			tabIndicatorBackground.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.common_headerbar_right_background_selector);

			ImageButton button = (ImageButton)getActivity().findViewById(R.id.btn_left);
			button.setBackgroundResource(R.drawable.common_headerbar_left_background_selector);
		}
	}

	/**
	 * The first bitmap stored for a key stays. Later puts for the same key and null bitmaps are
	 * ignored.
	 */
	public final void cacheBitmap(String key, Bitmap bitmap) {
		if (getCachedBitmap(key) == null && bitmap != null) {
			bitmapCache.put(key, bitmap);
		}
	}

	public final void deleteSelectedThemes() {
		// Collects every theme before removing any, so the position-to-index mapping stays valid
		// during the loop.
		Iterator iterator = selectedPositions.keySet().iterator();
		ArrayList onlyIdList = new ArrayList();
		while (iterator.hasNext()) {
			int position = ((Integer) iterator.next()).intValue();
			// Grid positions are offset by one: a selected position 3 maps to themeList index 2.
			Theme theme = (Theme) themeList.get(position - 1);
			onlyIdList.add(getThemeKey(theme));
			pendingDeletes.add(theme);
		}
		// The list is shrunk and the grid refreshed at once, before the background thread and the
		// task run with pendingDeletes and the collected keys.
		themeList.removeAll(pendingDeletes);
		adapter.notifyDataSetChanged();
		selectedPositions.clear();
		new Thread(new DeleteThemesRunnable(this)).start();
		new DeleteThemesTask(this, onlyIdList).execute();

	}

	@Override
	public final void onLeftButtonClick(View view) {
		// Outside edit mode the left button is a back button and closes the host activity.
		if (!editMode) {
			if (getActivity() != null) {
				MobclickAgent.onEvent(getActivity(),
						"theme_local_back_without_setting");
				MobclickAgent.onEvent(getActivity(),
						"theme_click_back");
				getActivity().finish();
			}
		} else {
			// In edit mode the left button cancels. It toggles editMode back to false, restores
			// the header and tab indicators, and re-enables the edit button.
			MobclickAgent.onEvent(getActivity(),
					"theme_local_delete_number_zero");
			shadowLine.setVisibility(View.INVISIBLE);
			editMode = !editMode;
			updateHeaderBar(editMode);
			adapter.notifyDataSetChanged();
			setEditButtonEnabled(true);
			tabIndicator.setVisibility(View.VISIBLE);
			tabIndicatorBackground.setVisibility(View.VISIBLE);
			ImageButton button = (ImageButton) view;
			button.setImageResource(R.drawable.ic_headerbar_return_selector);
			button.setBackgroundResource(R.drawable.common_headerbar_left_background_selector);
		}
	}

	@Override
	public final void showRightButton(View rightButton) {
		// Keeps the host's right button so that later enable and disable calls reach it.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.common_ic_headbar_edit_selector);
		this.rightButton = rightButton;
		setEditButtonEnabled(true);
	}

	@Override
	public final void onTabShown(View view) {
		// Showing the tab always leaves edit mode.
		editMode = false;
		if (adapter != null) {
			if (themeManager == null) {
				if (hostActivity != null) {
					themeManager = new ThemeManager(hostActivity);
				}
			}
			if (themeManager != null) {
				// Reloads only when the list is empty. A fresh adapter is built and attached
				// because themeList now refers to a new list.
				if (themeList != null && themeList.size() == 0) {
					themeList = ThemeManager.loadLocalThemes(hostActivity);
					adapter = new LocalThemeAdapter(LocalThemeFragment.this);
					gridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		}

		ImageButton left = (ImageButton) view.findViewById(R.id.btn_left);
		ImageButton right = (ImageButton) view.findViewById(R.id.btn_right);
		left.setVisibility(View.VISIBLE);
		right.setVisibility(View.VISIBLE);
		left.setImageResource(R.drawable.ic_headerbar_return_selector);
		right.setImageResource(R.drawable.common_ic_headbar_edit_selector);
		right.setBackgroundResource(R.drawable.common_headerbar_right_background_selector);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
		adapter = new LocalThemeAdapter(this);
		ConfigCenter.init();
		ConfigInfo configInfo = ConfigCenter.getConfig();
		ConfigSource configSource = configInfo.getSource();
		themeList = new ArrayList();
		// The limit is one eighth of the maximum heap as reported in bytes. With a 64 MB heap this
		// gives 8388608.
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		bitmapCache = new BitmapLruCache(this, cacheSize);
		themeLoader = new LocalThemeLoader(getActivity(), new LocalThemeLoadListener(this));
		// The first load runs 200 ms later on the handler of the thread that ran onCreate.
		new Handler().postDelayed(new DelayedLoadRunnable(this), 200);

		// userId comes from a signed-in or guest account. Any other config source leaves it null.
		if (configSource instanceof UserAccount) {
			userId = ((UserAccount) configInfo.getSource()).getUserId();
		} else if (configSource instanceof GuestAccount) {
			userId = ((GuestAccount) configSource).getUserId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.themewall_fragment_native,
				container, false);
		gridView = (GridView) rootView
				.findViewById(R.id.livewallpaper_native_gridview);
		shadowLine = (ImageView) rootView.findViewById(R.id.shadow_line);
		// The tab indicator views belong to the host activity's header, not to this fragment's
		// layout, so they are looked up on the activity.
		tabIndicator = getActivity().findViewById(R.id.tab_indicator);
		tabIndicatorBackground = getActivity().findViewById(
				R.id.tab_indicator_background_line);
		gridView.setOnScrollListener(new LocalThemeScrollListener(this));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		hostActivity = getActivity();
		if (hostActivity != null) {
			// Requires the host to be ThemeActivityTabHost. The header buttons are only reset when
			// this fragment is the current tab.
			Class currentFragment = ((ThemeActivityTabHost) hostActivity)
					.getCurrentFragmentClass();
			if (LocalThemeFragment.class == currentFragment) {
				ImageButton left = (ImageButton) hostActivity
						.findViewById(R.id.btn_left);
				ImageButton right = (ImageButton) hostActivity
						.findViewById(R.id.btn_right);
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
				left.setImageResource(R.drawable.ic_headerbar_return_selector);
				right.setImageResource(R.drawable.common_ic_headbar_edit_selector);
				right.setBackgroundResource(R.drawable.common_headerbar_right_background_selector);
			}
		}
		// Each resume discards any earlier selection and pending deletes.
		selectedPositions = new HashMap();
		pendingDeletes = new ArrayList();
		themeManager = new ThemeManager(hostActivity);
		try {
			// If themeList were null, clear would throw and the catch would fall back to an empty
			// list.
			themeList.clear();
			if (themeList == null || themeList.size() == 0) {
				themeList = ThemeManager.loadLocalThemes(hostActivity);
			}
			// Removes themes whose file no longer exists, and unregisters them from ThemeManager
			// when it still lists their key.
			if (themeList != null) {
				Iterator iterator = themeList.iterator();
				while (iterator.hasNext()) {
					Theme theme = (Theme) iterator.next();
					String path = ThemeGalleryActivity.getThemePath(theme);
					File file = new File(path);
					if (!file.exists()) {
						iterator.remove();
						if (ThemeManager.containsTheme(hostActivity, getThemeKey(theme))) {
							ThemeManager.removeTheme(hostActivity, theme);
						}
					}
				}
			}
		} catch (Exception exception) {
			// Any failure while loading or pruning leaves the grid with an empty list.
			exception.printStackTrace();
			themeList = new ArrayList();
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new LocalThemeItemClickListener(this));
	}

	public static ExecutorService threadPool = Executors.newCachedThreadPool();

	public static void syncDeletedThemes(final Context context,
			final ArrayList themes) {
		// Returns without work when themes, context or the database is missing.
		if (themes == null) {
			return;
		}
		if (context == null) {
			return;
		}
		final PicDbHelper mDbHelper;
		mDbHelper = new PicDbHelper(context);
		final SQLiteDatabase db = mDbHelper.getReadableDatabase();
		if (db == null) {
			return;
		}
		// The table is created on demand, so the first sync works on a database that does not have
		// it yet.
		String sql = "CREATE TABLE IF NOT EXISTS local_apk_theme_deleted(theme_id varchar(50), only_id varchar(50), resource_from varchar(50))";
		db.execSQL(sql);
		Cursor cursor = null;
		try {
			Iterator iterator = themes.iterator();
			while (iterator.hasNext()) {
				Theme theme = (Theme) iterator.next();
				String s = theme.getResourceFrom();
				// Only themes whose source is apkDownload, ignoring case, are considered. Every
				// other theme is skipped.
				if (!"apkDownload".equalsIgnoreCase(s)) {
					continue;
				}
				String themeKey = getThemeKey(theme);
				// themes recorded in the deleted table are not added again
				boolean mark = false;
				String columns[] = { PicWallColumns.ID };
				// A theme without an only-id is looked up by its theme id, because that is what
				// getThemeKey returns.
				cursor = db.query("local_apk_theme_deleted", columns, "only_id = ?",
						new String[] { themeKey }, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					mark = true;
				}
				if (!mark) {
					ThemeManager.addTheme(context, theme);
				}
				// The cursor is closed on each pass so that only the last one can still be open
				// when the finally block runs.
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mDbHelper.close();
		}
	}
}
