/*
 * Shows one ringtone category in a RingListFragment, opened from the category grid with "category"
 * and "title" extras. It works on the shared RingtoneModel singleton. onCreate marks type 4 as
 * current, registers click listeners for browse rows and adds the fragment. onDestroy resets type
 * 4 and makes type 2 current again. The getters give fragments the model's parts through
 * RingtoneActivityCallback.
 */
package com.zenlanor.cma.ringtone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.model.RingtoneCache;
import com.zenlanor.cma.ringtone.model.RingtoneCache2;
import com.zenlanor.cma.ringtone.model.RingtoneCatalog;
import com.zenlanor.cma.ringtone.model.RingtoneDownloader;
import com.zenlanor.cma.ringtone.model.RingtoneModel;
import com.zenlanor.cma.ringtone.model.RingtonePlayer;
import com.zenlanor.cma.ringtone.widget.RingtoneActivityCallback;

import java.util.HashMap;
import java.util.Map;

public final class RingtoneBrownseActivity extends CmaFragmentSupportActivity implements RingtoneActivityCallback {
    private String tag = "RingtoneBrownseActivity";

    private RingtoneCatalog taskHolder;
    private RingtoneCache2 ringtoneCache;
    private RingtonePlayer ringtonePlayer;
    private RingtoneModel ringtoneModel;
    private RingtoneItemListeners viewHelper;
    private RingtoneDialogFactory dialogHelper;

    private Dialog pauseDialog;
    private Dialog deleteDialog;

    @Override
    public final RingtoneCache2 getListManager() {
        return ringtoneModel.getCache();
    }

    @Override
    public final RingtonePlayer getPlayer() {
        return ringtoneModel.getPlayer();
    }

    @Override
    public final RingtoneDownloader getDownloader() {
        return ringtoneModel.getDownloader();
    }

    @Override
    public final RingtoneCatalog getCatalog() {
        return ringtoneModel.getCatalog();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_ring_brownse_main);

        ringtoneModel = RingtoneModel.INSTANCE;
        ringtoneCache = ringtoneModel.getCache();
        // Type 4 is marked current before the category list fragment is added.
        ringtoneCache.setCurrentType(4);
        taskHolder = ringtoneModel.getCatalog();

        viewHelper = new RingtoneItemListeners(this);
        dialogHelper = new RingtoneDialogFactory(this);
        ringtonePlayer = ringtoneModel.getPlayer();

        Intent intent = getIntent();
        // -1 when no category extra is present; it is passed unchanged to newCategoryInstance.
        int category = intent.getIntExtra("category", -1);
        String title = intent.getStringExtra("title");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        RingListFragment listFragment = RingListFragment.newCategoryInstance(category);
        ft.replace(R.id.ringtone_brownse_container, listFragment, "brownse");
        ft.commit();

        TextView titleTxv = (TextView) findViewById(R.id.tv_title);
        titleTxv.setText(title);
        // The right header button is hidden on this screen.
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);

        deleteDialog = dialogHelper.createSettingDialog();
        pauseDialog = dialogHelper.createQuitDialog();

        // Keys are view ids inside a row and values their click listeners. This map goes to
        // setBrowseListeners, separate from the tab lists' map set with setListListeners.
        Map listeners = new HashMap();
        listeners.put(R.id.ringtone_list_play_imv, viewHelper.getPlayListener());
        listeners.put(R.id.ringtone_list_download_btn, viewHelper.getDownloadListener());
        listeners.put(R.id.ringtone_list_setting_container, viewHelper.getSettingListener(deleteDialog));
        ringtoneCache.setBrowseListeners(listeners);

        findViewById(R.id.btn_left).setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Clears type 4 and makes type 2 current again. It then empties RingtoneCache.INSTANCE's
        // entries, redraws the type 4 adapter if one exists, and resets the cache.
        ringtoneCache.resetType(4);
        ringtoneCache.setCurrentType(2);

        RingtoneCache.INSTANCE.getEntries().clear();
        BaseAdapter adapter = ringtoneCache.getAdapter(4);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ringtoneCache.reset();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Any exception from the player or the dialog is caught and printed, so onPause finishes.
        try {
            if (ringtonePlayer.isPlaying()) {
                ringtonePlayer.pause();
            }
            if (pauseDialog.isShowing()) {
                pauseDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
