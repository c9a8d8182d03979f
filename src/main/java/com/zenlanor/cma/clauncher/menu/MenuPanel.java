/*
 * Drives the launcher's custom menu panel and its in-menu app search. The constructor binds views
 * and listeners. Tapping the search box fills allApps from the non-hidden installed apps, inflates
 * the search UI once and filters by title prefix as the user types, sending an online query when
 * nothing matches. show puts a blurred wallpaper behind the panel and animates it in, while
 * animateMenu, hide and onBackPressed dismiss it, clear the lists and drop the search view
 * references. The locked flag gates showing, dismissing and menu actions.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.BitmapShadowDrawable;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.cma.clauncher.menu.bitmapfun.ImageCacheParams;
import com.zenlanor.cma.clauncher.menu.bitmapfun.ImageLoader;
import com.zenlanor.cma.clauncher.menu.online.net.http.SearchRequest;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MenuPanel {
	Context context;
	Launcher launcher;
	LinearLayout searchResultContainer;
	// Number of downloads currently running from the search results.
	public static int downloadingCount = 0;
	EditText searchInput;
	Button clearButton;
	ListView resultListView;
	/**
	 * Set by a menu-list click, which also posts a ClearBusyRunnable one second later; while it is
	 * true, further menu-list clicks are ignored.
	 */
	boolean itemClickHandled;
	/**
	 * When true, show skips everything but the icon refresh, and animateMenu, the phone-settings
	 * click and the menu-list actions do nothing.
	 */
	boolean locked;
	ViewStub searchResultStub;
	ViewGroup menuRoot;
	ImageLoader imageLoader;
	SearchResultAdapter searchAdapter;
	RelativeLayout menuContainer;
	private RelativeLayout searchTextContainer;
	ListView menuList;
	private ImageView settingsIcon;
	private LinearLayout phoneSettingsButton;
	private TextView phoneSettingsText;
	/**
	 * Blurred wallpaper bitmap owned by the panel; releaseBackground detaches it and recycles it.
	 */
	private Bitmap menuBackground;
	private Animation scaleInAnim;
	private Animation scaleOutAnim;
	private Animation fadeOutAnim;
	MenuActionListener menuCallback;
	/**
	 * One listener serves every show and dismiss animation; hideOnEnd is set true before each
	 * dismiss animation and false before the show animation.
	 */
	MenuAnimationListener animListener = new MenuAnimationListener(this);
	/**
	 * Holds the four search views in a fixed order; animateMenu nulls exactly four slots.
	 */
	View[] searchViews;
	View searchResultView;
	/**
	 * Header and fallback rows are built once and reused across searches: localHeader heads the
	 * installed-app matches, and fallbackItem (type 4) sits alone under it while an online query
	 * runs.
	 */
	SearchItem localHeader;
	SearchItem moboHeader;
	SearchItem fallbackItem;
	PackageInstallReceiver searchController;
	SearchRequest suggestionLoader;
	/**
	 * allApps holds the filter candidates, and shownItems is rebuilt before each adapter notify.
	 * localMatches holds download entries, looked up by title or file path. moboMatches holds
	 * online results, looked up by apkId through findMoboMatch.
	 */
	List<SearchItem> allApps;
	List<SearchItem> shownItems;
	List<DownloadEntry> localMatches;
	List<SearchItem> moboMatches;

	public MenuPanel(Context context, MenuActionListener listener) {
		this.allApps = new ArrayList<SearchItem>();
		this.shownItems = new ArrayList<SearchItem>();
		this.localMatches = new ArrayList<DownloadEntry>();
		this.moboMatches = new ArrayList<SearchItem>();
		this.context = context;
		// The context must be a Launcher, or this cast throws ClassCastException.
		this.launcher = (Launcher) context;
		this.menuCallback = listener;

		this.localHeader = new SearchItem(this, (byte) 0);
		this.localHeader.type = 1;
		this.localHeader.sectionTitle = this.context.getResources().getString(R.string.menu_search_title_local);
		this.moboHeader = new SearchItem(this, (byte) 0);
		this.moboHeader.type = 1;
		this.moboHeader.sectionTitle = this.context.getResources().getString(R.string.menu_search_title_mobo);
		this.fallbackItem = new SearchItem(this, (byte) 0);
		this.fallbackItem.type = 4;

		ImageCacheParams cacheParams = new ImageCacheParams(this.context, "images_cache");
		// The memory cache size is 15% of the maximum heap, in kilobytes; for example, a 64 MB
		// heap (67108864 bytes) gives 0.15 × 65536 = 9830.4, which rounds to 9830.
		cacheParams.memoryCacheSize = Math.round(0.15F * (float) Runtime.getRuntime().maxMemory() / 1024.0F);
		this.imageLoader = new ImageLoader(this.context);
		this.imageLoader.initialize();
		this.imageLoader.addImageCache(cacheParams);

		this.menuRoot = (ViewGroup) this.launcher.findViewById(R.id.menu);
		this.menuList = (ListView) this.menuRoot.findViewById(R.id.menu_listview);
		this.settingsIcon = (ImageView) this.menuRoot.findViewById(R.id.iv_settings_icon);
		this.phoneSettingsButton = (LinearLayout) this.menuRoot
				.findViewById(R.id.ly_phone_settings);
		this.phoneSettingsText = (TextView) this.menuRoot
				.findViewById(R.id.tv_phone_settings);
		this.searchResultStub = (ViewStub) this.menuRoot
				.findViewById(R.id.vs_search_result);
		this.menuContainer = (RelativeLayout) this.menuRoot
				.findViewById(R.id.rl_menu_container);
		this.searchTextContainer = (RelativeLayout) this.menuRoot
				.findViewById(R.id.rl_search_text_container);

		this.menuList.setHeaderDividersEnabled(false);
		this.menuList.setFooterDividersEnabled(false);
		this.menuList.setOverScrollMode(2);

		// searchResultContainer is still null here, because the stub is inflated only on the first
		// search-box tap, so this branch is skipped during construction.
		if (this.searchResultContainer != null) {
			this.searchResultContainer.setVisibility(8);
		}

		if (this.menuContainer != null) {
			this.menuContainer.setVisibility(0);
		}

		// The first search-box tap inflates the search UI and wires its listeners; later taps take
		// the else branch and only make the container visible again. Every tap rebuilds allApps
		// and registers the package receiver.
		this.searchTextContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				MobclickAgent.onEvent(MenuPanel.this.context, "menu_click_search_box");
				MenuPanel.this.menuContainer.clearAnimation();
				MenuPanel.this.menuContainer.setVisibility(8);
				// Clearing first keeps repeated taps from duplicating entries in allApps.
				MenuPanel.this.clearLists();
				int appCount = MenuPanel.this.launcher.getDataModel().appList.apps.size();
				for (int i = 0; i < appCount; ++i) {
					AppInfo app = MenuPanel.this.launcher.getDataModel().appList.apps.get(i);
					if (!app.hidden) {
						SearchItem item = MenuPanel.this.buildAppItem(app);
						MenuPanel.this.allApps.add(item);
					}
				}

				if (MenuPanel.this.searchController == null) {
					MenuPanel.this.searchController = new PackageInstallReceiver(MenuPanel.this);
				}
				// register runs on every tap; hideSearchResult calls unregister when it closes a
				// visible search.
				MenuPanel.this.searchController.register();
				if (MenuPanel.this.searchResultView == null) {
					MenuPanel.this.searchResultView = MenuPanel.this.searchResultStub.inflate();
					MenuPanel.this.searchResultContainer = (LinearLayout) MenuPanel.this.searchResultView
							.findViewById(R.id.lly_search_result_container);
					MenuPanel.this.searchResultContainer
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public final void onClick(View v) {
									switch (v.getId()) {
									case R.id.lly_search_result_container:
										// A tap on the empty area of the container dismisses the
										// soft keyboard.
										InputMethodManager imm = (InputMethodManager) MenuPanel.this.context
												.getSystemService("input_method");
										imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
										break;
									default:
										break;
									}
								}
							});
					MenuPanel.this.clearButton = (Button) MenuPanel.this.searchResultView
							.findViewById(R.id.btn_clear);
					MenuPanel.this.clearButton.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							MenuPanel.this.searchInput.setText("");
							MenuPanel.this.searchInput.setSelection(0);
						}
					});
					MenuPanel.this.searchInput = (EditText) MenuPanel.this.searchResultView
							.findViewById(R.id.atv_search);
					MenuPanel.this.searchInput.addTextChangedListener(new TextWatcher() {
						@Override
						public void afterTextChanged(Editable s) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							String filter = s.toString();
							// A lone space is wiped, and the setText call re-enters this watcher
							// with an empty string.
							if (" ".equals(filter)) {
								MenuPanel.this.searchInput.setText("");
								return;
							}

							if (TextUtils.isEmpty(filter)) {
								MenuPanel.this.clearButton.setVisibility(View.GONE);
							} else {
								MenuPanel.this.clearButton.setVisibility(View.VISIBLE);
							}

							// A pending online request is cancelled on each keystroke before any
							// new one may be sent.
							if (MenuPanel.this.suggestionLoader != null) {
								MenuPanel.this.suggestionLoader.cancel();
							}
							if (!TextUtils.isEmpty(filter)) {
								List<SearchItem> matches = new ArrayList<SearchItem>();
								String filterUpper = filter.toUpperCase();

								// Matching is a case-insensitive prefix test: typing "ca" matches
								// "Camera" and "Calculator" but not "Pocket Camera". Matched items
								// are switched to type 2.
								for (SearchItem item : MenuPanel.this.allApps) {
									if (item.title.toUpperCase().startsWith(filterUpper)) {
										item.type = 2;
										matches.add(item);
									}
								}
								// When there are local matches, only they are shown under the
								// local header, and no online query is sent.
								if (matches.size() > 0) {
									MenuPanel.this.shownItems.clear();
									MenuPanel.this.shownItems
											.add(MenuPanel.this.localHeader);
									MenuPanel.this.shownItems.addAll(matches);
									MenuPanel.this.searchAdapter.notifyDataSetChanged();
								} else {
									// No installed app matches: query the online search
									MenuPanel.this.shownItems.clear();
									MenuPanel.this.shownItems
											.add(MenuPanel.this.localHeader);
									MenuPanel.this.shownItems
											.add(MenuPanel.this.fallbackItem);
									MenuPanel.this.searchAdapter.notifyDataSetChanged();
									// The fallback row stays in the list while this SearchRequest
									// runs; its response goes to SearchResultsCallback.
									MenuPanel.this.suggestionLoader = new SearchRequest(MenuPanel.this.context,
											new SearchResultsCallback(MenuPanel.this));
									MenuPanel.this.suggestionLoader.send(
											"http://search.example/api/search.htm?",
											MenuPanel.this.buildSearchParams(filter));
								}

							} else {
								// Empty text leaves the result list empty.
								MenuPanel.this.shownItems.clear();
								MenuPanel.this.searchAdapter.notifyDataSetChanged();
							}
						}
					});
					MenuPanel.this.resultListView = (ListView) MenuPanel.this.searchResultView
							.findViewById(R.id.listview_result);
					MenuPanel.this.resultListView
							.setOnItemClickListener(new ListView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View v, int position,
										long id) {
									// Only rows whose view carries a SearchItem tag launch
									// anything; the item's intent is started with flags set.
									if (v != null && v.getTag() != null) {
										SearchItem item = (SearchItem) v.getTag();
										item.intent.setFlags(268435456);
										MenuPanel.this.context.startActivity(item.intent);
										return;
									}
								}
							});
					MenuPanel.this.searchAdapter = new SearchResultAdapter(
							MenuPanel.this);
					MenuPanel.this.resultListView
							.setAdapter(MenuPanel.this.searchAdapter);
					// Exactly four entries, matching the fixed loop bound of 4 in animateMenu.
					MenuPanel.this.searchViews = new View[4];
					MenuPanel.this.searchViews[0] = MenuPanel.this.searchResultView;
					MenuPanel.this.searchViews[1] = MenuPanel.this.searchResultContainer;
					MenuPanel.this.searchViews[2] = MenuPanel.this.searchInput;
					MenuPanel.this.searchViews[3] = MenuPanel.this.resultListView;
				} else {
					// Reuse path: the views and listeners already exist from the first tap.
					MenuPanel.this.searchResultContainer.setVisibility(0);
				}

				MenuPanel.this.searchInput.requestFocus();
				InputMethodManager imm = (InputMethodManager) MenuPanel.this.searchInput.getContext()
						.getSystemService("input_method");
				imm.showSoftInput(MenuPanel.this.searchInput, 0);
				// Clearing the text fires onTextChanged with an empty string, which hides the
				// clear button, cancels any pending online request and empties the list.
				MenuPanel.this.searchInput.setText("");
				MenuPanel.this.searchInput.setSelected(true);
				MenuPanel.this.searchInput.setSelectAllOnFocus(true);

				MenuPanel.this.searchInput.setSelection(0);
			}
		});
		this.phoneSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Dismisses the menu with a 600 ms fade, then notifies the callback through
				// onSearchStart.
				if (!MenuPanel.this.locked) {
					MobclickAgent.onEvent(MenuPanel.this.context, "menu_click_phone_settings");
					MenuPanel.this.animateMenu(true, 600L);
					MenuPanel.this.menuCallback.onSearchStart();
				}

			}
		});
		// Returning true consumes every touch on the menu root, so no touch passes to the views
		// behind the panel.
		this.menuRoot.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View v, MotionEvent ev) {
				return true;
			}
		});
		ListView listView = this.menuList;
		int[] menuItems = LauncherConfig.menuItemTitles;
		this.applyFont(this.phoneSettingsText);
		// The empty header view takes position 0, so menu entries start at position 1 in the click
		// switch below.
		listView.addHeaderView(new View(this.context));
		listView.setAdapter(new MenuTextAdapter(this, menuItems, this.context));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The busy guard is set even when the panel is locked, so a locked click still
				// blocks clicks for a second.
				if (!MenuPanel.this.itemClickHandled) {
					// Ignore further clicks for a second
					MenuPanel.this.itemClickHandled = true;
					MenuPanel.this.menuList.postDelayed(new ClearBusyRunnable(MenuPanel.this), 1000L);
					if (!MenuPanel.this.locked) {
						// Positions 1 to 6 match the add, folders, screen management, themes,
						// wallpaper and desktop settings events; any other position does nothing.
						// The folders case only animates the menu container in and leaves the
						// panel open.
						switch (position) {
						case 1:
							MobclickAgent.onEvent(MenuPanel.this.context, "menu_click_add");
							MenuPanel.this.menuCallback.onMenuShow();
							break;
						case 2:
							MobclickAgent.onEvent(MenuPanel.this.context, "menu_click_folders");
							MenuPanel.this.launcher.animateViewsIn(new View[] { MenuPanel.this.menuContainer });
							break;
						case 3:
							MobclickAgent.onEvent(MenuPanel.this.context, "menu_click_screen_management");
							MenuPanel.this.animateMenu(true, 200L);
							MenuPanel.this.menuCallback.onRefresh();
							break;
						case 4:
							MobclickAgent.onEvent(MenuPanel.this.context, "menu_click_themes");
							// Themes animates only on Honeycomb or later; otherwise animateMenu
							// takes the no-animation branch and releases the background at once.
							MenuPanel.this.animateMenu(
									SdkVersion.isHoneycombOrLater() ? true : false, 100L);
							MenuPanel.this.menuCallback.onSearchEnd();
							break;
						case 5:
							MobclickAgent.onEvent(MenuPanel.this.context, "menu_click_wallpaper");
							MenuPanel.this.animateMenu(true, 200L);
							MenuPanel.this.menuCallback.onMenuHide();
							break;
						case 6:
							MobclickAgent.onEvent(MenuPanel.this.context,
									"menu_click_desktop_settings");
							MenuPanel.this.animateMenu(true, 200L);
							MenuPanel.this.menuCallback.onPageChange();
						}

					}
				}
			}
		});
	}

	/**
	 * Wraps an installed app as a search row: its title, its package name as the summary, a
	 * shadowed icon from the application's icon cache, and an intent naming its component, which
	 * the item click starts.
	 */
	private SearchItem buildAppItem(AppInfo appInfo) {
		SearchItem item = new SearchItem(this, (byte) 0);
		item.title = appInfo.title.toString();
		item.summary = appInfo.getPackageName();
		Bitmap icon = appInfo.getIcon(((LauncherApplication) this.context.getApplicationContext()).getIconCache());
		item.icon = new BitmapShadowDrawable(icon);
		Intent intent = new Intent();
		intent.setComponent(appInfo.getComponentName());
		item.intent = intent;
		return item;
	}

	/**
	 * Linear scan with no break, so the last entry with a matching filePath wins; returns null
	 * when none matches.
	 */
	static DownloadEntry findEntryByFilePath(MenuPanel panel, String filePath) {
		DownloadEntry found = null;
		for (DownloadEntry entry : panel.localMatches) {
			if (entry.filePath.equals(filePath)) {
				found = entry;
			}
		}
		return found;
	}

	/**
	 * q is the UTF-8, URL-encoded query and a is the code from getCountryCode; f, t and ps are
	 * fixed. If encoding throws, q is simply absent from the map.
	 */
	private HashMap<String, String> buildSearchParams(String query) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			params.put("q", URLEncoder.encode(query, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String code = this.getCountryCode();
		params.put("a", code);
		params.put("f", "android");
		params.put("t", "app");
		params.put("ps", "5");
		return params;
	}

	/**
	 * The bundled font is applied only when the locale's language code ends with "en"; if loading
	 * the asset fails, the error is logged and the default typeface stays.
	 */
	private void applyFont(TextView textView) {
		boolean enUs = this.context.getResources().getConfiguration().locale.getLanguage()
				.endsWith("en");
		if (enUs) {
			try {
				Typeface font = Typeface.createFromAsset(this.context.getResources().getAssets(),
						"font/kalinga.ttf");
				textView.setTypeface(font);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("app", "createFromAsset error");
			}
		}
	}

	/**
	 * Turns the online search JSON into type-3 rows. Items are produced only when data.code equals
	 * "100" and a searchList array exists. Empty input or any other code gives an empty list. A
	 * JSONException keeps the items parsed before it, so the list can be partial.
	 */
	final List<SearchItem> parseSearchResults(String response) {
		List<SearchItem> results = new ArrayList<SearchItem>();
		boolean invalid = TextUtils.isEmpty(response);
		try {
			if (!invalid) {
				JSONObject el = new JSONObject(response);
				if (el.has("data")) {
					JSONObject data = el.getJSONObject("data");
					if (data.get("code").equals("100") && data.has("searchList")) {
						JSONArray searchList = data.getJSONArray("searchList");

						for (int i = 0; i < searchList.length(); ++i) {
							JSONObject jitem = searchList.getJSONObject(i);
							SearchItem item = new SearchItem(this, (byte) 0);
							item.title = jitem.getString("orignName");
							item.version = jitem.getString("version");
							item.size = jitem.getString("apkSize");
							// The API paths are appended to the item's existing downloadUrl and
							// iconUrl values; the icon path is iconPath followed by largeIcon.
							item.downloadUrl = item.downloadUrl + jitem.getString("apkPath");
							item.iconUrl = item.iconUrl + jitem.getString("iconPath") + jitem.getString("largeIcon");
							item.type = 3;
							// apkId is stored in summary, the key findMoboMatch compares against.
							item.summary = jitem.getString("apkId");
							results.add(item);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return results;
	}

	/**
	 * Returns the last online result whose summary (the apkId, for parsed items) equals id, or
	 * null when none matches.
	 */
	static SearchItem findMoboMatch(MenuPanel panel, String id) {
		SearchItem found = null;
		for (SearchItem item : panel.moboMatches) {
			if (item.summary.equals(id)) {
				found = item;
			}
		}
		return found;
	}

	/**
	 * The background is detached before the bitmap is recycled; nulling the field makes a second
	 * call skip the recycle.
	 */
	final void releaseBackground() {
		this.menuRoot.setBackgroundDrawable(null);
		if (this.menuBackground != null) {
			this.menuBackground.recycle();
			this.menuBackground = null;
		}
	}

	/**
	 * Empties allApps, shownItems and localMatches but leaves moboMatches; the adapter is notified
	 * only once it exists, which is after the first search-box tap.
	 */
	final void clearLists() {
		this.allApps.clear();
		this.shownItems.clear();
		this.localMatches.clear();
		if (this.searchAdapter != null) {
			this.searchAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Acts only while the search container is visible, so this unregister follows a register made
	 * on a search-box tap. Clearing the text also runs the text watcher once more.
	 */
	final void hideSearchResult() {
		if (this.searchResultContainer != null
				&& this.searchResultContainer.getVisibility() == View.VISIBLE) {
			this.searchResultContainer.setVisibility(View.GONE);
			this.menuContainer.setVisibility(View.VISIBLE);
			this.searchInput.setText("");
			this.searchInput.clearFocus();
			this.clearLists();
			this.searchController.unregister();
		}
	}

	/**
	 * Null or empty lists are ignored; unlike the search-box tap, this path does not skip hidden
	 * apps.
	 */
	public final void addApps(ArrayList<AppInfo> apps) {
		if (apps != null && apps.size() > 0) {
			for (AppInfo app : apps) {
				SearchItem item = this.buildAppItem(app);
				this.allApps.add(item);
			}
		}

	}

	/**
	 * Dismisses the panel. With animation true, a positive duration fades the panel out over that
	 * many milliseconds, and a non-positive one uses the fast scale-out. With animation false, the
	 * background is released at once. Every unlocked call also closes the search UI, clears the
	 * lists and drops the search views.
	 */
	public final void animateMenu(boolean animation, long duration) {
		if (!this.locked) {
			if (animation) {
				if (duration > 0L) {
					if (this.fadeOutAnim == null) {
						this.fadeOutAnim = AnimationUtils.loadAnimation(this.context,
								R.anim.menu_hide_with_alpha);
					}

					this.fadeOutAnim.setDuration(duration);
					this.fadeOutAnim.setAnimationListener(this.animListener);
					this.animListener.hideOnEnd = true;
					this.menuRoot.startAnimation(this.fadeOutAnim);
				} else {
					if (this.scaleOutAnim == null) {
						this.scaleOutAnim = AnimationUtils
								.loadAnimation(this.context, R.anim.scale_out_fast);
					}

					this.scaleOutAnim.setAnimationListener(this.animListener);
					this.animListener.hideOnEnd = true;
					this.menuRoot.startAnimation(this.scaleOutAnim);
				}
			} else {
				this.menuRoot.setAnimation((Animation) null);
				this.releaseBackground();
			}

			this.hideSearchResult();
			// The panel becomes GONE right after the animation starts, so isShowing turns false at
			// once.
			this.menuRoot.setVisibility(View.GONE);
			this.clearLists();
			if (this.searchViews != null) {
				for (int i = 0; i < 4; ++i) {
					this.searchViews[i] = null;
				}
			}

			this.searchViews = null;
		}
	}

	public final boolean isLocked() {
		return this.locked;
	}

	/**
	 * Treats a touch above the panel's top edge as outside the panel. The panel hides only if
	 * Workspace.menuTouchHandled was already true, and the flag is then set to true. Returns true
	 * for any such touch while the panel is showing.
	 */
	public final boolean handleOutsideTouch(MotionEvent event) {
		boolean handled = false;
		if (this.isShowing()) {
			int touchY = (int) event.getRawY();
			int[] coords = new int[2];
			this.menuRoot.getLocationOnScreen(coords);
			int panelY = coords[1];
			// For example, with the panel top at y = 400, a raw touch at y = 350 counts as outside
			// and one at y = 400 does not.
			if (touchY < panelY) {
				if (Workspace.menuTouchHandled) {
					this.hide();
				}
				handled = Workspace.menuTouchHandled = true;
			}
		}

		return handled;
	}

	/**
	 * The settings icon is refreshed even when locked. If unlocked, this hides the other launcher
	 * panels, puts a blurred wallpaper copy behind the menu (or translucent black when none is
	 * returned) and animates the menu in.
	 */
	public final void show() {
		this.settingsIcon.setImageBitmap(SettingsIcon.create(this.launcher));
		boolean animation = SdkVersion.isHoneycombOrLater();
		if (!this.locked) {
			MobclickAgent.onEvent(this.context, "show_custom_menu");
			this.launcher.hideAllPanels();
			Bitmap bgCopy = DeviceUtils.getBlurredWallpaper(this.launcher, this.launcher
					.getDragLayer().getWidth(), this.launcher.getDragLayer().getHeight());
			// Kept so that releaseBackground can recycle it later.
			this.menuBackground = bgCopy;
			if (bgCopy != null) {
				this.menuRoot.setBackgroundDrawable(new BitmapShadowDrawable(bgCopy));
			} else {
				this.menuRoot.setBackgroundColor(Color.parseColor("#80000000"));
			}

			if (animation) {
				if (this.scaleInAnim == null) {
					this.scaleInAnim = AnimationUtils
							.loadAnimation(this.context, R.anim.scale_in_fast);
				}

				this.scaleInAnim.setAnimationListener(this.animListener);
				this.scaleInAnim.setStartOffset(100L);
				this.animListener.hideOnEnd = false;
				this.menuRoot.startAnimation(this.scaleInAnim);
			} else {
				// Before Honeycomb, the launcher's content view is faded in instead of animating
				// the menu.
				Launcher.fadeInView(this.launcher.contentView, 100);
			}

			this.menuRoot.setVisibility(View.VISIBLE);
		}

	}

	public final void hide() {
		// Passing -1 makes animateMenu use the scale-out branch.
		this.animateMenu(true, -1L);
	}

	/**
	 * Closing the search results returns false, as does a hidden menu; only hiding a menu that is
	 * showing returns true.
	 */
	public final boolean onBackPressed() {
		if (this.searchResultContainer != null
				&& this.searchResultContainer.getVisibility() == View.VISIBLE) {
			this.hideSearchResult();
		} else {
			if (this.isShowing()) {
				this.hide();
				return true;
			}

			return false;
		}

		return false;
	}

	public final boolean isShowing() {
		return this.menuRoot.getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns the locale's lowercase country code when it is one of the seven listed, else "gl";
	 * for example, a BR locale gives "br" and a US locale gives "gl".
	 */
	private String getCountryCode() {
		String countryCode = this.context.getResources().getConfiguration().locale.getCountry()
				.toLowerCase();
		String[] countries = new String[] { "vn", "id", "in", "th", "br", "kr", "me" };

		for (String country : countries) {
			if (countryCode.equals(country)) {
				return country;
			}
		}

		return "gl";
	}
}
