/*
 * Tests the ringtone screens under Robolectric, starting each screen from a class-name intent
 * through the picture wall test's open helper, which resolves the manifest entry, runs setup and
 * idles the main looper. Catalog loads run off the main thread against the server started before
 * each test. The helpers therefore poll, sleeping 50 ms and idling the looper, until an adapter
 * reaches the expected row count or a condition holds. Tabs are switched by clicking their radio
 * buttons, and the visible page is found by its user-visible hint. Playback, downloads, the
 * default ringtone and local deletion are checked through the RingtoneModel singleton, the
 * downloader's file paths, RingtoneManager and the file system.
 */
package com.zenlanor.cma.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.model.RingtoneDownloader;
import com.zenlanor.cma.ringtone.model.RingtoneItem;
import com.zenlanor.cma.ringtone.model.RingtoneModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** The ringtone browser, its screens started by the intents of their manifest entries, on the stand-in catalog. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted, so code that checks the storage state before reading
        // or writing files proceeds.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Started before each test so each screen's first load has a server to answer it.
        StandInServer.start();
    }

    /**
     * Shares the picture wall test's helper, so both test classes start activities the same way.
     */
    private static <T extends Activity> T open(Intent intent) throws Exception {
        return com.zenlanor.cma.picwall.PicWallTest.open(intent);
    }

    private FragmentActivity openMain() throws Exception {
        return open(new Intent().setClassName(app, "com.zenlanor.cma.ringtone.RingtoneMainActivity"));
    }

    private Activity openSearch() throws Exception {
        return open(new Intent().setClassName(app, "com.zenlanor.cma.ringtone.RingtoneSearchActivity"));
    }

    /** Lets background loads finish until the list holds count rows. */
    private static <V extends AdapterView<?>> V await(V list, int count) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds. A missing adapter counts as not
        // ready; after the timeout the assertion reports the actual count, or fails with a
        // NullPointerException if the adapter is still missing.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() != count); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    /**
     * Polls the same way but asserts nothing on timeout, so callers must check the outcome
     * afterwards.
     */
    private static void awaitTrue(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Selects tab index and returns the shown page's fragment. */
    private static Fragment page(FragmentActivity host, int index) {
        // Clicks the radio button at index, then returns the first fragment that is user-visible
        // and has a view, or null if none does.
        RadioGroup tabs = (RadioGroup) host.findViewById(R.id.tab_indicator_container);
        tabs.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Unchecked cast: V is inferred at the call site, so a wrong type fails there with a
     * ClassCastException.
     */
    private static <V extends View> V view(Fragment f, int id) {
        return (V) f.getView().findViewById(id);
    }

    private static String name(AdapterView<?> list, int position) {
        return ((RingtoneItem) list.getAdapter().getItem(position)).name;
    }

    /** Clicks the view id inside row position, as a tap on that part of the row. */
    private static void clickIn(AdapterView<?> list, int position, int id) {
        // Builds a fresh row with a null convertView rather than using the on-screen row, so the
        // click listeners must be the ones getView binds on each row.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        adapter.getView(position, null, list).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newAndHotListsPageIn() throws Exception {
        FragmentActivity main = openMain();
        Fragment newTab = page(main, 0);
        // The first page holds 25 rows, newest first.
        AbsListView newest = await((AbsListView) view(newTab, R.id.ring_list_main_lsv), 25);
        assertEquals("Digital Beep 3", name(newest, 0));
        // The end of the list reached, scrolling stops: the next page (5 more) loads.
        ((AbsListView.OnScrollListener) newTab).onScroll(newest, 20, 5, 25);
        ((AbsListView.OnScrollListener) newTab).onScrollStateChanged(newest, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Calling onScroll with first visible row 20, 5 visible and 25 in total means row 24, the
        // last one, is on screen; when scrolling then stops, 5 more rows load, giving 25 + 5 = 30.
        await(newest, 30);
        AbsListView hot = await((AbsListView) view(page(main, 1), R.id.ring_list_main_lsv), 25);
        assertEquals("Piano Drops 3", name(hot, 0));
    }

    @Test
    public void aCategoryOpensItsList() throws Exception {
        FragmentActivity main = openMain();
        // Three categories; position 1 is clicked with its real item id, as a tap would send.
        AdapterView<?> grid = await((AdapterView<?>) view(page(main, 2), R.id.ring_grid_main_gdv), 3);
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        grid.performItemClick(adapter.getView(1, null, grid), 1, adapter.getItemId(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The category's title goes through the "title" extra, and the opened screen must show it
        // and list that category's 9 ringtones.
        assertEquals("Pop", intent.getCharSequenceExtra("title").toString());
        FragmentActivity browse = open(intent);
        assertEquals("Pop", ((TextView) browse.findViewById(R.id.tv_title)).getText().toString());
        AdapterView<?> list = await((AdapterView<?>) browse.findViewById(R.id.ring_list_main_lsv), 9);
        assertEquals("Digital Beep 3", name(list, 0));
    }

    @Test
    public void searchFindsByKeyword() throws Exception {
        Activity search = openSearch();
        ((TextView) search.findViewById(R.id.beauty_search_input_edt)).setText("pop");
        search.findViewById(R.id.beauty_search_btn).performClick();
        AdapterView<?> list = await((AdapterView<?>) search.findViewById(R.id.ring_list_main_lsv), 6);
        assertEquals("Summer Pop 3", name(list, 0));
        // The info line reports the count found, matching the six rows listed.
        assertEquals("6 results", ((TextView) search.findViewById(R.id.beauty_search_info_txv)).getText().toString());
    }

    @Test
    public void anEmptySearchDoesNothing() throws Exception {
        Activity search = openSearch();
        // With an empty keyword nothing is requested: the info line stays GONE and the list has no
        // adapter or no rows.
        search.findViewById(R.id.beauty_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.findViewById(R.id.beauty_search_info_txv).getVisibility());
        AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.ring_list_main_lsv);
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }

    @Test
    public void theMainListsStillPageInAfterASearchIsLeft() throws Exception {
        FragmentActivity main = openMain();
        Fragment newTab = page(main, 0);
        AbsListView newest = await((AbsListView) view(newTab, R.id.ring_list_main_lsv), 25);
        // A search screen is created and destroyed first; the main list's paging must keep working
        // after that.
        Robolectric.buildActivity(RingtoneSearchActivity.class,
                new Intent(app, RingtoneSearchActivity.class).putExtra("previous", 0)).setup().destroy();
        ((AbsListView.OnScrollListener) newTab).onScroll(newest, 20, 5, 25);
        ((AbsListView.OnScrollListener) newTab).onScrollStateChanged(newest, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        View bar = view(newTab, R.id.ring_list_loadmore_bar);
        // Waits for the load-more bar to hide, which marks the end of the next page load; the
        // assertions below check that it hid and that the list grew to 30.
        awaitTrue(() -> bar.getVisibility() == View.GONE);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(30, newest.getAdapter().getCount());
    }

    @Test
    public void previewPlaysAndStops() throws Exception {
        AbsListView newest = await((AbsListView) view(page(openMain(), 0), R.id.ring_list_main_lsv), 25);
        String url = ((RingtoneItem) newest.getAdapter().getItem(0)).url;
        // Registers a 3000 ms source with no preparation delay for the row's URL, so the shadow
        // media player has media information for it and can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The same play control toggles: the first tap must start the shared player and the second
        // must stop it.
        clickIn(newest, 0, R.id.ringtone_list_play_imv);
        assertTrue(RingtoneModel.INSTANCE.getPlayer().isPlaying());
        clickIn(newest, 0, R.id.ringtone_list_play_imv);
        assertFalse(RingtoneModel.INSTANCE.getPlayer().isPlaying());
    }

    @Test
    public void downloadSavesTheFile() throws Exception {
        AbsListView newest = await((AbsListView) view(page(openMain(), 0), R.id.ring_list_main_lsv), 25);
        final File file = RingtoneDownloader.getFile((RingtoneItem) newest.getAdapter().getItem(1));
        // Deleted first, so its existing afterwards proves a new download rather than a leftover
        // from an earlier run.
        file.delete();
        clickIn(newest, 1, R.id.ringtone_list_download_btn);
        // Waits for the file to exist and for the catalog to stop downloading, so its contents are
        // complete before they are read.
        awaitTrue(() -> file.exists() && !RingtoneModel.INSTANCE.getCatalog().isDownloading());
        // The saved file must hold exactly the bytes the server sent, read back as UTF-8.
        assertEquals("ID3 stand-in ringtone 29\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void setAsSetsTheRingtone() throws Exception {
        AbsListView newest = await((AbsListView) view(page(openMain(), 0), R.id.ring_list_main_lsv), 25);
        final File file = RingtoneDownloader.getFile((RingtoneItem) newest.getAdapter().getItem(2));
        // Tapping the row's setting area opens a choice dialog; item 0 is the choice expected to
        // set the phone ringtone.
        clickIn(newest, 2, R.id.ringtone_list_setting_container);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        awaitTrue(() -> RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(),
                RingtoneManager.TYPE_RINGTONE) != null);
        // The default ringtone must be the file URI of the row's download path, and the file must
        // exist, so setting it also downloads it.
        assertEquals(Uri.fromFile(file), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertTrue(file.exists());
    }

    @Test
    public void localTabListsAndDeletesDownloadedOnes() throws Exception {
        // Written before the main screen opens, so the local tab finds it on its first load and
        // lists it by its name without the .mp3 extension.
        File file = new File(RingtoneDownloader.getDirectory(), "Old Phone.mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        FragmentActivity main = openMain();
        AdapterView<?> local = await((AdapterView<?>) view(page(main, 3), R.id.ring_native_main_lsv), 1);
        assertEquals("Old Phone", name(local, 0));
        // Edit, check the row, delete, confirm.
        View right = main.findViewById(R.id.btn_right);
        // The right header button switches to edit mode; clicking the row selects it, the second
        // press asks to delete, and the positive button confirms, after which both the row and the
        // file must be gone.
        right.performClick();
        ListAdapter adapter = (ListAdapter) local.getAdapter();
        local.performItemClick(adapter.getView(0, null, local), 0, 0);
        right.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
        await(local, 0);
        assertFalse(file.exists());
    }
}
