/*
 * Shows one wallpaper from a list at full size and lets the user swipe to its neighbours, download
 * or apply it, delete a downloaded copy, or leave. onCreate reads the list kind and the starting
 * index from the intent extras and loads the list from IconBgDataManager. It then calls
 * loadPreview, which sets the title, the state of the action and delete buttons, and starts the
 * image fetch. Horizontal flings move the shared position index and call loadPreview again. The
 * static helpers take the activity as an argument and read its pictures and position fields. The
 * ImageFetcher has its early-exit flag set in onPause, cleared in onResume, and its cache is
 * closed in onDestroy.
 */
package com.zenlanor.cma.picwall.activity;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zenlanor.cma.ApplyingDialog;
import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.bitmapfun.util.ImageCacheParams;
import com.zenlanor.cma.bitmapfun.util.ImageFetcher;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.cache.ImageCache;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.picwall.model.PicItem2;
import com.zenlanor.cma.picwall.util.FileNameUtil;

import java.io.File;
import java.util.ArrayList;

public class PicWallSearchFling extends CmaFragmentSupportActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener {
    com.zenlanor.cma.picwall.data.IconBgDataManager pictureDataSource;
    private ViewFlipper flipper;
    ImageView previewImage;
    GestureDetector gestureDetector;
    Button downloadButton;
    WallpaperManager wallpaperManager;
    ProgressBar progressBar;
    /**
     * Raw list of PicItem2 entries, and every read casts the element to PicItem2. It stays null
     * when the category extra matches none of the four kinds or when loading throws.
     */
    ArrayList pictures;
    ImageButton backButton;
    ImageView deleteButton;

    com.zenlanor.cma.picwall.cache.ImageCache imageCache;
    /**
     * Index into pictures of the picture on screen. onFling pulls it back into 0..size-1 when a
     * swipe runs past either end.
     */
    int position;
    PicWallHelper helper;
    Boolean applying = false;
    SharedPreferences prefs;
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog.
     */
    private final int applyingDialogId = 1001;
    private final int exitDialogId = 1002;
    /**
     * Starts false. When true, the Back key and the back button open the exit confirmation instead
     * of finishing, and flings are ignored.
     */
    boolean showingExitDialog = false;
    /**
     * URL of the large image on screen: base prefix + item directory + "wallpaper_l.jpg".
     */
    String currentImageUrl;
    com.zenlanor.cma.bitmapfun.util.ImageFetcher imageFetcher;
    private TextView titleView;
    private String category;

    // Opens the launcher home screen.
    static void startLauncher(PicWallSearchFling fling) {
        fling.startActivity(new Intent(fling, Launcher.class));
    }

