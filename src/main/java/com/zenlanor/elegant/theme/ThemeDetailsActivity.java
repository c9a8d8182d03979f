/*
 * Generic detail screen that hosts one fragment, picked by the "frgment_type" extra: 16 top list,
 * 64 subject detail, 48 subject list, 32 wallpaper picks loaded by class name, and none for any
 * other value. The extras are read before super.onCreate, so type and params are already set when
 * the base class's onCreate runs. Only types 16 and 64 report a state URI, and onStateChanged
 * merges local theme state only into a top-tab fragment.
 */
package com.zenlanor.elegant.theme;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.fragment.ThemeBaseFragment;
import com.zenlanor.elegant.theme.fragment.ThemeSubjectDetailFragment;
import com.zenlanor.elegant.theme.fragment.ThemeSubjectListFragment;
import com.zenlanor.elegant.theme.fragment.ThemeTopTabFragment;
import android.support.v4.app.Fragment;

public class ThemeDetailsActivity extends BaseActivity {
    private ThemeBaseFragment<?> fragment;
    private int type;
    private Bundle params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        params = getIntent().getExtras();
        // Without extras, type stays 0, so initExtraViews falls to the default case and adds no
        // fragment.
        if (params == null) {
            finish();
        } else {
            type = params.getInt("frgment_type");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Uri getStateUri() {
        if (type == 64 || type == 16) {
            return DataManager.getInstance().getPreferences(getApplicationContext()).buildUri(false, 291);
        } else {
            return null;
        }
    }

    @Override
    public final void onStateChanged() {
        if (fragment != null && fragment instanceof ThemeTopTabFragment) {
            ((ThemeTopTabFragment) fragment).mergeLocalState(DataManager.getInstance().getThemes(true));
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        backButton.setImageResource(R.drawable.n);
        final String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        subtitleText.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        findViewById(R.id.A).setVisibility(View.VISIBLE);
        hideSecondary();
    }

    /**
     * This is an override point: the base hides the home button, while ThemeSubjectDtailActivity
     * shows it with its own icon.
     */
    protected void hideSecondary() {
        homeButton.setVisibility(View.GONE);
    }

    @Override
    public final void initExtraViews() {
        switch (type) {
            case 16:
                fragment = new ThemeTopTabFragment();
                // The intent's extras bundle is reused as the fragment arguments, so the fragment
                // also sees the title and type along with the added key.
                params.putBoolean("loading", true);
                ((ThemeTopTabFragment) fragment).setArguments(params);
                break;
            case 64:
                fragment = new ThemeSubjectDetailFragment();
                params.putInt("requestType", 7);
                ((ThemeSubjectDetailFragment) fragment).setArguments(params);
                break;
            case 48:
                fragment = new ThemeSubjectListFragment();
                break;
            case 32:
                // The wallpaper module is named, not linked: WallpaperPicksTabFragment.newInstance(3).
                Bundle wallpaperArgs = new Bundle();
                wallpaperArgs.putInt("requestType", 3);
                // Fragment.instantiate creates the class by name through its no-argument
                // constructor and attaches wallpaperArgs; the cast throws if that class does not
                // extend ThemeBaseFragment.
                fragment = (ThemeBaseFragment<?>) Fragment.instantiate(this,
                        "com.zenlanor.elegant.wallpaper.fragment.WallpaperPicksTabFragment", wallpaperArgs);
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    // getArguments returns the bundle attached by instantiate, so the category
                    // name is added to that same bundle.
                    arguments.putString("CategoryChildName", params.getString("CategoryChildName"));
                }
                break;
            default:
                fragment = null;
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.bx, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.V) {
            finish();
        }
    }

}
