/*
 * Hosts the wallpaper home screen on top of ThemeActivity, with two picks tabs created with
 * arguments 1 and 2 and a category tab. getStateUri returns the URI that WallPaperBrowseActivity
 * writes download state to, and onStateChanged reloads the wallpapers from ThemeDataStore and
 * passes them to each picks tab. The receiver from registerBubbleReceiver is unregistered in
 * onDestroy, and every resume refreshes the subtitle badge from a shared preference file.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;
import com.zenlanor.elegant.theme.ThemeActivity;
import com.zenlanor.elegant.theme.fragment.ThemeBaseFragment;
import com.zenlanor.elegant.util.FeatureUtil;
import com.zenlanor.elegant.wallpaper.fragment.WallPaperCategoryTabFragment;
import com.zenlanor.elegant.wallpaper.fragment.WallpaperPicksTabFragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * 壁纸主页，包含两个壁纸列表页签和一个分类页签
 */
public class WallPaperMainActivity extends ThemeActivity {

    private BubbleReceiver downloadReceiver;

    @Override
    public final Uri getStateUri() {
        return DataManager.getInstance().getPreferences(getApplicationContext()).getWallpaperUri(true, 564);
    }

    @Override
    public final void onStateChanged() {
        // fragments stays null until initFragments has run, and the category tab is skipped.
        if(fragments != null){
            ArrayList<WallPaperUnit> wallpapers = ThemeDataStore.getWallpapers(this);
            for(ThemeBaseFragment f : fragments){
                if(f instanceof WallpaperPicksTabFragment){
                    ((WallpaperPicksTabFragment)f).updateItems(wallpapers);
                }
            }
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        backButton.setImageResource(R.drawable.n);
        titleText.setText(R.string.T);
        menuButton.setVisibility(View.GONE);
    }

    @Override
    protected final void initFragments() {
        // Titles and fragments are parallel arrays, so each title id sits at the same index as its
        // tab.
        titleResIds = new int[]{R.string.P, R.string.Q, R.string.R};
        fragments = new ThemeBaseFragment[]{WallpaperPicksTabFragment.newInstance(1), WallpaperPicksTabFragment.newInstance(2), new WallPaperCategoryTabFragment()};
    }

    @Override
    public final void registerBubbleReceiver() {
        downloadReceiver = new BubbleReceiver(this);
        BubbleReceiver receiver = downloadReceiver;
        registerReceiver(receiver, receiver.intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Despite its name, selectFirstTab only refreshes the badge, on every resume.
        selectFirstTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.V){
            this.finish();
        }else if(view.getId() == R.id.R){
            Intent intent = new Intent(getApplicationContext(), WallPaperNativeActivity.class);
            intent.putExtra("isFromElegant", true);
            startActivity(intent);
            FeatureUtil.clearDownloadBubble(this);
            subtitleText.setVisibility(View.GONE);
        }
    }

    public final void selectFirstTab(){
        final String BUBBLE_PREFERENCE_KEY = "downLoadBubble_wallpaper";// 保存需要小气泡显示的种类
        SharedPreferences pref = getSharedPreferences(BUBBLE_PREFERENCE_KEY, Context.MODE_PRIVATE);
        Map<String, ?> downLoadingBubble = pref.getAll();
        // The badge shows the number of entries in the preference file. Example: 5 entries shows
        // "5", and 100 or more shows "...".
        if (downLoadingBubble == null || downLoadingBubble.size() == 0) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            if (downLoadingBubble.size() <= 99) {
                subtitleText.setText("" + downLoadingBubble.size());
            } else {
                subtitleText.setText("...");
            }
        }
    }

}
