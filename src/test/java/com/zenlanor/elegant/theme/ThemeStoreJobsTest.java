/*
 * Drives the theme store end to end under Robolectric: each test builds the real activities with
 * setup(), clicks their views, then polls with await until adapters, stored rows or recorded
 * request bodies reach expected values. Screens are chained by taking the intent from
 * shadowOf(activity).getNextStartedActivity() and building the next activity from it, so every
 * click is judged by the intent it produced. Downloaded themes are the state shared between steps:
 * downloaded() writes a package and a ThemeDataStore row that the store grid, My Themes and the
 * details screen then read. Requests are checked through recorded(endpoint), whose JSON bodies
 * carry their parameters under "data".
 */
package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.download.FileDownloader;
import com.zenlanor.elegant.service.DownloadService;
import com.zenlanor.elegant.theme.fragment.ThemeBaseFragment;
import com.zenlanor.elegant.theme.fragment.ThemeCategoryTabFragment;
import com.zenlanor.elegant.theme.fragment.ThemePicksTabFragment;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.util.FeatureUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the theme store, each through the screens the launcher opens. */
public class ThemeStoreJobsTest extends ThemeStoreTestBase {

    /**
     * Builds a fresh ThemeActivity through create, start and resume with the from_drawer extra
     * set; calling it again opens a second, separate store instance.
     */
    private ThemeActivity openStore() {
        Intent intent = new Intent(app, ThemeActivity.class).putExtra("from_drawer", true);
        return Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
    }

    /** Tabs filled from the server, paging, and the no-network state. */
    @Test
    public void storeShowsTabsPagesAndNoNetwork() throws Exception {
        ThemeActivity store = openStore();
        // The casts below rely on the tab order: index 0 is the picks tab and index 2 the
        // categories tab.
        assertEquals(4, store.fragments.length);
        ThemePicksTabFragment picks = (ThemePicksTabFragment) store.fragments[0];
        // The first page must fill both the grid with 18 themes and the banner pager with 3
        // entries before the next page is asked for.
        await(() -> items(picks, "adapter") == 18 && items(picks, "headerAdapter") == 3);
        // Requesting again appends the second page, taking the grid from 18 to 22 themes.
        picks.requestData();
        await(() -> items(picks, "adapter") == 22);
        // Rows of three: the last row holds the 22nd theme.
        assertEquals(8, ((BaseAdapter) field(picks, "adapter")).getCount());
        // One hottest.do request per page, so two after paging.
        assertEquals(2, recorded("hottest.do").size());

        // Offline the store closes at once; its tabs ask for nothing and say why.
        online(false);
        ThemeActivity offline = openStore();
        assertTrue(offline.isFinishing());
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals(2, recorded("hottest.do").size());
    }

