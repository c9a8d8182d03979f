/*
 * Extends the launcher folder with a grid of recommended apps below the folder cells, a header and
 * menu that follow overscroll, a popup menu, and a per-folder background image. Recommendations
 * are requested in onBindTitle by passing recommendCallback to RecommendDbUtil.loadApps.
 * onRecommendsLoaded merges a received list into recommendItems, starts icon loads and rebinds the
 * grid. Row counts from getChildRowCount and getRecommendRowCount drive updateFooterLayout,
 * adjustScrollPosition and the scroll target set in open. The background image path is chosen by
 * an integer state stored in preferences under getFolderKey, and a picked image becomes the new
 * background through pickImage and handleImageResult.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.NetworkUtils;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.AnimationValue;
import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.clauncher.task.TaskExecutor;
import com.zenlanor.cma.file.FileUtil;
import com.zenlanor.cma.recommend.IconLoadTask;
import com.zenlanor.cma.recommend.RecommendAdapter;
import com.zenlanor.cma.recommend.RecommendCallback;
import com.zenlanor.cma.recommend.RecommendConfig;
import com.zenlanor.cma.recommend.RecommendItem;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Folder with a recommendation panel and a custom background image.
 */
public class FolderExtend extends Folder implements DropTarget, FolderCallbacks {

	static int DEFAULT_COLUMN_COUNT = 4;
	// Views
	private View headerView;
	private View menuContainer;
	View anchorView;
	LinearLayout recommendContainer;
	GridView gridView;
	RecommendAdapter recommendAdapter;
	FooterView footerView;
	RelativeLayout footerContent;
	int lastPageIndex;
	private RelativeLayout bottomBar;

	int scrollOffset = 0;
	PopupWindow popupMenu;
	/**
	 * Backs every RecommendAdapter built here, since each rebind wraps this same list in a new
	 * adapter. It stays free of duplicate package names because onRecommendsLoaded checks each
	 * incoming item against all entries already present, including those added earlier in the same
	 * call.
	 */
	public ArrayList<RecommendItem> recommendItems = new ArrayList<RecommendItem>();
	AppPreferences settings;
	private TextView leftButton;
	private TextView rightButton;
	/**
	 * While true, resetFooterIfUnlocked leaves the footer and scroll state untouched.
	 */
	boolean isLocked = false;
	long lastClickTime = -1;
	boolean animateEnabled = true;
	int maxDragHeight;
	int rowCount = 0;
	private int cellPadding = 0;
	int currentPage = 0;
	private int footerHeight = 0;
	private int screenHeight = 0;
	int[] locationOnScreen = new int[2];
	boolean hasBeenOpened = false;
	/**
	 * Floor for the recommend container's top margin once the folder rows reach the visible rows;
	 * adjustScrollPosition also subtracts it when recommendations are visible.
	 */
	private final int minTopMargin = AppUtils.dpToPx(44);
	View tipView;

	boolean allowBackgroundTap = true;
	/**
	 * When true, onRecommendsLoaded still merges items but sends no analytics events or recommend
	 * reports.
	 */
	boolean suppressEvents = false;
	/**
	 * Set when the recommend container turns visible, and consumed once to run
	 * updateFooterLayout(false).
	 */
	boolean needsRefresh = false;
	/**
	 * Holds the code loadBitmap reads from iconCache under getFolderKey. -52 is written by
	 * handleImageResult after an image is applied and reads the file named by getFolderImageKey.
	 * -51 reads or downloads the file named by the folder key, and -50 loads nothing.
	 */
	int imageState = -50;
	boolean isClosing = false;
	/**
	 * Passed to every IconLoadTask started in onRecommendsLoaded.
	 */
	final Handler handler = new FolderHandler(this);
	List<RecommendItem> pendingRecommends = null;
	List<RecommendItem> loadedRecommends = null;
	RecommendCallback recommendCallback = new RecommendDataCallback(this);
	boolean isAnimating = false;
	private FolderScrollCallback scrollListener = new FolderScrollListener(this);
	ImageDownloader downloader;
	AppPreferences iconCache;

	/**
	 * Scales the header's vertical shift in onScrollChanged.
	 */
	int previewSize = AppUtils.dpToPx(44);
	int paddingTop;
	int paddingSide;

	/**
	 * Uses the same file name that the -52 state reads and that handleImageResult renames the
	 * cropped image to.
	 */
	void deleteFolderImage() {
		File file = new File(FileUtil.getImageDir(), getFolderImageKey());
		if (file.exists()) {
			FileUtil.deleteFile(file);
		}
	}

