/*
 * Detail screen for one theme taken from the "theme_info" extra: an inline gallery of previews and
 * a full-screen zoomed gallery, the description, size and author, and a pager of related themes
 * fetched from a remote API. onCreate closes the screen when no theme was given; otherwise it keys
 * the local file by the MD5 of the theme URL, watches for removed packages and preloads an ad
 * through ThemeActivity's shared helper. initAdapter opens a confirm dialog, and its positive
 * button either uninstalls an installed DIY theme package or calls deleteTheme. onDestroy cancels
 * the related-themes request and unregisters the receiver.
 */
package com.zenlanor.elegant.theme;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.theme.adapter.ThemePreviewAdapter;
import com.zenlanor.elegant.theme.adapter.ThemePreviewRecommendAdapter;
import com.zenlanor.elegant.util.FeatureUtil;
import com.zenlanor.elegant.widget.BaseDetailsActivity;
import com.zenlanor.elegant.widget.DownloadState;
import com.zenlanor.elegant.widget.OptionsDialogCallback;
import com.zenlanor.elegant.widget.OptionsDialog;
import com.zenlanor.elegant.theme.widget.ThemeGallery;

import java.text.DecimalFormat;
import com.zenlanor.elegant.stats.Analytics;

public class ThemePreviewDetailActivity extends BaseDetailsActivity implements AdapterView.OnItemClickListener,
        OptionsDialogCallback {
    private ThemeGallery galleryTop;
    /**
     * Built lazily on zoom-in and dropped on zoom-out, so each zoom starts from the inline
     * gallery's current image.
     */
    private ThemePreviewAdapter zoomedAdapter;
    private ThemePreviewAdapter galleryTopAdapter;
    OptionsDialog dialog;
    RelativeLayout recommendLayout;
    ThemeGallery galleryZoomed;
    ThemePreviewRecommendAdapter recommendAdapter;
    ScrollView scrollView;
    /**
     * Kept so that onDestroy can cancel a pending request.
     */
    private com.zenlanor.elegant.volley.CacheJsonRequest relatedRequest;
    private PackageRemovedReceiver packageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen returns before the receiver is registered, so onDestroy finds packageReceiver
        // null and does not unregister it.
        if (themeInfo == null) {
            finish();
            return;
        }
        // This key is the same MD5 of the URL that deleteTheme broadcasts as "key".
        localPath = new Md5Hash(themeInfo.url).getHash();
        packageReceiver = new PackageRemovedReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);

        // The helper is null when ThemeActivity has never been created in this process.
        if (ThemeActivity.adHelper != null) {
            ThemeActivity.adHelper.loadAd();
        }
    }

    @Override
    public final Uri getStateUri() {
        return DataManager.getInstance().getPreferences(getApplicationContext()).buildUri(false, 291);
    }

    @Override
    public final void onStateChanged() {
        // Themes with status 2 or 5 are not downloaded again.
        if (themeInfo.status != 2 && themeInfo.status != 5) {
            downloadTheme();
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        findViewById(R.id.R).setVisibility(View.GONE);
    }

    @Override
    protected final void initState() {
        // The preview layout is inflated detached and added to the scroll view only at the end of
        // initState.
        final View preview = View.inflate(this, R.layout.x, null);
        galleryTop = (ThemeGallery) preview.findViewById(R.id.bp);
        galleryTopAdapter = new ThemePreviewAdapter(this, themeInfo, false);
        galleryTop.setAdapter(galleryTopAdapter);
        galleryTop.setSpacing(64);
        galleryTop.setOnItemClickListener(this);
        galleryTop.setSelection(0);
        galleryZoomed = (ThemeGallery) findViewById(R.id.H);
        galleryZoomed.disableTransform();
        galleryZoomed.setOnItemClickListener(this);
        ((TextView) preview.findViewById(R.id.bt)).setText(themeInfo.title);

        titleView.setText(themeInfo.title);
        TextView descView = ((TextView) preview.findViewById(R.id.bl));
        if (TextUtils.isEmpty(themeInfo.description)) {
            descView.setText(R.string.e);
        } else {
            descView.setText(themeInfo.description);
        }
        TextView sizeView = ((TextView) preview.findViewById(R.id.bw));
        // Size is given in bytes and shown in megabytes
        String size;
        // themeInfo.size holds a byte count as text. For example, "3145728" becomes 3145728 / 1024 /
        // 1024 = "3.0MB". A null or empty value sets no text, and a non-numeric one throws
        // NumberFormatException.
        if (themeInfo.size != null && themeInfo.size.length() != 0) {
            double bytes = Double.parseDouble(themeInfo.size);
            size = new DecimalFormat("#0.0").format(bytes / 1024.0 / 1024.0) + "MB";
        } else {
            size = null;
        }
        sizeView.setText(size);
        TextView authorView = ((TextView) preview.findViewById(R.id.bm));
        if (TextUtils.isEmpty(themeInfo.author)) {
            preview.findViewById(R.id.ac).setVisibility(View.GONE);
            authorView.setVisibility(View.GONE);
        } else {
            authorView.setText(themeInfo.author);
        }
        recommendLayout = (RelativeLayout) preview.findViewById(R.id.as);
        ViewPager pager = (ViewPager) preview.findViewById(R.id.at);
        recommendAdapter = new ThemePreviewRecommendAdapter(this);
        pager.setAdapter(recommendAdapter);
        DataManager.getInstance();
        CountryModel country = DataManager.getCountry(getApplicationContext());
        // country.language and country.abbreviation fill the language and country parameters. Only pageSize is
        // fixed, at 9.
        String url = String.format("pageSize=%s&density=%s&language=%s&country=%s&id=%s&channelId=%s",
                "9",
                String.valueOf(ConnectivityUtil.getVersionCode(ThemePreviewDetailActivity.this)),
                country.language, country.abbreviation, String.valueOf(themeInfo.themeId),
                ConnectivityUtil.getChannelId(this));
        StringBuffer buffer = new StringBuffer();
        // When the lite-launcher preference is set, "&launcherType=lite" is appended after the
        // query built above.
        buffer.append("http://api.themes.example/client/theme/new/relatedThemes.do?local=1&");
        buffer.append(url);
        if (DataManager.getInstance().getPreferences(this).liteLauncher) {
            buffer.append("&launcherType=lite");
        }
        url = buffer.toString();
        // The related themes are delivered to ThemeListResponse, which is given this activity.
        relatedRequest = new com.zenlanor.elegant.volley.CacheJsonRequest(1, url, new ThemeListResponse(this), null);
        // Mobile data may be used unless the wifi-only setting is on; then only the cache answers
        // off Wi-Fi.
        boolean canMobileDownload = !ConnectivityUtil.isWifiOnly();
        DataManager.getInstance().startRequest(relatedRequest, -1, !canMobileDownload && !ConnectivityUtil.isWifi());
        scrollView = (ScrollView) findViewById(R.id.bh);
        scrollView.addView(preview);
    }

    @Override
    protected final void initComponents() {
        themeInfo = getIntent().getParcelableExtra("theme_info");
    }

    @Override
    protected final void initData() {
        ConnectivityUtil.updateThemeData(this, themeInfo);
    }

    @Override
    protected final void initAdapter() {
        // One dialog is created and reused across calls; onPause dismisses it so it does not stay
        // open over a hidden screen.
        if (dialog == null) {
            dialog = new OptionsDialog(this);
        }
        dialog.setCallback(this);
        dialog.setTitle(R.string.h);
        dialog.setMessageResource(R.string.g);
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Order: refresh the stored theme data, fall back to the default theme if this one is in use,
     * refresh the bubble badge, broadcast the delete with its key, then close.
     */
    public final void deleteTheme() {
        ConnectivityUtil.updateThemeData(getApplicationContext(), themeInfo);
        if (TextUtils.equals(FeatureUtil.getCurrentTheme(getApplicationContext()), themeInfo.themeId)) {
            FeatureUtil.clearFeatures(getApplicationContext());
        }
        sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
        Intent intent = new Intent("com.zenlanor.elegant.delete");
        // Listeners identify the theme by the MD5 of its URL, the same value as localPath.
        intent.putExtra("key", new Md5Hash(themeInfo.url).getHash());
        sendBroadcast(intent);
        finish();
    }

    @Override
    public final void onPositiveClick() {
        // A "downloaded" event is logged for a finished download, a "downloading" event when the
        // bar is not idle and a download is running, and nothing otherwise.
        if (downloadBar.getState() == DownloadState.DOWNLOADED) {
            Analytics.logEvent("elegant_theme_delete_downloaded");
        } else if (!(downloadBar.getState() == DownloadState.IDLE || !downloading)) {
            Analytics.logEvent("elegant_theme_delete_downloading");
        }
        String packageName = themeInfo.themeId;
        // Names without this prefix get the launcher's theme prefix. For example, r = "123"
        // becomes "com.zenlanor.cma.clauncher.theme.v123".
        if (!themeInfo.themeId.startsWith("com.theme.launcher.android.")) {
            packageName = "com.zenlanor.cma.clauncher.theme.v" + themeInfo.themeId;
        }

        // Only an installed package from a DIY theme is uninstalled; every other case deletes the
        // theme locally through deleteTheme.
        if (ConnectivityUtil.isPackageInstalled(this, packageName) && TextUtils.equals(themeInfo.resourceFrom, "DIY")) {
            ConnectivityUtil.uninstallPackage(this, packageName);
        } else {
            deleteTheme();
        }
    }

    @Override
    public final void onNegativeClick() {
        // do nothing
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping an item that is not centred keeps the current selection; only a tap on the
        // selected item toggles zoom.
        int curSelect = parent.getSelectedItemPosition();
        if (curSelect != position) {
            parent.setSelection(curSelect);
        } else {
            int viewId = parent.getId();
            if (viewId == R.id.H) {
                zoomOutGallery();
            } else if (viewId == R.id.bp) {
                Analytics.logEvent("elegant_click_theme_details_zoomout");
                galleryTop.setEnabled(false);
                galleryZoomed.setEnabled(true);
                loadingView.setVisibility(View.INVISIBLE);
                scrollView.setVisibility(View.INVISIBLE);
                downloadBar.setVisibility(View.INVISIBLE);
                galleryZoomed.setVisibility(View.VISIBLE);
                // Zoom-in scales the full-screen gallery from 0.6 to 1.0 around its centre over
                // 250 ms.
                ScaleAnimation animation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(250);
                galleryZoomed.setAnimation(animation);
                animation.startNow();
                // The zoomed adapter is rebuilt only when it is missing or empty, and then it
                // starts at the inline gallery's selected image.
                if (zoomedAdapter == null || zoomedAdapter.isEmpty()) {
                    zoomedAdapter = new ThemePreviewAdapter(this, themeInfo, true);
                    galleryZoomed.setAdapter(zoomedAdapter);
                    int selection = galleryTop.getSelectedItemPosition();
                    galleryZoomed.setSelection(selection);
                }
                // zoomOutGallery clears the full-screen flag again.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private void zoomOutGallery() {
        galleryTop.setEnabled(true);
        galleryZoomed.setEnabled(false);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Full screen is cleared through both the attributes and FLAG_LAYOUT_NO_LIMITS; the rest
        // of the restore runs 50 ms later in ZoomOutRunnable.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        new Handler().postDelayed(new ZoomOutRunnable(this), 50);
        // Copying the selection back makes the inline gallery show the image last viewed while
        // zoomed.
        galleryTop.setSelection(galleryZoomed.getSelectedItemPosition());
        ScaleAnimation animation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(250);
        galleryTop.setAnimation(animation);
        animation.startNow();
        if (zoomedAdapter != null) {
            // Clearing the adapter lets onBackPressed see that zoom has ended and makes the next
            // zoom-in build it again.
            zoomedAdapter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back while zoomed returns to the inline view instead of leaving the screen.
        if (galleryZoomed.getVisibility() == View.VISIBLE && zoomedAdapter != null) {
            zoomOutGallery();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zoomedAdapter != null) {
            zoomedAdapter = null;
        }
        if (galleryTopAdapter != null) {
            galleryTopAdapter = null;
        }
        if (recommendAdapter != null) {
            recommendAdapter = null;
        }
        if (relatedRequest != null) {
            // Cancelling the request keeps ThemeListResponse from being delivered to a destroyed
            // activity.
            relatedRequest.cancel();
            relatedRequest = null;
        }
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

}