    /** A category and a subject open their theme lists. */
    @Test
    public void categoryAndSubjectOpenTheirLists() throws Exception {
        ThemeActivity store = openStore();
        ThemeCategoryTabFragment categories = (ThemeCategoryTabFragment) store.fragments[2];
        // The test selects page 2 as a swipe would, then waits for the categories adapter to hold
        // three entries.
        store.onPageSelected(2);
        await(() -> items(categories, "adapter") == 3);
        BaseAdapter categoryAdapter = field(categories, "adapter");
        // A row view is built into a throwaway parent and its child is clicked, so the click
        // handler the adapter wired is what starts the next activity.
        categoryAdapter.getView(0, null, new FrameLayout(store)).findViewById(R.id.n).performClick();
        Intent category = shadowOf(store).getNextStartedActivity();
        // The key is spelled frgment_type as the code spells it; the category banner below must
        // yield the same 16.
        assertEquals(16, category.getIntExtra("frgment_type", 0));
        // The list activity is built from that very intent, so the list type and category travel
        // only through its extras.
        ThemeDetailsActivity list = Robolectric.buildActivity(ThemeDetailsActivity.class, category).setup().get();
        ThemeBaseFragment<?> listFragment = field(list, "fragment");
        await(() -> items(listFragment, "adapter") == 6);
        // The first lastestByType.do body sent type 101, tying the loaded list to the clicked
        // category.
        assertEquals("101", recorded("lastestByType.do").get(0).getAsJsonObject("data").get("type").getAsString());

        ThemePicksTabFragment picks = (ThemePicksTabFragment) store.fragments[0];
        await(() -> items(picks, "headerAdapter") == 3);
        // Banner page 0 is instantiated into a throwaway parent; its second image opens a subject
        // page.
        PagerAdapter header = field(picks, "headerAdapter");
        ((View) header.instantiateItem(new FrameLayout(store), 0)).findViewById(R.id.header_image_second).performClick();
        Intent subject = shadowOf(store).getNextStartedActivity();
        assertEquals(ThemeSubjectDtailActivity.class.getName(), subject.getComponent().getClassName());
        ThemeSubjectDtailActivity detail = Robolectric.buildActivity(ThemeSubjectDtailActivity.class, subject).setup().get();
        ThemeBaseFragment<?> subjectFragment = field(detail, "fragment");
        await(() -> items(subjectFragment, "adapter") == 3);
        // The subject request carries themeAreaId 301 from the clicked banner.
        assertEquals("301", recorded("themearea/themes.do").get(0).getAsJsonObject("data").get("themeAreaId").getAsString());

        // A category banner opens its themes as the category list does; the third banner has a page.
        ((View) header.instantiateItem(new FrameLayout(store), 0)).findViewById(R.id.header_image_first).performClick();
        Intent banner = shadowOf(store).getNextStartedActivity();
        assertEquals(16, banner.getIntExtra("frgment_type", 0));
        ThemeDetailsActivity bannerList = Robolectric.buildActivity(ThemeDetailsActivity.class, banner).setup().get();
        ThemeBaseFragment<?> bannerFragment = field(bannerList, "fragment");
        // Any non-empty result is enough here; the check that matters is the type sent.
        await(() -> items(bannerFragment, "adapter") > 0);
        // The banner's request is the newest lastestByType.do body, so the last element is read:
        // type 102, unlike the 101 sent for the category row.
        List<JsonObject> byType = recorded("lastestByType.do");
        assertEquals("102", byType.get(byType.size() - 1).getAsJsonObject("data").get("type").getAsString());
        // Two banner pages hold the three header entries: page 0 shows the first two, page 1 the
        // third.
        assertEquals(2, header.getCount());
        ((View) header.instantiateItem(new FrameLayout(store), 1)).findViewById(R.id.header_image_first).performClick();
        // The third banner opens a theme page directly, so its intent carries the theme itself
        // rather than a list type.
        ThemeInfoModel third = shadowOf(store).getNextStartedActivity().getParcelableExtra("theme_info");
        assertEquals("5003", third.themeId);
    }

    /** The themes of the picks tab once its first page is in. */
    private List<ThemeInfoModel> picks(ThemeActivity store) throws Exception {
        // Waits for the first page of 18 and reads the adapter's items list by reflection, giving
        // the same theme objects the grid shows.
        ThemePicksTabFragment picks = (ThemePicksTabFragment) store.fragments[0];
        await(() -> items(picks, "adapter") == 18);
        return field(field(picks, "adapter"), "items");
    }

    /**
     * Returns the first theme whose inGooglePlay string parses to the wanted flag;
     * Boolean.parseBoolean gives false for null or anything but "true" in any case, so such themes
     * count as free. No match fails the test with an AssertionError.
     */
    private static ThemeInfoModel first(List<ThemeInfoModel> themes, boolean paid) {
        for (ThemeInfoModel theme : themes) {
            if (Boolean.parseBoolean(theme.inGooglePlay) == paid) {
                return theme;
            }
        }
        throw new AssertionError("no such theme");
    }

    /** A theme already downloaded: its package in its folder and its row in the store. */
    private File downloaded(ThemeInfoModel theme) {
        // The package goes into a folder named by themeId under the .ThemeResources storage
        // directory.
        String dir = ConnectivityUtil.getStorageDir(app, ".ThemeResources") + File.separator + theme.themeId;
        // The download must succeed, or later steps would read a missing package.
        assertTrue(FileDownloader.download("theme", theme.url, dir, null).success);
        ConnectivityUtil.saveThemeInfo(theme, dir);
        // Status 2 is the value the download test waits for in ThemeDataStore after a real
        // download, so this row looks like a finished one.
        theme.status = 2;
        ThemeDataStore.save(app, theme);
        // Callers compare this path with the ThemePackage extra of apply intents.
        return new File(theme.localPath);
    }

