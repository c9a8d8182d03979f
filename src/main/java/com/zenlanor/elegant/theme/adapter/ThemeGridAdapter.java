/*
 * Shows a flat list of themes as rows of three cards, with card sizes fixed once in the
 * constructor from the screen width. getCount turns the item count into a row count, and getView
 * binds items position*3 to position*3+2, hiding the cards past the end of the list. bindThemeItem
 * sets each card's status icon, text and enabled state from the theme's status and whether a local
 * or cached file exists. It also stores the ThemeInfoModel as the view's tag and registers this
 * adapter as the click listener. onClick reads that tag to open the preview page, to start a
 * download with a ThemeDownloadCallback, or to open the theme. setItems appends themes and
 * updateThemes copies state from fresh copies.
 */
package com.zenlanor.elegant.theme.adapter;

import com.zenlanor.elegant.adapter.ItemListAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.widget.RecyclingImageView;
import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.util.ScreenUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import com.zenlanor.elegant.stats.Analytics;

/**
 * 简单网格样式适配器.
 */
public final class ThemeGridAdapter extends ItemListAdapter<ThemeInfoModel> implements View.OnClickListener {

	/**
	 * Package-private so ThemeDownloadCallback can reach it for storage, toasts and analytics.
	 */
	Activity activity;

	/** 三方应用市场判断, 不再每个view都判断一遍. */
	private boolean playStoreInstalled = false;

	private float availableWidth = 0; // 页面可用的宽度
	private RelativeLayout.LayoutParams middleItemParams;
	private RelativeLayout.LayoutParams leftItemParams;
	private RelativeLayout.LayoutParams rightItemParams;
	private int itemPadding = 0;

	/**
	 * Instantiates a new theme grid adapter.
	 * 
	 * @param activity
	 *            the activity
	 */
	public ThemeGridAdapter(Activity activity) {
		this.activity = activity;

		// Each card is a third of the width left after 8dp of list padding and 12dp of gaps, and
		// its height keeps a 224:384 ratio plus one pixel. Example: density 2 and a 1080px screen
		// give availableWidth 1064, itemWidth 346.67 (346 as int) and itemHeight 595.29 (595).
		float density = ConnectivityUtil.getDensity(this.activity);
		// 算出items的宽度和高度
		availableWidth = ScreenUtils.getScreenWidth(this.activity) - density * 8f; //列表两侧各有4dp的空白区.
		float itemWidth = (availableWidth - density * 12f) / 3;
		float itemHeight = 384f * itemWidth / 224f + 1f;
		int margin = Math.round(density * 6f);
		leftItemParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
		leftItemParams.setMargins(margin, 0, 0, 0);
		rightItemParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
		rightItemParams.setMargins(0, 0, margin, 0);
		margin = Math.round(density * 4f);
		middleItemParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
		middleItemParams.setMargins(margin, 0, margin, 0);

		// 三方应用市场判断
		playStoreInstalled = ConnectivityUtil.isPackageInstalled(this.activity, "com.android.vending");
		// Used in getView as row padding.
		itemPadding = this.activity.getResources().getDimensionPixelSize(R.dimen.d);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (items != null && !items.isEmpty()) {
			int size = items.size();
			// Each row holds three themes. A partial last row is always counted. For example, 17
			// items give 6 rows and 20 items give 7 rows.
			if (size % 3 > 0) {
				count = size / 3 + 1;
			} else {
				count = size / 3;
			}
		}
		return count;
	}

	/** 下载失败的统计数据. */
	HashMap<String, String> statParams = new HashMap<String, String>();

