/*
 * Adds a three-day forecast panel and a status line to the clock-and-weather layer for style 1.
 * The constructor sets styleId before the base onFinishInflate reads the saved skin for that
 * style. initExtraViews binds the extra labels after the base views. refreshForecast, which the
 * base class calls after every result and redraw, fills three forecast slots from the forecast0 to
 * forecast2 JSON entries and the "cORf" unit in the "currentcity" preferences.
 */
package com.zenlanor.cma.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeWeatherLayer4x2 extends TimeWeatherLayer {

    public TimeWeatherLayer4x2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // styleId 1 selects this layout family, its own saved-skin key and its own skin-change
        // action; skinIndex 0 is overwritten by the saved value in onFinishInflate.
        this.styleId = 1;
        this.skinIndex = 0;
    }

    ViewGroup clockContainer;
    TextView statusText;
    TextView conditionText0;
    TextView conditionText1;
    TextView conditionText2;

    @Override
    public final void initExtraViews() {
        // Only skin 0 has the clock container, and its clicks go to LayerClickListener.
        if (skinIndex == 0) {
            clockContainer = (ViewGroup) findViewById(R.id.time_widget_clockcontainer);
            clockContainer.setOnClickListener(new LayerClickListener(this));
        }
        statusText = (TextView) findViewById(R.id.time_widget_status);
        conditionText0 = (TextView) findViewById(R.id.time_widget_condition0);
        conditionText1 = (TextView) findViewById(R.id.time_widget_condition1);
        conditionText2 = (TextView) findViewById(R.id.time_widget_condition2);
    }

    @Override
    public final void refreshForecast() {
        // The status line shows the locate-failure text until a city is known, then the city
        // label, or nothing if that label is empty.
        if (this.needsLocation) {
            statusText.setText(R.string.weather_locate_failed);
        } else {
            CharSequence cityStr = cityText.getText();
            if (TextUtils.isEmpty(cityStr)) {
                statusText.setText("");
            } else {
                statusText.setText(cityStr);
            }
        }
        SharedPreferences prefs = getContext().getSharedPreferences("currentcity", Context.MODE_PRIVATE);
        // Missing keys default to " ", which is not valid JSON, so a cleared cache makes the parse
        // below fail.
        String cORf = prefs.getString("cORf", " ");
        String tmp = "";
        String dateTxt = "";
        int conditionCode = 0;
        // tmp, dateTxt and conditionCode live outside the loop, so a slot whose JSON fails keeps
        // the previous slot's values, and slot 0 then shows code 0 with empty text.
        for (int i = 0; i < 3; i++) {
            try {
                JSONObject e = new JSONObject(prefs.getString("forecast" + i, " "));
                // Keeps the first six characters, a day and month such as "07 Mar", for formatDate
                // to turn into the formatted date.
                dateTxt = formatDate(e.getString("date").substring(0, 6));
                String low = e.getString("low");
                String high = e.getString("high");
                tmp = formatTemperatureRange(low, high, cORf);
                conditionCode = Integer.parseInt(e.getString("code"));
            } catch (JSONException ignored) {
            }
            switch (i) {
                case 0:
                    // Slot i uses forecastIcon i+1, because forecastIcon0 serves as the clickable
                    // weather button.
                    forecastIcon1.setImageResource(SkinTables.getIcon(skinIndex, conditionCode));
                    conditionText0.setText(getConditionName(conditionCode));
                    forecastDay0.setText(dateTxt);
                    forecastTemp0.setText(tmp);
                    break;
                case 1:
                    forecastIcon2.setImageResource(SkinTables.getIcon(skinIndex, conditionCode));
                    conditionText1.setText(getConditionName(conditionCode));
                    forecastDay1.setText(dateTxt);
                    forecastTemp1.setText(tmp);
                    break;
                case 2:
                    forecastIcon3.setImageResource(SkinTables.getIcon(skinIndex, conditionCode));
                    conditionText2.setText(getConditionName(conditionCode));
                    forecastDay2.setText(dateTxt);
                    forecastTemp2.setText(tmp);
                    break;
            }
        }
    }


    @Override
    public final String getConditionName(int conditionCode) {
        String name;
        if (conditionCode != SkinTables.sentinelIndex && conditionCode >= 0
                && conditionCode < SkinTables.weatherStrings.length) {
            name = getResources().getString(SkinTables.weatherStrings[conditionCode]);
        } else {
            name = getResources().getString(R.string.weather_not_available);
        }
        // Turns the not-available text into an empty string, so unknown days show a blank
        // condition.
        if (name.equals(getResources().getString(R.string.weather_not_available))) {
            name = "";
        }
        return name;
    }

}
