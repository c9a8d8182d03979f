/*
 * Shows one picture at a time from a list, moving left and right with swipe gestures. onCreate
 * picks the list from IconBgDataManager by the "HotOrNew" extra and starts at the
 * "gridViewPosition" extra. It also builds its own ImageFetcher with a "thumbs" cache.
 * onTouchEvent passes touches to a GestureDetector, whose onFling moves currentPosition and calls
 * updatePreview. updatePreview sets the title and the download, apply and delete buttons from two
 * checks: whether the picture's file exists in wallpaper storage and whether it matches the stored
 * in-use entry. It then loads the image. While isLocked is true, swipes are ignored and both the
 * back button and the back key open the exit confirmation dialog.
 */
package com.zenlanor.cma.picwall.activity;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zenlanor.cma.WaitDialog;
import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.bitmapfun.util.ImageCacheParams;
import com.zenlanor.cma.bitmapfun.util.ImageFetcher;
import com.zenlanor.cma.bitmapfun.util.ImageWorker;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.cache.ImageCache;
import com.zenlanor.cma.picwall.util.FileNameUtil;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.picwall.model.PicItem;

import java.io.File;
import java.util.ArrayList;

public class PicWallFlingActivity extends CmaFragmentSupportActivity implements OnClickListener, OnGestureListener {

	private TextView				titleView;
	private ViewFlipper				viewFlipper;
	ImageWorker						imageFetcher;
	ImageView						imageView;
	ArrayList						picList;
	WallpaperManager				wallpaperManager;
	String							imageFileName;
	Button							downloadButton;
	ImageButton						backButton;
	SharedPreferences				inUsePrefs;
	ImageView						deleteButton;
	ImageCache						wallpaperStorage;
	IconBgDataManager				picRepository;
	/**
	 * These ids are passed to showDialog and matched in onCreateDialog: applyingDialogId gives the
	 * wait dialog and exitDialogId gives the exit confirmation.
	 */
	private final int				applyingDialogId	= 1001;
	private final int				exitDialogId		= 1002;
	Boolean							isBusy				= false;
	GestureDetector					gestureDetector;
	private String					sourceType;
	ProgressBar						progressBar;
	int								currentPosition;
	boolean							isLocked			= false;

