/*
 * Hosts the theme browser: a ViewPager of tab fragments chosen by the configured package name,
 * with an optional tab indicator, a search entry and a "my themes" entry that carries a
 * downloaded-count bubble. When the network is available, onViewsReady takes a DataManager
 * reference, may request the country list, and registers receivers for package removal and bubble
 * updates; without a network it shows a toast and finishes. The country response comes back
 * through onResponse, which parses it and stores it in DataManager. Subclasses reuse this code,
 * but the reference count, country request and package receiver apply only to the exact
 * ThemeActivity class, and onDestroy and onBackPressed repeat that check. Child screens started
 * with request code 291 can send back 1110 to jump to the first tab or 801 to close this screen.
 */
package com.zenlanor.elegant.theme;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.zenlanor.ads.AdHelper;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.ElegantPreferences;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.fragment.ThemeBaseFragment;
import com.zenlanor.elegant.theme.fragment.ThemeCategoryTabFragment;
import com.zenlanor.elegant.theme.fragment.ThemePicksTabFragment;
import com.zenlanor.elegant.theme.fragment.ThemeTopTabFragment;
import com.zenlanor.elegant.theme.ThemeSearchActivity;
import com.zenlanor.elegant.util.ZoomOutPageTransformer;
import com.zenlanor.elegant.widget.TabPageIndicator;

import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zenlanor.elegant.stats.Analytics;

public class ThemeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, com.android.volley.Response.Listener {
    /**
     * Tab fragments in pager order, built by initFragments; each index i pairs with titleResIds[i]
     * when the indicator shows titles.
     */
    public ThemeBaseFragment<?>[] fragments = null;
    public TabPageIndicator tabIndicator;
    /**
     * Set only for the two full launcher package names, where it holds four titles for the four
     * tabs.
     */
    public int[] titleResIds = null;
    private PackageReceiver packageReceiver;
    private ThemeBubbleReceiver bubbleReceiver;