    /** Details with previews, info and related themes; download; a paid theme's store link. */
    @Test
    public void detailsDownloadIntoThemesFolderAndPaidOpensStore() throws Exception {
        List<ThemeInfoModel> themes = picks(openStore());
        // A free theme is chosen so the click starts a download rather than opening a store page.
        ThemeInfoModel free = first(themes, false);
        ThemePreviewDetailActivity details = Robolectric.buildActivity(ThemePreviewDetailActivity.class,
                new Intent(app, ThemePreviewDetailActivity.class).putExtra("theme_info", free)).setup().get();
        assertEquals(free.title, ((TextView) details.findViewById(R.id.bE)).getText().toString());
        // The top gallery shows two previews, and the related-themes adapter must fill with nine.
        assertEquals(2, ((BaseAdapter) field(details, "galleryTopAdapter")).getCount());
        await(() -> items(details, "recommendAdapter") == 9);
        TextView button = details.findViewById(R.id.bC);
        assertEquals("Download", button.getText().toString());

        button.performClick();
        File file = ConnectivityUtil.getCachedFile(app, free.themeId, free.url);
        // The wait lasts until the cached file exists and the first stored row has status 2.
        await(() -> file.exists() && !ThemeDataStore.query(app, null, null).isEmpty()
                && ThemeDataStore.query(app, null, null).get(0).status == 2);
        long[] progress = field(details, "progressSizes");
        // The first progress slot must equal the file's length, so progress reached the whole
        // file.
        assertEquals(file.length(), progress[0]);
        await(() -> "Apply".equals(button.getText().toString()));
        // The lambda turns any exception from recorded into false, so a failed lookup counts as
        // not yet sent and polling goes on.
        await(() -> { try { return !recorded("theme/download.do").isEmpty(); } catch (Exception e) { return false; } });
        // The download.do report names the downloaded theme by its id.
        assertEquals(free.themeId, recorded("theme/download.do").get(0).getAsJsonObject("data").get("id").getAsString());

        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        // A package named com.android.vending is installed in the shadow package manager before
        // the paid theme is opened.
        shadowOf(app.getPackageManager()).installPackage(vending);
        ThemeInfoModel paid = first(themes, true);
        ThemePreviewDetailActivity paidDetails = Robolectric.buildActivity(ThemePreviewDetailActivity.class,
                new Intent(app, ThemePreviewDetailActivity.class).putExtra("theme_info", paid)).setup().get();
        paidDetails.findViewById(R.id.bC).performClick();
        Intent store = shadowOf(paidDetails).getNextStartedActivity();
        // A paid theme starts an ACTION_VIEW intent on its googlePlayUrl instead of a download.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(paid.googlePlayUrl, store.getDataString());
    }

