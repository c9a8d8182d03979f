/*
 * Shows a full-screen, swipeable pager of the wallpapers passed in by the launching intent, and
 * keeps the bottom download bar in step with the selected one. onCreate checks the extras and
 * wires the views. onPageSelected stores the index both in position and in the static
 * currentIndex, binds the neighbouring pages through prepareNearbyPages and bindPage, and near the
 * end of the list requests more entries, which onResponse appends to units. A single tap switches
 * between the plain view and the desktop preview, recorded in the static displayMode that
 * onDestroy resets. Clicks start a download, confirm applying the wallpaper or retry loading, and
 * the back paths report the position through returnResult.
 */
package com.zenlanor.elegant.wallpaper;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.WallpaperImageCallback;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.data.WallPaperValuesMapper;
import com.zenlanor.elegant.download.FileDownloader;
import com.zenlanor.elegant.wallpaper.dao.WallPaperImageLoader;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.util.FeatureUtil;
import com.zenlanor.elegant.util.UrlBuilder;
import com.zenlanor.elegant.widget.DownLoadItemBottom;
import com.zenlanor.elegant.widget.DownloadState;
import com.zenlanor.elegant.widget.OptionsDialog;
import com.zenlanor.elegant.widget.ThemeProgressDialog;
import com.zenlanor.elegant.wallpaper.widget.BrowseImageView;
import com.zenlanor.elegant.wallpaper.widget.WallPaperPreviewDesktopView;
import com.zenlanor.elegant.wallpaper.widget.WallpaperBrowseMovebar;
import com.zenlanor.elegant.wallpaper.widget.WallpaperPreviewPager;
import com.zenlanor.cma.cache.Md5Hash;

import java.io.File;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zenlanor.elegant.stats.Analytics;

/**
 * 全屏预览壁纸页
 */