    /**
     * Static so ThemePreviewDetailActivity can call loadAd on it; each onCreate replaces it, and
     * it stays null until this activity has been created once.
     */
    public static AdHelper adHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad unit is chosen by the application's package name: the lite package gets
        // "AD_UNIT_ID_LITE", and every other package gets "AD_UNIT_ID".
        adHelper = new AdHelper(getApplicationContext(),
                TextUtils.equals(
                        getApplicationContext().getApplicationInfo().packageName, "com.cma.launcher.lite")
                        ? "AD_UNIT_ID_LITE" :
                        "AD_UNIT_ID", null);
    }

    @Override
    public Uri getStateUri() {
        return DataManager.getInstance().getPreferences(getApplicationContext()).buildUri(false, 291);
    }

    @Override
    public void onStateChanged() {
        if (fragments != null) {
            ThemeTopTabFragment fragment;
            // Local themes are loaded once and the same list is merged into every top-tab
            // fragment.
            ArrayList<ThemeInfoModel> localThemes = DataManager.getInstance().getThemes(true);
            for (ThemeBaseFragment<?> themeBaseFragment : fragments) {
                if (themeBaseFragment instanceof ThemeTopTabFragment) {
                    fragment = (ThemeTopTabFragment) themeBaseFragment;
                    fragment.mergeLocalState(localThemes);
                }
            }

        }
    }

    @Override
    public final void onViewsReady() {
        if (ConnectivityUtil.isNetworkAvailable()) {
            DataManager.getInstance().setContext(getApplicationContext());
            // Comparing class names excludes subclasses, so only a plain ThemeActivity counts a
            // reference, requests countries and watches for removed packages; onDestroy makes the
            // same check, so each updateRefCount(true) is matched by an updateRefCount(false).
            if (TextUtils.equals(getClass().getName(), ThemeActivity.class.getName())) {
                DataManager.getInstance().updateRefCount(true);
                if (DataManager.getInstance().getPreferences(getApplicationContext()).requestCountries) {
                    // This activity is passed as the response listener, so the country list
                    // arrives in onResponse.
                    DataManager.getInstance().requestCountryList(this, this, false);
                }
                // Both calls run only for their side effects, and their results are discarded.
                DataManager.getInstance().getThemes(true);
                DataManager.getInstance().getImageLoader();
                packageReceiver = new PackageReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // ACTION_PACKAGE_REMOVED broadcasts carry a package: URI, so the filter matches
                // them only once the "package" scheme is added.
                intentFilter.addDataScheme("package");
                registerReceiver(packageReceiver, intentFilter);
            }
            // The bubble receiver is registered for subclasses too, but only on this
            // network-available path; onDestroy therefore unregisters it only when it is non-null.
            registerBubbleReceiver();
            Analytics.logEvent("elegant_click_theme_entrance");
        } else {
            DataManager.getInstance().showToast(R.string.a);
            finish();
        }
    }

    @Override
    public final void initExtraViews() {
        super.initExtraViews();
        // initFragments must run first, because the pager adapter, the offscreen limit and the
        // title loop all read fragments.
        initFragments();
        View.inflate(this, R.layout.v, contentLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.bj);
        viewPager.setAdapter(new ThemePagerAdapter(this, getSupportFragmentManager()));
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // A limit equal to the fragment count keeps every tab alive, so switching tabs does not
        // recreate fragments (with 4 tabs, all 4 stay alive).
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setOnPageChangeListener(this);
        tabIndicator = (TabPageIndicator) findViewById(R.id.by);
        // When the indicator is hidden, page changes still reach onPageSelected through the
        // pager's own listener.
        if (DataManager.getInstance().getPreferences(getApplicationContext()).showTabIndicator) {
            tabIndicator.setTabTextColor(R.color.g);
            for (int i = 0; i < fragments.length; i++) {
                tabIndicator.addTab(getString(titleResIds[i]));
            }
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setPageListener(this);
        } else {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The package name decides the layout: the two launcher names get four tabs, each with a
     * title; the ".tl" name gets a single top tab with no titles; any other name leaves both
     * arrays null.
     */
    protected void initFragments() {
        ElegantPreferences config = DataManager.getInstance().getPreferences(getApplicationContext());

        titleResIds = null;
        if (TextUtils.equals(config.packageName, "com.zenlanor.cma.clauncher")
                || TextUtils.equals(config.packageName, "com.cma.launcher.lite")) {
            titleResIds = new int[]{R.string.P, R.string.Q, R.string.R, R.string.S};
        }

        fragments = null;
        if (TextUtils.equals(config.packageName, "com.zenlanor.cma.clauncher")
                || TextUtils.equals(config.packageName, "com.cma.launcher.lite")) {
            fragments = new ThemeBaseFragment[4];
            fragments[0] = ThemePicksTabFragment.newInstance(291);
            fragments[1] = ThemeTopTabFragment.newInstance(false, "");
            fragments[2] = ThemeCategoryTabFragment.newInstance();
            fragments[3] = ThemePicksTabFragment.newInstance(564);
        } else if (TextUtils.equals(config.packageName, "com.zenlanor.cma.clauncher.tl")) {
            fragments = new ThemeBaseFragment[1];
            fragments[0] = ThemeTopTabFragment.newInstance(true, "38");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The refresh happens only once the fragment is attached, because the pager can report a
        // selection before the fragment has been added.
        ThemeBaseFragment<?> fragment = fragments[position];
        if (fragment.isAdded()) {
            fragment.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.V) {
            selectFirstTab();
        } else if (v.getId() == R.id.U) {
            Bundle bundle = new Bundle();
            // ThemeDetailsActivity reads the same "frgment_type" key, spelling included.
            bundle.putInt("frgment_type", 80);
            Intent intent = new Intent(ThemeActivity.this, ThemeSearchActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 291);
            Analytics.logEvent("elegant_theme_click_search_entrance");
        } else if (R.id.R == v.getId()) {
            Analytics.logEvent("elegant_click_theme_native");
            Context context;
            if (this == null) {
                context = DataManager.getInstance().getContext();
            } else {
                context = this;
            }
            // Reset the downloaded-theme bubble count
            if (context != null) {
                // The badge set is cleared and committed synchronously before the broadcast, so
                // ThemeBubbleReceiver reads the empty value and hides the bubble.
                SharedPreferences.Editor editor = context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE).edit();
                editor.putString("downBubbleSet_theme", "");
                editor.commit();
            }
            sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
            Intent intent = new Intent(this, MyThemes.class);
            intent.putExtra("isFromElegant", true);
            // The result comes back through onActivityResult under request code 291.
            startActivityForResult(intent, 291);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291) {
            // 1110 scrolls to and selects the first tab, 801 closes this screen, and any other
            // result code is ignored.
            if (resultCode == 1110) {
                selectFirstTab();
            } else if (resultCode == 801) {
                finish();
            }
        }
    }

    private void selectFirstTab() {
        // This assumes at least one fragment exists.
        fragments[0].scrollToTop();
        if (tabIndicator != null) {
            tabIndicator.setCurrentTab(0);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first; then a plain ThemeActivity opens the
        // launcher, copying "from_drawer" from its own intent (false when there is no intent or no
        // extra).
        super.onBackPressed();
        if (TextUtils.equals(getClass().getName(), ThemeActivity.class.getName())) {
            Intent intent = ConnectivityUtil.getLauncherIntent(this);
            intent.putExtra("from_drawer", getIntent() != null
                    && getIntent().getBooleanExtra("from_drawer", false));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().getName().equals(ThemeActivity.class.getName())) {
            DataManager.getInstance().updateRefCount(false);
        }
        // Both receivers may be null when there was no network, because onViewsReady creates them
        // only on the network-available path.
        if (bubbleReceiver != null) {
            unregisterReceiver(bubbleReceiver);
        }
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    @Override
    public final void onResponse(Object response) {
        // The response is expected to look like {"data":{"countryList":[...]}}; if "data" or
        // "countryList" is missing, the stored countries are left unchanged.
        JSONObject resObj = (JSONObject) response;
        JSONArray countryArr = null;
        JSONObject dataObj = resObj.optJSONObject("data");
        if (dataObj != null) {
            countryArr = dataObj.optJSONArray("countryList");
        }
        if (countryArr != null) {
            List<CountryModel> countries = null;
            try {
                // Malformed JSON is logged and leaves countries null; a null or empty list is
                // never stored, so an earlier list is not overwritten with nothing.
                countries = (List<CountryModel>) DataManager.getInstance().getHelper()
                        .fromJson(countryArr.toString(), new CountryListType(this).getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (countries != null && !countries.isEmpty()) {
                DataManager.getInstance().setCountries(countries);
            }
        }
    }

    public void registerBubbleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver writes the count into subtitleText, and the broadcast sent right after
        // registering shows the current count at once.
        bubbleReceiver = new ThemeBubbleReceiver(subtitleText);
        intentFilter.addAction("com.zenlanor.elegant.BubbleTheme");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(bubbleReceiver, intentFilter);
        sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
    }
}