	/**
	 * For each incoming item whose package is not yet listed, the item is added if it has a usable
	 * link. It then shows the container, rebinds the grid and queues an icon load for every item
	 * without a display bitmap. Finally it stores the grid's row count.
	 */
	void onRecommendsLoaded(List list) {
		for (int i = 0; i < list.size(); i++) {
			RecommendItem item = (RecommendItem) list.get(i);
			String packageName = item.getPackageName();
			boolean exists = false;
			for (int j = 0; j < recommendItems.size(); j++) {
				if (packageName.equals(recommendItems.get(j).getPackageName())) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				// Links are tried in order: primary link (only when RecommendConfig.usePrimaryLink
				// is set), then link, then backup link. A null or empty value falls through to the
				// next one, and an item with none is dropped and reported with "6" instead of "5".
				if (RecommendConfig.usePrimaryLink
						&& item.getPrimaryLink() != null
						&& !"".equals(item.getPrimaryLink())) {
					recommendItems.add(item);
					if (!suppressEvents) {
						MobclickAgent.onEvent(mContext,
								"folder_recommend_add_success");
						AppUtils.reportRecommendEvent(mContext, item.getId(),
								"5", AppUtils.formatTitle(info.title));
					}
				} else if (item.getLink() != null
						&& !"".equals(item.getLink())) {
					recommendItems.add(item);
					if (!suppressEvents) {
						MobclickAgent.onEvent(mContext,
								"folder_recommend_add_success");
						AppUtils.reportRecommendEvent(mContext, item.getId(),
								"5", AppUtils.formatTitle(info.title));
					}
				} else if (item.getBackupLink() != null
						&& !"".equals(item.getBackupLink())) {
					recommendItems.add(item);
					if (!suppressEvents) {
						MobclickAgent.onEvent(mContext,
								"folder_recommend_add_success");
						AppUtils.reportRecommendEvent(mContext, item.getId(),
								"5", AppUtils.formatTitle(info.title));
					}
				} else if (!suppressEvents) {
					MobclickAgent.onEvent(mContext,
							"folder_recommend_add_fail", "unknown");
					AppUtils.reportRecommendEvent(mContext, item.getId(), "6",
							AppUtils.formatTitle(info.title));
				}
			}
		}
		// Only the hidden-to-shown transition triggers a layout pass. isShown is also false while
		// any ancestor is hidden, so that case counts as hidden.
		if (recommendItems.size() > 0 && !recommendContainer.isShown()) {
			needsRefresh = true;
			recommendContainer.setVisibility(View.VISIBLE);
		}
		if (needsRefresh) {
			needsRefresh = false;
			updateFooterLayout(false);
		}
		// Same footer reset as resetFooterIfUnlocked; setFooterFailed uses state 1 instead.
		scrollView.enabled = false;
		footerView.setState(0);
		recommendAdapter = new RecommendAdapter(mContext, recommendItems);
		int index = 0;
		// index counts every list position, including items that already have a bitmap, so
		// positions 0 to 3 use type 102 and are saved. In a list of six where item 0 already has a
		// bitmap, items 1 to 3 are saved with type 102 and items 4 and 5 get type 103.
		for (RecommendItem item : recommendItems) {
			if (item.getDisplayBitmap() != null) {
				index++;
				continue;
			}
			IconLoadTask task;
			// The first four items are saved and loaded with a different type.
			if (index >= 4) {
				task = new IconLoadTask(mContext, handler, item.getIconUrl(),
						103, item);
			} else {
				RecommendDbUtil.saveItem(mContext, item);
				task = new IconLoadTask(mContext, handler, item.getIconUrl(),
						102, item);
			}
			// init runs before each execute, once per queued task.
			TaskExecutor.init();
			TaskExecutor.execute(task);
			index++;
		}
		gridView.setAdapter(recommendAdapter);
		recommendAdapter.notifyDataSetChanged();
		if (!hasBeenOpened) {
			hasBeenOpened = true;
		}
		footerView.setVisibility(View.GONE);
		invalidate();
		if (info.needsLayout) {
			adjustScrollPosition();
		}
		// Ceiling division over columnCount, so 6 items in 4 columns give 6/4+1 = 2 rows and 8
		// items give 2.
		int size = recommendItems.size();
		rowCount = size % columnCount == 0 ? size / columnCount : size
				/ columnCount + 1;
	}

	/**
	 * Walks a clone of the model's app list rather than the list itself, and returns false when
	 * the list is empty or no package name matches.
	 */
	boolean containsApp(String packageName) {
		boolean found = false;
		List list = (List) launcher.getModel().allAppsList.data.clone();
		for (int i = 0; i < list.size(); i++) {
			if (((AppInfo) list.get(i)).getPackageName().equals(packageName)) {
				found = true;
				break;
			}
		}
		return found;
	}

	void setFooterFailed() {
		scrollView.enabled = false;
		footerView.setState(1);
	}

	void resetFooterIfUnlocked() {
		if (!isLocked) {
			scrollView.enabled = false;
			footerView.setState(0);
		}
	}