    // Removes the record of the current picture and deletes its downloaded file in the background.
    static void deleteCurrentWallpaper(PicWallSearchFling fling) {
        // The record is keyed by the full download URL, which is the base prefix plus the item's
        // download path. The file name to delete comes from that same URL through
        // FileNameUtil.urlToFileName, matching how loadPreview finds the downloaded file.
        new IconBgDataManager(fling)
                .deleteRecord("http://upload.wallpapers.example/" + ((PicItem2) fling.pictures.get(fling.position)).getDownloadPath());
        // The list given to DeleteFilesTask holds exactly one name, the current picture's file.
        ArrayList list = new ArrayList<>();
        list.add(FileNameUtil.urlToFileName("http://upload.wallpapers.example/"
                + ((PicItem2) fling.pictures.get(fling.position)).getDownloadPath()));
        new DeleteFilesTask(fling, list).execute();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // With showDialog, the activity calls this only the first time an id is shown and reuses
        // the dialog afterwards, so each builder below runs once per id while the dialog is kept.
        switch (id) {
            // 1001 is the value of applyingDialogId.
            case 1001:
            	ApplyingDialog alertDialog = new ApplyingDialog(this);
            	alertDialog.setMessage(getString(R.string.picwall_native_applying));
                return alertDialog;
            case exitDialogId:
                // Exit confirmation: the yes button gets ExitConfirmListener and the no button
                // gets ExitCancelListener, both bound to this activity.
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
                builder.setTitle(R.string.live_wapaper_preview_dialog_isexit_title);
                builder.setMessage(getString(R.string.live_wapaper_preview_dialog_isexit));
                builder.setPositiveButton(getString(R.string.live_wapaper_native_dialog_yes),
                        new ExitConfirmListener(this));
                builder.setNegativeButton(getString(R.string.live_wapaper_native_dialog_no),
                        new ExitCancelListener(this));
                return builder.create();
            default:
                return super.onCreateDialog(id, args);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is registered in onResume and the delete button in onCreate, both with
        // this activity as the listener.
        switch (v.getId()) {
            case R.id.activityBack:
                if (showingExitDialog) {
                    showDialog(exitDialogId);
                } else {
                	finish();
                }
                break;
            case R.id.theme_preview_delete_button:
                // The delete confirmation is built and shown fresh on every click, not through
                // showDialog, so the activity does not keep it.
                ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(this);
                confirmDialogBuilder.setTitle(R.string.dialog_title_delete);
                confirmDialogBuilder.setMessage(R.string.picwall_native_dialog_content);
                confirmDialogBuilder.setPositiveButton(getString(R.string.live_wapaper_native_dialog_yes),
                        new DeleteConfirmListener(this));
                confirmDialogBuilder.setNegativeButton(getString(R.string.live_wapaper_native_dialog_no),
                        new DeleteCancelListener(this));
                Dialog dialog = confirmDialogBuilder.create();
                dialog.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fetcher is created in onCreate, so this teardown expects onCreate to have completed.
        imageFetcher.closeCache();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_wall_fling);
        // This activity is the gesture listener, and onTouchEvent feeds every touch to this
        // detector.
        gestureDetector = new GestureDetector(this);
        backButton = (ImageButton) findViewById(R.id.activityBack);
        
        // Holds "inUsePosition", which loadPreview compares with each item's small-image URL to
        // tell whether that picture is the wallpaper in use.
        prefs = getSharedPreferences("picWallInUse", MODE_PRIVATE);
        progressBar = (ProgressBar) findViewById(R.id.theme_preview_progressbar);
        flipper = (ViewFlipper) findViewById(R.id.viewflipper);
        downloadButton = (Button) findViewById(R.id.PicWallDownLoad);
        previewImage = (ImageView) findViewById(R.id.flipperImageView);
        imageCache = new ImageCache();
        titleView = (TextView) findViewById(R.id.flipperTittle);
        deleteButton = (ImageView) findViewById(R.id.theme_preview_delete_button);
        
        // A memory cache named "thumbs" is attached to the fetcher through the fragment manager,
        // so image loads can be served from memory.
        ImageCacheParams cacheParams = new ImageCacheParams(this, "thumbs");
        cacheParams.initMemoryCache(this);
        imageFetcher = new ImageFetcher(this, 199, 100);
        imageFetcher.setLoadingImage(R.drawable.default_loading_image_big);
        imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
        
        pictureDataSource = new IconBgDataManager(this);
        
        wallpaperManager = WallpaperManager.getInstance(this);

        Intent it = getIntent();
        // Both extras must be present: getExtras() and the casts expect an Integer
        // "gridViewPosition" and a String "HotOrNew".
        position = (Integer) it.getExtras().get("gridViewPosition");
        category = (String) it.getExtras().get("HotOrNew");


        // The four list kinds are matched case-sensitively as "Hot", "New", "Category" and
        // "search". Any other value leaves pictures null.
        if (category.equals("Hot")) {
            try {
				pictures = pictureDataSource.getHotPictures();
			} catch (Exception e) {
				e.printStackTrace();
			}
        } else if (category.equals("New")) {
            try {
				pictures = pictureDataSource.getNewPictures();
			} catch (Exception e) {
				e.printStackTrace();
			}
        } else if(category.equals("Category")){
        	pictures= pictureDataSource.getCategoryPictures();
        } else if(category.equals("search")){
        	pictures= pictureDataSource.getSearchPictures();
        }

        try {
			// For example, a directory "a/b/" gives prefix + "a/b/wallpaper_l.jpg". The directory
			// is joined with no separator added.
			currentImageUrl = "http://upload.wallpapers.example/"+((PicItem2) pictures.get(position)).getDirectory()+"wallpaper_l.jpg";
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Runs even if the URL step above threw, in which case currentImageUrl is still null.
        loadPreview(currentImageUrl, position);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        
        deleteButton.setOnClickListener(this);
    }

    /**
     * Returns previewImage. The button state comes from two checks: whether the downloaded file
     * exists in the ImageCache directory, and whether the saved in-use URL equals this item's
     * small-image URL.
     */
    private View loadPreview(String mUrl, int mPosition) {
        if (pictures != null && pictures.size() > 0) {
            titleView.setText(((PicItem2) pictures.get(mPosition)).getTitle());
            // The file name is derived from the full download URL, the same way
            // deleteCurrentWallpaper derives it, so both point to the same file.
            String url = "http://upload.wallpapers.example/"+((PicItem2) pictures.get(position)).getDownloadPath();
            String fileName = FileNameUtil.urlToFileName(url);
            String filePath = ImageCache.getCacheDir() + "/" + fileName;
            File file = new File(filePath);

            String inUseUrl = prefs.getString("inUsePosition", null);

            // There are three outcomes. A file that exists and is in use gives a disabled "using"
            // button and a hidden delete. A file that exists but is not in use gives an enabled
            // apply button and a visible delete. No file gives the download button and a hidden
            // delete.
            if (file.exists()) {
                if (inUseUrl != null && inUseUrl.equals("http://upload.wallpapers.example/"+((PicItem2) pictures.get(position)).getDirectory() + "wallpaper_s.jpg")) {
                    downloadButton.setText(getString(R.string.live_wapaper_preview_button_text_using));
                    downloadButton.setEnabled(false);
                    deleteButton.setVisibility(View.GONE);
                } else{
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
            // The fetch of mUrl into previewImage starts only after the buttons are set, and only
            // when the list is non-empty.
            imageFetcher.loadImage(mUrl, previewImage, false);
        }
        return previewImage;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, which calls back onFling and the other
        // listener methods below.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (showingExitDialog) {
            return true;
        }

        if (e1.getX() - e2.getX() > 120) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            // The index moves before the bounds check and is reset to size-1 on overflow, so at
            // the end of the list it stays on the last picture after the toast.
            this.position++;
            if (position <= pictures.size() - 1) {
                currentImageUrl = "http://upload.wallpapers.example/"+((PicItem2) pictures.get(position)).getDirectory()+"wallpaper_l.jpg";
                loadPreview(currentImageUrl, position);
                flipper.showNext();
            } else {
                Toast.makeText(this, getString(R.string.flip_to_end), Toast.LENGTH_LONG).show();
                position = pictures.size() - 1;
            }
        } else if (e2.getX() - e1.getX() > 120) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
            this.position--;
            if (position >= 0) {
                currentImageUrl = "http://upload.wallpapers.example/"+((PicItem2) pictures.get(position)).getDirectory()+"wallpaper_l.jpg";
                loadPreview(currentImageUrl, position);
                flipper.showPrevious();
            } else {
                Toast.makeText(this, getString(R.string.flip_to_first), Toast.LENGTH_LONG).show();
                // The same rule at the start: a right swipe from index 0 shows the toast and
                // leaves position at 0.
                position = 0;
            }
        }
        // Returns false whether or not a swipe was handled.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the dialog is shown the event is consumed; otherwise it is passed to super.
            if (showingExitDialog) {
                showDialog(exitDialogId);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the activity is hidden, pending fetch work is told to end early and the cache is
        // written out. onResume clears the early-exit flag again.
        imageFetcher.setPauseWork(false);
        imageFetcher.setExitTasksEarly(true);
        imageFetcher.flushCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageFetcher.setExitTasksEarly(false);
        // The back button's listener is set here rather than in onCreate, so it is attached again
        // on every resume.
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
