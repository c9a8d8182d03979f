/*
 * Shows a grid of launcher transition effects and records the one the user taps. The values and
 * labels come from two string-array resources, and the preview icons are listed in code. onCreate
 * loads these and the currently stored choice from ThemeSettings, then gives this activity to
 * ThemeEffectsAdapter. A tap stores the new value, refreshes the grid and, after a short delay,
 * posts ThemeEffectApplyTask.
 */
package com.zenlanor.cma.clauncher.theme.gallery;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlanor.cma.ThemeSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherBaseActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StringArrayUtils;

public class ThemeEffectsActivity extends LauncherBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    GridView gridView;
    String[] labels;
    int[] previewIcons;
    /**
     * onItemClick indexes this array by grid position, so its order must follow the order of the
     * grid items.
     */
    String[] values;
    /**
     * Holds the value that is currently chosen. It is set from settings in onCreate and replaced
     * on every tap.
     */
    String selectedValue;
    ThemeEffectsAdapter adapter;
    Resources resources;

    private ImageButton backButton;
    private ImageButton rightButton;
    private TextView titleView;

    private ThemeSettings settings;

    /**
     * Starts the Launcher activity, using the given activity as the context.
     */
    static void startLauncher(ThemeEffectsActivity activity) {
        activity.startActivity(new Intent(activity, Launcher.class));
    }
    
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.theme_effects);
        resources = getResources();
        settings = ThemeSettings.getInstance();
        backButton = (ImageButton) findViewById(R.id.btn_left);
        rightButton = (ImageButton) findViewById(R.id.btn_right);
        titleView = (TextView) findViewById(R.id.tv_title);
        
        backButton.setOnClickListener(this);
        // The right header button has no use on this page, so it is hidden.
        rightButton.setVisibility(View.GONE);
        titleView.setText(R.string.beautycenter_entrance_buttontext_effects);
        gridView = (GridView) findViewById(R.id.ThemeGridView);
        gridView.setOnItemClickListener(this);
        values = resources.getStringArray(R.array.effects_settings_value);
        labels = resources.getStringArray(R.array.effects_settings_list);
        // Nine icons in a fixed order. An effect added to the resource arrays needs an icon at the
        // same position here.
        previewIcons = (new int[] {
               R.drawable.effects_random, 
               R.drawable.effects_breeze,
               R.drawable.effects_tunnel, 
               R.drawable.effects_waves,
               R.drawable.effects_cube, 
               R.drawable.effects_carousel,
               R.drawable.effects_out_tune,
               R.drawable.effects_fan, 
               R.drawable.effects_rotation 
       });
       // Asks ThemeSettings which of the known values is currently stored, so the grid starts with
       // it selected.
       selectedValue = settings.getSelected(StringArrayUtils.toList(values));
       adapter = new ThemeEffectsAdapter(this, this);
       gridView.setAdapter(adapter);
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The value is saved before the field the adapter reads is updated and the grid is
        // notified. The new selection therefore shows before the delayed apply task runs.
        settings.setSelected(values[i]);
        selectedValue = values[i];
        adapter.notifyDataSetChanged();
        gridView.postDelayed(new ThemeEffectApplyTask(this), 140L);
    }
}