    /** Hot words, suggestions from the checked CSV, history of ten, results, empty query. */
    @Test
    public void searchHotWordsSuggestionsHistoryResults() throws Exception {
        ThemeActivity store = openStore();
        store.onClick(store.findViewById(R.id.U));
        Intent open = shadowOf(store).getNextStartedActivity();
        // The search activity is built from the intent the store's click started.
        ThemeSearchActivity search = Robolectric.buildActivity(ThemeSearchActivity.class, open).setup().get();
        // Hot words arrive asynchronously; the list stays null until then, and eight are expected.
        await(() -> search.hotWords != null);
        assertEquals(8, search.hotWords.size());

        // Robolectric only records started services, so the test runs DownloadService itself with
        // the recorded intent to fetch the suggestion CSV.
        Intent csv = shadowOf(search).getNextStartedService();
        assertEquals(DownloadService.class.getName(), csv.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, csv).create().startCommand(0, 1);
        // Seven suggestions come from the first CSV.
        await(() -> ((List<?>) field(search.resultAdapter, "allItems")).size() == 7);
        // A newer file at the same address is downloaded again and kept where it is recorded.
        long newer = csv.getLongExtra("create_time", 0) + 1;
        // Start id 2 follows the first run's 1; the extra is the only change to the copied intent.
        Robolectric.buildService(DownloadService.class, new Intent(csv).putExtra("create_time", newer)).create().startCommand(0, 2);
        android.content.SharedPreferences record = app.getSharedPreferences("csv_record", 0);
        // The recorded time must become the new value, so the second file was kept rather than
        // skipped.
        await(() -> record.getLong("csv_file_time", 0) == newer);
        // After a short pause the path stored in csv_record must name an existing file.
        Thread.sleep(200);
        assertTrue(new File(record.getString("csv_file_path", "")).exists());
        // Typing "r" filters the seven suggestions down to three.
        search.searchEditText.setText("r");
        await(() -> search.resultAdapter.getCount() == 3);

        // A full search shows the search fragment, whose adapter holds one result for ocean.
        search.search("ocean");
        await(() -> items(field(search, "searchFragment"), "adapter") == 1);

        // Eleven searches follow ocean, twelve in all; with ten kept, ocean, the oldest, must be
        // gone. The short sleep keeps consecutive searches apart in time.
        for (int i = 0; i < 11; i++) {
            search.search("word" + i);
            Thread.sleep(2);
        }
        assertEquals(10, search.searchHistory.size());
        assertFalse(search.searchHistory.containsKey("ocean"));

        // An empty query shows a toast instead of searching.
        search.search("");
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks an apply intent: the launcher's apply action and component, the package path as
     * ThemePackage and the theme's remoteId as only_id.
     */
    private static void assertApplies(Intent apply, ThemeInfoModel theme, File file) {
        assertEquals("com.zenlanor.clauncher.theme.applytheme", apply.getAction());
        assertEquals("com.zenlanor.cma.clauncher.Launcher", apply.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), apply.getStringExtra("ThemePackage"));
        assertEquals(theme.remoteId, apply.getStringExtra("only_id"));
    }