	/**
	 * The title comes from position, while the button state comes from currentPosition. Every call
	 * in this class passes currentPosition, so both refer to the same item.
	 */
	View updatePreview(final String key, int position) {
		if (picList != null && picList.size() > 0) {
			titleView.setText(((PicItem) picList.get(position)).getTitle());

			String urlOld = ((PicItem) picList.get(currentPosition)).getUrl();

			try {
				// A downloaded picture is found by the file name that FileNameUtil derives from
				// its url, under the storage path. If that file is missing, the button offers
				// Download and the delete button is hidden.
				File file = new File(wallpaperStorage.getStoragePath() + "/" + FileNameUtil.getFileName(urlOld));
				if (file.exists()) {
					String inUsePosition = inUsePrefs.getString("inUsePosition", null);
					// The picture counts as in use when the "inUsePosition" preference equals its
					// base url plus wallpaper_s.jpg. In that case the button shows the using text
					// and is disabled, and delete is hidden.
					if (inUsePosition != null
							&& inUsePosition.equals(((PicItem) picList.get(currentPosition)).getBaseUrl() + "wallpaper_s.jpg")) {
						downloadButton.setText(getString(R.string.live_wapaper_preview_button_text_using));
						downloadButton.setEnabled(false);
						deleteButton.setVisibility(View.GONE);

					} else {
						downloadButton.setEnabled(true);
						downloadButton.setText(getString(R.string.theme_resource_ApplyBtn));
						downloadButton.setBackgroundResource(R.drawable.common_button_selector_apply);
						deleteButton.setVisibility(View.VISIBLE);
					}
				} else {
					downloadButton.setEnabled(true);
					downloadButton.setText(getString(R.string.theme_resource_DownLoadBtn));
					downloadButton.setBackgroundResource(R.drawable.common_button_selector);
					deleteButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}

			// The image request still runs if the button setup above threw, because that exception
			// is caught and ignored.
			imageFetcher.loadImage(key, imageView, false);
		}
		// With a null or empty list nothing is updated, and the view is returned as it is.
		return imageView;

	}

	void startLauncher() {
		startActivity(new Intent(this, Launcher.class));
	}

	// Removes the current picture from the database and deletes its file in the background
	void deleteCurrentPicture() {
		new IconBgDataManager(this).deleteByUrl(((PicItem) picList.get(currentPosition)).getUrl());
		// DeletePicTask takes a list of names, so the one file name of the current picture is
		// wrapped in a list.
		ArrayList fileNames = new ArrayList();
		fileNames.add(FileNameUtil.getFileName(((PicItem) picList.get(currentPosition)).getUrl()));
		new DeletePicTask(this, fileNames).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activityBack :
				// While locked, the back button asks for confirmation instead of closing.
				// onKeyDown applies the same rule to the hardware back key.
				if (isLocked) {
					showDialog(exitDialogId);
				} else {
					this.finish();
				}
				break;
			case R.id.theme_preview_delete_button :
				// The delete button only opens a confirmation. What happens next is left to
				// DeleteYesListener and DeleteNoListener, each given this activity.
				ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(PicWallFlingActivity.this);
				dialogBuilder.setTitle(R.string.dialog_title_delete);
				dialogBuilder.setMessage(R.string.picwall_native_dialog_content);
				dialogBuilder.setPositiveButton(getString(R.string.live_wapaper_native_dialog_yes), new DeleteYesListener(this));
				dialogBuilder.setNegativeButton(getString(R.string.live_wapaper_native_dialog_no), new DeleteNoListener(this));
				dialogBuilder.create().show();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_wall_fling);
		// The activity is its own gesture listener. onTouchEvent forwards every touch to this
		// detector, which is the only way onFling is reached.
		gestureDetector = new GestureDetector(this);
		backButton = (ImageButton) this.findViewById(R.id.activityBack);
		inUsePrefs = this.getSharedPreferences("picWallInUse", MODE_PRIVATE);
		progressBar = (ProgressBar) this.findViewById(R.id.theme_preview_progressbar);
		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper);
		downloadButton = (Button) this.findViewById(R.id.PicWallDownLoad);
		imageView = (ImageView) this.findViewById(R.id.flipperImageView);
		wallpaperStorage = new ImageCache();
		titleView = (TextView) this.findViewById(R.id.flipperTittle);
		deleteButton = (ImageView) this.findViewById(R.id.theme_preview_delete_button);

		ImageCacheParams cacheParams = new ImageCacheParams(this, "thumbs");
		cacheParams.setContext(this);
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// This fetcher belongs to the activity, not to ImageFetcherHolder. It decodes to the
		// screen width and to a height of 300 dip converted to pixels. Its "thumbs" cache is
		// attached through the support fragment manager, and onPause, onResume and onDestroy
		// manage it.
		imageFetcher = new ImageFetcher(this, display.getWidth(), NetworkUtils.dipToPx(300));
		imageFetcher.setLoadingImage(R.drawable.default_loading_image_big);
		imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

		picRepository = new IconBgDataManager(PicWallFlingActivity.this);
		wallpaperManager = WallpaperManager.getInstance(PicWallFlingActivity.this);
		Intent intent = this.getIntent();
		// The value is unboxed from Integer and used as an index into the list chosen below.
		currentPosition = (Integer) intent.getExtras().get("gridViewPosition");
		sourceType = (String) intent.getExtras().get("HotOrNew");

