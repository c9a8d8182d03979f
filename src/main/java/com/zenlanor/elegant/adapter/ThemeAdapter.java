/*
 * Shows themes three to a row, with each slot's badge reflecting the theme's inUse and
 * resourceFrom values and reacting to taps. getView maps row n to items 3n to 3n+2 and calls
 * bindItem per slot, and bindItem may itself start a download. startDownload starts three helper
 * threads: ThemeSaveThread inserts the record built by buildThemeRecord, ThumbnailSaveThread
 * fetches images, and AmrDownloadThread fetches the archive. ThemeDownloadListener later updates
 * the record. The helpers reach themeStore, statParams and activity through their owner reference.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.download.DownloadManager;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.model.ThemeModel;
import com.zenlanor.elegant.theme.store.ThemeDao;
import com.zenlanor.elegant.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.zenlanor.elegant.stats.Analytics;

/**
 * 主题列表适配器
 */
public final class ThemeAdapter extends ItemListAdapter<ThemeInfoModel>
		implements OnClickListener {
	/**
	 * Used to inflate rows and to start the preview and apply intents; ThemeDownloadListener also
	 * reads it for statistics.
	 */
	Activity activity;
	/**
	 * Reused map for failure statistics; ThemeDownloadListener clears and refills it before each
	 * report, so it holds only the latest event.
	 */
	HashMap<String, String> statParams = new HashMap<String, String>();
	/**
	 * Record store shared with ThemeSaveThread, which inserts, and ThemeDownloadListener, which
	 * updates.
	 */
	ThemeDao themeStore;

	/**
	 * Sizes for the three cover slots, computed once in the constructor and applied to covers and
	 * click areas; they differ only in margins.
	 */
	private LayoutParams rightParams;
	private LayoutParams leftParams;
	private LayoutParams centerParams;

	/**
	 * 
	 * @param activity
	 */
	public ThemeAdapter(final Activity activity) {
		this.activity = activity;
		this.themeStore = new ThemeDao(this.activity);

		// 计算各种参数
		float density = CountryUtils.getScreenDensity(activity);
		int width = ScreenUtils.getScreenWidth(activity);
		// Slots split the screen width minus 20dp; e.g. 1080px at density 3 gives 1080 − 60 =
		// 1020px, so each slot is 340px wide.
		float contentWidth = width - 20 * density;
		float centerWidth = (contentWidth / 3);
		float centerHeight, margin;
		// Keeps a 224:384 aspect ratio: 384 × 340 / 224 ≈ 582.9, truncated to 582px by the int
		// casts below.
		centerHeight = 384f * centerWidth / 224f;
		margin = 6 * density;
		int left = Math.round(margin);
		int right = left;

		leftParams = new LayoutParams((int) centerWidth, (int) centerHeight);
		leftParams.setMargins(left, 0, 0, 0);

		rightParams = new LayoutParams((int) centerWidth, (int) centerHeight);
		rightParams.setMargins(0, 0, right, 0);

		// The middle slot gets about 4dp on both sides (12px at density 3); the outer slots get
		// about 6dp (18px) on their outer edge only.
		int middle = Math.round(4 * density);
		centerParams = new LayoutParams((int) centerWidth, (int) centerHeight);
		centerParams.setMargins(middle, 0, middle, 0);
	}

	/**
	 * 设置下载准备状态
	 * 
	 * @param convertView
	 * 
	 */
	private static void setPlaceholderState(final View convertView) {
		// Shows the preparing state on a slot about to download; missing placeholder views are
		// skipped and the slot stays enabled.
		ImageView imagePlaceholder = (ImageView) convertView.findViewById(R.id.theme_preview_placeholder);
		if (imagePlaceholder != null) {
			imagePlaceholder.setImageResource(R.drawable.theme_icon_placeholder);
		}

		TextView textPlaceholder = (TextView) convertView.findViewById(R.id.theme_text_placeholder);
		if (textPlaceholder != null) {
			textPlaceholder.setText(R.string.filtrate);
		}

		convertView.setEnabled(true);
	}

	/**
	 * 根据主题信息绑定视图
	 * 
	 * @param index
	 * 
	 */
	private void bindItem(final RelativeLayout layout, final TextView title,
			final ImageView cover, final View clickArea, final int index) {
		// Layout and click area both carry the model as tag, so onClick can tell them apart by
		// view id and read the model back.
		final ThemeInfoModel info = items.get(index);
		layout.setOnClickListener(this);
		layout.setTag(info);

		// 设置状态
		try {
			// inUse is a numeric string: -1 shows the wait text, 0 runs the file checks, 1 shows
			// used and disables the slot. A null or non-numeric value throws
			// NumberFormatException, which skips only the badge; other numbers leave the badge as
			// it was.
			switch (Integer.valueOf(info.inUse)) {
			case -1:
				ImageView imagePlaceholder3 = (ImageView) layout.findViewById(R.id.theme_preview_placeholder);
				if (imagePlaceholder3 != null) {
					imagePlaceholder3.setImageResource(R.drawable.theme_icon_placeholder);
				}

				TextView textPlaceholder3 = (TextView) layout.findViewById(R.id.theme_text_placeholder);
				if (textPlaceholder3 != null) {
					textPlaceholder3.setText(R.string.wait);
				}

				layout.setEnabled(true);

				break;

			case 0:
				// 主题文件已存在或为本地主题，则显示为“使用”状态
				File themeFile = new File(StoragePaths.getThemeResourcesDir()
						+ File.separator + info.remoteId + File.separator
						+ new Md5Hash(info.url).getHash() + ".amr");

				// The archive counts as present when resources/remoteId/<Md5Hash of url>.amr
				// exists; DIY and OLD themes show the use badge without that file.
				if (themeFile.exists()
						|| TextUtils.equals(info.resourceFrom, "DIY")
						|| TextUtils.equals(info.resourceFrom, "OLD")) {
					ImageView imagePlaceholder1 = (ImageView) layout.findViewById(R.id.theme_preview_placeholder);
					if (imagePlaceholder1 != null) {
						imagePlaceholder1.setImageResource(R.drawable.theme_icon_use);
					}

					TextView textPlaceholder1 = (TextView) layout.findViewById(R.id.theme_text_placeholder);
					if (textPlaceholder1 != null) {
						textPlaceholder1.setText(R.string.use);
					}

					layout.setEnabled(true);
				} else if (TextUtils.equals(info.resourceFrom, "RUNNING")) {
					// 如果不存在并且正在下载，则不开启新线程下载
					if (!DownloadManager.isDownloading(info.url)) {
						// A RUNNING theme whose file is missing and whose URL is not downloading
						// starts its download right here, so merely binding the row triggers it.
						setPlaceholderState(layout);

						startDownload(info);
					} else {
						// 正在下载，则显示文字“等待”
						ImageView imagePlaceholder2 = (ImageView) layout.findViewById(R.id.theme_preview_placeholder);
						if (imagePlaceholder2 != null) {
							imagePlaceholder2.setImageResource(R.drawable.theme_icon_placeholder);
						}

						TextView textPlaceholder2 = (TextView) layout.findViewById(R.id.theme_text_placeholder);
						if (textPlaceholder2 != null) {
							textPlaceholder2.setText(R.string.standby);
						}

						layout.setEnabled(true);
					}
				}

				break;

			case 1:
				ImageView imagePlaceholder = (ImageView) layout.findViewById(R.id.theme_preview_placeholder);
				if (imagePlaceholder != null) {
					imagePlaceholder.setImageResource(R.drawable.theme_icon_used);
				}

				TextView textPlaceholder = (TextView) layout.findViewById(R.id.theme_text_placeholder);
				if (textPlaceholder != null) {
					textPlaceholder.setText(R.string.used);
				}

				// A disabled layout takes no clicks, so the applied theme cannot be reapplied from
				// its slot.
				layout.setEnabled(false);

				break;

			default:
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// 绑定点击事件
		clickArea.setOnClickListener(this);
		clickArea.setTag(info);

		// 设置主题标题
		title.setText(info.title);

		cover.setImageResource(R.drawable.theme_preview_default_image);

		// Covers load when cached at the slot size or when the inherited editMode is off;
		// otherwise the default image set above stays. leftParams' size serves all three slots
		// because they share one size.
		if (ThemeManager.getInstance().isThemeImageCached(info.getName(),
				leftParams.width, leftParams.height) || !editMode) {
			// 加载给定模型的图片，直接显示
			ThemeManager.getInstance().loadThemeImage(info, cover, 0, 0,
					leftParams.width, leftParams.height);
		}
	}

	/**
	 * 开始下载
	 * 
	 * @param info
	 * 
	 */
	private void startDownload(final ThemeInfoModel info) {
		// Setting inUse to "0" first sends later binds of this model through the case-0 file
		// checks.
		info.inUse = "0";

		// 根据URL计算 ID
		final String themeId = new Md5Hash(info.url).getHash();
		// themeId is the hash that ThemeDownloadListener compares with each callback's url.
		ThemeModel theme = buildThemeRecord(info);

		// 在线程中保存主题数据
		new ThemeSaveThread(ThemeAdapter.this, theme).start();

		// 保存缩略小图
		new ThumbnailSaveThread(ThemeAdapter.this, info).start();

		// The record insert and image fetch threads started above run alongside the archive
		// download started below; reset runs on this thread before that download starts.
		DownloadManager.reset();

		// 下载AMR地址, 下载到指定目录
		new AmrDownloadThread(this, info, themeId).start();
	}

	/**
	 * 设置渲染数据
	 * 
	 * @param models
	 * 
	 */
	@Override
	public final void setItems(final List<ThemeInfoModel> models) {
		// Null or empty input is ignored, so this method never clears the list.
		if (models == null || models.isEmpty()) {
			return;
		}

		// Later calls append only models not already present by equals; the first fill adds the
		// list as given, repeats included.
		if (!items.isEmpty()) {
			for (ThemeInfoModel model : models) {
				if (items.contains(model)) {
					continue;
				}

				items.add(model);
			}
			notifyDataSetChanged();
		} else {
			items.addAll(models);
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		if (items == null || items.isEmpty()) {
			return 0;
		}

		// One row covers up to 3 items; otherwise size / 3 rounded up. For example, 7 items
		// give 3 rows, binding indices 0–6.
		return items.size() <= 3 ? 1 : (items.size() + 2) / 3;
	}

	@Override
	public final Object getItem(final int position) {
		// Returns the row position itself; the row's models are reached through items from
		// position × 3 onward.
		return position;
	}

	@Override
	public final long getItemId(final int i) {
		return i;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		ThemeViewHolder holder;

		// A row is inflated only when nothing is recycled; the holder stored as tag lets later
		// calls skip the lookups.
		View view = convertView;
		if (view == null) {
			holder = new ThemeViewHolder(this);
			view = View.inflate(activity, R.layout.theme_advance_list_item, null);

			holder.firstContainer = view.findViewById(R.id.theme_first_container);
			holder.firstCover = (ImageView) holder.firstContainer.findViewById(R.id.theme_cover);
			holder.firstTitle = (TextView) holder.firstContainer.findViewById(R.id.theme_title);
			holder.firstLayout = (RelativeLayout) holder.firstContainer.findViewById(R.id.theme_layout);
			holder.firstLayout.setVisibility(View.VISIBLE);
			holder.firstClickArea = holder.firstContainer.findViewById(R.id.theme_item_clickarea);

			holder.secondContainer = view.findViewById(R.id.theme_second_container);
			holder.secondCover = (ImageView) holder.secondContainer.findViewById(R.id.theme_cover);
			holder.secondTitle = (TextView) holder.secondContainer.findViewById(R.id.theme_title);
			holder.secondLayout = (RelativeLayout) holder.secondContainer.findViewById(R.id.theme_layout);
			holder.secondLayout.setVisibility(View.VISIBLE);
			holder.secondClickArea = holder.secondContainer.findViewById(R.id.theme_item_clickarea);

			holder.thirdContainer = view.findViewById(R.id.theme_third_container);
			holder.thirdCover = (ImageView) holder.thirdContainer.findViewById(R.id.theme_cover);
			holder.thirdTitle = (TextView) holder.thirdContainer.findViewById(R.id.theme_title);
			holder.thirdLayout = (RelativeLayout) holder.thirdContainer.findViewById(R.id.theme_layout);
			holder.thirdLayout.setVisibility(View.VISIBLE);
			holder.thirdClickArea = holder.thirdContainer.findViewById(R.id.theme_item_clickarea);

			holder.firstCover.setLayoutParams(leftParams);
			holder.secondCover.setLayoutParams(centerParams);
			holder.thirdCover.setLayoutParams(rightParams);

			holder.firstClickArea.setLayoutParams(leftParams);
			holder.secondClickArea.setLayoutParams(centerParams);
			holder.thirdClickArea.setLayoutParams(rightParams);

			view.setTag(holder);
		} else {
			holder = (ThemeViewHolder) view.getTag();
		}

		// 显示第一个主题信息
		int index = position * 3;
		// The first slot is always in range because getCount returns ceil(size / 3).
		bindItem(holder.firstLayout, holder.firstTitle,
				holder.firstCover, holder.firstClickArea, index);

		index++;
		// Missing slots become INVISIBLE, not GONE, so they keep their space and the others stay
		// put; e.g. with 7 items, row 2 binds item 6 and hides two slots. The later branches set
		// VISIBLE again because a recycled row may have been hidden.
		if (index >= items.size()) {
			holder.secondContainer.setVisibility(View.INVISIBLE);
			holder.thirdContainer.setVisibility(View.INVISIBLE);
			return view;
		}

		// 显示第二个主题信息
		holder.secondContainer.setVisibility(View.VISIBLE);
		bindItem(holder.secondLayout, holder.secondTitle,
				holder.secondCover, holder.secondClickArea, index);

		index++;
		if (index >= items.size()) {
			holder.thirdContainer.setVisibility(View.INVISIBLE);
			return view;
		}
		
		// 显示第三个主题信息
		holder.thirdContainer.setVisibility(View.VISIBLE);
		bindItem(holder.thirdLayout, holder.thirdTitle,
				holder.thirdCover, holder.thirdClickArea, index);

		return view;
	}

	@Override
	public final void onClick(final View view) {
		// Cover taps open the preview screen with request code 291, passing the model and its
		// title.
		if (view.getId() == R.id.theme_item_clickarea) {
			Bundle bundle = new Bundle();
			ThemeInfoModel model = (ThemeInfoModel) view.getTag();
			bundle.putParcelable("theme_info", model);
			bundle.putString("title", model.title);
			Intent intent = new Intent(activity, ThemePreviewDetailActivity.class);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, 291);
		} else if (view.getId() == R.id.theme_layout) {
			ThemeInfoModel model = (ThemeInfoModel) view.getTag();
			// For a ready theme the archive is looked up in order: the DIY path in extra, then the
			// file named by the URL hash, then one named by the remoteId hash; nothing happens if
			// none exists.
			if (TextUtils.equals(model.inUse, "0")) {
				// Actual file to use.
				File actualFile = null;

				// Check whether local DIY exists.
				if (TextUtils.equals(model.resourceFrom, "DIY")
						&& !TextUtils.isEmpty(model.extra)) {
					actualFile = new File(model.extra);
				}

				// If DIY does not exist, check if remote exists.
				if (actualFile == null || !actualFile.exists()) {
					actualFile = new File(StoragePaths.getThemeResourcesDir()
							+ File.separator + model.remoteId + File.separator
							+ new Md5Hash(model.url).getHash() + ".amr");
				}

				// If remote does not exist, check if local exists.
				if (!actualFile.exists()) {
					actualFile = new File(StoragePaths.getThemeResourcesDir()
							+ File.separator + model.remoteId + File.separator
							+ new Md5Hash(model.remoteId).getHash() + ".amr");
				}

				// Actual file exists, use it anyway.
				if (actualFile.exists()) {
					// Apply goes as an explicit intent to the launcher component in this app's own
					// package, carrying the archive path and the remoteId.
					Intent i = new Intent();
					i.setAction("com.zenlanor.clauncher.theme.applytheme");
					i.putExtra("ThemePackage",
							actualFile.getAbsolutePath());
					i.putExtra("only_id",
							model.remoteId);
					i.setComponent(new ComponentName(activity.getPackageName(),
							"com.zenlanor.cma.clauncher.Launcher"));
					activity.startActivity(i);
				}
			} else {
				// Any inUse other than "0" starts a download only while a network is connected;
				// otherwise a toast is shown and nothing changes.
				if (CountryUtils.isNetworkConnected()) {
					setPlaceholderState(view);

					// 显示正在准备中...
					startDownload(model);

					Analytics.logEvent("elegant_theme_download_begin");
				} else {
					ThemeManager.getInstance().showToast(
							R.string.theme_network_not_availble);
				}
			}
		}
	}

	/**
	 * 构建ThemeModel
	 */
	static ThemeModel buildThemeRecord(ThemeInfoModel info) {
		ThemeModel theme = new ThemeModel();
		theme.remoteId = info.remoteId;
		theme.themeId = info.themeId;
		theme.url = info.url;
		theme.thumbnail = info.thumbnail;

		List<String> previews = new ArrayList<String>();
		// Exactly the first three preview URLs are copied; fewer previews throw
		// IndexOutOfBoundsException here.
		previews.add(info.previews.get(0).url);
		previews.add(info.previews.get(1).url);
		previews.add(info.previews.get(2).url);

		theme.previews = previews;
		theme.title = info.title;
		theme.description = info.description;
		theme.author = info.author;
		theme.category = info.category;
		theme.size = info.size;
		// New records start as RUNNING with downloadState "0" and the current time in milliseconds
		// as a string.
		theme.status = "RUNNING";
		theme.time = String.valueOf(System.currentTimeMillis());
		theme.downloadState = "0";
		return theme;
	}
}
