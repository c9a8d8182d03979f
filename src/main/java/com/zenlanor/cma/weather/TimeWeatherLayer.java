/*
 * Runs a launcher clock-and-weather widget. It inflates one skin layout picked by styleId and a
 * saved skin index, shows time, date, city, temperature and condition, and sends requests to
 * WeatherService as a Serializable "info" extra. Service replies and clock ticks come back as
 * broadcasts to Layer_Receiver, which posts them to the view; handleBroadcast then updates the
 * labels, stops the refresh spin and may start the next request. The "currentcity" preferences are
 * shared state: they hold the saved skin for each style and the cached forecast entries, which
 * clearCachedForecast wipes when the day rolls over. Subclasses bind extra views in initExtraViews
 * and draw forecasts in refreshForecast.
 */
package com.zenlanor.cma.weather;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ToolItemView;
import com.zenlanor.cma.clauncher.device.DeviceInfo;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;
import com.zenlanor.cma.statistics.StatEvent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class TimeWeatherLayer extends FrameLayout implements View.OnClickListener, ToolItemView, View.OnTouchListener {
    /**
     * Starts at SkinTables.sentinelIndex, which getConditionName and isKnownCondition treat as the
     * "not available" condition.
     */
    public int conditionCode = SkinTables.sentinelIndex;
    /**
     * Stays empty until a city broadcast arrives; while it is empty, refreshWeather asks for a
     * location instead of querying a city.
     */
    String cityCode = "";
    /**
     * Lowercase unit key taken from the last result; refreshWeather flips it only for the outgoing
     * request and never writes it back.
     */
    String unit = "c";
    ImageView forecastIcon0;
    ImageView forecastIcon1;
    ImageView forecastIcon2;
    ImageView forecastIcon3;
    TextView forecastDay0;
    TextView forecastDay1;
    TextView forecastDay2;
    TextView forecastTemp0;
    TextView forecastTemp1;
    TextView forecastTemp2;
    /**
     * day, month and year hold the date last drawn by updateDate; year stays 0 until that first
     * runs, which lets handleBroadcast tell the first fill from a rollover.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Cleared by a day rollover seen in handleBroadcast and re-armed by onResumed, so each
     * rollover triggers one extra cache clear on resume.
     */
    private boolean refreshPending = true;
    ImageView skinButton;
    Layer_Receiver receiver;
    TextView dateText;
    TextView weekdayText;
    TextView cityText;
    TextView temperatureText;
    ImageView refreshIcon;
    ImageView weatherIcon;
    TextView conditionText;
    TextView amPmText;
    View cityView;
    View weatherButton;
    View clockView;
    Animation refreshAnimation;

    /**
     * Picks the layout family, the preference key for the saved skin and the skin-change broadcast
     * action; subclasses set it in their constructor, which runs before onFinishInflate reads it.
     */
    public int styleId = 2;

    /**
     * Skin 0 uses a digit-image clock (TimeImageView); every other skin uses a plain TextView
     * clock.
     */
    public int skinIndex = -1;
    /**
     * Stays true until a city is set by toCityChanged or initcity; while true, refreshWeather
     * always requests a location.
     */
    public boolean needsLocation = true;

    public TimeWeatherLayer(Context context) {
        super(context);
    }

    public TimeWeatherLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int skinIndex;
        // The saved skin is keyed by styleId as a string, so each widget style keeps its own
        // choice; a missing entry (-1) falls back to skin 1, and this overwrites any skinIndex set
        // in a subclass constructor.
        SharedPreferences preferences = getContext().getSharedPreferences("currentcity", Context.MODE_PRIVATE);
        skinIndex = preferences.getInt(String.valueOf(styleId), -1);
        if (skinIndex != -1) {
            inflateLayout(SkinTables.getLayout(styleId, skinIndex));
        } else {
            skinIndex = 1;
            inflateLayout(SkinTables.getLayout(styleId, skinIndex));
        }
        this.skinIndex = skinIndex;
        // Must run after inflation, because it looks up the IDs of the layout that was just
        // inflated.
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layer's own touch listener gives the refresh icon a hit zone larger than the icon
        // itself (see onTouch).
        setOnTouchListener(this);
        updateDate();
        refreshForecast();
        updateClock();
        // The null check keeps a re-attach from registering a second receiver;
        // onDetachedFromWindow sets it back to null.
        if (receiver == null) {
            receiver = new Layer_Receiver(this);
            receiver.register();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 注销广播接收器
        if (receiver != null) {
            receiver.layer.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDetachedFromWindow();
        // WeatherService is stopped whenever the widget leaves the window, even if a request is
        // still in flight.
        Intent intent = new Intent(getContext(), WeatherService.class);
        getContext().stopService(intent);
    }

    @Override
    public final void onAdded() {
        // Requests a location with autoLocate set as soon as the widget is placed.
        requestLocation(true);
        // A width of 0 means cityText has not been laid out yet, so SelectOnLayoutListener is
        // attached to its tree observer and kept in layoutListener.
        if (cityText != null && cityText.getWidth() == 0) {
            layoutListener = new SelectOnLayoutListener(this);
            cityText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public final void onDeleted() {
        MobclickAgent.onEvent(mContext, "widget_timeweather_delete");
    }

    @Override
    public final void bindItem(final LoadedApps itemData, final AppsUpdateInfo itemState) {
    }

    @Override
    public void onClick(View view) {
        // Every click is counted in STAT_3004 before the switch dispatches on the view ID.
        StatEvent.STAT_3004.increment();
        boolean isSetWorldClock = false;
        switch (view.getId()) {
            case R.id.time_widget_temperature:
                MobclickAgent.onEvent(mContext, "widget_timeweather_temperature");
                refreshWeather(true);
                break;
            case R.id.time_widget_clock:
                MobclickAgent.onEvent(mContext, "widget_timeweather_clock");
                try {
                    // On this one device model, tapping the clock opens nothing.
                    if ("Lenovo S960".equals(Build.MODEL)) {
                        return;
                    }
                    String brand = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    // For one manufacturer and model pair an explicit world-clock activity is
                    // started; isSetWorldClock then skips the generic SET_ALARM intent.
                    if (brand.equalsIgnoreCase("htc") && model.equalsIgnoreCase("HTC T328W")) {
                        ComponentName cn = new ComponentName(
                                "com.htc.android.worldclock",
                                "com.htc.android.worldclock.WorldClockTabControl");
                        Intent intent = new Intent();
                        intent.setComponent(cn);
                        getContext().startActivity(intent);
                        isSetWorldClock = true;
                    }
                    if (!isSetWorldClock) {
                        // Any exception from starting either activity, for example when nothing
                        // handles SET_ALARM, is swallowed, so the tap just does nothing.
                        Intent intent3 = new Intent("android.intent.action.SET_ALARM");
                        getContext().startActivity(intent3);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.time_widget_date:
            case R.id.time_widget_weekday:
                MobclickAgent.onEvent(mContext, "widget_timeweather_calender");
                openCalendar();
                break;
            case R.id.time_widget_changeskin:
                MobclickAgent.onEvent(mContext, "widget_timeweather_change_skin");
                Intent i2 = new Intent();
                i2.setClass(getContext(), ActivityChangeSkin.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ActivityChangeSkin receives the style in "info" and the current skin in "info2";
                // handleBroadcast applies the skin change for this style.
                i2.putExtra("info", styleId);
                i2.putExtra("info2", skinIndex);
                getContext().startActivity(i2);
                break;
            case R.id.time_widget_location:
            case R.id.time_widget_conidition:
                MobclickAgent.onEvent(mContext, "widget_timeweather_location");
                openCityList();
                break;
            case R.id.time_widget_refresh:
                MobclickAgent.onEvent(mContext, "widget_timeweather_refresh");
                refreshWeather(false);
                break;
            case R.id.time_widget_forecast1:
            case R.id.time_widget_forecast2:
            case R.id.time_widget_weather:
                MobclickAgent.onEvent(mContext, "widget_timeweather_weather");
                refreshForecast();
                // The task object is only constructed and not kept, so whatever it does has to
                // start from its constructor.
                new WeatherFetchTask(this, getContext());
                break;
            default:
                refreshForecast();
                new WeatherFetchTask(this, getContext());
                break;
        }
    }

    private void notifyWidgetUpdate(int resId) {
        ToastUtil.show(getContext(), resId, Toast.LENGTH_LONG);
    }

    private void requestLocation(boolean readHistory) {
        AutoLocateRequest info = new AutoLocateRequest();
        // The readHistory argument is copied straight into autoLocate.
        info.autoLocate = readHistory;
        startWeatherService(info);
    }

    private void refreshWeather(boolean isCheckedUnits) {
        // Starts the spinner first; handleBroadcast clears it on a result or on any failure
        // broadcast.
        refreshIcon.startAnimation(refreshAnimation);
        String temperatureUnit = unit;
        if (isCheckedUnits) {
            // Worked example: unit "c" sends "f", unit "f" sends "c", and any other value sends
            // "f".
            temperatureUnit = unit.equals("f") ? "c" : "f";
        }
        // Without a known city the unit choice is dropped and a plain location request goes out
        // instead.
        if (needsLocation || TextUtils.isEmpty(cityCode)) {
            requestLocation(false);
        } else {
            startWeatherService(new CityQueryRequest(cityCode, temperatureUnit));
        }
    }

    private void initViews() {
        // Rotates 0 to 1400 degrees about its centre in 5000 ms; a repeat count of 6 gives 7 runs,
        // about 35 s, unless clearAnimation stops it sooner.
        refreshAnimation = new RotateAnimation(0, 1400, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setDuration(5000);
        refreshAnimation.setRepeatCount(6);
        cityView = findViewById(R.id.time_widget_locatemove);
        weatherButton = findViewById(R.id.time_widget_forecast1);
        // Skin 0 puts a container of digit images at time_widget_clock, which updateClock later
        // casts to TimeImageView.
        if (skinIndex == 0) {
            clockView = (ViewGroup) findViewById(R.id.time_widget_clock);
        } else {
            clockView = (TextView) findViewById(R.id.time_widget_clock);
        }
        dateText = (TextView) findViewById(R.id.time_widget_date);
        weekdayText = (TextView) findViewById(R.id.time_widget_weekday);
        cityText = (TextView) findViewById(R.id.time_widget_location);
        temperatureText = (TextView) findViewById(R.id.time_widget_temperature);
        refreshIcon = (ImageView) findViewById(R.id.time_widget_refresh);
        weatherIcon = (ImageView) findViewById(R.id.time_widget_weather);
        conditionText = (TextView) findViewById(R.id.time_widget_conidition);
        amPmText = (TextView) findViewById(R.id.time_widget_am_pm);
        // The extra outer shadow, inner paint shadow and fake bold are applied only where
        // DeviceInfo.needsTextShadow says so.
        if (DeviceInfo.needsTextShadow()) {
            final float value = 2.5f;
            amPmText.setShadowLayer(value, 0, 3, 0x50000000);
            amPmText.getPaint().setShadowLayer(1.75f, 0, 0, 0xcc000000);
            amPmText.getPaint().setFakeBoldText(true);
        }
        amPmText.requestLayout();
        skinButton = (ImageView) findViewById(R.id.time_widget_changeskin);
        // All of these share onClick, which dispatches on the view ID.
        clockView.setOnClickListener(this);
        dateText.setOnClickListener(this);
        weekdayText.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        cityText.setOnClickListener(this);
        conditionText.setOnClickListener(this);
        weatherIcon.setOnClickListener(this);
        temperatureText.setOnClickListener(this);
        skinButton.setOnClickListener(this);
        forecastIcon0 = (ImageView) findViewById(R.id.time_widget_forecast2);
        forecastIcon1 = (ImageView) findViewById(R.id.time_widget_forecast3);
        forecastIcon2 = (ImageView) findViewById(R.id.time_widget_forecast5);
        forecastIcon3 = (ImageView) findViewById(R.id.time_widget_forecast6);
        forecastDay0 = (TextView) findViewById(R.id.forecast_day0);
        forecastDay1 = (TextView) findViewById(R.id.forecast_day1);
        forecastDay2 = (TextView) findViewById(R.id.forecast_day2);
        forecastTemp0 = (TextView) findViewById(R.id.forecast_temp0);
        forecastTemp1 = (TextView) findViewById(R.id.forecast_temp1);
        forecastTemp2 = (TextView) findViewById(R.id.forecast_temp2);
        // Among the forecast icons, only forecastIcon0 is clickable; its ID goes to the weather
        // case in onClick.
        forecastIcon0.setOnClickListener(this);
        weatherButton.setOnClickListener(this);
        // Hook for subclasses, called after every base view is bound, both on first inflate and
        // after a skin change.
        initExtraViews();
    }

    public void initExtraViews() {
    }

    public final void openCityList() {
        // The CityIdList built from the context goes whole into the "info" extra;
        // FLAG_ACTIVITY_NEW_TASK is set because the start goes through a plain Context.
        CityIdList data = new CityIdList(getContext());
        Intent intent = new Intent();
        intent.setClass(this.getContext(), CityListActivity.class);
        intent.putExtra("info", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getContext().startActivity(intent);
    }

    private void openCalendar() {
        try {
            // Tries the explicit calendar activity through the Launcher context first; any
            // exception, including a missing component, goes to the fallback.
            ComponentName cn = new ComponentName("com.android.calendar",
                    "com.android.calendar.LaunchActivity");
            Intent rIntent = new Intent();
            rIntent.setComponent(cn);
            ((Launcher) getContext()).startActivity(rIntent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The fallback finds every activity that can view this calendar URI as "time/epoch"
            // and starts each matching package's launch intent through Launcher.launchIntent; if
            // none match, nothing opens.
            Uri uri = Uri.parse("content://com.android.calendar:9527");
            intent.setDataAndType(uri, "time/epoch");
            List<ResolveInfo> infoList = getContext().getPackageManager().queryIntentActivities(intent, 0);
            if (infoList.isEmpty() == false) {
                for (int i = 0; i < infoList.size(); i++) {
                    ActivityInfo info = infoList.get(i).activityInfo;
                    intent = getContext().getPackageManager().getLaunchIntentForPackage(info.packageName);
                    ((Launcher) getContext()).launchIntent(intent, TimeWeatherLayer.class.getName());
                }
            }
        }
    }

    private void startWeatherService(RequestInfoBase info) {
        // Every request goes out this way as the "info" extra, and the service answers only
        // through the broadcasts listed in Layer_Receiver.
        Intent intent = new Intent(getContext(), WeatherService.class);
        intent.putExtra("info", info);
        getContext().startService(intent);
    }

    private void updateDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March (2) is stored as 3.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        String weekName = "";
        // Any DAY_OF_WEEK value outside these cases leaves the weekday label empty.
        switch (weekday) {
            case Calendar.MONDAY:
                weekName = getResources().getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekName = getResources().getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekName = getResources().getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekName = getResources().getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekName = getResources().getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekName = getResources().getString(R.string.saturday);
                break;
            case Calendar.SUNDAY:
                weekName = getResources().getString(R.string.sunday);
                break;
        }
        weekdayText.setText(weekName);
        try {
            // The format gets day then month; if formatting throws, the label falls back to "7/3"
            // for 7 March.
            String dateText2 = String.format(getResources().getString(R.string.weather_today_format), day,
                    month);
            dateText.setText(dateText2);
        } catch (Exception e) {
            dateText.setText(day + "/" + month);
        }
    }

    private void updateClock() {
        boolean isAm = true;
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String amPm = "";
        // 12-hour conversion: hour 0 shows as 12 AM, 12 stays 12 PM, and 13 becomes 1 PM.
        if (!DateFormat.is24HourFormat(getContext())) {
            amPmText.setVisibility(View.VISIBLE);
            isAm = hour < 12;
            amPm = isAm ? "AM" : "PM";
            amPmText.setText(amPm);
            if (hour == 0) {
                hour += 12;
            } else if (hour > 12) {
                hour = hour - 12;
            }
        } else {
            amPmText.setVisibility(View.INVISIBLE);
        }
        int minute = c.get(Calendar.MINUTE);
        String hourText = "";
        String minuteText = "";
        // Padding to two digits lets charAt(0) and charAt(1) always exist; for example, 9:05 gives
        // "09" and "05".
        if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = String.valueOf(hour);
        }
        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = String.valueOf(minute);
        }
        // Each of the four digits is parsed back to an int and mapped to an image through
        // TimeImageView.getWeatherIconRes.
        if (skinIndex == 0) {
            TimeImageView view = (TimeImageView) clockView;
            view.iconOne.setImageResource(TimeImageView.getWeatherIconRes(Integer.parseInt("" + hourText.charAt(0))));
            view.iconTwo.setImageResource(TimeImageView.getWeatherIconRes(Integer.parseInt("" + hourText.charAt(1))));
            view.iconThree.setImageResource(TimeImageView.getWeatherIconRes(Integer.parseInt("" + minuteText.charAt(0))));
            view.iconFour.setImageResource(TimeImageView.getWeatherIconRes(Integer.parseInt("" + minuteText.charAt(1))));
        } else {
            TextView clock = (TextView) clockView;
            clock.setText(hourText + ":" + minuteText);
        }
        // At quarter past: refresh at 15:15, drop the cached forecast at 03:15 AM
        if (minuteText.equals("15")) {
            // In 12-hour mode the hour is at most 12, so "15" matches only with 24-hour time,
            // while "03" with isAm matches 3 AM in either mode.
            if (hourText.equals("15")) {
                refreshWeather(false);
            } else if (hourText.equals("03")
                    && isAm) {
                clearCachedForecast();
            }
        }

    }

    private void clearCachedForecast() {
        // Removes forecast0 to forecast2 and "time" and commits at once, so the refreshForecast
        // that applyWeatherResult triggers already reads empty entries.
        SharedPreferences preferences = mContext.getSharedPreferences("currentcity",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < 3; i++) {
            editor.remove("forecast" + i);
        }
        editor.remove("time");
        editor.commit();
        // applyWeatherResult(null) blanks the temperature, icon and condition before the new
        // request goes out.
        applyWeatherResult(null);
        refreshWeather(false);
    }

    public final void handleBroadcast(String action, Intent intent) {
        // Only the time actions reach this branch; ACTION_TIME_TICK arrives once a minute, so the
        // clock and date stay current.
        if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIME_TICK.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action)) {
            Calendar c = Calendar.getInstance();
            int currYear = c.get(Calendar.YEAR);
            int currMonth = c.get(Calendar.MONTH) + 1;
            int currDay = c.get(Calendar.DATE);
            // Any change from the last drawn date counts as a rollover: the date is redrawn and
            // the cached forecast is wiped.
            if (day != currDay || month != currMonth || year != currYear) {
                // year is 0 only before the first updateDate, so refreshPending is left set in
                // that case.
                if (year != 0) {
                    refreshPending = false;
                }
                updateDate();
                clearCachedForecast();
            }
            updateClock();

        } else if (action.equals("com.zenlanor.cma.weather.updatetemperature")) {
            // A WeatherDay result is applied and the spinner stopped; the toast appears even if
            // applyWeatherResult ignored the extra.
            applyWeatherResult(intent);
            refreshIcon.clearAnimation();
            notifyWidgetUpdate(R.string.weather_updated);
        } else if (action.equals("com.zenlanor.cma.weather.toCityChanged")) {
            // Anything other than a PlaceInfo in "info" is ignored.
            Serializable extra = intent.getSerializableExtra("info");
            if (!(extra instanceof PlaceInfo)) {
                return;
            }
            PlaceInfo cityInfo = (PlaceInfo) extra;
            // After this, needsLocation is false and cityCode holds the woeid, so later refreshes
            // query that city with the current unit.
            needsLocation = false;
            cityText.setText(cityInfo.woeName);
            refreshIcon.startAnimation(refreshAnimation);
            cityCode = cityInfo.woeid;
            startWeatherService(new CityQueryRequest(cityInfo.woeid, unit));
        } else if (action.equals("com.zenlanor.cma.weather.initcity")) {
            refreshIcon.clearAnimation();
            Serializable extra = intent.getSerializableExtra("info");
            // Handled only when "info" is a WeatherCondition with a non-null code and a known
            // weatherType; otherwise only the spinner stops.
            if (!(extra instanceof WeatherCondition)) {
                return;
            }
            WeatherCondition cityInfo = (WeatherCondition) extra;
            if (cityInfo.code == null || !isKnownCondition(cityInfo.weatherType)) {
                return;
            }
            needsLocation = false;
            cityText.setText(cityInfo.city);
            temperatureText.setText(formatTemperatureRange(cityInfo.low, cityInfo.high, cityInfo.code));
            // The code field is lowercased into unit, and the province field becomes cityCode.
            unit = cityInfo.code.toLowerCase();
            cityCode = cityInfo.province;
            weatherIcon.setImageResource(SkinTables.getIcon(skinIndex, cityInfo.weatherType));
            conditionCode = cityInfo.weatherType;
            conditionText.setText(getConditionName(cityInfo.weatherType));
            stopWeatherService();
        } else if (action.equals("com.zenlanor.cma.weather.locating")) {
            refreshIcon.startAnimation(refreshAnimation);
        } else if (action.equals("com.zenlanor.cma.weather.faillocate")) {
            refreshIcon.clearAnimation();
            // The city label changes to the failure text only while no city is known, so an
            // existing city stays visible.
            if (needsLocation && cityText != null) {
                cityText.setText(R.string.weather_locate_failed_city);
            }
            Serializable obj = intent.getSerializableExtra("info");
            // A specific integer in "info" makes the layer retry with autoLocate set; any other
            // value stops the service, and the failure toast shows in both cases.
            if (obj != null && obj.equals(2345)) {
                requestLocation(true);
            } else {
                stopWeatherService();
            }
            notifyWidgetUpdate(R.string.weather_locate_failed);
        } else if ("com.zenlanor.cma.weather.updatetemperature.failure".equals(action)) {
            notifyWidgetUpdate(R.string.weather_update_failed);
            refreshIcon.clearAnimation();
        } else if ("com.zenlanor.cma.weather.query.failure".equals(action)) {
            notifyWidgetUpdate(R.string.weather_query_failed);
        } else if ("android.intent.action.gps.closed".equals(action)) {
            notifyWidgetUpdate(R.string.weather_gps_closed);
            refreshIcon.clearAnimation();
            stopWeatherService();
        } else if ("com.zenlanor.cma.weather.locate.and.readhistory.fail".equals(action)) {
            refreshIcon.clearAnimation();
            stopWeatherService();
        } else if (("com.zenlanor.cma.weather.change.skin" + styleId).equals(action)) {
            Serializable extra = intent.getSerializableExtra("info");
            if (!(extra instanceof Integer)) {
                return;
            }
            int newSkinIndex = (Integer) extra;
            int layoutId = SkinTables.getLayout(styleId, newSkinIndex);
            // The new skin is saved under the same key onFinishInflate reads; the layout is then
            // re-inflated and rebound, and date, forecast and clock are refilled before a location
            // request.
            skinIndex = newSkinIndex;
            int skinId = newSkinIndex;
            SharedPreferences preferences = getContext().getSharedPreferences("currentcity", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(String.valueOf(styleId), skinId);
            editor.commit();
            inflateLayout(layoutId);
            initViews();
            updateDate();
            refreshForecast();
            updateClock();
            if (receiver == null) {
                receiver = new Layer_Receiver(this);
                receiver.register();
            }
            requestLocation(false);
        } else if ("com.zenlanor.cma.weather.without.location".equals(action)) {
            refreshIcon.clearAnimation();
            Toast.makeText(mContext, R.string.weather_without_location, Toast.LENGTH_SHORT).show();
        }
    }


    private void stopWeatherService() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WeatherService.class);
        getContext().stopService(intent);
    }


    private void applyWeatherResult(Intent data) {
        // Null blanks the display: empty temperature, the icon for code 0 and the not-available
        // text.
        if (data == null) {
            temperatureText.setText("");
            weatherIcon.setImageResource(SkinTables.getIcon(skinIndex, 0));
            conditionCode = 0;
            conditionText.setText(getConditionName(SkinTables.sentinelIndex));
        } else {
            // A wrong extra type, a non-numeric code, a null updateTime or an unknown code returns
            // early and leaves everything as it was.
            Serializable extra = data.getSerializableExtra("info");
            if (!(extra instanceof WeatherDay)) {
                return;
            }
            WeatherDay weatherInfo = (WeatherDay) extra;
            int code;
            try {
                code = Integer.parseInt(weatherInfo.code);
            } catch (NumberFormatException e) {
                return;
            }
            if (weatherInfo.updateTime == null || !isKnownCondition(code)) {
                return;
            }
            // The updateTime field serves as the unit key: it is shown after the range and stored
            // lowercased in unit.
            temperatureText.setText(formatTemperatureRange(weatherInfo.low, weatherInfo.high, weatherInfo.updateTime));
            unit = weatherInfo.updateTime.toLowerCase();
            weatherIcon.setImageResource(SkinTables.getIcon(skinIndex, code));
            conditionCode = code;
            int conditionIndex = code;
            // isKnownCondition has already limited code to the sentinel or a valid index into
            // weatherStrings.
            conditionText.setText(conditionIndex != SkinTables.sentinelIndex
                    ? getResources().getString(SkinTables.weatherStrings[conditionIndex])
                    : getResources().getString(R.string.weather_not_available));
        }
        // Runs after both the blank and the filled case, so subclasses redraw their forecast panel
        // each time.
        refreshForecast();
        invalidate();
    }

    /**
     * Empty here; called on attach, on weather clicks, after skin changes and after every applied
     * result.
     */
    public void refreshForecast() {
        //Do nothing...
    }

    public final String formatTemperatureRange(String m, String n, String key) {
        try {
            // Worked example: low "3", high "12", key "C" fill the resource format; if the
            // resource is missing, the result is "3~12°C".
            return String.format(getResources().getString(R.string.weather_temperature_range), m, n, key);
        } catch (Resources.NotFoundException e) {
            return m + "~" + n + "°" + key;
        }
    }

    public String getConditionName(int code) {
        // The sentinel, negative codes and codes past the end of weatherStrings all give the
        // not-available text.
        return code != SkinTables.sentinelIndex && code >= 0 && code < SkinTables.weatherStrings.length
                ? getResources().getString(SkinTables.weatherStrings[code])
                : getResources().getString(R.string.weather_not_available);
    }

    private static boolean isKnownCondition(int code) {
        // The sentinel counts as known, so a result marked "not available" is still applied and
        // shown.
        return code == SkinTables.sentinelIndex
                || (code >= 0 && code < SkinTables.weatherStrings.length);
    }

    public final String formatDate(final String date) {
        // Expects the day, a space, then an English month abbreviation: "07 Mar" gives monthIndex
        // 2 and formats as day 7, month 3.
        String[] words = date.split(" ");
        String day = words[0];
        String month = words[1];
        int monthIndex = 0;
        String[] months = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
                "Dec"};
        // A linear scan that stops at the first matching abbreviation.
        for (; monthIndex < 12 && !month.equals(months[monthIndex]); monthIndex++) {
        }
        try {
            // A non-numeric day makes parseInt throw, so the result falls back to "07 / 3".
            return String.format(getContext().getString(R.string.weather_date_format), Integer.parseInt(day), monthIndex + 1);
        } catch (Exception e) {
            return day + " / " + (monthIndex + 1);
        }
    }

    private void inflateLayout(int layoutId) {
        // Clearing the old skin's views first means a skin change replaces the layout instead of
        // stacking a second one on top.
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutId, this, true);
    }

    @Override
    public final void onResumed() {
        // Runs once per rollover: the flag is re-armed, then the cache is cleared and a fresh
        // request goes out.
        if (!refreshPending) {
            refreshPending = true;
            clearCachedForecast();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is checked; for an icon at (100, 40), touches with x in (80, 150) and y
        // in (20, 110) refresh the weather and are consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final float x = event.getX();
            final float y = event.getY();
            float xImg = refreshIcon.getX();
            float yImg = refreshIcon.getY();
            //计算范围
            boolean inArea = xImg - 20 < x && x < xImg + 50 && yImg - 20 < y && y < yImg + 70;
            if (inArea) {
                refreshWeather(false);
                return true;
            }
        }
        // Returning false leaves every other touch to the child views' click handling.
        return false;
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final TextView getTitleView() {
        // Looked up in whatever layout is inflated now; isTitleVisible reports false for this
        // item.
        return (TextView) findViewById(R.id.tool_item_bottom_text);
    }

    @Override
    public final boolean isTitleVisible() {
        return false;
    }

    @Override
    public final boolean isResizable() {
        return false;
    }

    /**
     * Listens for clock ticks and weather service broadcasts and hands them to the layer on its UI thread.
     */
    public static class Layer_Receiver extends BroadcastReceiver {

        /**
         * The layer it serves; onDetachedFromWindow unregisters the receiver through this field.
         */
        final TimeWeatherLayer layer;
        IntentFilter filter = new IntentFilter();

        public Layer_Receiver(TimeWeatherLayer layer) {
            this.layer = layer;
            // The filter is built once here, so the skin action uses the layer's styleId at the
            // moment the receiver was created.
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction("com.zenlanor.cma.weather.updatetemperature");
            filter.addAction("com.zenlanor.cma.weather.toCityChanged");
            filter.addAction("com.zenlanor.cma.weather.initcity");
            filter.addAction("com.zenlanor.cma.weather.locating");
            filter.addAction("com.zenlanor.cma.weather.faillocate");
            filter.addAction("com.zenlanor.cma.weather.updatetemperature.failure");
            filter.addAction("com.zenlanor.cma.weather.query.failure");
            filter.addAction("android.intent.action.gps.closed");
            filter.addAction("com.zenlanor.cma.weather.locate.and.readhistory.fail");
            filter.addAction("com.zenlanor.cma.weather.change.skin" + layer.styleId);
            filter.addAction("com.zenlanor.cma.weather.without.location");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Posting runs the handler later on the view's UI thread, after onReceive has
            // returned.
            layer.post(new WeatherActionRunnable(this, intent));
        }

        public final void register() {
            // Any Exception or Error thrown by registration is swallowed.
            try {
                layer.getContext().registerReceiver(this, filter);
            } catch (Exception e) {
            } catch (Error err) {
            }
        }
    }
}
