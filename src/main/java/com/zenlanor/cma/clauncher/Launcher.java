package com.zenlanor.cma.clauncher;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * The home screen: desktop pages, dock and page indicator.
 */
public class Launcher extends LauncherBaseActivity implements View.OnClickListener {
    private static Launcher instance;
    /** Number of desktop pages. */
    public static int screenCount = 5;
    static final ArrayList<String> dumpLogs = new ArrayList<String>();

    public static Launcher getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
    }

    // Members below are added for their callers.
    /** The add page (AddCellLayout) shows its plus button while this is set. */
    static boolean showAddCell;
    /** Set while the shortcut menu is open; a tap on the add page then adds a page. */
    static boolean shortcutMenuActive;
    /** Set when a long click started; the workspace clears it. */
    boolean mLongClickFired;
    Workspace mWorkspace;

    /** The home pages, R.id.workspace in the content view. */
    public Workspace getWorkspaceView() {
        if (mWorkspace == null) {
            mWorkspace = (Workspace) findViewById(R.id.workspace);
        }
        return mWorkspace;
    }
    /** Root view of the launcher; set up with mDragController when the content view is set. */
    DragLayer mDragLayer;
    DragController mDragController;

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public DragController getDragController() {
        return mDragController;
    }
}
