/*
 * Dialog for picking apps from a paged list, with a title that shows the selection count and OK
 * and Cancel buttons. onCreate binds the pane, buttons and page indicator. It feeds the pane
 * either the caller's selectedApps or a copy of the model's app list, with initialApps as the
 * preselection and maxCount as the cap. Callers set those package fields before the dialog is
 * created, because onCreate reads them only then. Either button ends by clearing the app lists and
 * dismissing the dialog.
 */
package com.zenlanor.cma.clauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public final class CustomizeAppsDialog extends Dialog implements OnClickListener {

    /**
     * Null until onCreate runs, so selectedCount reports 0 before then.
     */
    AppsListPagedView appsPane;
    IconCache launcherData;

    LauncherModel workspaceData;
    /**
     * When set, this text is shown as-is and updateSelectedText leaves the title alone.
     */
    public String title;
    public boolean hasTitle;
    private TextView selectedNumberText;
    private TitleProvider titleProvider;
    Button okButton;
    Button cancelButton;
    AppIconHelper itemsHelper;
    LauncherApplication launcherApp;

    HashMap<Object, CharSequence> labelMap;
    AppInfo[] allApps;
    ArrayList<AppInfo> selectedApps;
    ArrayList<AppInfo> initialApps;
    Comparator<AppInfo> appComparator;
    /**
     * A value of -1 means one slot per app; onCreate replaces it with the list size when the
     * model's list is used. Integer.MAX_VALUE makes the title format take only the count.
     */
    int maxCount;
    /**
     * Compared against the selection count when OK is pressed.
     */
    int minCount;
    private ScreenNumView indicatorView;

    private Resources resources;

    /**
     * Counts the pane's selected apps. The result is 0 when either the pane or its selection is
     * null.
     */
    private int selectedCount() {

        return appsPane != null && appsPane.getSelectedApps() != null ? appsPane.getSelectedApps().length : 0;
    }

    /**
     * Drops the app arrays and the helper. Because selectedApps ends up null, a later onCreate
     * falls back to the model's app list.
     */
    private void clearSelection() {

        if (allApps != null)
        {
            for (AppInfo item : allApps)
            {
            }
            allApps = null;
        }
        if (selectedApps != null)
        {
            for (AppInfo item : selectedApps)
            {
            }

        }

        selectedApps = null;
        itemsHelper = null;
    }

    /**
     * Formats the provider's pattern with the selected count, and with the cap unless the cap is
     * Integer.MAX_VALUE. For example, a pattern of "%d/%d" with 3 selected and a cap of 5 gives
     * "3/5".
     */
    public final void updateSelectedText() {

        if (this.titleProvider != null && this.title == null)
        {
            String value = null;

            if (this.maxCount == Integer.MAX_VALUE)
            {

                value = String.format(this.titleProvider.getTitle(),
                        selectedCount());
            }
            else
            {
                value = String.format(this.titleProvider.getTitle(),
                        selectedCount(),
                        maxCount);
            }

            selectedNumberText.setText(value);

        }
    }

    @Override
    public final void onClick(View v) {

        // Both buttons end with clearSelection and dismiss, so no app lists stay referenced after
        // the dialog closes.
        switch (v.getId()) {

            case R.id.button_cancel:
                dismiss();
                clearSelection();
                break;
            case R.id.button_ok:
                if (this.titleProvider != null)
                {
                    if (selectedCount() < minCount)
                    {
                    }
                    else
                    {
                        if (appsPane != null)

                        {
                            appsPane.getSelectedApps();

                        }
                    }
                }
                clearSelection();
                dismiss();
                break;
			default:
				break;
        }
    }

    /**
     * The constructor does no setup; fields that name views are filled only in onCreate.
     */
    protected CustomizeAppsDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LauncherApplication.ensureInit();
        setContentView(R.layout.apps_list_customize_pane);
        appsPane = (AppsListPagedView)findViewById(R.id.apps_customize_pane_content2);
        appsPane.setCallback(this);

        selectedNumberText = (TextView)findViewById(R.id.selected_app_number_textview);
        appsPane.titleView = selectedNumberText;

        okButton = (Button)findViewById(R.id.button_ok);
        cancelButton = (Button)findViewById(R.id.button_cancel);
        okButton.setOnClickListener(this);

        // OK starts disabled when there is no preselection, that is, when initialApps is null or
        // empty.
        if (initialApps == null || initialApps.size() <= 0)
        {
            okButton.setEnabled(false);
        }
        else
        {
            okButton.setEnabled(true);
        }

        cancelButton.setOnClickListener(this);

        // The cap is set here, and possibly again below once the size of the model's list is
        // known.
        appsPane.setMaxSelectCount(maxCount);

		this.launcherApp = (LauncherApplication)getContext()
		        .getApplicationContext();
		this.launcherData = this.launcherApp.getIconCache();
		
		this.workspaceData = this.launcherApp.dbHelper;
        itemsHelper = new AppIconHelper(launcherData);
        labelMap = new HashMap<Object, CharSequence>();
        appsPane.setSelectedApps(initialApps);
        appsPane.comparator = appComparator;
        // Caller-supplied selectedApps take priority. Otherwise the pane gets a copy of the
        // model's list, but only when that list is non-null and non-empty. If neither applies, the
        // pane gets no apps.
        if (selectedApps != null)
        {
            appsPane.setApps(selectedApps);
        }
        else if(workspaceData.appList.apps!=null&&workspaceData.appList.apps.size()!=0)

		{
			
			ArrayList<AppInfo> apps = workspaceData.appList.copyApps();
			
			appsPane.setApps(apps);
           
            // A cap of -1 becomes the app count, so 25 apps give a cap of 25. This only happens in
            // the model-list branch.
            if (maxCount == -1)
            {
                maxCount = apps.size();
                appsPane.setMaxSelectCount(maxCount);

            }
        }

        indicatorView = (ScreenNumView)findViewById(R.id.indicator_view);
        appsPane.pageIndicator = indicatorView;
        resources = getContext().getResources();

        // A fixed title wins over the computed count text.
        if (this.title != null)
        {
            selectedNumberText.setText(title);
        }
        else
        {
            updateSelectedText();
        }

    }

}
