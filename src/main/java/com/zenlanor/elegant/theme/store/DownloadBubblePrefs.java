/*
 * Keeps a comma-terminated list of theme package names in the private preference file
 * "downLoadBubble" and turns its length into a badge count. addTheme appends a name, removeTheme
 * drops one, and clear empties the list. updateBadge reads the stored string and shows or hides a
 * TextView. Every write commits synchronously.
 */
package com.zenlanor.elegant.theme.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class DownloadBubblePrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public DownloadBubblePrefs(Context context) {
        prefs = context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Puts a comma after each value, e.g. ["a","b"] becomes "a,b,", the same format addTheme
     * builds.
     */
    private static String join(List<String> values) {
        String value = "";
        for (int i = 0; i < values.size(); i++) {
            value = new StringBuilder(String.valueOf(value)).append(values.get(i)).append(",").toString();
        }

        return value;
    }

    public final void clear() {
        editor.putString("downBubbleSet_theme", "");
        editor.commit();
    }

    /**
     * Splitting "a,b," yields two parts because String.split drops trailing empty strings, so the
     * badge shows 2. More than 99 names show "...", and an empty or missing value hides the badge.
     */
    public final void updateBadge(TextView badge) {
        String value = prefs.getString("downBubbleSet_theme", null);
        if (TextUtils.isEmpty(value)) {
            badge.setVisibility(View.GONE);
        } else {
            String[] nums = value.split(",");
            badge.setVisibility(View.VISIBLE);
            badge.setText(nums.length > 99 ? "..." : String.valueOf(nums.length));
        }
    }

    /**
     * Skips the append when packageName already occurs anywhere in the stored string, so repeated
     * calls add no duplicates.
     */
    public final void addTheme(String packageName) {
        String value = prefs.getString("downBubbleSet_theme", "");
        if (!value.contains(packageName)) {
            value = new StringBuilder(String.valueOf(value)).append(packageName).append(",").toString();
            editor.putString("downBubbleSet_theme", value);
            editor.commit();
        }
    }

    public final void removeTheme(String packageName) {
        int i = 0;
        String value = prefs.getString("downBubbleSet_theme", "");
        if (value != null && value != "" && value.contains(packageName)) {
            String[] values = value.split(",");
            List<String> newValues = new ArrayList<String>();
            int position = 0;
            while (i < values.length) {
                newValues.add(values[i]);
                if (values[i].equals(packageName)) {
                    position = i;
                }
                ++i;
            }
            newValues.remove(position);
            editor.putString("downBubbleSet_theme", join(newValues));
            editor.commit();
        }

    }
}
