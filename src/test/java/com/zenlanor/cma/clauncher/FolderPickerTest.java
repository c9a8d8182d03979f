/*
 * Robolectric tests for the launcher's folder-making paths and for what happens when those paths
 * get nothing. One path is the menu's folders item, which opens a CreateFolderDialog whose grid is
 * tapped through pick. The other is the drawer's smart classify, which builds category folders
 * whose add item opens a SelectAppList. Each test starts a launcher from LauncherTestBase, drives
 * the UI with key events and clicks, and idles the main looper. It then checks both the in-memory
 * folder info and the rows in the favorites provider. Views are laid out at 480x800 before any
 * search, because adapter views create their children only after measure and layout.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Folders made from the app pickers, and what the pickers and the folder title do with nothing in them. */
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = DragAndFolderTest.NoWallpaper.class)
public class FolderPickerTest extends LauncherTestBase {

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Menu key, then the menu's folders item: the picker dialog. */
    private static Dialog openFolderPicker(Launcher launcher) {
        // The menu opens on the key-up of KEYCODE_MENU. Idling for one second runs its posted work
        // before the decor view is laid out and the menu list looked up.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        layout(launcher.getWindow().getDecorView());
        ListView menu = (ListView) launcher.findViewById(R.id.menu_list_view);
        // Clicks position 2 with id 2 in the menu list. The dialog shown next must be a
        // CreateFolderDialog, or the assert fails with the dialog's string form as its message.
        menu.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof CreateFolderDialog);
        // The dialog has its own window, so it needs its own layout before pick can scan its
        // grid's children.
        layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    /** Taps the app with this label in the picker's grid. */
    private static void pick(Dialog dialog, String label) {
        GridView grid = (GridView) dialog.findViewById(R.id.all_apps_gv);
        // Only on-screen children are scanned, so an app scrolled out of view ends in the
        // AssertionError. The adapter position is the first visible position plus the child index:
        // with the first visible at 5, child 3 clicks position 8.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // Each grid child's tag is a ViewHolder, and its title text is compared with the
            // label.
            if (label.equals(((ViewHolder) child.getTag()).title.getText().toString())) {
                grid.performItemClick(child, grid.getFirstVisiblePosition() + i, i);
                return;
            }
        }
        throw new AssertionError(label + " not in the picker");
    }

    /**
     * Depth-first search that counts the root itself and returns the first view that is an
     * instance of type, or null when there is none.
     */
    private static View findFirst(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first walk, but it matches the first view whose ItemInfo tag has isAddButton set.
     */
    private static View addItem(View view) {
        if (view.getTag() instanceof ItemInfo && ((ItemInfo) view.getTag()).isAddButton) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = addItem(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the drawer, sorts it into category folders (its bottom menu's smart classify) and opens the first folder. */
    private static Folder openDrawerFolder(Launcher launcher) throws Exception {
        launcher.showAllApps();
        settle();
        layout(launcher.getWindow().getDecorView());
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle();
        // function_3 is clicked in the drawer's bottom menu; the first row of the list dialog it
        // shows starts the classification.
        launcher.findViewById(R.id.function_3).performClick();
        settle();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_listview);
        options.performItemClick(options.getChildAt(0), 0, 0);
        // Classification also runs off the main thread, so real sleeps alternate with settle for
        // about four seconds (20 × 200 ms) instead of only idling the looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(200);
            settle();
        }
        layout(launcher.getWindow().getDecorView());
        // Takes the first FolderIcon in depth-first order of the drawer content and opens it.
        FolderIcon icon = (FolderIcon) findFirst(launcher.getAppsCustomizeContent(), FolderIcon.class);
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        layout(launcher.getWindow().getDecorView());
        // The opened folder is searched for under the drag layer, where it ends up attached.
        Folder folder = (Folder) findFirst(launcher.getDragLayer(), Folder.class);
        assertNotNull(folder);
        return folder;
    }

    @Test
    public void aDrawerFoldersAddItemPicksMoreAppsIntoIt() throws Exception {
        Launcher launcher = start();
        Folder folder = openDrawerFolder(launcher);
        UserFolderInfo info = (UserFolderInfo) folder.info;
        // The size is recorded first so the pick can be checked to add exactly one item.
        int before = info.contents.size();
        addItem(folder).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        layout(launcher.getWindow().getDecorView());
        SelectAppList picker = folder.appListView;
        assertNotNull(picker);
        GridView grid = picker.privacyGrid;
        AppInfo phone = null;
        // Walks the whole adapter rather than the visible children, so Phone is found even when
        // scrolled away. If Phone appears more than once, each copy is clicked and the last one is
        // kept.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AppInfo app = (AppInfo) grid.getAdapter().getItem(i);
            if ("Phone".equals(app.title.toString())) {
                phone = app;
                grid.performItemClick(null, i, i);
            }
        }
        assertNotNull(phone);
        // OK closes the picker, which is seen as appListView becoming null, and adds the picked
        // app to the folder.
        picker.findViewById(R.id.btn_ok).performClick();
        settle();
        assertNull(folder.appListView);
        assertEquals(before + 1, info.contents.size());
        assertTrue(info.contents.contains(phone));
        // Checks that the pick persisted: exactly one row with the app's id and the folder's id as
        // its container.
        android.database.Cursor c = app.getContentResolver().query(LauncherFavorites.ITEMS_URI, null,
                "_id=" + phone.id + " AND container=" + info.id, null, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void anAppDraggedFromADrawerFolderOntoTheDeleteTargetAsksToUninstallIt() throws Exception {
        Launcher launcher = start();
        Folder folder = openDrawerFolder(launcher);
        // A finger on the screen puts the window in touch mode; the folder drags only then.
        java.lang.reflect.Method touchMode = Class.forName("android.view.ViewRootImpl").getDeclaredMethod("ensureTouchMode", boolean.class);
        touchMode.setAccessible(true);
        touchMode.invoke(launcher.getWindow().getDecorView().getParent(), true);
        // The folder's first item is dragged; its package name is what the uninstall intent must
        // carry.
        AppInfo contacts = ((UserFolderInfo) folder.info).contents.get(0);
        View icon = folder.findViewForItem(contacts);
        DropTargetBar bar = (DropTargetBar) launcher.findViewById(R.id.drop_target_bar);
        int[] from = DragAndFolderTest.centre(launcher, icon);
        // Pressing at the icon's centre and moving 20 px up starts the drag. The 600 ms of frames
        // let the drag get under way before the finger moves to the delete target.
        DragAndFolderTest.pressAndDrag(launcher, icon, from[0], from[1] - 20);
        DragAndFolderTest.frames(launcher, 600);
        int[] to = DragAndFolderTest.centre(launcher, bar.getDeleteDropTarget());
        DragAndFolderTest.touch(launcher, android.view.MotionEvent.ACTION_MOVE, to[0], to[1]);
        DragAndFolderTest.touch(launcher, android.view.MotionEvent.ACTION_UP, to[0], to[1]);
        DragAndFolderTest.frames(launcher, 600);
        settle();
        // A drop on the delete target starts an ACTION_DELETE intent whose data is "package:" plus
        // the package name.
        android.content.Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(uninstall);
        assertEquals(android.content.Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + contacts.getPackageName(), uninstall.getData().toString());
    }

    /** Id of the one folder row. */
    private long folderId() {
        // Fails unless exactly one folder row (itemType 2) exists, so zero folders or several fail
        // here instead of an arbitrary id being returned.
        android.database.Cursor c = app.getContentResolver().query(LauncherFavorites.CONTENT_URI, new String[] {"_id"}, "itemType=2", null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Test
    public void theMenusFoldersItemPicksAppsIntoANewFolder() throws Exception {
        Launcher launcher = start();
        List<String> icons = icons(launcher);
        // Counts the non-folder items in containers -100 and -101 before the folder is made, to
        // show later that making it neither moved nor removed them.
        int items = rows("container IN (-100,-101) AND itemType<>?", "2");
        Dialog dialog = openFolderPicker(launcher);
        View ok = dialog.findViewById(R.id.button_ok);
        pick(dialog, "Phone");
        pick(dialog, "Contacts");
        pick(dialog, "Clock");
        // Three picks are enough to enable OK.
        assertTrue(ok.isEnabled());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        settle();
        assertFalse(dialog.isShowing());

        long folder = folderId();
        // The workspace view for the folder's row id is its FolderIcon; the tag's items hold the
        // three picks.
        FolderIcon icon = (FolderIcon) launcher.getWorkspaceView().getViewForItemId(folder);
        assertEquals(3, ((WorkspaceFolderInfo) icon.getTag()).items.size());
        assertEquals(1, rows("_id=? AND itemType=2 AND container=-100", String.valueOf(folder)));
        // Each picked app is its own row with the folder's id as container, matched by a substring
        // of its intent.
        assertEquals(1, rows("container=" + folder + " AND intent LIKE ?", "%dialer%"));
        assertEquals(1, rows("container=" + folder + " AND intent LIKE ?", "%contacts%"));
        assertEquals(1, rows("container=" + folder + " AND intent LIKE ?", "%deskclock%"));
        // The folder's items are rows of their own: the dock and the pages keep theirs.
        assertEquals(items, rows("container IN (-100,-101) AND itemType<>?", "2"));
        // resetLoadedState makes the second launcher reload from the provider, so the icons and
        // the folder's three items are read back from storage, not from memory.
        app.getLauncherModel().resetLoadedState();
        Launcher second = start();
        assertEquals(icons, icons(second));
        icon = (FolderIcon) second.getWorkspaceView().getViewForItemId(folder);
        assertEquals(3, ((WorkspaceFolderInfo) icon.getTag()).items.size());
    }

    @Test
    public void thePickerOpensEmptyWhileTheModelHoldsNoApps() throws Exception {
        Launcher launcher = start();
        // Clears the model's app list after start, so the picker's adapter comes up with nothing
        // and OK stays disabled.
        app.getLauncherModel().allAppsList.data.clear();
        Dialog dialog = openFolderPicker(launcher);
        assertEquals(0, ((GridView) dialog.findViewById(R.id.all_apps_gv)).getAdapter().getCount());
        assertFalse(dialog.findViewById(R.id.button_ok).isEnabled());
    }

    @Test
    public void aPickerWithTooFewAppsAndAnEmptyFolderNameFallBack() throws Exception {
        Launcher launcher = start();
        Dialog dialog = openFolderPicker(launcher);
        View ok = dialog.findViewById(R.id.button_ok);
        // Nothing picked, or fewer than a folder holds: OK stays off.
        assertFalse(ok.isEnabled());
        pick(dialog, "Phone");
        assertFalse(ok.isEnabled());
        pick(dialog, "Contacts");
        // A second tap on Contacts leaves it unpicked again, so only one pick remains and OK stays
        // off. Phone and Contacts alone are enough further down.
        pick(dialog, "Contacts");
        assertFalse(ok.isEnabled());
        // Cancel closes the dialog without writing a folder row.
        dialog.findViewById(R.id.button_cancel).performClick();
        settle();
        assertEquals(0, rows("itemType=?", "2"));

        // A fresh dialog: two picks enable OK here, so two is the smallest folder this path makes.
        dialog = openFolderPicker(launcher);
        pick(dialog, "Phone");
        pick(dialog, "Contacts");
        dialog.findViewById(R.id.button_ok).performClick();
        settle();
        long id = folderId();
        FolderIcon icon = (FolderIcon) launcher.getWorkspaceView().getViewForItemId(id);
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Folder folder = launcher.getWorkspaceView().getOpenFolder();
        folder.nameEdit.setText("Tools");
        // IME_ACTION_DONE on the name field commits the typed title to the folder's row.
        folder.nameEdit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals(1, rows("_id=" + id + " AND title=?", "Tools"));
        // An empty name stores the default name; the field shows the hint.
        folder.nameEdit.setText("");
        folder.nameEdit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
        // The row gets "Folder" while the field stays empty.
        assertEquals(1, rows("_id=" + id + " AND title=?", "Folder"));
        assertEquals("", folder.nameEdit.getText().toString());
    }
}
