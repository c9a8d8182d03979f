/*
 * Dialog that shows the model's apps in a grid for multi-selection and tracks choices by class
 * name. onCreate builds the grid, seeds selectedClassNames from preselectedApps and derives the
 * checked array from it. ChooseAppsDialogItemClickListener then toggles entries and enables OK
 * only at or above minCount. On OK, selectedApps gets the apps whose class name is selected, in
 * allApps order, and is kept through the cleanup that clears the other fields. preselectedApps,
 * allApps, minCount and maxCount are read in onCreate.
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

public final class ChooseAppsDialog extends Dialog implements View.OnClickListener {
	GridView appGrid;

	DialogAppAdapter adapter; 

	Context context;
	public String summary;
	int minCount;
	int maxCount;

	Button okButton;
	Button cancelButton; 
	private TextView countText;
	private CountFormat countFormat;
	private Resources resources;
	ArrayList<String> selectedClassNames;
	private HashMap<Long, AppInfo> appsById;
	ArrayList<AppInfo> allApps;
	/**
	 * Holds the result after OK; it is null after cancel or after OK with too few selections.
	 */
	AppInfo[] selectedApps;
	LauncherApplication app;
	IconCache appModel;
	LauncherModel model;
	DialogHelper helper;
	HashMap<Object, CharSequence> labels;
	/**
	 * When non-empty, OK starts enabled and these apps' class names start selected.
	 */
	ArrayList<AppInfo> preselectedApps = null;
	/**
	 * Parallel to allApps by index: checked[i] tells whether allApps.get(i) is selected.
	 */
	boolean[] checked;

	/**
	 * Drops selectedApps, allApps and helper, so the dialog's app data is not reused after it
	 * closes.
	 */
	private void cleanup() {
		if (allApps != null) {
			for (AppInfo appInfo : this.allApps) {
			}
		}
		selectedApps = null;
		allApps = null;
		helper = null;
	}

	/**
	 * Cancel dismisses without a result. OK with at least minCount selections builds selectedApps.
	 * OK with fewer clears everything and dismisses.
	 */
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			cleanup();
			break;
		case R.id.title_ok:
			if (getSelectedCount() >= minCount) {
				if (this.selectedClassNames != null) {
					// The array is sized by the selection count, and the index guard keeps writes
					// inside it. For example, selected ["a.Main", "b.Main"] and allApps
					// [x(b.Main), y(c.Main), z(a.Main)] give [x, z].
					selectedApps = new AppInfo[this.selectedClassNames.size()];
					int index = 0;
					for (int i = 0; i < allApps.size(); i++) {
						if (this.selectedClassNames.contains(allApps.get(i).intent
								.getComponent().getClassName())
								&& index < selectedApps.length) {
							selectedApps[index] = allApps.get(i);
							index++;
						}
					}
				}
                // cleanup nulls selectedApps, so the result is saved and restored around it for
                // callers to read after dismissal.
                AppInfo[] chosen = selectedApps;
                cleanup();
                selectedApps = chosen;
                dismiss();
				
			} else {
                cleanup();
                dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherApplication.ensureInitialized();
		setContentView(R.layout.app_grid_dialog);
		this.appGrid = ((GridView) findViewById(R.id.app_grid));
		// A transparent selector hides the grid's default press highlight; selection is shown
		// through the adapter instead.
		this.appGrid.setSelector(new ColorDrawable(0));
		// The context field, not getContext(), is passed, so it must be assigned before the dialog
		// is created.
		this.adapter = new DialogAppAdapter(this, this.context);
		this.appGrid.setAdapter(this.adapter);
		this.appsById = new HashMap<Long, AppInfo>();
 		selectedClassNames = new ArrayList<String>();
		this.appGrid
				.setOnItemClickListener(new ChooseAppsDialogItemClickListener(this));
		this.countText = ((TextView) findViewById(R.id.count_text));
        okButton = (Button) findViewById(R.id.title_ok);
        cancelButton = (Button) findViewById(R.id.cancel);
        okButton.setOnClickListener(this);
        if (preselectedApps != null && preselectedApps.size() > 0) {
            okButton.setEnabled(true);
            for (int i = 0; i < this.preselectedApps.size(); i++) {
        		String className = preselectedApps.get(i).intent.getComponent().getClassName();
        		this.selectedClassNames.add(className);
            }
        } else {
            okButton.setEnabled(false);
        }
        cancelButton.setOnClickListener(this);
		app = (LauncherApplication) getContext().getApplicationContext();
		appModel = app.appModel;
		model = app.model;
		helper = new DialogHelper(appModel);
		labels = new HashMap<Object, CharSequence>();
		// An allApps supplied by the caller is kept. Otherwise the model's list is used when
		// non-empty, else an empty list.
		if ((this.allApps == null) && (this.model.allAppsList.data != null)
				&& (this.model.allAppsList.data.size() != 0))
			this.allApps = model.allAppsList.getApps();
		if (this.allApps == null)
			this.allApps = new ArrayList<AppInfo>();

		// maxCount -1 means the limit is simply the number of apps available.
		if (this.maxCount == -1)
			this.maxCount = this.allApps.size();
		this.checked = new boolean[this.allApps.size()];
		// selectedClassNames was created above, so isClean is true exactly when no preselection
		// was added.
		boolean isClean = (this.selectedClassNames == null || this.selectedClassNames
				.size() == 0);
		for (int i = 0; i < this.checked.length; i++) {
			String className = this.allApps.get(i).intent.getComponent()
					.getClassName();
			if (isClean || !this.selectedClassNames.contains(className)) {
				this.checked[i] = false;
			} else {
				this.checked[i] = true;
			}
		}

		resources = getContext().getResources();
		updateCountText();

	}

	/**
	 * Counts class names, so it reflects the number of selected names rather than checked grid
	 * cells.
	 */
	private int getSelectedCount() {
		return (selectedClassNames != null ? this.selectedClassNames.size() : 0);
	}

	/**
	 * Updates only when a countFormat is set and no summary is given. maxCount Integer.MAX_VALUE
	 * formats the count alone; otherwise, with 3 selected and maxCount 10, the format receives (3,
	 * 10).
	 */
	public final void updateCountText() {
		if ((this.countFormat != null) && (this.summary == null)) {
			String s = null;
			if (this.maxCount == 2147483647)
				s = String.format(this.countFormat.getFormat(),	getSelectedCount());
			else s = String.format(this.countFormat.getFormat(), getSelectedCount(), this.maxCount);
				
			this.countText.setText(s);
		}
	}
	
	/**
	 * Only calls super; setup happens in onCreate from fields assigned afterwards.
	 */
	protected ChooseAppsDialog(Context context) {
		super(context);
	}
}