	/**
	 * 独立点击事件监听器.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both clickable areas carry their ThemeInfoModel as the tag, set in bindThemeItem.
		if (id == R.id.bo) {
			// 详情预览按钮被点击了，直接跳转到详情页面.
			Bundle data = new Bundle();
			ThemeInfoModel modelInfo = (ThemeInfoModel) v.getTag();
			data.putParcelable("theme_info", modelInfo);
			data.putString("title", modelInfo.title);
			Intent intent = new Intent(activity, ThemePreviewDetailActivity.class);
			intent.putExtras(data);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The result comes back to the activity's onActivityResult with request code 291.
			activity.startActivityForResult(intent, 291);
		} else if (id == R.id.F) {
			ThemeInfoModel info = (ThemeInfoModel) v.getTag();
			// Only statuses 0 and 2 react to a tap; any other status, such as 3 or 5, does nothing
			// here.
			switch (info.status) {
				case 0:
					// 启动下载
					// 判断一下是否有可用存储，如果没有则提示并返回
					if (!ConnectivityUtil.isStorageReady()) {
						DataManager.getInstance().showToast(R.string.D);
						return;
					}

					// 检测下载目录，如果没有则提示并返回
					final String dir = ConnectivityUtil.getDirectory(activity, ".ThemeResources");
					if (!ConnectivityUtil.ensureDirectory(dir)) {
						DataManager.getInstance().showToast(R.string.N);
						return;
					}

					// The same hash names the file on disk and is the key ThemeDownloadCallback
					// matches, so both must come from info.url.
					final String downloadFile = new Md5Hash(info.url).getHash();

					// 判断是否已经下载完成，如果完成则更新状态，并提示
					if (new File(dir + File.separator + info.themeId, downloadFile + ".amr").exists()) {
						// 下载已经完成，这里更新资源
						ConnectivityUtil.attachLocalPath(info, dir + File.separator + info.themeId);
						info.status = 2;
						ThemeDataStore.save(activity, info);
						showReadyState(v);
						return;
					}

					// The callback gets this same info object, so the status changes it makes show
					// up in this list's item.
					boolean isSuccess = ConnectivityUtil.startDownload(activity, info, new ThemeDownloadCallback(ThemeGridAdapter.this,
							info, downloadFile));
					// 判断是否成功启动下载
					if (!isSuccess) {
						ImageView logo = (ImageView) v.findViewById(R.id.L);
						if (logo != null) {
							logo.setImageResource(R.drawable.y);
						}
						TextView t = (TextView) v.findViewById(R.id.bn);
						if (t != null) {
							t.setText(R.string.J);
						}
						v.setEnabled(true);
					}

					// 进行下载的统计
					Analytics.logEvent("elegant_theme_download_begin");
					break;
				case 2:
					// 打开主题
					ConnectivityUtil.openTheme(activity, info);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public Object getItem(int position) {
		// Rows, not themes, are the adapter's positions, so the row index is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls to findViewById() on each row.
		ViewHolder holder;

		// Child lookups and the shared layout params are set only when a row is first inflated;
		// recycled rows reuse them through the tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.i, null);
			holder = new ViewHolder();
			holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.bv);
			holder.leftCard = convertView.findViewById(R.id.br);
			holder.leftImage = (RecyclingImageView) holder.leftCard.findViewById(R.id.bu);
			holder.leftTitle = (TextView) holder.leftCard.findViewById(R.id.bt);
			holder.leftStatusLayout = (RelativeLayout) holder.leftCard.findViewById(R.id.F);
			holder.leftStatusLayout.setVisibility(View.VISIBLE);
			holder.leftDetailArea = holder.leftCard.findViewById(R.id.bo);
			holder.middleCard = convertView.findViewById(R.id.bq);
			holder.middleImage = (RecyclingImageView) holder.middleCard.findViewById(R.id.bu);
			holder.middleTitle = (TextView) holder.middleCard.findViewById(R.id.bt);
			holder.middleStatusLayout = (RelativeLayout) holder.middleCard.findViewById(R.id.F);
			holder.middleStatusLayout.setVisibility(View.VISIBLE);
			holder.middleDetailArea = holder.middleCard.findViewById(R.id.bo);
			holder.rightCard = convertView.findViewById(R.id.bs);
			holder.rightImage = (RecyclingImageView) holder.rightCard.findViewById(R.id.bu);
			holder.rightTitle = (TextView) holder.rightCard.findViewById(R.id.bt);
			holder.rightStatusLayout = (RelativeLayout) holder.rightCard.findViewById(R.id.F);
			holder.rightStatusLayout.setVisibility(View.VISIBLE);
			holder.rightDetailArea = holder.rightCard.findViewById(R.id.bo);

			// 实现1/3屏幕宽度的item
			holder.leftImage.setLayoutParams(leftItemParams);
			holder.middleImage.setLayoutParams(middleItemParams);
			holder.rightImage.setLayoutParams(rightItemParams);

			// 提高详情页的点击区域
			holder.leftDetailArea.setLayoutParams(leftItemParams);
			holder.middleDetailArea.setLayoutParams(middleItemParams);
			holder.rightDetailArea.setLayoutParams(rightItemParams);

			convertView.setTag(holder);

		} else {

			// We've just avoided calling findViewById() on resource everytime
			// just use the viewHolder
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置条目的padding
		if (position == 0) {
			// The first row has no top padding; every later row is padded above and below.
			holder.itemContainer.setPadding(0, 0, 0, itemPadding);
		} else {
			holder.itemContainer.setPadding(0, itemPadding, 0, itemPadding);
		}

		// Example: with 17 items, row 5 covers indices 15, 16 and 17. The middle card shows item
		// 16 and the right card is hidden because 17 >= 17. The left card is always bound, since
		// getCount only counts rows holding at least one item.
		int index = position * 3;

		// left item
		bindThemeItem(holder.leftStatusLayout, holder.leftTitle, holder.leftImage, holder.leftDetailArea, index);

		// And if there's another item, appearing on the right.
		if (index + 1 >= items.size()) {
			holder.middleCard.setVisibility(View.INVISIBLE);
			holder.rightCard.setVisibility(View.INVISIBLE);
		} else {
			holder.middleCard.setVisibility(View.VISIBLE);
			bindThemeItem(holder.middleStatusLayout, holder.middleTitle, holder.middleImage, holder.middleDetailArea, index + 1);

			if (index + 2 >= items.size()) {
				holder.rightCard.setVisibility(View.INVISIBLE);
			} else {
				holder.rightCard.setVisibility(View.VISIBLE);
				bindThemeItem(holder.rightStatusLayout, holder.rightTitle, holder.rightImage, holder.rightDetailArea, index + 2);
			}
		}

		return convertView;
	}

	/**
	 * 添加主题数据，已在列表中的主题不会重复添加.
	 * 
	 * @param themes
	 *            the themes
	 */
	@Override
	public void setItems(List<ThemeInfoModel> themes) {
		// A null or empty list is ignored, so the current items are kept.
		if (themes == null || themes.isEmpty()) {
			return;
		}
		if (items.isEmpty()) {
			items.addAll(themes);
			notifyDataSetChanged();
		} else {
			// 跳过列表中已有的主题
			for (ThemeInfoModel info : themes) {
				// Duplicate checks rely on ThemeInfoModel.equals. The first fill uses addAll
				// without that check.
				if (!items.contains(info)) {
					items.add(info);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 刷新已有的主题数据，更新每个主题的状态，这里要求传入的集合和之前列表中的数据包含的是相同的条目，即更新条目中的部分字段.
	 * 
	 * @param themes
	 *            the themes
	 */
	
	public void updateThemes(List<ThemeInfoModel> themes) {
		// Matching uses ThemeInfoModel.equals through indexOf. A theme missing from the new list
		// is reset to status 0 with resourceFrom "AMR", so an empty list resets every item.
		if (themes == null || items.isEmpty()) {
			return;
		}
		int position = -1;
		for (ThemeInfoModel e : items) {
			position = themes.indexOf(e);
			if (position != -1) {
				ThemeInfoModel tmp = themes.get(position);
				e.status = tmp.status;
				//更新文件路径，以便于边下载完成后找到本地amr文件. 
				e.localPath = tmp.localPath;
				//更新文件格式，以便于边下载完成后找到本地amr文件.
				e.resourceFrom = tmp.resourceFrom;
			} else {
				e.status = 0;
				e.resourceFrom = "AMR";
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * bind data to views.
	 * 
	 * @param statusLayout
	 *            the status layout
	 * @param title
	 *            the title
	 * @param image
	 *            the image
	 * @param detailArea
	 *            the detail area
	 * @param index
	 *            the index
	 */
	private void bindThemeItem(RelativeLayout statusLayout, TextView title, RecyclingImageView image, View detailArea, int index) {
		ThemeInfoModel info = items.get(index);

		statusLayout.setOnClickListener(this);
		statusLayout.setTag(info);
		// Status 3 is handled before any file check, so it shows its own look even when a file
		// exists.
		if (info.status == 3) {
			ImageView logo = (ImageView) statusLayout.findViewById(R.id.L);
			if (logo != null) {
				logo.setImageResource(R.drawable.y);
			}

			TextView t = (TextView) statusLayout.findViewById(R.id.bn);
			if (t != null) {
				t.setText(R.string.L);
			}
			statusLayout.setEnabled(true);
		} else {
			// The saved localPath is tried first; ConnectivityUtil.getCachedFile is used when the
			// path is empty or the file is gone.
			File file = null;
			if (!TextUtils.isEmpty(info.localPath)) {
				file = new File(info.localPath);
			}
			if (file == null || !file.exists()) {
				file = ConnectivityUtil.getCachedFile(this.activity, info.themeId, info.url);
			}
			// A theme counts as downloaded only when its status is nonzero and a file exists.
			// Status 0 shows the not-downloaded look even if a file is present.
			if (info.status != 0 && file != null && file.exists()) {
				// 下完了
				if (info.status == 5) {
					ImageView logo = (ImageView) statusLayout.findViewById(R.id.L);
					if (logo != null) {
						logo.setImageResource(R.drawable.A);
					}

					TextView t = (TextView) statusLayout.findViewById(R.id.bn);
					if (t != null) {
						t.setText(R.string.M);
					}
					statusLayout.setEnabled(false);
				} else {
					showReadyState(statusLayout);
				}
			} else {
				// 没下载
				ImageView logo = (ImageView) statusLayout.findViewById(R.id.L);
				// The alternate icon needs inGooglePlay to parse as true (case-insensitive "true")
				// and the Play Store package to be installed, as checked in the constructor.
				if (Boolean.parseBoolean(info.inGooglePlay) && playStoreInstalled) {
					logo.setImageResource(R.drawable.z);
				} else {
					logo.setImageResource(R.drawable.y);
				}
				TextView t = (TextView) statusLayout.findViewById(R.id.bn);
				if (t != null) {
					t.setText(R.string.K);
				}
				statusLayout.setEnabled(true);
			}
		}

		detailArea.setOnClickListener(this);
		detailArea.setTag(info);

		title.setText(info.title);
		// Resetting to a placeholder keeps a recycled card from showing the previous theme's
		// image.
		image.setImageResource(R.drawable.p);
		// All three cards share one size, so the left card's params give the load size.
		DataManager.getInstance().loadImage(info, image, 0, 0, leftItemParams.width, leftItemParams.height);
	}

	/**
	 * 已下载完成并准备好，可以进行预览应用了.
	 * 
	 * @param root
	 *            the root
	 */
	private static void showReadyState(View root) {
		// Static and view-based so onClick can mark a clicked status area ready without rebinding
		// the row.
		ImageView logo = (ImageView) root.findViewById(R.id.L);
		if (logo != null) {
			logo.setImageResource(R.drawable.x);
		}

		TextView t = (TextView) root.findViewById(R.id.bn);
		if (t != null) {
			t.setText(R.string.I);
		}
		root.setEnabled(true);
	}
}
