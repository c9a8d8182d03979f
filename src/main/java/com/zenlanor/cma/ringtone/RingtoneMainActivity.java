/*
 * Hosts the ringtone tabs: the new list (type 0), the hot list (1), the category grid (2) and the
 * device ringtones. onCreate initialises the RingtoneModel singleton and RingtoneLoader with this
 * activity. It stores the model's cache, downloader, player and catalog in fields that fragments
 * reach through RingtoneActivityCallback, and registers click listener maps for online and device
 * rows. It then starts loading device ringtones and prepares the cache. Back is held with a dialog
 * while the catalog reports a download. onDestroy cancels the load task and releases each shared
 * part.
 */
package com.zenlanor.cma.ringtone;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.beauty.center.BeautyCenterManager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.model.RingtoneCache2;
import com.zenlanor.cma.ringtone.model.RingtoneCatalog;
import com.zenlanor.cma.ringtone.model.RingtoneDownloader;
import com.zenlanor.cma.ringtone.model.RingtoneLoader;
import com.zenlanor.cma.ringtone.model.RingtoneModel;
import com.zenlanor.cma.ringtone.model.RingtonePlayer;
import com.zenlanor.cma.ringtone.widget.RingtoneActivityCallback;
import com.zenlanor.cma.ringtone.widget.RingtoneTabListener;
import com.zenlanor.cma.ui.widget.TabFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingtoneMainActivity extends TabFragmentActivity implements RingtoneActivityCallback,
        RingtoneTabListener {
    private RingtoneCatalog taskHolder;
    private RingtoneCache2 ringtoneCache;
    private RingtoneDownloader ringtoneDownloader;
    private RingtonePlayer ringtonePlayer;
    private RingtoneModel ringtoneModel;
    private RingtoneItemListeners viewHelper;
    private RingtoneDialogFactory dialogHelper;
    private Dialog loadingDialog;
    private Dialog pauseDialog;
    private Dialog deleteDialog;

    ArrayList fragments;

    @Override
    public final void updateEditButton(int count) {
        View btnRight = findViewById(R.id.btn_right);
        if (btnRight != null) {
            btnRight.setEnabled(count == 0 ? false : true);
        }
    }

    @Override
    protected final void setupTitle(final TextView sl_title) {
        sl_title.setText(R.string.ringtone_activity_title);
    }

    @Override
    protected final int getTabTitleArrayId() {
        return R.array.ringtone_fragment_names;
    }

    @Override
    protected final List createTabFragments() {
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(RingListFragment.newInstance(0));
        list.add(RingListFragment.newInstance(1));
        list.add(RingGridFragment.newInstance());
        list.add(RingNativeFragment.newInstance());
        return list;
    }

    @Override
    public final RingtoneCache2 getListManager() {
        return ringtoneCache;
    }

    @Override
    public final RingtonePlayer getPlayer() {
        return ringtonePlayer;
    }

    @Override
    public final RingtoneDownloader getDownloader() {
        return ringtoneDownloader;
    }

    @Override
    public final RingtoneCatalog getCatalog() {
        return taskHolder;
    }

    @Override
    public void onCreate(Bundle InstanceState) {
        super.onCreate(InstanceState);

        ringtoneModel = RingtoneModel.INSTANCE;
        // The model is initialised with this activity before its parts are read into fields below.
        ringtoneModel.init(this);

        ringtoneCache = ringtoneModel.getCache();
        ringtoneDownloader = ringtoneModel.getDownloader();
        ringtonePlayer = ringtoneModel.getPlayer();
        taskHolder = ringtoneModel.getCatalog();
        fragments = new ArrayList();

        RingtoneLoader.INSTANCE.init(this);

        viewHelper = new RingtoneItemListeners(this);
        dialogHelper = new RingtoneDialogFactory(this);
        // Online rows' setting listener uses createSettingDialog, and device rows use
        // createNativeSettingDialog.
        loadingDialog = dialogHelper.createSettingDialog();
        deleteDialog = dialogHelper.createNativeSettingDialog();
        pauseDialog = dialogHelper.createQuitDialog();

        // Keyed by the view id of a row child. Online rows' listeners go to the cache, and device
        // rows' listeners go to the downloader.
        Map listListeners = new HashMap();
        listListeners.put(R.id.ringtone_list_play_imv, viewHelper.getPlayListener());
        listListeners.put(R.id.ringtone_list_download_btn, viewHelper.getDownloadListener());
        listListeners.put(R.id.ringtone_list_setting_container, viewHelper.getSettingListener(loadingDialog));
        ringtoneCache.setListListeners(listListeners);

        Map nativeListeners = new HashMap();
        nativeListeners.put(R.id.ringtone_list_native_play_imv, new PlayClickListener(viewHelper));
        nativeListeners.put(R.id.ringtone_list_native_setting_container, new SettingClickListener(viewHelper,
                deleteDialog));
        ringtoneDownloader.setListListeners(nativeListeners);

        RingtoneLoader.INSTANCE.setCurrentTab(2);
        // Device ringtones start loading here, and the cache is prepared last, after all listener
        // maps are set.
        ringtoneDownloader.loadRingtones();
        BeautyCenterManager.INSTANCE.init();

        ringtoneCache.prepare();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the catalog reports a download, back shows the pause dialog instead of leaving.
        boolean isDownloading = taskHolder.isDownloading();
        if (isDownloading) {
            pauseDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Playback stops and any running load task is cancelled and cleared before the catalog is
        // cleared. After that, the player, downloader, cache and BeautyCenterManager are released,
        // since they are shared singletons set up in onCreate.
        super.onDestroy();
        ringtonePlayer.stop();
        RingtoneLoadTask loader = taskHolder.getTask();
        if (loader != null) {
            if (loader.getStatus() == AsyncTask.Status.RUNNING) {
                loader.cancel(true);
            }
            taskHolder.setTask(null);
        }
        taskHolder.clear();
        ringtonePlayer.release();
        ringtoneDownloader.release();
        ringtoneCache.release();
        BeautyCenterManager.INSTANCE.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ringtonePlayer.isPlaying()) {
            ringtonePlayer.pause();
        }
    }
}
