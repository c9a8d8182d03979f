/*
 * Drives the wallpaper store from the theme store's entrance through its tabs, category lists,
 * browse screen and local wallpapers, checking screens and StandInServer requests as the theme
 * tests do. JUnit runs the superclass's freshStore before emptyLists, so each test starts online
 * with storage mounted and nothing cached. openWallpapers and categoryList build each screen from
 * the intent the previous one started. tap sends touch events straight to a view's touch listener.
 */
package com.zenlanor.elegant.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.data.WallPaperValuesMapper;
import com.zenlanor.elegant.download.FileDownloader;
import com.zenlanor.elegant.adapter.WallPaperAdapter;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;
import com.zenlanor.elegant.widget.DownloadState;
import com.zenlanor.elegant.adapter.ItemListAdapter;
import com.zenlanor.elegant.theme.ThemeActivity;
import com.zenlanor.elegant.theme.ThemeStoreTestBase;
import com.zenlanor.elegant.theme.fragment.ThemeBaseFragment;
import com.zenlanor.elegant.theme.fragment.ThemePicksTabFragment;
import com.zenlanor.elegant.wallpaper.dao.WallPaperListCache;

import org.junit.Before;
import org.junit.Test;
import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the wallpaper store, each from the theme store's wallpaper entrance. */
public class WallpaperStoreJobsTest extends ThemeStoreTestBase {

    @Before
    public void emptyLists() throws Exception {
        // The lists the store has shown live in a process-wide cache, the pictures' loader in a
        // singleton that keeps the first context it sees.
        WallPaperListCache.clearAll();
        java.lang.reflect.Field instance = com.zenlanor.elegant.ThemeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The theme store's picks header opens the wallpaper store, as a user taps it. */
    private WallPaperMainActivity openWallpapers() throws Exception {
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class,
                new Intent(app, ThemeActivity.class).putExtra("from_drawer", true)).setup().get();
        ThemePicksTabFragment picks = (ThemePicksTabFragment) store.fragments[0];
        // The entrance is clicked only after the picks header holds its three entries.
        await(() -> items(picks, "headerAdapter") == 3);
        store.findViewById(R.id.wallpaper_entrance).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(WallPaperMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WallPaperMainActivity.class, intent).setup().get();
    }

    /**
     * Counts through ItemListAdapter.getItems instead of reading a field by name, and gives 0
     * while there is no adapter.
     */
    private static int shown(Object owner) {
        ItemListAdapter<?> adapter = field(owner, "adapter");
        return adapter == null ? 0 : adapter.getItems().size();
    }

    /** Latest and hot tabs with paging, the categories tab, and a category's own list. */
    @Test
    public void tabsPageAndCategoryOpensItsList() throws Exception {
        WallPaperMainActivity main = openWallpapers();
        assertEquals(3, main.fragments.length);
        ThemeBaseFragment<?> latest = main.fragments[0];
        await(() -> shown(latest) == 25);
        latest.requestData();
        // The second page adds 5 wallpapers (25 to 30), and lastest.do is recorded twice.
        await(() -> shown(latest) == 30);
        assertEquals(2, recorded("newwallpaper/lastest.do").size());
        // The second page starts after the last wallpaper of the first.
        assertEquals("1006", recorded("newwallpaper/lastest.do").get(1).getAsJsonObject("data").get("paperId").getAsString());

        main.onPageSelected(1);
        ThemeBaseFragment<?> hot = main.fragments[1];
        await(() -> shown(hot) == 25);
        // Selecting the hot tab sends exactly one hottest.do request.
        assertEquals(1, recorded("newwallpaper/hottest.do").size());

        main.onPageSelected(2);
        ThemeBaseFragment<?> categories = main.fragments[2];
        await(() -> shown(categories) == 3);
        BaseAdapter categoryAdapter = field(categories, "adapter");
        categoryAdapter.getView(0, null, new FrameLayout(main)).findViewById(R.id.wallpaper_category_cover1).performClick();
        Intent child = shadowOf(main).getNextStartedActivity();
        // The category arrives as the string extra "12", and the same value goes out as the
        // request's type.
        assertEquals("12", child.getStringExtra("CategoryChildType"));
        WallPaperCategoryChildActivity list = Robolectric.buildActivity(WallPaperCategoryChildActivity.class, child).setup().get();
        await(() -> shown(list) == 10);
        assertEquals("12", recorded("newwallpaper/lastestByType.do").get(0).getAsJsonObject("data").get("type").getAsString());
    }

    /** A category's list, opened as from the categories tab, with its wallpapers in. */
    private WallPaperCategoryChildActivity categoryList() throws Exception {
        WallPaperMainActivity main = openWallpapers();
        main.onPageSelected(2);
        BaseAdapter categories = field(main.fragments[2], "adapter");
        // Waits on getCount, which is 2 once the tab's categories are in, while shown gives 3 for
        // the same state. The adapter's count therefore is not the number of categories.
        await(() -> categories.getCount() == 2);
        categories.getView(0, null, new FrameLayout(main)).findViewById(R.id.wallpaper_category_cover1).performClick();
        WallPaperCategoryChildActivity list = Robolectric.buildActivity(WallPaperCategoryChildActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> shown(list) == 10);
        return list;
    }

