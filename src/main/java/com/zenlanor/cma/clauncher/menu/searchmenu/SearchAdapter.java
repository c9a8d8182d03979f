/*
 * Builds each row of the search list from a SearchItem list that the menu owns and refills,
 * picking a layout by the item's type. Header rows show a label, and the installed header also
 * carries the mode toggle button. Installed-app rows follow the menu's edit or normal mode.
 * Online-app rows load their icon asynchronously through a Volley queue and attach a download
 * listener. Static helpers build the APK path under external storage and look up download records
 * kept by the menu.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.zenlanor.cma.cache.PicwallConstants;

import java.io.File;
import java.util.List;

public final class SearchAdapter extends BaseAdapter {

	private List<SearchItem> items;
	SearchMenu menu;
	Context context;
	/**
	 * One request queue per adapter, created in the constructor, serves every icon load.
	 */
	private RequestQueue imageQueue;
	/**
	 * Shared across adapters; DownloadClickListener refuses to start a new download once this
	 * reaches 2.
	 */
	public static int activeDownloads = 0;

	// returns the last download record with the given package name
	static DownloadRecord findRecordByPackage(SearchAdapter adapter, String packageName) {
		DownloadRecord found = null;
		for (DownloadRecord record : adapter.menu.getDownloads()) {
			// The loop never stops early, so when several records share the package the later one
			// wins, and null comes back when none match; every record needs a non-null packageName
			// or equals throws.
			if (record.packageName.equals(packageName)) {
				found = record;
			}
		}
		return found;
	}

	/**
	 * True when an APK named after the item title exists at the same path that getApkPath builds.
	 */
	static boolean isApkDownloaded(SearchItem item) {
		return new File(Environment.getExternalStorageDirectory() + File.separator
				+ PicwallConstants.apkDir + item.title + ".apk").exists();
	}

	// returns the last download record with the given url
	static DownloadRecord findRecordByUrl(SearchAdapter adapter, String url) {
		DownloadRecord found = null;
		for (DownloadRecord record : adapter.menu.getDownloads()) {
			if (record.url.equals(url)) {
				found = record;
			}
		}
		return found;
	}

	static String getApkPath(SearchItem item) {
		return Environment.getExternalStorageDirectory() + File.separator
				+ PicwallConstants.apkDir + item.title + ".apk";
	}

	public SearchAdapter(Context context, List<SearchItem> items) {
		this.context = context;
		this.menu = (SearchMenu) context;
		this.items = items;
		imageQueue = Volley.newRequestQueue(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Subtracting 1 turns itemType into a zero-based view type, e.g. itemType 1 becomes view
		// type 0; the result must stay below getViewTypeCount.
		return items.get(position).itemType - 1;
	}

	@Override
	public int getViewTypeCount() {
		return ItemType.values().length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SearchItem item = items.get(position);
		int type = ItemType.values()[getItemViewType(position)];
		if (type == ItemType.INSTALLED_HEADER) {
			view = convertView != null ? convertView : LayoutInflater.from(
					context).inflate(R.layout.search_item_header, null);
			TextView t1 = (TextView) ViewHolder.get(view, R.id.section_label);
			t1.setText(items.get(position).label);
			Button button = (Button) ViewHolder.get(view,
					R.id.section_toggle);
			button.setVisibility(View.GONE);
			// The toggle button shows only when the current query matches at least one installed
			// app, and filterInstalled is rerun each time this header is bound.
			List<SearchItem> installedItems = menu.filterInstalled(menu
					.getQuery());
			if (installedItems.size() > 0) {
				button.setVisibility(View.VISIBLE);
				if (menu.getState() == ToggleState.MODE_EDIT) {
					button.setText(R.string.menu_search_close);
				} else {
					button.setText(R.string.menu_search_uninstall);
				}
			}
			// A fresh listener is attached on every bind, replacing the one left from the view's
			// previous use.
			button.setOnClickListener(new ToggleClickListener(this, button));
		} else if (type == ItemType.SEARCH_HEADER) {// search_item_header
			view = convertView != null ? convertView : LayoutInflater.from(
					context).inflate(R.layout.search_item_header, null);
			TextView t2 = (TextView) ViewHolder.get(view, R.id.section_label);
			t2.setText(items.get(position).label);
		} else if (type == ItemType.INSTALLED_APP) {// installed_item
			view = convertView != null ? convertView : LayoutInflater.from(
					context).inflate(R.layout.installed_item, null);
			TextView text = (TextView) ViewHolder.get(view, R.id.text);
			applyFont(text);
			text.setText(item.title);
			ImageView img = (ImageView) ViewHolder.get(view, R.id.icon);
			img.setImageDrawable(item.icon);
			UninstallToggle toggle = (UninstallToggle) ViewHolder.get(view,
					R.id.toggle);
			toggle.setEnabled(true);
			// The toggle's button is enabled only when bit 0 of the launcher item's flags is set.
			if ((item.launcherItem.flags & 1) == 0) {
				toggle.setEnabled(false);
			}
			// In normal mode the toggle button gets an OpenAppClickListener, while edit mode shows
			// the label and sets no listener. The show calls test the state the toggle already
			// holds, which setState then updates.
			if (menu.getState() == ToggleState.MODE_NORMAL) {
				toggle.showButton();
				toggle.setState(menu.getState());
				toggle.setOnClickListener(new OpenAppClickListener(this, item));
			} else {
				toggle.showLabel();
				toggle.setState(menu.getState());
			}
		} else if (type == ItemType.ONLINE_APP) {// apk_item
			view = convertView != null ? convertView : LayoutInflater.from(
					context).inflate(R.layout.apk_item, null);
			final ImageView icon = (ImageView) ViewHolder.get(view, R.id.icon);
			final String iconUrl = item.iconUrl;
			// Tagging the view with this exact url string lets the response check by reference
			// that the row was not rebound to another item before the bitmap arrived.
			icon.setTag(R.id.icon, iconUrl);
			// Cleared first so a recycled row does not show the previous item's icon while
			// loading.
			icon.setImageDrawable(null);
			imageQueue.add(new ImageRequest(item.iconUrl, new Response.Listener<android.graphics.Bitmap>() {
				public void onResponse(android.graphics.Bitmap bitmap) {
					if (icon.getTag(R.id.icon) == iconUrl) {
						icon.setImageBitmap(bitmap);
					}
				}
			}, 0, 0, android.graphics.Bitmap.Config.ARGB_8888, null));
			TextView title = (TextView) ViewHolder.get(view, R.id.text);
			title.setText(item.title);
			TextView size = (TextView) ViewHolder.get(view, R.id.size);
			applyFont(size);
			size.setText(item.apkSize);
			TextView version = (TextView) ViewHolder.get(view, R.id.version);
			applyFont(version);
			version.setText(item.version);
			Button download = (Button) ViewHolder.get(view,
					R.id.download);
			download.setOnClickListener(new DownloadClickListener(this, item));
		} else if (type == ItemType.LOADING) {// loading_view
			view = convertView != null ? convertView : LayoutInflater.from(
					context).inflate(R.layout.loading_view, null);
		}
		return view;
	}

	/**
	 * A typeface is loaded from assets on each call, but only when the locale's language code ends
	 * in "en". A load failure is logged and the default font is kept.
	 */
	private void applyFont(TextView text) {
		String language = context.getResources().getConfiguration().locale
				.getLanguage();
		Boolean isEn = language.endsWith("en");
		if (isEn) {
			try {
				text.setTypeface(Typeface.createFromAsset(context
						.getResources().getAssets(), "font/kalinga.ttf"));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("app", "createFromAsset error");
			}
		}
	}
}
