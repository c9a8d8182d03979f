package com.zenlanor.cma.picwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.model.PicItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/** The picture wall's screens, started by the intents their manifest entries take, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PicWallTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandInServer.start();
    }

    /** Starts the activity the manifest resolves for the intent, as the system would. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        T activity = (T) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets background loads finish until the grid holds count items. */
    private static GridView await(GridView grid, int count) throws Exception {
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getCount() != count); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    private static GridView page(FragmentActivity host, int index, int gridId) {
        RadioGroup tabs = (RadioGroup) host.findViewById(R.id.tab_indicator_container);
        tabs.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            View grid = fragment.getView() == null ? null : fragment.getView().findViewById(gridId);
            if (grid != null && fragment.getUserVisibleHint()) {
                return (GridView) grid;
            }
        }
        return null;
    }

    /** Scrolls the grid to its last item, as a user's fling would, and lays the screen out. */
    private static void scrollToEnd(Activity activity, GridView grid) {
        grid.setSelection(grid.getAdapter().getCount() - 1);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(GridView grid, int position) {
        return ((PicItem) grid.getAdapter().getItem(position)).getTitle();
    }

    private static void click(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private FragmentActivity openWall() throws Exception {
        return open(new Intent().setClassName(app, "com.zenlanor.cma.picwall.fragment.PicActivityTabHost"));
    }

    @Test
    public void newHotAndCategoryListsPageInAndOpenTheirPictures() throws Exception {
        FragmentActivity wall = openWall();
        // Newest first, in pages of 18: the end of the grid loads the rest (26 in all). Most downloaded first.
        GridView newest = await(page(wall, 0, R.id.gridview), 18);
        assertEquals("Eclipse", title(newest, 0));
        scrollToEnd(wall, newest);
        await(newest, 26);
        assertEquals("Rooftops", title(await(page(wall, 1, R.id.gridview), 18), 0));

        // The header's search button: a keyword finds the pictures whose name or category holds it.
        wall.findViewById(R.id.btn_right).performClick();
        Activity search = open(shadowOf(wall).getNextStartedActivity());
        ((TextView) search.findViewById(R.id.beauty_search_input_edt)).setText("city");
        search.findViewById(R.id.pic_search_go).performClick();
        GridView found = await((GridView) search.findViewById(R.id.searchGridview), 10);
        assertEquals("Lights", title(found, 0));
        // Cleared, the same keyword finds them again.
        search.findViewById(R.id.beauty_search_close_btn).performClick();
        await(found, 0);
        ((TextView) search.findViewById(R.id.beauty_search_input_edt)).setText("city");
        search.findViewById(R.id.pic_search_go).performClick();
        await(found, 10);

        // Categories; one opens its pictures.
        GridView categories = await(page(wall, 2, R.id.CategoryGridView), 3);
        click(categories, 1);
        Intent child = shadowOf(wall).getNextStartedActivity();
        assertEquals("City", child.getStringExtra("CategoryChidTittle"));
        Activity city = open(child);
        GridView cityPictures = await((GridView) city.findViewById(R.id.CategoryChildGridView), 10);
        assertEquals("Lights", title(cityPictures, 0));

        // A picture of the new list full screen, not downloaded yet.
        click(newest, 0);
        Activity preview = open(shadowOf(wall).getNextStartedActivity());
        assertEquals("Eclipse", ((TextView) preview.findViewById(R.id.flipperTittle)).getText().toString());
        assertEquals(app.getString(R.string.theme_resource_DownLoadBtn),
                ((Button) preview.findViewById(R.id.PicWallDownLoad)).getText().toString());
    }

    /** Opens the picture at position full screen and downloads it; returns the preview. */
    private Activity download(FragmentActivity wall, GridView newest, int position) throws Exception {
        click(newest, position);
        Activity preview = open(shadowOf(wall).getNextStartedActivity());
        Button button = (Button) preview.findViewById(R.id.PicWallDownLoad);
        button.performClick();
        for (int i = 0; i < 100 && !button.getText().toString().equals(app.getString(R.string.theme_resource_ApplyBtn)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.theme_resource_ApplyBtn), button.getText().toString());
        return preview;
    }

    /** Edit mode on the local tab: selects the item at position and deletes it. */
    private static void deleteLocal(FragmentActivity wall, GridView local, int position) {
        View right = wall.findViewById(R.id.btn_right);
        right.performClick();
        click(local, position);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        right.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
    }

    @Test
    public void aDownloadedPictureBecomesTheWallpaperAndIsDeletedFromTheLocalList() throws Exception {
        FragmentActivity wall = openWall();
        GridView newest = await(page(wall, 0, R.id.gridview), 18);
        java.io.File file = new java.io.File(com.zenlanor.cma.picwall.cache.ImageCache.getCacheDir(),
                com.zenlanor.cma.picwall.util.FileNameUtil.getFileName(((PicItem) newest.getAdapter().getItem(2)).getUrl()));
        Activity preview = download(wall, newest, 2);
        assertTrue(file.exists());
        Button button = (Button) preview.findViewById(R.id.PicWallDownLoad);
        button.performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("com.zenlanor.cma.clauncher.Launcher", shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        // The local tab lists it, marked in use; edit mode selects it and deletes it.
        GridView local = await(page(wall, 3, R.id.livewallpaper_native_gridview), 1);
        deleteLocal(wall, local, 0);
        await(local, 0);
        for (int i = 0; i < 100 && file.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(!file.exists());
    }

    /** Each delete on the local tab removes only the picture selected for it. */
    @Test
    public void aSecondDeleteRemovesOnlyItsOwnSelection() throws Exception {
        FragmentActivity wall = openWall();
        GridView newest = await(page(wall, 0, R.id.gridview), 18);
        for (int position = 2; position < 5; position++) {
            download(wall, newest, position);
        }
        GridView local = await(page(wall, 3, R.id.livewallpaper_native_gridview), 3);
        java.io.File dir = new java.io.File(com.zenlanor.cma.picwall.cache.ImageCache.getCacheDir());
        int files = dir.list().length;
        deleteLocal(wall, local, 0);
        await(local, 2);
        // The delete task removes the file, then clears the selection on the main thread.
        for (int i = 0; i < 100 && dir.list().length != files - 1; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        deleteLocal(wall, local, 0);
        await(local, 1);
    }

    /** After a rotation the header's back button still reaches the shown tab, which closes the wall. */
    @Test
    public void afterARotationBackStillClosesTheWall() throws Exception {
        Intent intent = new Intent().setClassName(app, "com.zenlanor.cma.picwall.fragment.PicActivityTabHost");
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.btn_left).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