    /** A finger put down and lifted on the view, as its touch listener gets it. */
    private static void tap(View view) {
        // Both events share downTime now, and the up event comes 50 ms later at the same point
        // (10, 10). The listener therefore sees a short tap, not a drag.
        long now = SystemClock.uptimeMillis();
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        listener.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        listener.onTouch(view, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Swipe, the home-screen overlay, download into the wallpapers folder, set as wallpaper. */
    @Test
    public void browseSwipesDownloadsAndSetsWallpaper() throws Exception {
        WallPaperCategoryChildActivity list = categoryList();
        ListView grid = field(list, "listView");
        // getView(0) builds the grid's first row. Its right thumbnail opens browse at position 1.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.grid_right_thumbnail).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        WallPaperBrowseActivity browse = Robolectric.buildActivity(WallPaperBrowseActivity.class, intent).setup().get();
        assertEquals(1, browse.position);

        browse.previewPager.setCurrentItem(2);
        // Idling lets the page change reach the activity, which then reports position 2.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, browse.position);
        WallPaperUnit unit = browse.units.get(2);

        // A tap on the picture lays the home screen over it; a second tap takes it away.
        View overlay = browse.findViewById(R.id.ap);
        tap(browse.previewPager);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // While the overlay is shown, the download bar is hidden; the second tap brings it back.
        assertEquals(View.INVISIBLE, browse.downloadBar.getVisibility());
        tap(browse.previewPager);
        assertEquals(View.VISIBLE, browse.downloadBar.getVisibility());

        // Without storage, then without a network, the download does not start and says why.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        browse.findViewById(R.id.bC).performClick();
        // The two refusals show different toasts: one without mounted storage, one without a
        // network.
        assertEquals("Storage or network unavailable", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        online(false);
        browse.findViewById(R.id.bC).performClick();
        assertEquals("Check the network connection and storage", ShadowToast.getTextOfLatestToast());
        online(true);
        // The button still reads Download after both refusals.
        assertEquals("Download", ((TextView) browse.findViewById(R.id.bC)).getText().toString());

        browse.findViewById(R.id.bC).performClick();
        // The file is named by Md5Hash of the wallpaper's path under the .WallpaperResources
        // storage directory.
        File file = new File(ConnectivityUtil.getStorageDir(app, ".WallpaperResources"), new Md5Hash(unit.path).getHash());
        await(() -> browse.downloadBar.getState() == DownloadState.DOWNLOADING);
        assertEquals("Apply", ((TextView) browse.findViewById(R.id.bC)).getText().toString());
        assertTrue(file.isFile());
        // The WALLPAPERS row is matched by only_id set to the wallpaper's id. It must exist
        // exactly once, with isDownloading 0.
        Cursor row0 = app.getContentResolver().query(ThemeDataStore.WALLPAPERS, null, "only_id = ?", new String[]{unit.wallpaperId}, null);
        assertEquals(1, row0.getCount());
        row0.moveToFirst();
        assertEquals(0, row0.getInt(row0.getColumnIndexOrThrow("isDownloading")));
        row0.close();

        // Once the button reads Apply, clicking it sets the wallpaper and finishes the activity.
        // The shadow WallpaperManager then holds a system bitmap.
        browse.findViewById(R.id.bC).performClick();
        await(browse::isFinishing);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /** The downloaded wallpapers listed, edit mode, the system chooser, one applied. */
    @Test
    public void localWallpapersListChooseAndApply() throws Exception {
        WallPaperCategoryChildActivity list = categoryList();
        String dir = ConnectivityUtil.getResourceDir(app, ".WallpaperResources");
        // Three rows are inserted with the flag false, but only the first two files are
        // downloaded. The local list is expected to show 2.
        for (WallPaperUnit unit : list.adapter.getItems().subList(0, 3)) {
            app.getContentResolver().insert(ThemeDataStore.WALLPAPERS, WallPaperValuesMapper.toContentValues(unit, false));
        }
        // Two of the three are downloaded.
        for (WallPaperUnit unit : list.adapter.getItems().subList(0, 2)) {
            assertTrue(FileDownloader.download(null, unit.path, dir, null).success);
        }

        WallPaperNativeActivity mine = Robolectric.buildActivity(WallPaperNativeActivity.class,
                new Intent(app, WallPaperNativeActivity.class).putExtra("isFromElegant", true)).setup().get();
        WallPaperAdapter adapter = field(mine, "adapter");
        await(() -> adapter.getItems().size() == 2);

        // Clicking the bI view starts a chooser that wraps ACTION_SET_WALLPAPER.
        mine.findViewById(R.id.bI).performClick();
        Intent chooser = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        View row = adapter.getView(0, null, new FrameLayout(mine));
        row.findViewById(R.id.left_image).performLongClick();
        assertTrue((Boolean) field(mine, "editMode"));
        // A fresh getView reflects edit mode by showing the select icon.
        assertEquals(View.VISIBLE, adapter.getView(0, null, new FrameLayout(mine)).findViewById(R.id.right_select_icon).getVisibility());
        // A tap on the list, outside any long press, leaves edit mode.
        tap(field(mine, "listView"));
        assertTrue(!(Boolean) field(mine, "editMode"));

        adapter.getView(0, null, new FrameLayout(mine)).findViewById(R.id.right_image).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        // Browse is opened with type 4 from the local list.
        assertEquals(4, intent.getIntExtra("type", 0));
        WallPaperBrowseActivity browse = Robolectric.buildActivity(WallPaperBrowseActivity.class, intent).setup().get();
        browse.findViewById(R.id.O).performClick();
        // Confirming the dialog's h button sets the wallpaper and finishes browse.
        ShadowDialog.getLatestDialog().findViewById(R.id.h).performClick();
        assertTrue(browse.isFinishing());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
