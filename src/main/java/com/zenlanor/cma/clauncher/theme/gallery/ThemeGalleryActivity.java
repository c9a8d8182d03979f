/*
 * Shows one theme's preview pictures in a swipeable gallery and lets the user buy, download, apply
 * or delete that theme. onResume reads the Theme and its source type from the launching intent and
 * builds the theme's package paths under the image cache directory. It then sets the button state
 * from four checks: whether a package file exists, whether it is the active configuration, whether
 * a download task is cached, and whether the theme is paid. Downloads run on a static three-thread
 * executor and are kept in a static map keyed by theme id, so a later page for the same theme
 * finds the running task and reattaches its progress bar and listener. The static currentTheme and
 * apkPath carry the theme on show and the applied apk path to the static helpers.
 */
package com.zenlanor.cma.clauncher.theme.gallery;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.config.ConfigCenter;
import com.zenlanor.cma.config.ConfigSource;
import com.zenlanor.cma.config.LocalConfigSource;
import com.zenlanor.cma.config.UserAccount;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ScreenNumView;
import com.zenlanor.cma.clauncher.theme.adapter.ThemePreviewAdapter;
import com.zenlanor.cma.clauncher.theme.download.FileDownloadUtils;
import com.zenlanor.cma.clauncher.theme.download.LocalThemeLoader;
import com.zenlanor.cma.clauncher.theme.download.ThemeDownloadListener;
import com.zenlanor.cma.clauncher.theme.download.ThemeDownloadTask;
import com.zenlanor.cma.clauncher.theme.model.Theme;
import com.zenlanor.cma.picwall.cache.ImageCache;
import com.zenlanor.cma.picwall.util.FileNameUtil;
import com.zenlanor.cma.statistics.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主题查看、下载、应用的页面
 */

