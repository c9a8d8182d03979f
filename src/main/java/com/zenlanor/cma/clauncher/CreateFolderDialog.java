/*
 * Dialog that lets the user pick apps for a NamedItem from a grid of all apps in the launcher
 * model. Callers set initialApps, minCount, maxCount and title before the dialog is first shown,
 * since onCreate reads them. The selection is kept as component class names in selectedClassNames,
 * seeded from initialApps and mirrored by position into checked. The grid adapter and item click
 * listener are given the dialog itself. On OK with at least minCount chosen, the names are turned
 * back into AppInfo objects in allApps order and passed to namedItem.onPicked. Both buttons clear
 * the working state and close.
 */
package com.zenlanor.cma.clauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class CreateFolderDialog extends Dialog implements View.OnClickListener {
	IconCache iconCache;
	LauncherModel model;
	LauncherApplication app;
	private HashMap<Long, AppInfo> appsById;
	Button cancelButton;
	ArrayList<AppInfo> allApps;
	Context context;
	GridView appGrid;
    FolderAppAdapter adapter;
	AppInfo[] selectedApps;
	Button okButton;
	/**
	 * This counts names rather than checked flags, and returns 0 before onCreate has created the
	 * list.
	 */
	private int countSelected() {
		if(selectedClassNames != null)
		{
			return selectedClassNames.size();
		}
        return 0;
    }

    private TextView countText;
	DialogHelper helper;
	int minCount;
	int maxCount;
	private NamedItem namedItem;
	private Resources resources;
	public String title;
	
	

    /**
     * Drops the picked array, the app list and the helper. The selected names and checked flags
     * are kept.
     */
    private void reset() {        
        selectedApps = null;
        allApps = null;
        helper = null;
    }

    static void refreshGrid(CreateFolderDialog dialog) {
        if (dialog.adapter != null) {
            dialog.adapter.notifyDataSetChanged();
        }
    }

    public final void updateCountText() {
		// The label is written only when no title is set. namedItem.getName() is used as the
		// format string: it gets the selected count, plus maxCount when there is a limit, and
		// Integer.MAX_VALUE means no limit. For example, "%1$d/%2$d" with 3 selected and a max of
		// 8 gives "3/8".
		if(namedItem != null && title == null)
		{
			String s;
	        if (maxCount == Integer.MAX_VALUE) {
	            s = String.format(namedItem.getName(),
	                    new Object[] { Integer.valueOf(countSelected()) });
	        } else {
	            s = String.format(namedItem.getName(),
	                    new Object[] { Integer.valueOf(countSelected()),
	                            Integer.valueOf(maxCount) });
	        }        
	        countText.setText(s);
		}
	}
	
	@Override
    public final void onClick(View view) {
        switch (view.getId()) {
        
        // Cancel closes without calling onPicked.
        case R.id.button_cancel:
            dismiss();
            reset();
            break;
            
        case R.id.button_ok:
            if(namedItem != null)
            {
	        	// Below minCount, OK still closes the dialog, but nothing is passed back.
	        	if (countSelected() >= minCount) {
	            	if(selectedClassNames != null)
	            	{
	            		selectedApps = new AppInfo[selectedClassNames.size()];
	            		int _count = 0;	            		
	            		// Apps are collected in allApps order, not in the order they were picked.
	            		// The _count check stops at the array length if several apps share a class
	            		// name. If a name has no matching app, its slot stays null.
	            		for(int i = 0; i < allApps.size();i++)
	            		{
	            			if(selectedClassNames.contains(allApps.get(i).intent.getComponent().getClassName()) && _count < selectedApps.length)
	            			{
	            				selectedApps[_count++] = allApps.get(i);
	            			}
	            		}
	            		namedItem.onPicked(selectedApps);
	            	}
	            }
            }
        	reset();
            dismiss();
            break;   
            
        default:
        	break;
        }
        
	}

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        setContentView(R.layout.create_folder_dialog);
        appGrid = (GridView) findViewById(R.id.all_apps_gv);
        // A transparent ColorDrawable removes the grid's default selection highlight.
        appGrid.setSelector(new ColorDrawable(0));
        adapter = new FolderAppAdapter(this, context);
        appGrid.setAdapter(adapter);
        appsById = new HashMap<Long, AppInfo>();
        // The selection list is created here, so countSelected returns 0 until onCreate has run.
        selectedClassNames = new ArrayList<String>();
        appGrid.setOnItemClickListener(new ItemClickListener(this));
        countText = (TextView) findViewById(R.id.selected_app_number_textview);
        okButton = (Button) findViewById(R.id.button_ok);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        okButton.setOnClickListener(this);
        
        // OK starts enabled only when there is an initial selection. Each initial app adds its
        // component class name.
        if(initialApps != null && initialApps.size()>0)
        {
        	okButton.setEnabled(true);
        	for(int i = 0; i < initialApps.size(); i++) {
        		selectedClassNames.add(initialApps.get(i).intent.getComponent().getClassName());
        	}
        }
        else
        {
        	okButton.setEnabled(false);
        }
        
        cancelButton.setOnClickListener(this);
        app = (LauncherApplication) getContext().getApplicationContext();
        iconCache = app.getIconCache();
        model = app.getLauncherModel();
        helper = new DialogHelper(iconCache);
        labels = new HashMap<Object, CharSequence>();

        // The model's app list is used only if the caller supplied none and the model has data.
        // Otherwise an empty list keeps the later loops and checked array valid.
        if (allApps == null &&
                model.allAppsList.data != null &&
                model.allAppsList.data.size() != 0)
            allApps = model.allAppsList.getApps();
        if (allApps == null)
            allApps = new ArrayList<AppInfo>();
        // A maxCount of -1 means the limit is the number of apps available.
        if (maxCount == -1)
            maxCount = allApps.size();
        // checked holds one flag per app position. A flag is true only when that app's class name
        // is in the initial selection.
        checked = new boolean[allApps.size()];
        
        boolean noneSelected;
		if (selectedClassNames == null
				|| selectedClassNames.size() == 0) {
			noneSelected = true;
		} else
			noneSelected = false;

		for (int i = 0; i < checked.length; i++) {
			String componentString = allApps.get(i).intent.getComponent().getClassName();
			if (noneSelected || !selectedClassNames.contains(componentString)) {
				checked[i] = false;
			} else {
				checked[i] = true;
			}
		}
			
        resources = getContext().getResources();
        // This runs last because it needs countText and the selection built above.
        updateCountText();
    }

	ArrayList<String> selectedClassNames;
	HashMap<Object, CharSequence> labels;
	boolean[] checked;
	ArrayList<AppInfo> initialApps;

    protected CreateFolderDialog(Context context, NamedItem namedItem) {
        super(context);
        this.context = context;
        this.namedItem = namedItem;
    }
}
