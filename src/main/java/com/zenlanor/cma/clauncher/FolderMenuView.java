/*
 * A small popup menu view for a folder with three rows: add app, change background and rename. It
 * inflates its own layout, sizes its rows from dimension resources and forwards row clicks and one
 * specific key press to FolderMenuCallbacks, which is also told to dismiss the menu.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class FolderMenuView extends LinearLayout implements AdapterView.OnItemClickListener {
    FolderMenuCallbacks callbacks;
    private Context context;
    private FolderMenuAdapter adapter;
    /**
     * Set on a handled click and cleared by FolderMenuResetTask, so taps less than 500 ms apart
     * act only once.
     */
    boolean isClickPending;
    int itemHeight;
    int itemWidth;
    LayoutInflater inflater;
    private ListView menuList;
    private Resources resources;
    /**
     * The index into these parallel arrays is the list position that onItemClick switches on, so
     * reordering one array means reordering the other array and the switch as well.
     */
    int[] menuIcons = new int[]{R.drawable.ic_folder_add_app, R.drawable.ic_folder_change_bg, R.drawable.ic_folder_rename};
    int[] menuLabels = new int[]{R.string.add_app_in_folder, R.string.change_folder_bg, R.string.rename_folder_title};

    public FolderMenuView(Context context, FolderMenuCallbacks callbacks) {
        super(context);
        this.callbacks = callbacks;
        this.context = context;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.folder_menu, this, true);
        this.itemWidth = this.resources.getDimensionPixelSize(R.dimen.folder_menu_item_width);
        this.itemHeight = this.resources.getDimensionPixelSize(R.dimen.folder_menu_item_height);
        this.menuList = findViewById(R.id.folder_menu_list);
        this.menuList.setOnItemClickListener(this);
        this.adapter = new FolderMenuAdapter(this);
        this.menuList.setAdapter(this.adapter);
    }

    public final int getItemWidth() {
        return this.itemWidth;
    }

    /**
     * Full list height without dividers; for example, three rows of 48 px give 144.
     */
    public final int getMenuHeight() {
        return this.itemHeight * this.adapter.getCount();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean handle = true;
        // Only a key-down (action 0) of key code 82 is consumed here, and it dismisses the menu;
        // every other event takes the normal dispatch path.
        if (event.getAction() != 0 || event.getKeyCode() != 82) {
            handle = super.dispatchKeyEvent(event);
        } else {
            this.callbacks.onDismiss();
        }
        return handle;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.callbacks != null && !this.isClickPending) {
            // Ignore further clicks until the reset task runs
            this.isClickPending = true;
            this.postDelayed(new FolderMenuResetTask(this), 500);
            switch (position) {
                case 0:
                    this.callbacks.onAddApp();
                    break;
                case 1:
                    this.callbacks.onChangeBackground();
                    break;
                case 2:
                    this.callbacks.onRenameFolder();
                    break;
            }
            // Dismiss runs after any handled click, including positions outside 0 to 2.
            this.callbacks.onDismiss();
        }
    }
}