public class WallPaperBrowseActivity extends StateActivity implements ViewPager.OnPageChangeListener,
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, Response.ErrorListener, Response.Listener {

    /**
     * Id of the non-cancelable progress dialog built in onCreateDialog; onClick shows it when the
     * bar is COMPLETE or DOWNLOADING, then starts DismissDialogTask on a new thread.
     */
    private static final int DIALOG_DOWNLOADING = 1001;
    /**
     * Static, so every instance shares it; onSingleTapUp flips it between MODE_ONE and MODE_TWO,
     * setLoadingState reads it to decide on the desktop preview, and onDestroy sets it back to
     * MODE_ONE.
     */
    public static int displayMode;
    /** The page shown; image callbacks of other pages leave the move bar alone. */
    public static int currentIndex;
    /**
     * Desktop preview overlay, shown in MODE_TWO and hidden whenever the empty view is up.
     */
    private WallPaperPreviewDesktopView desktopPreview;
    /**
     * Page view at the selected index, set by initCurrentPage and prepareNearbyPages; its loaded
     * flag decides whether the placeholder can be hidden.
     */
    BrowseImageView currentPage;
    /**
     * Index into units of the selected wallpaper; returnResult hands it back to the caller and the
     * click handlers act on units.get(position).
     */
    int position = 0;

    WallpaperPreviewPager previewPager;
    /**
     * List from the "all" extra; onResponse appends further entries to it and onDestroy clears it.
     */
    ArrayList<WallPaperUnit> units;
    private GestureDetector gestureDetector;
    /**
     * Bottom bar whose state decides what a click on R.id.bC does.
     */
    DownLoadItemBottom downloadBar;
    /**
     * Image shown until the sharp image of the current page is loaded; it fades in through
     * setPlaceholderVisible.
     */
    private ImageView placeholder;
    private ViewGroup topBar;
    private WallpaperBrowseMovebar moveBar;
    // 分类下壁纸列表或活动列表样式的type
    private static final int CATEGORY_TYPE = 3;
    /**
     * Lists of this type are never paged further, and their download bar compares localPath
     * against the current theme.
     */
    private static final int ACTIVITY_TYPE = 4;
    /**
     * Taken from the "type" extra; getInt yields 0 when the extra is absent, which counts as
     * neither category nor activity.
     */
    private int type = 0;
    /**
     * Read only for CATEGORY_TYPE; for other types it stays null when passed to UrlBuilder.
     */
    private String categoryType;
    private BrowsePagerAdapter adapter;

    private ViewGroup emptyView;
    private Button retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.A);

        // Each of the next three checks finishes the activity and returns before any view is set
        // up: a missing list, a missing "single" item, or an item not found in the list.
        Bundle extras = getIntent().getExtras();
        this.units = extras.getParcelableArrayList("all");
        if (this.units == null) {
            finish();
            return;
        }
        WallPaperUnit single = extras.getParcelable("single");
        if (single == null) {
            finish();
            return;
        }
        // indexOf goes by WallPaperUnit equality. currentIndex takes the value before the -1
        // check, so it can hold -1 when the activity ends here.
        position = units.indexOf(single);
        currentIndex = position;
        if (position == -1) {
            finish();
            return;
        }
        type = extras.getInt("type");
        if (type == CATEGORY_TYPE) {
            categoryType = extras.getString("categoryType");
        }

        placeholder = (ImageView)findViewById(R.id.ae);
        // Starts with the placeholder visible; onPageSelected and setLoadingState decide later
        // whether it hides.
        setPlaceholderVisible(true);

        moveBar = (WallpaperBrowseMovebar)findViewById(R.id.ai);
        moveBar.init(this);

        downloadBar = (DownLoadItemBottom) findViewById(R.id.aC);
        // The activity is passed twice, so clicks and touches on the bar come back to onClick and
        // onTouch here.
        downloadBar.setup(getApplicationContext(), false, this, this);

        topBar = (RelativeLayout) findViewById(R.id.aE);
        ((TextView) topBar.findViewById(R.id.bE)).setText(R.string.T);
        ((TextView) topBar.findViewById(R.id.bE)).setTextColor(Color.WHITE);
        topBar.findViewById(R.id.bF).setVisibility(View.INVISIBLE);
        ImageView v = (ImageView) findViewById(R.id.P);
        v.setImageResource(R.drawable.o);
        v.setOnClickListener(this);
        findViewById(R.id.R).setVisibility(View.GONE);

        previewPager = (WallpaperPreviewPager) findViewById(R.id.bG);
        // Keeps two pages on each side alive, so the neighbours bound by prepareNearbyPages are
        // not dropped straight away.
        previewPager.setOffscreenPageLimit(2);
        previewPager.setOnPageChangeListener(this);

        adapter = new BrowsePagerAdapter(this);
        previewPager.setAdapter(adapter);
        // Touches go to gestureDetector through onTouch, and only onSingleTapUp acts on them.
        previewPager.setOnTouchListener(this);

        emptyView = (ViewGroup) findViewById(R.id.ad);
        desktopPreview = (WallPaperPreviewDesktopView) findViewById(R.id.ap);

        retryButton = (Button) emptyView.findViewById(R.id.au);
        retryButton.setOnClickListener(this);

        gestureDetector = new GestureDetector(this, this);

        // The download bar is set for the starting wallpaper directly, not left to a page-selected
        // callback.
        previewPager.setCurrentItem(position);
        updateDownloadButton(units.get(position));

    }

    @Override
    protected void onDestroy() {
        BrowseImageView.releaseAll();
        if (units != null) {
            units.clear();
        }
        // 退出预览时，状态重置回一格预览
        displayMode = BrowseMode.MODE_ONE;
        super.onDestroy();
    }

    /**
     * Result code 331 with the "position" extra tells the caller which wallpaper was last shown;
     * both the back key and the back icon call this before the activity finishes.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("position", position);
        setResult(331, data);
    }

    // 应用当前壁纸后跳转并关闭本页
    void applyWallpaperAndExit() {
        // Prefers the file at localPath when it exists; otherwise the file is looked up in
        // ".WallpaperResources" by unit.path. The launcher is then started with "show_anim" false,
        // and this page finishes.
        File file = null;
        if (units.get(position).localPath != null) {
            file = new File(units.get(position).localPath);
        }
        ConnectivityUtil.setWallpaper(this,
                file == null || !file.exists()
                ? ConnectivityUtil.findStorageFile(getApplicationContext(), ".WallpaperResources",
                units.get(position).path) : file);
        Intent intent = ConnectivityUtil.getLauncherIntent(this);
        intent.putExtra("show_anim", false);
        startActivity(intent);
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_DOWNLOADING: {
                ThemeProgressDialog progressDialog = new ThemeProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.t));
                // Not cancelable, so the back key cannot dismiss it while the background task
                // runs.
                dialog.setCancelable(false);
                break;
            }
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    /**
     * 找到对应位置的文件。
     */
    final void bindPage(BrowseImageView preview, int position) {
        // The unit becomes the view's tag, so the page carries the wallpaper it shows.
        WallPaperUnit unit = units.get(position);
        preview.setTag(unit);
        File file = null;
        if(unit.localPath != null){
            file = new File(unit.localPath);
        }
        // Resolution order: localPath, then the ".WallpaperResources" storage lookup. If both
        // fail, a network load is needed.
        if (file == null || !file.exists()) {
            file = ConnectivityUtil.findStorageFile(this, ".WallpaperResources", unit.path);
        }
        if (file == null || !file.exists()) {
            if (!ConnectivityUtil.isNetworkConnected()) {
                // Offline with no file: only the page on screen switches to the empty/retry view,
                // and neighbour pages simply stay unbound.
                if (previewPager.getCurrentItem() == position) {
                    // 无网络，必须要有一张图片做占位符
                    setLoadingState(true);
                }
                return;
            } else {
                // Online and not cached: the small preview (iconPath plus the preview file name)
                // is requested first with the flag false. The full image is then requested below,
                // so an undownloaded wallpaper triggers two loads, the second with a null file.
                if(!DataManager.getInstance().isCached(unit.path)){
                    String previewUrl = unit.iconPath + WallPaperImageLoader.getPreviewFileName(WallPaperBrowseActivity.this);
                    DataManager.getInstance().loadWallpaper(previewUrl, null, new WallpaperImageCallback(WallPaperBrowseActivity.this, preview, moveBar, placeholder, false, unit));
                }
            }

        }

        DataManager.getInstance().loadWallpaper(unit.path, file, new WallpaperImageCallback(WallPaperBrowseActivity.this, preview, moveBar, placeholder, true, unit));
    }

    /**
     * true shows the empty/retry view and hides the pager and both bars; false restores them,
     * shows the desktop preview only in MODE_TWO, and always sets the placeholder to the opposite
     * of loading.
     */
    private void setLoadingState(boolean loading) {
        if (loading) {
            emptyView.setVisibility(View.VISIBLE);
            previewPager.setVisibility(View.INVISIBLE);
            downloadBar.setVisibility(View.INVISIBLE);
            moveBar.setVisibility(View.INVISIBLE);
            desktopPreview.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            previewPager.setVisibility(View.VISIBLE);
            downloadBar.setVisibility(View.VISIBLE);
            moveBar.setVisibility(View.VISIBLE);
            if (displayMode == BrowseMode.MODE_TWO) {
                desktopPreview.setVisibility(View.VISIBLE);
            }
        }
        setPlaceholderVisible(!loading);
    }

    /**
     * Activity-type lists check whether localPath contains the current theme string. For other
     * lists, if the file is on disk, the bar shows showDownloading when the current theme equals
     * the MD5 of path and showPaused otherwise. If the file is absent, it shows showDisabled when
     * downloadState is 3, which onClick sets when a download starts, and showInstall otherwise.
     */
    private void updateDownloadButton(WallPaperUnit unit) {
        if (type == ACTIVITY_TYPE) {
            if (FeatureUtil.getCurrentTheme(this) != null
                    && unit.localPath.contains(FeatureUtil.getCurrentTheme(this))) {
                downloadBar.showDownloading();
            } else {
                downloadBar.showPaused();
            }
        } else {
            if (findResource(unit)) {
                if (TextUtils.equals(FeatureUtil.getCurrentTheme(WallPaperBrowseActivity.this), new Md5Hash(unit.path).getHash())) {
                    downloadBar.showDownloading();
                } else {
                    downloadBar.showPaused();
                }
            } else {
                if (unit.downloadState == 3) {
                    downloadBar.showDisabled();
                } else {
                    downloadBar.showInstall();
                }
            }
        }
    }

    /**
     * The stored file name is the MD5 hash of unit.path. It is looked for in ".WallpaperResources"
     * under the app storage path first, then under the external storage root.
     */
    private boolean findResource(WallPaperUnit unit) {
        boolean found = false;
        Context context = getApplicationContext();
        String url = unit.path;

        String path = ConnectivityUtil.getStoragePath(context);
        String name = new Md5Hash(url).getHash();
        if (path != null) {
            File file = ConnectivityUtil.findResourceFile(path, ".WallpaperResources", name);
            if (file != null) {
                found = true;
            }
        }

        if (!found) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (path != null) {
                File file = ConnectivityUtil.findResourceFile(path, ".WallpaperResources", name);
                if (file != null) {
                    found = true;
                }
            }
        }
        return found;
    }
    /**
     * 下载主按钮的事件监听，当按钮为下载、暂停等时，需要做不同的事情。
     */
    @Override
    public void onClick(View view) {
        // Back icon: the position is recorded, then the page closes.
        if (view.getId() == R.id.P) {
            returnResult();
            finish();
        } else if (view.getId() == R.id.bC) {

            // A click on the main button while the bar is COMPLETE or DOWNLOADING blocks with the
            // dialog instead of downloading again.
            if (downloadBar.getState() == DownloadState.COMPLETE || downloadBar.getState() == DownloadState.DOWNLOADING) {
                showDialog(DIALOG_DOWNLOADING);
                new Thread(new DismissDialogTask(this)).start();
            } else {
                // Storage, network and resource directory are checked in that order, and each
                // failure shows its own toast and stops there.
                if (!ConnectivityUtil.isStorageReady()) {
                    DataManager.getInstance().showToast(R.string.a);
                } else if (!ConnectivityUtil.isNetworkConnected()) {
                    DataManager.getInstance().showToast(R.string.D);
                } else {
                    WallPaperUnit unit = units.get(position);
                    String path = ConnectivityUtil.getResourceDir(getApplicationContext(), ".WallpaperResources");
                    if (path == null) {
                        DataManager.getInstance().showToast(R.string.p);
                    } else {
                        Analytics.onEvent("elegant_click_wallpaper_download");
                        // The bar is disabled and downloadState set to 3 before the download
                        // starts, so updateDownloadButton shows it disabled while the file is
                        // still missing. The unit is then written to the same URI that
                        // WallPaperMainActivity.getStateUri returns: a new row if no row with this
                        // wallpaperId exists, otherwise an update matched on only_id.
                        downloadBar.showDisabled();
                        unit.downloadState = 3;
                        if (this != null && unit != null) {
                            unit.downloadState = 3;
                            ContentValues values = WallPaperValuesMapper.toContentValues(unit, true);
                            if (values != null) {
                                Uri uri = DataManager.getInstance().getPreferences(this).getWallpaperUri(true, 564);
                                if (!ThemeDataStore.exists(this, uri, unit.wallpaperId)) {
                                    getContentResolver().insert(uri, values);
                                } else {
                                    getContentResolver().update(uri, values, "only_id = ?", new String[]{unit.wallpaperId});
                                }
                            }
                        }

                        // prepare is called before each download; the file goes into the resource
                        // directory, and DownloadCallback receives the unit.
                        FileDownloader.prepare();
                        FileDownloader.download(null, unit.path, path, new DownloadCallback(this, unit));

                    }
                }
            }
        } else if (view.getId() == R.id.O) {
            // 设为壁纸
            final OptionsDialog confirm = new OptionsDialog(this);
            confirm.setTitle(R.string.j);
            confirm.setMessageResource(R.string.i);
            // The listener gets the dialog itself, so it can close it on either answer.
            confirm.setCallback(new ConfirmSetWallpaperListener(this, confirm));

            confirm.show();
        } else if (view.getId() == R.id.au) {
            // preview界面的“重试”
            if (ConnectivityUtil.isNetworkConnected()) {
                // Retry acts only when the network is back: it restores the normal views and binds
                // the current page again.
                setLoadingState(false);
                bindPage(currentPage, position);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the result but still returns the default handling, so the back key closes the
        // page as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                           float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        // The pager is disabled while dragging, so taps made during a swipe are ignored. Entering
        // MODE_TWO hides all three bars behind the desktop preview, and leaving it brings them
        // back.
        if (previewPager.isEnabled()) {
            if (displayMode != BrowseMode.MODE_TWO) {
                desktopPreview.animateVisibility(true);
                desktopPreview.setVisibility(View.VISIBLE);
                downloadBar.setVisibility(View.INVISIBLE);
                moveBar.setVisibility(View.INVISIBLE);
                topBar.setVisibility(View.INVISIBLE);
                displayMode = BrowseMode.MODE_TWO;
            } else {
                desktopPreview.animateVisibility(false);
                downloadBar.setVisibility(View.VISIBLE);
                moveBar.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
                displayMode = BrowseMode.MODE_ONE;
            }
        }
        // Always consumes the tap, even when the pager is disabled.
        return true;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only SCROLL_STATE_DRAGGING disables the pager; settling and idle enable it again.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            previewPager.setEnabled(false);
        } else {
            previewPager.setEnabled(true);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        currentIndex = position;
        // Reaching the first item shows a toast instead of checking for more entries.
        if (position == 0) {
            DataManager.getInstance().showToast(R.string.m);
        } else {

            // 接近列表末尾时请求下一页
            if (type != ACTIVITY_TYPE && position >= units.size() - 5) {
                if (!ConnectivityUtil.isStorageReady()) {
                    DataManager.getInstance().showToast(R.string.a);
                } else {
                    int page = units.size() / 6;
                    String url;
                    if (units == null) {
                        url = null;
                    } else {
                        WallPaperUnit last = units.size() == 0 ? null : units.get(units.size() - 1);
                        url = UrlBuilder.buildWallPaperUrl(last, type, categoryType);
                    }
                    CacheJsonRequest request = new CacheJsonRequest(1, url, this, this);
                    DataManager.getInstance().startRequest(request, page, !ConnectivityUtil.isNetworkConnected());
                }
            } else if (type == ACTIVITY_TYPE && position == units.size() - 1) {//滑倒最后
                DataManager.getInstance().showToast(R.string.l);
            }
        }
        // Runs first because it updates currentPage, which the checks below read.
        prepareNearbyPages(this.position);

        WallPaperUnit paper = units.get(this.position);
        File file = null;
        if(paper.localPath != null){
            file = new File(paper.localPath);
        }
        if (file == null || !file.exists()) {
            file = ConnectivityUtil.findStorageFile(this, ".WallpaperResources", paper.path);
        }

        // Whether or not a file exists, the placeholder hides only once the current page has
        // loaded; the one difference is that a missing file while offline switches to the empty
        // view.
        if (file != null && file.exists()) {
            if (currentPage != null && currentPage.loaded) {
                setPlaceholderVisible(false);
            } else {
                setPlaceholderVisible(true);
            }
        } else {

            if (!ConnectivityUtil.isNetworkConnected()) {
                setLoadingState(true);
            } else if (currentPage != null && currentPage.loaded) {
                setPlaceholderVisible(false);
            } else {
                setPlaceholderVisible(true);
            }
        }
        updateDownloadButton(units.get(this.position));
    }

    /**
     * 更新清晰图占位符的显示
     */
    private void setPlaceholderVisible(boolean visible) {
        // Starts the fade-in only when the placeholder is not already visible, so repeated calls
        // do not restart it; hiding also cancels a running animation.
        if (placeholder != null) {
            if (visible) {
                if (placeholder.getVisibility() != View.VISIBLE) {
                    placeholder.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.h));
                    placeholder.setVisibility(View.VISIBLE);
                }
            } else {
                placeholder.clearAnimation();
                placeholder.setVisibility(View.INVISIBLE);
            }
        }
    }

    /** The page built first at the starting position becomes the current one. */
    final void initCurrentPage(int pos) {
        currentPage = previewPager.getPageView(pos);
    }

    /** The work behind the blocking dialog: the current wallpaper is applied. */
    final void processInBackground() {
        applyWallpaperAndExit();
    }

    private void prepareNearbyPages(int pos) {
        // getPageView may return null for a page that is out of range or not built yet, so each
        // neighbour is checked and bound only if not yet loaded. The current page is not bound
        // here.
        currentPage = previewPager.getPageView(pos);
        BrowseImageView prepage = previewPager.getPageView(pos - 1);
        if (prepage != null) {
            if (!prepage.loaded) {
                bindPage(prepage, pos - 1);
            }
        }
        BrowseImageView nextpage = previewPager.getPageView(pos + 1);
        if (nextpage != null) {
            if (!nextpage.loaded) {
                bindPage(nextpage, pos + 1);
            }
        }
        if (currentPage != null) {
            // Keeps the move bar attached to the page now on screen.
            moveBar.setPreviewPage(currentPage);
        }
    }

    @Override
    public final void onResponse(Object response) {
        // Entries are read from data.paperList. A missing data object, an empty array or an empty
        // parsed list each show the same toast. A parse error is only printed. On success the
        // entries go to the end of units and the adapter is told to refresh.
        JSONObject o = (JSONObject) response;
        JSONObject jdata = o.optJSONObject("data");
        if (jdata == null) {
            DataManager.getInstance().showToast(R.string.r);
        } else {
            final JSONArray d = jdata.optJSONArray("paperList");
            if (d == null || d.length() == 0) {
                DataManager.getInstance().showToast(R.string.r);
            } else {
                try {
                    List<WallPaperUnit> wallpapers = (List<WallPaperUnit>) DataManager.getInstance().getHelper().fromJson(d.toString(), new WallpaperListTypeToken(this).getType());
                    if (wallpapers == null || wallpapers.isEmpty()) {
                        DataManager.getInstance().showToast(R.string.r);
                    } else {
                        units.addAll(wallpapers);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Any request failure shows the same toast as the offline case in onClick.
        DataManager.getInstance().showToast(R.string.D);

    }

}
