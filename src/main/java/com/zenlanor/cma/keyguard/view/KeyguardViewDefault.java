/*
 * Concrete lock-screen view that binds its child views in onFinishInflate, fills in time, date,
 * greeting and battery text, and passes notification and state calls to a KeyguardViewHost child.
 * The greeting is shown only when the current greeting slot differs from the one saved in
 * AppPreferences, so it appears once per slot. Hiding the screen clears the greeting, hides the
 * camera background and dim mask, resets the host and stops the tip highlight. Refreshing idles
 * the host, starts the tip highlight and updates time and date.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.display.TimeUtils;
import com.zenlanor.cma.keyguard.notification.NotificationInfo;

public class KeyguardViewDefault extends KeyguardViewBase {

    private KeyguardViewHost  hostView;
    /**
     * Default dim colour; hideMask restores it, and it equals the full-strength result of
     * setMaskAlpha.
     */
    private int maskColor = 0xcc000000;
    /**
     * Last greeting slot read from AppPreferences; -1 means none was saved.
     */
    private int savedValue = -1;
    private boolean firstRun = true;

    public KeyguardViewDefault(Context context) {
        this(context, null);
    }

    public KeyguardViewDefault(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyguardViewDefault(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onRefresh() {
        if (hostView != null)
            hostView.onIdle();
        if (bottomTips != null)
            bottomTips.startHighlight();
        updateTime();
        updateDate();

        if(firstRun){
            firstRun = false;
        }
    }


    /**
     * Clamps alpha to 0..1 and scales it to an alpha byte of at most 0xcc over black; e.g. 0.5
     * gives (int)(0.5 * 204) = 102, so colour 0x66000000.
     */
    final void setMaskAlpha(float alpha) {
        if (transBg != null) {
            if (alpha < 0) {
                alpha = 0;
            }

            if (alpha > 1) {
                alpha = 1;
            }

            int mask = (int) (alpha * 0xcc) << 24;
            // Keeps only the alpha byte, so the mask colour is always black.
            mask &= 0xff000000;
            transBg.setBackgroundColor(mask);
        }
    }

    @Override
    final public void onNotificationChanged(NotificationInfo info) {
        if (hostView != null)
            hostView.onNotificationChanged(info);
    }

    final void setCameraVisible(boolean visible) {
        if (cameraBg != null) {
            int flag = visible ? View.VISIBLE : View.GONE;
            cameraBg.setVisibility(flag);
        }
    }

    @Override
    final public void setNotificationState(boolean enable, int count) {

    }

    @Override
    final public void updateDate() {
        if (dateView != null) {
            String dateStr = TimeUtils.getCurrentDateTime(getContext());
            String timeStr = TimeUtils.getCurrentDate(getContext());
            boolean isInChinese = false;

            String country = this.getResources().getConfiguration().locale
                    .getCountry();
            // For country CN or TW the getCurrentDateTime text comes first, three spaces before
            // the getCurrentDate text; other locales put getCurrentDate first, followed by a comma
            // and two spaces.
            if ("CN".equals(country) || "TW".equals(country)) {
                isInChinese = true;
            }

            StringBuffer sb = new StringBuffer();
            if (isInChinese)
                sb.append(dateStr).append("   ").append(timeStr);
            else
                sb.append(timeStr).append(",  ").append(dateStr);

            dateView.setText(sb.toString());
        }

    }


    @Override
    final public void updateTime() {
        if (timeView != null) {
            String time = TimeUtils.getCurrentTime(getContext());
            timeView.setText(time);
        }
        // The host is refreshed on every time update, including the one made from onFinishInflate.
        if (hostView != null) {
            hostView.clearAndRefresh();
        }

        String greeting = TimeUtils.getGreeting(getContext());

        savedValue = AppPreferences.getInstance().getLastPeriod();

        if (greetView != null && greeting != null) {
            // Shows the greeting and saves the slot when nothing is saved or the slot has changed;
            // e.g. saved 2 with current slot 3 stores 3 and shows it, while saved 3 with slot 3
            // leaves the view as it was.
            if (savedValue == -1 || savedValue != TimeUtils.getGreetingSlot()) {
                AppPreferences.getInstance().setLastPeriod(
                        TimeUtils.getGreetingSlot());
                greetView.setText(greeting);
                greetView.setVisibility(View.VISIBLE);
            } else if (savedValue != TimeUtils.getGreetingSlot()) {
                greetView.setText("");
                greetView.setVisibility(GONE);
            }
        } else {
            greetView.setText("");
            greetView.setVisibility(GONE);
        }

    }

    @Override
    final public void onShow() {
    }

    @Override
    final public void onIdle() {
        if (hostView != null)
            hostView.onIdle();
    }

    @Override
    final public void resetState() {
        if (hostView != null)
            hostView.resetState();
    }

    @Override
    final public void clearNotifications() {
        if (hostView != null)
            hostView.clearNotifications();
    }

    @Override
    final public void onBatteryChanged(boolean charging, int percent) {
        if (batteryView != null) {
            // Chooses the charging or battery-level string and formats it with percent as its
            // argument.
            batteryView.setText(getResources().getString(
                    charging ? R.string.keyguard_battery_charging : R.string.keyguard_battery_level, percent));
        }
    }

    @Override
    final public void onSettingsChanged() {
        updateTime();
        updateDate();
    }

    @Override
    final public void onCallChanged() {
    }

    @Override
    final public void onMmsChanged() {
    }

    final void showGreeting() {
        String greeting = TimeUtils.getGreeting(getContext());
        if (greetView != null && greeting != null) {
            greetView.setText(greeting);
            greetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    final public void onHide() {
    }

    @Override
    final public void hideExtras() {
        if (greetView != null) {
            greetView.setText("");
            greetView.setVisibility(GONE);
        }

        setCameraVisible(false);
        hideMask();
        if (hostView != null) {
            hostView.resetState();
        }
        if (bottomTips != null) {
            bottomTips.stopHighlight();
        }
    }

    final void hideMask() {
        if (transBg != null) {
            transBg.setVisibility(GONE);
            // Restores the default dim colour so the next show does not start from the last
            // setMaskAlpha value.
            transBg.setBackgroundColor(maskColor);
        }
    }

    private View                      transBg;
    private View                      cameraBg;
    private KeyguardSlideView                bottomTips;
    private TextView                  timeView;
    private TextView                  dateView;
    private TextView                  greetView;
    private TextView                  batteryView;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hostView = (KeyguardViewHost) findViewById(R.id.layer_host);
        cameraBg = findViewById(R.id.layer_camera_bg);
        transBg = findViewById(R.id.layer_trans_bg);
        timeView = (TextView) findViewById(R.id.slide_top_time);
        dateView = (TextView) findViewById(R.id.slide_bottom_bar_date);
        bottomTips = (KeyguardSlideView) findViewById(R.id.keyguard_bottom_bar_tips);
        batteryView = (TextView) findViewById(R.id.slide_bottom_bar_battery);
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "font/keyguard_time.ttf");
        // timeView is used without a null check, so the layout must provide the slide_top_time
        // view.
        timeView.setTypeface(typeface);


        Typeface typeface1 = Typeface.createFromAsset(getResources().getAssets(), "font/kalinga.ttf");
        greetView = (TextView) findViewById(R.id.slide_bottom_bar_greet);
        greetView.setTypeface(typeface1);

        // Runs after every child is looked up, since updateTime reads timeView, hostView and
        // greetView.
        updateTime();
        updateDate();
    }
}