	/**
	 * Both button listeners receive this folder so their actions can act on it.
	 */
	void showConfirmDialog() {
		new ConfirmDialogBuilder(launcher).setTitle(2131165446)
				.setMessage(resources.getString(2131165445))
				.setPositiveButton(2131165753,
						new ConfirmDialogPositiveListener(this))
				.setNegativeButton(2131165749,
						new ConfirmDialogNegativeListener(this)).create()
				.show();
	}

	/**
	 * The fixed background color is semi-transparent black. footerHeight is taken from the
	 * workspace top padding dimension and is the height of the bottom strip used by
	 * updateButtonVisibility and the scroll target.
	 */
	public FolderExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundColor = Color.parseColor("#61000000");
		paddingTop = resources.getDimensionPixelSize(R.dimen.folder_top_margin);
		cellPadding = (int) getResources().getDimension(
				R.dimen.workspace_cell_padding);
		footerHeight = (int) getResources().getDimension(
				R.dimen.workspace_top_padding);
		paddingSide = AppUtils.dpToPx(20);
		downloader = new ImageDownloader(context);
		iconCache = AppPreferences.getInstance();
	}

	/**
	 * Recycles an item's icon bitmap only when it is a different object from the display bitmap,
	 * because the blur step below reads the display bitmap. The blurred result then replaces the
	 * item's bitmap before the grid is rebound.
	 */
	public final void refreshItems() {
		if (recommendItems.size() > 0) {
			scrollView.enabled = false;
			footerView.setState(0);
			for (RecommendItem item : recommendItems) {
				Bitmap icon = item.getIconBitmap();
				Bitmap bg = item.getDisplayBitmap();
				if (icon != null && bg != icon) {
					icon.recycle();
					item.setBitmap(null);
				}

				item.setBitmap(BlurUtil.blur(bg, mContext));
			}
			recommendAdapter = new RecommendAdapter(mContext, recommendItems);
			gridView.setAdapter(recommendAdapter);
			recommendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scrolls to the negative of the space left below the content: drag layer height minus the
	 * pixel height of the counted rows and paddings. For example, a 1280 px layer, 600 px of rows,
	 * 40 px paddingTop and 10 px cellPadding scroll to -630. With three or fewer folder rows the
	 * count is visibleRows; otherwise it uses the actual folder rows, plus recommend rows and
	 * minus minTopMargin while recommendations show.
	 */
	final void adjustScrollPosition() {
		getRecommendRowCount();
		if (getChildRowCount() <= 3) {
			int topMargin = -(recommendContainer.getVisibility() == View.VISIBLE ? launcher
					.getDragLayer().getHeight()
					- cellLayout.rowsToPixels(visibleRows
							+ getRecommendRowCount()) - paddingTop - cellPadding
					: launcher.getDragLayer().getHeight()
							- cellLayout.rowsToPixels(visibleRows) - paddingTop);
			scrollView.scrollTo(0, topMargin);
		} else {
			int topMargin = -(recommendContainer.getVisibility() == View.VISIBLE ? launcher
					.getDragLayer().getHeight()
					- cellLayout.rowsToPixels(getChildRowCount()
							+ getRecommendRowCount()) - paddingTop
					- cellPadding - minTopMargin : getChildRowCount() < visibleRows ? launcher
					.getDragLayer().getHeight()
					- cellLayout.rowsToPixels(visibleRows)
					- paddingTop
					- cellPadding
					: launcher.getDragLayer().getHeight()
							- cellLayout.rowsToPixels(getChildRowCount())
							- paddingTop);
			scrollView.scrollTo(0, topMargin);
		}
	}

	@Override
	protected final void onSetup() {
		super.onSetup();
		// Overrides the inherited column count after the base setup, so every row count in this
		// class divides by 4.
		columnCount = 4;
	}

	@Override
	protected final void onCleared() {
	}

	/**
	 * The header starts fully transparent and is only revealed by overscroll in onScrollChanged.
	 * screenHeight is read once here and used later by updateButtonVisibility.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headerView = findViewById(R.id.header_view);
		menuContainer = findViewById(R.id.folder_menu_container);
		anchorView = findViewById(R.id.user_folder_menu_anchor);
		com.nineoldandroids.view.ViewHelper.setAlpha(headerView, 0.0F);
		titleEditText.setCursorVisible(false);
		tipView = findViewById(R.id.recommend_tip);
		screenHeight = launcher.getWindowManager().getDefaultDisplay()
				.getHeight();
		leftButton = (TextView) findViewById(R.id.left_button);
		leftButton.setOnClickListener(new FolderActionClickListener(this));
		rightButton = (TextView) findViewById(R.id.right_button);
		rightButton
				.setOnClickListener(new FolderActionButtonListener(this));
		settings = AppPreferences.getInstance();
		if (scrollView != null) {
			scrollView.setScrollListener(scrollListener);
		}
		footerView = (FooterView) findViewById(R.id.footer_view);
		recommendContainer = (LinearLayout) findViewById(R.id.bottom_bar_container);
		footerContent = (RelativeLayout) footerView
				.findViewById(R.id.footer_content);
		footerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new FolderLayoutHeightListener(this));
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		recommendAdapter = new RecommendAdapter(mContext, recommendItems);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(recommendAdapter);
		gridView.setOnItemClickListener(new FolderRecommendClickListener(this));
		AppUtils.refreshCache();
	}

	/**
	 * Collects matches first and then calls removeAll, so removing items never shifts the indices
	 * of the loop. Each match is also removed from the database under the folder title. An emptied
	 * list hides the container and recomputes the layout.
	 */
	public final void removeRecommend(String packageName) {
		if (recommendItems != null) {
			int size = recommendItems.size();
			List<RecommendItem> removed = new ArrayList<RecommendItem>();
			for (int i = 0; i < size; i++) {
				if (packageName.equals(recommendItems.get(i).getPackageName())) {
					removed.add(recommendItems.get(i));
					RecommendDbUtil.removeApp(mContext, info.title,
							recommendItems.get(i));
				}
			}
			recommendItems.removeAll(removed);
			if (recommendItems.size() <= 0) {
				recommendContainer.setVisibility(View.GONE);
				updateFooterLayout(false);
			}
			recommendAdapter = new RecommendAdapter(mContext, recommendItems);
			gridView.setAdapter(recommendAdapter);
			recommendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Leaves no part of the recommendation area visible, including the tip shown by
	 * updateButtonVisibility.
	 */
	final void hideFooter() {
		scrollView.enabled = false;
		footerView.setState(0);
		recommendContainer.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		tipView.setVisibility(View.GONE);
	}

	@Override
	public final void open(boolean animate) {

		// Recommendations stay hidden when the setting is off, the folder has no title, or
		// itemType is 1; the same three checks in onBindTitle decide whether they are loaded.
		if (!settings.isRecommendOn() || TextUtils.isEmpty(info.title)
				|| info.itemType == 1) {
			hideFooter();
		} else {
			if (recommendItems.size() > 0) {
				recommendContainer.setVisibility(View.VISIBLE);
				updateFooterLayout(true);
			}
		}
		// Sets the scroll target in three cases. Fewer folder rows than visibleRows with
		// recommendations showing subtracts cellPadding; any recommendations otherwise subtract
		// footerHeight; none subtracts only the rows and paddingTop.
		scrollView.setScrollTarget(getChildRowCount() < visibleRows
				&& recommendContainer.getVisibility() == View.VISIBLE ? launcher
				.getDragLayer().getHeight()
				- cellLayout.rowsToPixels(visibleRows) - paddingTop - cellPadding
				: recommendItems.size() > 0 ? launcher.getDragLayer()
						.getHeight() - cellLayout.rowsToPixels(visibleRows)
						- paddingTop - footerHeight : launcher.getDragLayer()
						.getHeight() - cellLayout.rowsToPixels(visibleRows)
						- paddingTop);
		launcher.showFolder(this);
		isClosing = false;

		// itemType 1 folders animate from a fixed view in the launcher content. Other folders use
		// the parent of the folder target.
		if (info.itemType == 1) {
			originView = launcher.contentView
					.findViewById(R.id.monitored_folder);
		} else {
			originView = (View) launcher.getFolderTarget().getParent();
		}

		setHidden(false);
		attachTo(launcher.getDragLayer());
		clearAnimation();

		if (animate) {
			loadBackground();
			// The open animation runs 0 to 1 over 275 ms in compact mode and 350 ms otherwise, and
			// the update listener gets the drag layer height.
			int duration = isCompact ? 275 : 350;
			int height = launcher.getDragLayer().getHeight();

			AnimationValue animator = AnimationValue.ofFloat(0f, 1f);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(duration);
			animator.addUpdateListener(new FolderAnimationUpdateListener(this,
					height));
			animator.addListener(new FolderOpenEndListener(this));
			animator.start();
		}
	}

	/**
	 * Ceiling division: 9 items in 4 columns give 3 rows, and an empty list gives 0.
	 */
	private int getRecommendRowCount() {
		int count = recommendItems.size();
		if (count % columnCount == 0) {
			return count / columnCount;
		}
		return count / columnCount + 1;
	}

	/**
	 * Same ceiling division over the folder's child views, so 0 children give 0 rows.
	 */
	final int getChildRowCount() {
		int count = cellLayout.getContainer().getChildCount();
		if (count % columnCount == 0) {
			return count / columnCount;
		}
		return count / columnCount + 1;
	}

	/**
	 * With update true, as called from open, the top margin comes from the cell layout's real
	 * on-screen position. With false it is computed from the difference in rows alone. Both fall
	 * back to minTopMargin when the folder fills the visible rows.
	 */
	private void updateFooterLayout(boolean update) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recommendContainer
				.getLayoutParams();
		if (update) {
			if (getChildRowCount() < visibleRows) {
				int[] loc = new int[2];
				cellLayout.getLocationOnScreen(loc);
				// Places the container just above the bottom strip. For example, a 1280 px layer,
				// cells starting at y 200, 400 px of rows and a 120 px footer give a 560 px
				// margin.
				lp.topMargin = launcher.getDragLayer().getHeight() - loc[1]
						- cellLayout.rowsToPixels(getChildRowCount())
						- footerHeight;
			} else {
				lp.topMargin = minTopMargin;
			}
		} else {
			if (getChildRowCount() < visibleRows - 1) {
				lp.topMargin = cellLayout.rowsToPixels(visibleRows
						- getChildRowCount());
			} else {
				lp.topMargin = minTopMargin;
			}
		}
		recommendContainer.setLayoutParams(lp);
		lp = (LinearLayout.LayoutParams) footerView.getLayoutParams();
		// The footer gets its own gap, the empty rows plus 40 dp, only when the recommend
		// container is not visible; otherwise it sits directly below it.
		if (getChildRowCount() < visibleRows - 1) {
			if (recommendContainer.getVisibility() != View.VISIBLE) {
				lp.topMargin = cellLayout.rowsToPixels(visibleRows
						- getChildRowCount() - 1) + AppUtils.dpToPx(40);
			} else {
				lp.topMargin = 0;
			}
		} else {
			lp.topMargin = 0;
		}
		footerView.setLayoutParams(lp);
		if (hasBeenOpened && recommendItems.size() > 0) {
			recommendContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on every scroll. Overscroll above the top (t below 0) moves the header and menu and
	 * fades the header; every scroll also rechecks the bottom bar and tip against the container's
	 * screen position.
	 */
	@Override
	protected final void onScrollChanged(int l, int t, int oldl, int oldt,
			int maxY) {
		// When pulled past the top, move the header and menu along and fade
		// the header.
		if (t < 0) {
			// discard falls from 1 toward 0 as the pull grows. For t of -100 and maxY of 400 it is
			// 0.75, which gives alpha 0.75 and a shift of 0.75 times minus previewSize. A pull
			// beyond maxY makes discard negative, so the shift turns positive and is capped by
			// maxDragHeight.
			float discard = 1 - ((float) Math.abs(t)) / maxY;
			float dragAmt = discard * -previewSize;
			if (maxDragHeight <= 0) {
				// Computed lazily and kept once positive; while the anchor is shorter than its
				// margins the value is recomputed on each overscroll.
				maxDragHeight = anchorView.getHeight()
						- resources
								.getDimensionPixelSize(R.dimen.folder_top_margin)
						- resources.getDimensionPixelSize(R.dimen.cell_padding);
			}
			if (maxDragHeight > 0 && dragAmt > maxDragHeight) {
				dragAmt = maxDragHeight;
			}
			com.nineoldandroids.view.ViewHelper.setTranslationY(headerView, dragAmt);
			if (isCompact) {
				com.nineoldandroids.view.ViewHelper.setTranslationY(menuContainer, dragAmt / 2);
			} else {
				menuContainer.setPadding(paddingSide, paddingTop, paddingSide,
						(int) -dragAmt);
			}

			com.nineoldandroids.view.ViewHelper.setAlpha(headerView, Math.max(0, Math.min(1, discard)));
		}
		recommendContainer.getLocationOnScreen(locationOnScreen);
		updateButtonVisibility(locationOnScreen);
		super.onScrollChanged(l, t, oldl, oldt, maxY);
	}

	@Override
	final void onDragStart() {
		super.onDragStart();
		// Hides the folder menu for the whole drag; onDragEnd shows it again and clears the drag
		// layer highlight.
		AppUtils.setViewVisible(mContext, menuContainer, false);
	}

	@Override
	final void onDragEnd() {
		super.onDragEnd();
		AppUtils.setViewVisible(mContext, menuContainer, true);
		launcher.getDragLayer().hideHighlight();
	}

	@Override
	protected final void attachTo(DragLayer layer) {
		// Both views are inserted at index 0, so the background ends up first and the spacer
		// second. The folder itself goes just below the layer's topmost child.
		spacerView = new View(launcher);
		addView(spacerView, 0);

		backgroundView = new ImageView(launcher);
		addView(backgroundView, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		layer.addView(this, layer.getChildCount() - 1);
	}

	@Override
	protected final void onDetach() {
		// Removes the two views added in attachTo, so repeated open and close cycles do not
		// accumulate children.
		super.onDetach();
		removeView(backgroundView);
		removeView(spacerView);
	}

	@Override
	public final void openAnimated() {
		open(true);
	}

	/**
	 * Preference key for imageState and file name for the -51 image. It differs from
	 * getFolderImageKey, which joins title and id.
	 */
	public final String getFolderKey() {
		return TextUtils.isEmpty(info.title) ? (info.id + "") : info.title;
	}

	/**
	 * Loads the folder background image stored for the given key.
	 */
	private Bitmap loadBitmap(String p1, LoadCallback callback) {
		// A non-null callback marks a user request: only then are toasts shown and the download
		// reports back. With no callback the load is silent and downloads only on Wi-Fi. Decode
		// failures are swallowed, and the method returns null for state -50, for a missing file,
		// or without storage.
		Bitmap bitmap = null;
		imageState = iconCache.getInt(p1);

		if (NetworkUtils.isSdCardAvailable()) {
			if (imageState == -50) {

			} else if (imageState == -51) {
				if (!TextUtils.isEmpty(info.title)) {
					File dir = FileUtil.getImageDir();
					File imageFile = new File(dir, p1);
					if (imageFile.exists()) {
						try {
							bitmap = BitmapFactory.decodeFile(imageFile
									.getAbsolutePath());
						} catch (Exception e) {
							// Do nothing at all.
						} catch (Error e) {
						}
						// Drop the previous background once an image is
						// loaded.
						if (bitmap != null) {
							clearBackground();
						}
					} else {
						// Image file missing: download it.
						if (callback != null) {
							if (!NetworkUtils.isNetworkConnected(mContext)) {
								Toast.makeText(mContext, R.string.no_network,
										100).show();
							} else {
								Toast.makeText(mContext,
										R.string.downloading_image,
										Toast.LENGTH_SHORT).show();
								downloader.download(ImageDownloader
										.buildRequest(new String[] { p1 }),
										callback);
							}
						} else {
							if (callback == null
									&& AppUtils.isWifiConnected(mContext)) {
								downloader.download(ImageDownloader
										.buildRequest(new String[] { p1 }),
										null);
							}
						}
					}
				}
			} else if (imageState == -52) {
				File dir = FileUtil.getImageDir();
				File imageFile = new File(dir, getFolderImageKey());
				if (imageFile.exists()) {
					try {
						bitmap = BitmapFactory.decodeFile(imageFile
								.getAbsolutePath());
					} catch (Exception e) {
						// Do nothing at all.
					} catch (Error e) {
					}
				}
			}
		} else {
			if (callback != null) {
				Toast.makeText(mContext, R.string.sdcard_not_mounted,
						Toast.LENGTH_LONG).show();
			}
		}
		return bitmap;
	}

	@Override
	protected final void loadBackground() {
		// Falls back to the inherited background whenever no stored image can be decoded.
		Bitmap b = loadBitmap(getFolderKey(), null);
		if (b == null) {
			super.loadBackground();
		} else {
			background = new IconDrawable(b);
		}
	}

	@Override
	final void onBindTitle(BaseFolderItem folderInfo) {
		super.onBindTitle(folderInfo);
		// Folders without recommendations only enable snapping; the rest start loading
		// recommendations under the folder title.
		if (info.itemType == 1 || !settings.isRecommendOn()
				|| TextUtils.isEmpty(info.title)) {
			scrollView.setSnapEnabled(true);
		} else {
			RecommendDbUtil.loadApps(mContext, info.title, recommendCallback);
		}
	}

	@Override
	public final void close(final boolean animate) {
		// isDismissing blocks re-entry until the non-animated path below resets it.
		if (isDismissing) {
			return;
		}
		isDismissing = true;

		if (info.itemType == 1) {
			launcher.showWorkspace(launcher.workspace);
		} else {
			launcher.showWorkspace(launcher.getFolderTarget());
		}
		// The close animation runs 1 to 0 over 275 or 400 ms; the non-animated branch does its
		// cleanup immediately.
		if (animate) {
			int height = launcher.getDragLayer().getHeight();
			int duration = isCompact ? 275 : 400;
			AnimationValue animator = AnimationValue.ofFloat(1.0F, 0f);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(duration);
			animator.addUpdateListener(new FolderCloseUpdateListener(this,
					height));
			animator.addListener(new FolderCloseEndListener(this));
			animator.start();
		} else {
			launcher.workspace.onFolderClosed();
			if (originView != null) {
				AppUtils.fadeView(mContext, originView, true, 0);
			}

			info.needsLayout = false;
			isDismissing = false;
			dragLayer.invalidate();

			clearBackground();
			clearState();
			boolean showSnap = false;
			if (info.itemType == 1) {
				showSnap = true;
			}
			// Only itemType 1 folders snap the workspace, and only when it is not visible; they
			// also restore the apps page.
			if (showSnap && !isWorkspaceVisible()) {
				launcher.workspace.snapToPage(180);
			}
			if (showSnap) {
				launcher.setAppsPage(AppsCustomizePagedView.getCurrentPage());
			}

		}
	}

	/**
	 * Detaches the drawable from the view before recycling its bitmap, so the view never draws a
	 * recycled bitmap. The recycled flag prevents recycling the same drawable twice.
	 */
	final void clearBackground() {
		backgroundView.setBackgroundDrawable(null);
		if (background != null) {
			if (background instanceof IconDrawable) {
				IconDrawable t = (IconDrawable) background;
				if (!t.recycled) {
					t.recycle();
				}
			}
			background = null;
		}
	}

	@Override
	public final View getMenuView() {
		return menuContainer;
	}

	@Override
	public final void onAnimationEnd() {
		super.onAnimationEnd();
		// The runnable is posted 50 ms after the base end handling completes.
		postDelayed(new FolderShowRunnable(this), 50);
	}

	@Override
	public final void onBackgroundChanged(boolean show) {
		super.onBackgroundChanged(show);
		titleEditText.setBackgroundDrawable(null);
		titleBar.setBackgroundResource(R.drawable.outer_panel_bg);
		int padding = AppUtils.dpToPx(10);
		titleEditText.setPadding(padding, 0, padding, 0);
		titleEditText.setCursorVisible(false);
	}

	@Override
	protected final void onToggleMenu() {
		if (isLocked()) {
			handleLockedMenu();
		} else {
			showMenu();
		}
	}

	public final void showMenu() {
		// While popupMenu is set, no second menu opens. The popup is 5 dp taller than the menu's
		// own height and anchored top-right, 10 dp in and 1.3 times 10 dp above the menu
		// container's bottom.
		View view = menuContainer;
		if (isDismissing || popupMenu != null) {
			return;
		}
		FolderMenuView menu = new FolderMenuView(mContext, this);
		int height = menu.getMenuHeight() + AppUtils.dpToPx(5);
		int width = menu.getMenuWidth();
		popupMenu = new PopupWindow(menu, width, height, true);
		popupMenu.setBackgroundDrawable(new BitmapDrawable(this
				.getResources()));
		popupMenu.setAnimationStyle(R.style.popup_menu_anim);
		popupMenu.setOnDismissListener(new MenuDismissListener(this));
		int margin = AppUtils.dpToPx(10);
		MobclickAgent.onEvent(mContext, "click_folder_menu");
		popupMenu.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, margin,
				view.getBottom() - (int) (margin * 1.3f));
	}

	@Override
	public final void dismissMenu() {
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
	}

	@Override
	public final void showBackgroundMenu() {
		MobclickAgent.onEvent(mContext, "folder_menu_change_bg");
		// An untitled folder without a picked image goes straight to the picker. An untitled
		// folder with one offers change and clear, and a titled folder also offers revert. The
		// listener receives -1 or 1 and the matching default item.
		if (TextUtils.isEmpty(info.title) && imageState != -52) {
			pickImage();
		} else {
			int[] menuTextArray = null, menuIconArray = null;
			int folderType = -1, defaultItem;
			if (TextUtils.isEmpty(info.title) && imageState == -52) {
				menuTextArray = new int[] { R.string.change_image,
						R.string.folder_menu_clear_bg };
				menuIconArray = new int[] { R.drawable.popup_menu_selector_down,
						R.drawable.popup_menu_selector_hide };
				folderType = -1;
				defaultItem = 1;
			} else {
				menuTextArray = new int[] { R.string.change_image,
						R.string.folder_menu_revert_bg,
						R.string.folder_menu_clear_bg };
				menuIconArray = new int[] { R.drawable.popup_menu_selector_down,
						R.drawable.popup_menu_selector_refresh,
						R.drawable.popup_menu_selector_hide };
				folderType = 1;
				defaultItem = 2;
			}
			new ConfirmDialogBuilder(mContext)
					.setTitle(R.string.folder_menu)
					.setItems(menuTextArray, menuIconArray,
							new BackgroundChoiceListener(this, folderType,
									defaultItem)).show();
		}
	}

	public final void pickImage() {
		// Requests a crop of 540 by 820 written to the getFolderImageKey path with an .img suffix,
		// which is the file handleImageResult reads first. The request code is 23.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", LauncherApplication.getAspectX());
		intent.putExtra("aspectY", LauncherApplication.getAspectY());
		intent.putExtra("outputX", 540);
		intent.putExtra("outputY", 820);
		final File dir = FileUtil.getImageDir();
		intent.putExtra("output", Uri.fromFile(new File(dir, getFolderImageKey()
				+ ".img")));
		launcher.startForResult(intent, 23);
	}

	final String getFolderImageKey() {
		// A null title gives the id alone; otherwise title and id are joined, so "Games" with id
		// 12 gives "Games12".
		return info.title == null ? info.id + "" : info.title + info.id;
	}

	/**
	 * Prefers the cropped .img file and renames it to the key in finally, so it moves whether or
	 * not decoding succeeded. Otherwise it decodes a content URI and saves the bitmap on a new
	 * thread. Success replaces the background and stores state -52; failure shows a toast.
	 */
	public final void handleImageResult(final Intent data) {
		Bitmap b = null;
		final File dir = FileUtil.getImageDir();
		String path = getFolderImageKey();
		File imageFile = new File(dir, path + ".img");

		if (imageFile.exists()) {
			try {
				b = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			} catch (Exception e) {
				// Do nothing at all.
			} catch (Error e) {
			} finally {
				// Rename the temp file to the folder's image key.
				FileUtil.renameFile(imageFile, path);
			}
		} else {
			Uri uri = data.getData();
			if (uri != null && "content".equals(uri.getScheme())) {

				b = decodeImageUri(uri);
				if (b != null) {
					new Thread(new SaveImageRunnable(this, dir, path, b))
							.start();
				}
			}
		}

		if (b != null) {
			clearBackground();
			background = new IconDrawable(b);
			backgroundView.setBackgroundDrawable(background);
			iconCache.putInt(getFolderKey(), -52);
			imageState = -52;
		} else {
			Toast.makeText(mContext, R.string.set_image_failed, 100).show();
		}
	}

	/**
	 * Decodes in two passes: first bounds only to choose a sample size, then the real decode. The
	 * stream is reopened because the first pass consumed it. Failures, including out of memory,
	 * return null.
	 */
	private Bitmap decodeImageUri(Uri uri) {
		Bitmap b = null;
		ContentResolver cr = launcher.getContentResolver();
		try {
			InputStream stream = cr.openInputStream(uri);
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream, null, o);
			o.inSampleSize = calculateSampleSize(o);
			o.inJustDecodeBounds = false;
			stream.close();
			stream = cr.openInputStream(uri);
			b = BitmapFactory.decodeStream(stream, null, o);
			stream.close();
		} catch (Exception e) {
			Log.i("app2", "getAndClipBitmap", e);
		} catch (OutOfMemoryError e) {
		}
		return b;
	}

	/**
	 * Targets 540 by 820. A 1080 by 1920 portrait gives round(1080/540) = 2, and a 1920 by 1080
	 * landscape gives round(1080/820) = 1. A narrow 200 by 900 image gives 0, which BitmapFactory
	 * treats like 1.
	 */
	public static int calculateSampleSize(BitmapFactory.Options o) {
		// Raw height and width of image
		final int height = o.outHeight;
		final int width = o.outWidth;
		int sampleSize = 1;

		if (height > 820 || width > 540) {
			if (width > height) {
				sampleSize = Math.round((float) height / 820);
			} else {
				sampleSize = Math.round((float) width / 540);
			}
		}
		return sampleSize;
	}

	@Override
	public final void onAddAppClicked() {
		MobclickAgent.onEvent(mContext, "folder_menu_add_app");
		openAppPicker();
	}

	@Override
	public final void focusEditText() {
		if (titleEditText != null) {
			titleEditText.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) launcher
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Forces the soft keyboard open and then asks for it on the title field, after the
			// field has taken focus.
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					0);
			inputMethodManager.showSoftInput(titleEditText,
					InputMethodManager.SHOW_FORCED);
		}
	}

	@Override
	protected final void openAppPicker() {
		launcher.runAction(new FolderPickerRunnable(this));
	}

	@Override
	protected final void onBindItems(BaseFolderItem info,
			ArrayList<AppInfo> content) {
		super.onBindItems(info, content);
	}

	@Override
	public final void onRefresh() {
		// Identical to onRefreshRequested: refresh the launcher, then pass on any pending
		// recommendation update.
		launcher.refreshAll();
		updateRecommendState();
	}

	@Override
	public final void onRefreshRequested() {
		launcher.refreshAll();
		updateRecommendState();
	}

	private void updateRecommendState() {
		if (recommendManager.isPending()) {
			launcher.getRecommendController().update(
					recommendManager.getPending());
		}
	}

	/**
	 * Always reports the drop as accepted after handleDrop runs.
	 */
	@Override
	public final boolean onDrop(DragObject dragObject, int x, int y, int h) {
		handleDrop();
		return true;
	}

	/**
	 * Shows the tip instead of the bottom bar once the recommend list has
	 * moved below the visible area.
	 */
	private void updateButtonVisibility(int[] loc) {
		// Applies only when recommendations are on and present, and the folder's itemType is not
		// 1. If the container's top lies in the bottom footerHeight strip, the tip replaces the
		// bottom bar and its height becomes the scroll view header height. For example, with a
		// 1920 px screen and a 120 px footer this happens at y 1800 or more. The isShown checks
		// skip redundant visibility changes.
		if (settings.isRecommendOn() && info.itemType != 1) {
			if (recommendItems.size() > 0) {
				if (loc[1] >= screenHeight - footerHeight) {
					if (bottomBar.isShown()) {
						bottomBar.setVisibility(View.INVISIBLE);
					}
					if (!tipView.isShown()) {
						tipView.setVisibility(View.VISIBLE);
						scrollView.isHeaderShown = true;
						scrollView.headerHeight = tipView.getHeight();
					}
				} else {
					if (tipView.isShown()) {
						tipView.setVisibility(View.GONE);
						scrollView.isHeaderShown = false;
					}
					if (!bottomBar.isShown()) {
						bottomBar.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public final boolean shouldCloseOnTouch() {
		return false;
	}

}