public class ThemeGalleryActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * isThemeInUse compares this with the config source when that source is a LocalConfigSource.
     * It is set only when an apk-sourced theme is applied.
     */
    public static String apkPath = "";
    ProgressBar progressBar;
    /**
     * Set to true only when onResume finds a cached task for this theme. It decides whether the
     * delete button offers to cancel a download or to delete the theme.
     */
    boolean downloading = false;
    ThemeDownloadTask downloadTask;
    /**
     * Maps a theme id to its ThemeDownloadTask. Because it is static, every page instance shares
     * it, and a task put here outlives the page that started it.
     */
    public static HashMap downloadTaskCache = new HashMap(2);

    // cache file path
    private String apkFilePath;
    private String altFilePath;
    /**
     * Sent with the apply intent. It uses the server id when one is present, otherwise the local
     * id.
     */
    private String themePackagePath;

    Button applyButton; // 应用按钮
    ImageButton backButton;

    String sourceType;
    /**
     * Set on every onResume. The static delete helper reads it, so it refers to the page that was
     * resumed most recently.
     */
    public static Theme currentTheme = null;

    private Gallery previewGallery;
    private ThemePreviewAdapter previewAdapter;
    ImageView deleteButton;
    ScreenNumView screenNumView;
    /**
     * A comma-separated string of preview URLs. Its piece count sets the page indicator.
     */
    String previewUrls;

    private ThemeDownloadListener downloadListener = new ThemeDownloadCallback(this);

    /**
     * At most three theme downloads run at the same time. Any further ones wait in the pool's
     * queue.
     */
    public static ExecutorService downloadExecutor = Executors.newFixedThreadPool(3);
    public static String cacheRootDir = NetworkUtils.getStoragePath() + File.separator + "com.zenlanor.cma";
    public static String thumbnailUrlFilePath = cacheRootDir + File.separator + "theme_thumbnail_url.txt";

    public static void downloadPreviews(Theme theme){
        if(theme != null){
            // The preview URLs come as one comma-separated string, and each piece is downloaded
            // separately. For example, "a,b" gives two downloads, each saved under
            // VendorThemePreviews with a file name from FileNameUtil.encode of its URL.
            String[] previewUrls = theme.getPreviewUrls().split(",");
            String storagePath = new StringBuilder(String.valueOf(NetworkUtils.getStoragePath())).append(File.separator)
                    .append("clauncher.vendor.inc/VendorThemePreviews").toString();
    
            for (String url : previewUrls) {
                String previewPicName = FileNameUtil.encode(url);
                String path = storagePath + File.separator + previewPicName;
                FileDownloadUtils.download(url, path);
            }
        }
    }

    // Posts the theme id together with the device serial to the given url.
    static void postThemeStats(ThemeGalleryActivity activity, String url, String id) {
        HttpPost post = new HttpPost(url);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("serial", DeviceUtils.getSerial(activity)));
        try {
            HttpClient client = new DefaultHttpClient();
            // Both timeouts are 5000 ms, so this call can block its thread for several seconds.
            // Any failure is only printed, and the response is ignored.
            client.getParams().setParameter("http.connection.timeout", 5000);
            client.getParams().setParameter("http.socket.timeout", 5000);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            client.execute(post);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Themes without a server id use the path built from the locally allocated id.
     * */
    public static String getThemeFilePath(Theme theme) {
        if (theme == null)
            return null;
        // For example, a null or empty server id makes this return the local-id path, and id "42"
        // makes it return the path under "42".
        return TextUtils.isEmpty(theme.getThemeId()) ? getAltFilePath(theme) : getPackageFilePath(theme);
    }

    /**
     * Starts ThemeDeleteRunnable on a new thread and also runs ThemeDeleteTask with whichever ids
     * are non-null, so the task gets zero, one or two ids. The method reads the static
     * currentTheme, so that field must already be set by onResume.
     */
    static void deleteTheme(ThemeGalleryActivity activity) {
        new Thread(new ThemeDeleteRunnable(activity)).start();
        ArrayList<String> ids = new ArrayList<String>();
        if (currentTheme.getThemeId() != null) {
            ids.add(currentTheme.getThemeId());
        }
        if (currentTheme.getLocalId() != null) {
            ids.add(currentTheme.getLocalId());
        }
        new ThemeDeleteTask(ids).execute();
    }

    public static boolean isThemeInUse(Theme theme) {
        if (theme == null)
            return false;
        // ConfigCenter is initialised before getInstance is called here.
        ConfigCenter.init();
        String currentConfig = null;
        ConfigSource cs = ConfigCenter.getInstance().getSource();
        // The active configuration is named by the account name for a UserAccount source, or by
        // apkPath for a local source. For any other source it stays null, and the method returns
        // false.
        if (cs instanceof UserAccount) {
            currentConfig = ((UserAccount) cs).getAccountName();
        } else if (cs instanceof LocalConfigSource) {
            currentConfig = apkPath;
        }
        
        final String packageFile = getPackageFilePath(theme);
        final String altFile = getAltFilePath(theme);
        // The theme counts as in use if either its server-id path or its local-id path equals the
        // active configuration string.
        return (packageFile != null && packageFile.equals(currentConfig)) || 
                (altFile != null && altFile.equals(currentConfig));
    }
    
    /**
     * Builds the cache directory, then the theme id, a separator, the encoded file name and
     * ".act". Nothing is inserted between the cache directory and the id. For example, directory
     * "C/", id "42" and encoded name "n" give "C/42/n.act". A null id appears as the text "null".
     */
    private static String getPackageFilePath(Theme theme) {
        String fileName = FileNameUtil.encode(theme.getFileName());
        StringBuilder packagePath = new StringBuilder(String.valueOf(ImageCache.getCacheDir()));
        packagePath = packagePath.append(theme.getThemeId()).append(File.separator)
                .append(fileName).append(".act");
        return packagePath.toString();
    }
    
    /**
     * Uses the same layout as getPackageFilePath, with the local id in place of the server id.
     */
    private static String getAltFilePath(Theme theme) {
        String fileName = FileNameUtil.encode(theme.getFileName());
        StringBuilder packagePath = new StringBuilder(String.valueOf(ImageCache.getCacheDir()));
        packagePath = packagePath.append(theme.getLocalId()).append(File.separator)
                .append(fileName).append(".act");
        return packagePath.toString();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.downLoadBtn:
                // The button's text chooses the action: the apply label, the buy label, or else
                // download. These labels are set in onResume, so both places must use the same
                // strings.
                String msg = (String) applyButton.getText();
                // apply btn clicked
                if (msg.equals(getString(R.string.theme_resource_ApplyBtn))) {
                    MobclickAgent.onEvent(this, "theme_detail_apply");
                    Intent themeApplyIntent = new Intent();
                    themeApplyIntent.setAction("com.zenlanor.clauncher.theme.applytheme");
                    themeApplyIntent.putExtra("ThemePackage", themePackagePath);
                    // For apk-sourced themes, the apk path is recorded before launching, so
                    // isThemeInUse can later match it when a local config source is active.
                    if ("apkDownload".equals(currentTheme.getSourceType())) {
                        apkPath = LocalThemeLoader.getApkPath(currentTheme);
                    }
                    // The intent names Launcher explicitly and carries the package path built in
                    // onResume.
                    themeApplyIntent.setComponent(new ComponentName(ThemeGalleryActivity.this, Launcher.class));
                    ThemeGalleryActivity.this.startActivity(themeApplyIntent);
                } else if (msg.equals(getString(R.string.buy_theme))) {
                    String purchaseUrl = currentTheme.getPurchaseUrl();
                    if (purchaseUrl != null) {
                        // Any purchase URL outside the store's web address is replaced by a fixed
                        // store details URL, so only store pages are opened.
                        if (!purchaseUrl.startsWith("https://play.google.com/store/")) {
                            purchaseUrl = "https://play.google.com/store/apps/details?id=null";
                        }
                        try {
                            Uri uri = Uri.parse(purchaseUrl);
                            Intent vIntent = new Intent(Intent.ACTION_VIEW, uri);
                            // The code first targets the store app's browser activity directly. If
                            // starting it throws, it retries with a plain view intent that the
                            // system resolves. If that also fails, a toast is shown.
                            vIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                            vIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(vIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            try {
                                Uri uri = Uri.parse(purchaseUrl);
                                Intent vIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(vIntent);
                            } catch (Exception e) {
                                ToastUtil.show(ThemeGalleryActivity.this, R.string.move_to_google_play_failure, 2000);
                                e.printStackTrace();
                            }
                        }
                    }
                } else {/* download btn clicked */
                    MobclickAgent.onEvent(this, "theme_detail_download");
                    // Storage is checked before the network. Each failure only shows a toast and
                    // starts nothing.
                    if (!NetworkUtils.isSdCardAvailable()) {
                        ToastUtil.show(
                                ThemeGalleryActivity.this,
                                getString(R.string.SdCard_Notexisting),
                                1);
                    } else if (NetworkUtils.isNetworkAvailable(ThemeGalleryActivity.this)) {
                        // Only one download runs per theme id. If a task is already cached under
                        // that id, the click only logs.
                        if (!downloadTaskCache.containsKey(currentTheme.getThemeId())) {
                            // Reports the download with the theme's local id. The report runs
                            // apart from the download itself.
                            ThemeStatsPoster postTask = new ThemeStatsPoster(this,
                                    "http://api.themes.example/client/theme/download.do", currentTheme.getLocalId());
                            postTask.execute();
                            downloadTask = new ThemeDownloadTask(this, currentTheme,
                                    progressBar, downloadListener);
                            // The task runs on the shared static executor, not on the default
                            // serial executor.
                            downloadTask.executeOnExecutor(downloadExecutor);
                            // The task is registered under the server id, which is the key
                            // onResume looks up to find a running download.
                            downloadTaskCache.put(currentTheme.getThemeId(), downloadTask);

                            //download the theme picture
                            String pictureName = FileNameUtil.encode(currentTheme.getPicName());
                            // The cover picture is saved under VendorPicResources with a file name
                            // from FileNameUtil.encode of its URL. Previews follow through
                            // downloadPreviews.
                            String storagePath = new StringBuilder(String.valueOf(NetworkUtils.getStoragePath())).append(File.separator)
                                    .append("clauncher.vendor.inc/VendorPicResources").append(File.separator).append(pictureName).toString();
                            FileDownloadUtils.download(currentTheme.getPicName(), storagePath);
                            //download preview pictures
                            downloadPreviews(currentTheme);
                        } else {
                            Log.e("ThemeGalleryActivity",
                                    "sThemeDownloadTaskCache.containsKey(mCurrentThemeInfo.get_id() is true, ");
                        }
                    } else {// network is unavailable
                        ToastUtil.show(ThemeGalleryActivity.this,
                                getString(R.string.setnetwork), 1);
                    }
                }
                break;
            case R.id.btn_left:
                MobclickAgent.onEvent(this, "theme_detail_back_top_left");
                finish();
                break;
            case R.id.theme_preview_delete_button:
                // While a download runs, the same button asks whether to cancel it. Otherwise it
                // asks whether to delete the theme. Both dialogs pass this activity to their
                // listeners.
                if (downloading) {
                    MobclickAgent.onEvent(this, "theme_detail_downloading_delete");
                    ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(ThemeGalleryActivity.this);
                    dialog.setTitle(R.string.live_wapaper_preview_dialog_isexit_title);
                    dialog.setMessage(R.string.live_wapaper_preview_dialog_isexit);
                    dialog.setPositiveButton(getString(R.string.live_wapaper_native_dialog_yes), new CancelDownloadYesListener(
                            this));
                    dialog.setNegativeButton(getString(R.string.live_wapaper_native_dialog_no), new CancelDownloadNoListener(
                    		this));
                    dialog.create().show();
                } else {
                    MobclickAgent.onEvent(this, "theme_detail_delete");
                    ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(ThemeGalleryActivity.this);
                    dialog.setTitle(R.string.dialog_title_delete);
                    dialog.setMessage(R.string.theme_native_dialog_content);
                    dialog.setPositiveButton(getString(R.string.live_wapaper_native_dialog_yes), new DeleteYesListener(this));
                    dialog.setNegativeButton(getString(R.string.live_wapaper_native_dialog_no), new DeleteNoListener(this));
                    dialog.create().show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_gallery);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled()) {
            MobclickAgent.onEvent(this, "theme_detail_back");
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the timed analytics event that onResume begins, so the event covers only the time
        // the page is in the foreground.
        MobclickAgent.onEventEnd(this, "theme_detail_during");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEventBegin(this, "theme_detail_during");
        Intent srcIntent = getIntent();
        // The theme and its source type are read again on every resume. The intent extras must
        // contain both "theme_info" and "NativeOrOnline".
        currentTheme = (Theme) srcIntent.getExtras().getSerializable("theme_info");
        sourceType = srcIntent.getExtras().getString("NativeOrOnline");
        apkFilePath = getPackageFilePath(currentTheme);
        altFilePath = getAltFilePath(currentTheme);
        String name = FileNameUtil.encode(currentTheme.getFileName());
        // Uses the server id if it is non-empty, otherwise the local id. For example, id "42" and
        // encoded name "n" give the cache directory followed by "42/n.act".
        themePackagePath = new StringBuilder(String.valueOf(ImageCache.getCacheDir())).append(
                currentTheme == null ? "null" : 
                    !TextUtils.isEmpty(currentTheme.getThemeId()) ? currentTheme.getThemeId() : currentTheme.getLocalId())
                .append(File.separator)
                .append(name).append(".act").toString();

        applyButton = (Button) findViewById(R.id.downLoadBtn);
        deleteButton = (ImageView) findViewById(R.id.theme_preview_delete_button);
        screenNumView = (ScreenNumView) findViewById(R.id.screen_num_view);

        progressBar = (ProgressBar) findViewById(R.id.theme_preview_progressbar);
        backButton = (ImageButton) findViewById(R.id.btn_left);

        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        previewGallery = (Gallery) findViewById(R.id.mygallery);
        previewGallery.setSpacing(20);
        previewUrls = currentTheme.getPreviewUrls();
        previewAdapter = new ThemePreviewAdapter(ThemeGalleryActivity.this, currentTheme);
        previewGallery.setAdapter(previewAdapter);
        // The gallery opens on its second item rather than the first.
        previewGallery.setSelection(1);

        findViewById(R.id.btn_right).setVisibility(View.GONE);

        String[] arr = previewUrls.split(",");
        // The indicator is updated with the URL count plus one and with 1, in step with
        // setSelection(1). For example, three preview URLs give update(4, 1).
        screenNumView.update(arr.length + 1, 1);
        screenNumView.setOtherIndicator(R.drawable.ic_other_page_indicator_solid);
        screenNumView.setCurrentIndicator(R.drawable.ic_current_page_indicator_solid);
        previewGallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
        // native themes can be applied and deleted.
        if (sourceType.equals("Native")) {
            applyButton.setEnabled(true);
            applyButton.setText(getString(R.string.theme_resource_ApplyBtn));
            deleteButton.setVisibility(View.VISIBLE);
        } 

        applyButton.setOnClickListener(this);

        //for themes which id allocated from local ,its package path is different, must check both.
        File finalPackage = new File(altFilePath);
        File mainPackage = new File(apkFilePath);
        // Themes may sit under either their server-id path or their local-id path, so the theme
        // counts as downloaded if either file exists.
        boolean downloaded = finalPackage.exists() || mainPackage.exists();

        if (downloaded) { // theme downloaded.
            // For the active theme, the button is disabled and labelled in-use, and delete is
            // hidden, so the active theme cannot be removed from this page.
            if (ThemeGalleryActivity.isThemeInUse(currentTheme)) {
                applyButton.setEnabled(false);
                applyButton.setText(getString(R.string.theme_in_use));
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                applyButton.setEnabled(true);
                applyButton.setText(getString(R.string.theme_resource_ApplyBtn));
                deleteButton.setVisibility(View.VISIBLE);
            }
        } else { // theme haven't downloaded.
            // No package file but a cached task means a download was started earlier, possibly by
            // an earlier page. That page's progress is then shown in place of the button.
            boolean downloadTaskExisting = downloadTaskCache.get(currentTheme.getThemeId()) != null;
            if (downloadTaskExisting) {
                // download in progress
                downloading = true;
                progressBar.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                ThemeDownloadTask task = (ThemeDownloadTask) downloadTaskCache.get(currentTheme
                        .getThemeId());
                if (task == null) {
                }
                // 这里执行了localview和progressbar绑定
                task.setProgressBar(progressBar);
                task.setListener(downloadListener);
                if (task != null) {
                    int prog = task.getProgress();
                    progressBar.setProgress(prog);
                }
            } else { // not downloading yet.
                applyButton.setClickable(true);
                // A paid theme that has not been bought gets the buy label, and any other theme
                // gets the download label. onClick chooses its action by this text.
                if (currentTheme.isFree() == false && currentTheme.isPurchased() == false) {
                    applyButton.setText(R.string.buy_theme);
                } else {
                    applyButton.setText(R.string.theme_resource_DownLoadBtn);
                }
                applyButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
            }
        }
        TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText(currentTheme.getTitle());
    }

    /**
     * Sizes are read when the window gains focus, since by then the views have been measured and
     * getHeight returns real values.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
            ImageView shadowLine = (ImageView) findViewById(R.id.shadow_line);
            RelativeLayout bottomView = (RelativeLayout) findViewById(R.id.bottom_view);
            int headerHeight = headerLayout.getHeight();
            int shadowLineHeight = shadowLine.getHeight();
            int bottomViewHeight = bottomView.getHeight();
            int screenNumHeight = screenNumView.getHeight();
            int marginBottom = getResources().getDimensionPixelSize(
                    R.dimen.theme_gallery_margin_bottom);
            int marginTop = getResources().getDimensionPixelSize(R.dimen.theme_gallery_margin_top);
            int galleryHeight = getResources().getDimensionPixelSize(
                    R.dimen.theme_preview_gallery_height);
            int galleryWidth = getResources().getDimensionPixelSize(
                    R.dimen.theme_preview_gallery_width);
            int screenHeight = NetworkUtils.getScreenHeight(ThemeGalleryActivity.this);

            // Adds up every height on screen except the preview gallery, including the status bar
            // and both margins.
            int otherHeight = headerHeight + NetworkUtils.getStatusBarHeight(ThemeGalleryActivity.this) + shadowLineHeight
                    + bottomViewHeight + screenNumHeight + marginBottom + marginTop;
            int otherAndPreviewHeight = otherHeight + galleryHeight;

            // The preview is shrunk only when everything does not fit. Its height becomes the
            // space left, and its width scales by the same ratio, keeping the shape. For example,
            // a screen of 1280, other height 500 and a 540x900 gallery give a total of 1400. The
            // height limit is then 780, the ratio about 0.867 and the width 468.
            if (otherAndPreviewHeight > screenHeight) {
                int previewHeightLimit = screenHeight - otherHeight;
                double ratio = previewHeightLimit * 1.0 / galleryHeight;
                int previewWidthLimit = (int) (ratio * galleryWidth);
                previewAdapter.setItemSize(previewWidthLimit, previewHeightLimit);
                previewAdapter.notifyDataSetChanged();
            }
        }
    }

}
