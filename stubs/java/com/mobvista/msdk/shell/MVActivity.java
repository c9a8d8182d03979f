/*
 * Stand-in for the app-wall ad SDK's MVActivity, which no package registry serves. MarketActivity
 * starts it by class name with the wall's unit id and its title, tab line and button art; this
 * stand-in shows no ads, only the extras it was given, one "key = value" line each.
 */
package com.mobvista.msdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

public class MVActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<String>(extras.keySet())) {
                text.append(key).append(" = ").append(extras.get(key)).append('\n');
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
