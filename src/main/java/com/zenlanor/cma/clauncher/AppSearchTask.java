/*
 * Filters the owner's app list off the UI thread and shows the result. doInBackground builds a new
 * list of non-hidden items whose titles contain the query, ignoring case, or of all non-hidden
 * items when the query is empty. onPostExecute then hands that list to owner.showItems. The
 * progress view is shown in onPreExecute and hidden once results are shown. A cancelled task stops
 * scanning early and never shows its results, because AsyncTask then calls onCancelled instead of
 * onPostExecute.
 */
package com.zenlanor.cma.clauncher;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

/**
 * @ClassName: AppSearchTask
 */
final class AppSearchTask extends AsyncTask {

    final ChooseApps owner;
    private final String query;

    public AppSearchTask(ChooseApps apps, String query) {
        owner = apps;
        this.query = query;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        ArrayList localItems = new ArrayList();
        ChooseAppItem item;
        int length = owner.allItems.size();
        // The loop checks isCancelled on each pass, so a newer search can stop this one partway
        // through.
        for (int i = 0; i < length && !isCancelled(); i++) {
            item = (ChooseAppItem) owner.allItems.get(i);
            if (item.info.hidden) continue;
            if (TextUtils.isEmpty(query)) {
                localItems.add(item);
                continue;
            }
            // Both sides are lowercased, so the query "CAL" matches the title "Calendar".
            String str1 = item.info.title.toString().toLowerCase();
            String str2 = query.toLowerCase();
            if (!str1.contains(str2)) continue;
            localItems.add(item);
        }
        return localItems;
    }

    @Override
    protected final void onCancelled(Object result) {
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList items = (ArrayList) result;
        owner.showItems(items);
        owner.progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void onPreExecute() {
        owner.progressView.setVisibility(View.VISIBLE);
    }
}