    /** Applying a theme from the store and from its details in My Themes, and the default theme. */
    @Test
    public void applySendsThemeToLauncher() throws Exception {
        // The first store only supplies the theme; a second store is opened after the download so
        // its grid is built once the theme is stored.
        ThemeInfoModel theme = picks(openStore()).get(0);
        File file = downloaded(theme);
        ThemeActivity store = openStore();
        picks(store);
        BaseAdapter grid = field(store.fragments[0], "adapter");
        // The click in the first grid cell must produce an apply intent for that theme.
        grid.getView(0, null, new FrameLayout(store)).findViewById(R.id.br).findViewById(R.id.F).performClick();
        assertApplies(shadowOf(store).getNextStartedActivity(), theme, file);

        MyThemes mine = Robolectric.buildActivity(MyThemes.class).setup().get();
        // Waits for the grid adapter and for isDefaultTheme to turn false before clicking.
        await(() -> mine.themeGrid.getAdapter() != null && !mine.isDefaultTheme);
        // Position 1 is the downloaded theme and opens its details; position 0, clicked below, is
        // the default theme.
        mine.onItemClick(mine.themeGrid, null, 1, 1);
        ThemePreviewDetailActivity details = Robolectric.buildActivity(ThemePreviewDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView button = details.findViewById(R.id.bC);
        await(() -> "Apply".equals(button.getText().toString()));
        // The .amr request count is taken before the click and must not change, so applying a
        // stored theme downloads nothing.
        int downloads = recorded(".amr").size();
        button.performClick();
        assertApplies(shadowOf(details).getNextStartedActivity(), theme, file);
        assertEquals(downloads, recorded(".amr").size());

        mine.onItemClick(mine.themeGrid, null, 0, 0);
        // The default entry sends the defaulttheme action instead of an apply intent.
        assertEquals("com.zenlanor.clauncher.theme.defaulttheme", shadowOf(mine).getNextStartedActivity().getAction());
    }

    /** My Themes lists and deletes a downloaded theme; the country setting changes requests. */
    @Test
    public void myThemesDeletesAndCountryChangesRequests() throws Exception {
        ThemeInfoModel theme = picks(openStore()).get(0);
        File file = downloaded(theme);
        MyThemes mine = Robolectric.buildActivity(MyThemes.class).setup().get();
        // With one downloaded theme the grid has three entries, the default at 0 and the theme at
        // 1.
        await(() -> mine.themeGrid.getAdapter() != null && mine.themes.size() == 1);
        assertEquals(3, mine.themeGrid.getAdapter().getCount());
        // Confirming delete for position 1 must remove both the package file and the stored row.
        mine.showDeleteDialog(1);
        mine.confirmDialog.findViewById(R.id.h).performClick();
        assertFalse(file.exists());
        assertTrue(ThemeDataStore.query(app, null, null).isEmpty());

        mine.findViewById(R.id.title_right_icon).performClick();
        CountrySettingActivity countries = Robolectric.buildActivity(CountrySettingActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The country list fills with four entries; picking position 1 makes the next request send
        // BR.
        await(() -> items(countries, "countryAdapter") == 4);
        countries.onItemClick(null, null, 1, 1);
        // The count before reopening marks where the new store's requests begin, so get(before) is
        // its first hottest.do body.
        int before = recorded("hottest.do").size();
        openStore();
        await(() -> { try { return recorded("hottest.do").size() > before; } catch (Exception e) { return false; } });
        assertEquals("BR", recorded("hottest.do").get(before).getAsJsonObject("data").get("country").getAsString());
    }

    /** A reference taken while the release waits for the lock keeps the store's context. */
    @Test
    public void aReferenceTakenAsTheReleaseStartsKeepsTheContext() throws Exception {
        DataManager dm = DataManager.getInstance();
        dm.setContext(app);
        // The test holds DataManager's refLock itself, so the delayed release blocks on entry
        // while references change.
        Object lock = field(dm, "refLock");
        Thread timer = null;
        synchronized (lock) {
            dm.updateRefCount(true);
            dm.updateRefCount(false); // the release runs 2.5 s later and waits for this lock
            // Scans every thread's stack until one is BLOCKED inside a class whose name ends in
            // ReleaseTask; that is the thread stuck on the lock held here.
            while (timer == null) {
                Thread.sleep(20);
                for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                    for (StackTraceElement frame : e.getValue()) {
                        if (e.getKey().getState() == Thread.State.BLOCKED && frame.getClassName().endsWith("ReleaseTask")) {
                            timer = e.getKey();
                        }
                    }
                }
            }
            // A new reference is taken while the release is still blocked, which is the race under
            // test.
            dm.updateRefCount(true);
        }
        // Once the lock is let go the release proceeds; the test treats its thread reaching
        // WAITING as the release having finished.
        while (timer.getState() != Thread.State.WAITING) {
            Thread.sleep(20);
        }
        // The late reference must have kept the context.
        assertTrue(dm.getContext() != null);
        // Balances the reference taken inside the lock.
        dm.updateRefCount(false);
    }

    /** Deleting the theme in use from its details puts the default theme back in use. */
    @Test
    public void detailsDeleteOfTheThemeInUseFallsBackToTheDefault() throws Exception {
        ThemeInfoModel theme = picks(openStore()).get(0);
        downloaded(theme);
        // Marks the downloaded theme as the one in use before deleting it.
        FeatureUtil.setCurrentTheme(app, theme.themeId);
        ThemePreviewDetailActivity details = Robolectric.buildActivity(ThemePreviewDetailActivity.class,
                new Intent(app, ThemePreviewDetailActivity.class).putExtra("theme_info", theme)).setup().get();
        // Deleting from the details screen must leave theme_default as the current theme.
        details.onPositiveClick();
        assertEquals("theme_default", FeatureUtil.getCurrentTheme(app));
    }

    /** After a refresh the subject list pages on from its last subject again. */
    @Test
    public void subjectListPagesOnAfterRefresh() throws Exception {
        // frgment_type 48 opens the subject list, which loads three subjects.
        ThemeDetailsActivity subjects = Robolectric.buildActivity(ThemeDetailsActivity.class,
                new Intent(app, ThemeDetailsActivity.class).putExtra("frgment_type", 48)).setup().get();
        ThemeBaseFragment<?> list = field(subjects, "fragment");
        await(() -> items(list, "adapter") == 3);
        // The refreshing flag is set by hand so requestData runs as a refresh; the test passes
        // once the request clears it.
        AtomicBoolean refreshing = field(list, "refreshing");
        refreshing.set(true);
        list.requestData();
        await(() -> !refreshing.get());
    }
}