		// "Hot", "New", "Category" and lowercase "search" each select a list. Any other value
		// leaves picList null, as does a caught failure in the Hot or New branch, and
		// updatePreview then changes nothing.
		if (sourceType.equals("Hot")) {
			try {
				picList = picRepository.getHotPics();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (sourceType.equals("New")) {
			try {
				picList = picRepository.getNewPics();
			} catch (Exception e) {
			}
		} else if (sourceType.equals("Category")) {
			picList = picRepository.getCategoryPics();
		} else if (sourceType.equals("search")) {
			picList = picRepository.getSearchPics();
		}

		try {
			// The preview key is the item's base url plus wallpaper_l.jpg. If the list is null or
			// the position is out of range, the stack trace is printed and imageFileName stays
			// null.
			imageFileName = ((PicItem) picList.get(currentPosition)).getBaseUrl() + "wallpaper_l.jpg";
		} catch (Exception e) {
			e.printStackTrace();
		}

		updatePreview(imageFileName, currentPosition);

		// ApplyClickListener handles the download and apply button. The back button's listener is
		// set in onResume instead.
		downloadButton.setOnClickListener(new ApplyClickListener(PicWallFlingActivity.this));
		this.deleteButton.setOnClickListener(this);

	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;

		switch (id) {
			case applyingDialogId :

				WaitDialog dialog2 = new WaitDialog(this);
				dialog = dialog2;
				dialog2.setMessage(this.getString(R.string.picwall_native_applying));
				break;

			case exitDialogId :
				ConfirmDialogBuilder builder = null;
				try {
					builder = new ConfirmDialogBuilder(this);
					builder.setTitle(R.string.live_wapaper_preview_dialog_isexit_title);
					builder.setMessage(this.getString(R.string.live_wapaper_preview_dialog_isexit));
					// Confirming goes to ExitConfirmListener and cancelling to ExitCancelListener.
					// Because the dialog is created through showDialog, it is built once and
					// reused on later calls.
					builder.setPositiveButton(getString(R.string.live_wapaper_native_dialog_yes), new ExitConfirmListener(this));
					builder.setNegativeButton(getString(R.string.live_wapaper_native_dialog_no), new ExitCancelListener(this));
				} catch (Exception e) {
				}
				dialog = builder.create();
				break;
			default :
				dialog = super.onCreateDialog(id, args);
				break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// closeCache releases the cache that addImageCache attached in onCreate.
		this.imageFetcher.closeCache();

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// Returning true consumes the fling, so the picture never changes while locked.
		if (isLocked) {
			return true;
		}

		// A swipe counts only when the horizontal travel is more than 120 pixels. For example, a
		// start x of 400 and an end x of 250 give 150, a left swipe to the next picture, while a
		// 100-pixel move does nothing. Velocities are not used.
		if (e1.getX() - e2.getX() > 120) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			// The index is raised before the bound check. With 5 pictures at index 4 it becomes 5
			// and fails the check, so the end toast is shown and the index is set back to 4.
			currentPosition++;

			if (currentPosition <= picList.size() - 1) {
				imageFileName = ((PicItem) picList.get(currentPosition)).getBaseUrl() + "wallpaper_l.jpg";
				updatePreview(imageFileName, currentPosition);
				viewFlipper.showNext();
			} else {
				Toast.makeText(this, getString(R.string.flip_to_end), Toast.LENGTH_LONG).show();
				currentPosition = picList.size() - 1;
			}
		} else if (e2.getX() - e1.getX() > 120) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			// This mirrors the left case: from index 0 the index becomes -1, the first-picture
			// toast is shown, and the index is reset to 0.
			currentPosition--;
			if (currentPosition >= 0) {
				imageFileName = ((PicItem) picList.get(currentPosition)).getBaseUrl() + "wallpaper_l.jpg";
				updatePreview(imageFileName, currentPosition);
				viewFlipper.showPrevious();
			} else {
				Toast.makeText(this, getString(R.string.flip_to_first), Toast.LENGTH_LONG).show();
				currentPosition = 0;
			}
		}
		return false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key while locked is intercepted. It opens the exit dialog and returns
		// true, so the default back handling does not close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isLocked) {
				showDialog(exitDialogId);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// On pause the fetcher is unpaused, told to end pending tasks early, and its cache is
		// flushed.
		this.imageFetcher.setPauseWork(false);
		this.imageFetcher.setExitTasksEarly(true);
		this.imageFetcher.flushCache();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This undoes the exit-early flag set in onPause, so image loads run again when the
		// activity returns to the front.
		this.imageFetcher.setExitTasksEarly(false);

		this.backButton.setOnClickListener(this);

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity goes to the gesture detector, and its result is
		// returned as the handled flag.
		return gestureDetector.onTouchEvent(event);

	}

}
