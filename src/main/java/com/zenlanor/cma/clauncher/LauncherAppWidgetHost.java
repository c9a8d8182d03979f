/*
 * Hosts the launcher's app widgets and gives every widget a CmaWidgetHostView instead of the
 * platform's default AppWidgetHostView.
 */
package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's widget host; its widgets are shown in CmaWidgetHostViews.
 */
public class LauncherAppWidgetHost extends AppWidgetHost {
    public LauncherAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
            AppWidgetProviderInfo appWidget) {
        // The widget id and provider info are not used, so every widget gets the same kind of
        // view.
        return new CmaWidgetHostView(context);
    }
}
