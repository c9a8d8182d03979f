/*
 * Filters the chooser's apps off the UI thread. onPreExecute shows the progress view.
 * doInBackground collects each non-hidden app whose title contains the query, ignoring case, or
 * every non-hidden app when the query is empty. onPostExecute passes the list to showApps and
 * hides the progress view. The raw-typed Object overrides forward to typed private helpers, and a
 * cancelled result is dropped.
 */
package com.zenlanor.cma.clauncher;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

final class AppFilterTask extends AsyncTask
{
	final ChooseApps chooseApps;
	private final String query;
	
	public AppFilterTask(ChooseApps chooseApps, String query)
	{
		this.chooseApps = chooseApps;
		this.query = query;
	}

	private void onCancelled(ArrayList<SelectableApp> from_queryApps) {
	}
	
	private void onPostExecute(ArrayList<SelectableApp> from_queryApps) {
		chooseApps.showApps(from_queryApps);
		chooseApps.progressView.setVisibility(View.INVISIBLE);
	}

	protected final void onPreExecute() {
		chooseApps.progressView.setVisibility(View.VISIBLE);
	}

	protected final Object doInBackground(Object nil[]) {
		
		ArrayList<SelectableApp> list = new ArrayList<SelectableApp>();
		int count = chooseApps.allApps.size();
		ArrayList<SelectableApp> data = chooseApps.allApps;
		// isCancelled is checked on each pass, so a filter replaced by a newer query stops early
		// instead of scanning the whole list.
		for (int i = 0; i < count && !isCancelled(); i++) {
			SelectableApp app = (SelectableApp)data.get(i);
			if (app.app.hidden) {
				continue;
			}
			if (TextUtils.isEmpty(query)) {
				list.add(app);
			} else if (app.app.title.toString().toLowerCase().contains(query.toLowerCase())) {
				list.add(app);
			}
		}
		
		return list;
	}
	
	protected final void onCancelled(Object result) {
		onCancelled((ArrayList<SelectableApp>)result);		
	}

	protected final void onPostExecute(Object result) {
		onPostExecute((ArrayList<SelectableApp>)result);
	}
	
}
