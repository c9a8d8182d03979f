/*
 * Tests the clock-and-weather and clock widgets on the started launcher under Robolectric, with
 * network requests answered by StandInServer. startLauncher builds the HOME activity, forces
 * 24-hour time and installs PlatformSaxParserFactory through the system property before anything
 * parses. settle and relayout drain the loopers and lay the window out at 480x800, so views have
 * real positions. place walks the menus to add a widget and returns its view. pump plays the
 * system's part by giving queued WeatherService starts to one service instance and idling the main
 * looper until a condition holds. chooseCity drives the city list.
 */
package com.zenlanor.cma.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.shortcutmenu.ShortcutViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The clock-and-weather widget (4x2) and the clock (2x1) on a page of the started launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = WeatherWidgetTest.LocationSettings.class)
public class WeatherWidgetTest {
    /**
     * The host answers Settings.Secure.isLocationProviderEnabled from a system service it does not
     * fill; here it asks Robolectric's LocationManager, as the device's setting follows it.
     */
    @Implements(Settings.Secure.class)
    public static class LocationSettings extends ShadowSettings.ShadowSecure {
        /**
         * Reports a provider as enabled exactly when the shadow LocationManager does, so
         * setProviderEnabled in the locate test also switches this setting.
         */
        @Implementation
        protected static boolean isLocationProviderEnabled(ContentResolver cr, String provider) {
            return ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .isProviderEnabled(provider);
        }
    }

    private Application app;
    private Launcher launcher;
    /**
     * Created by pump on the first WeatherService start and reused for later ones, as the system
     * keeps one running instance; destroyed in stopService.
     */
    private WeatherService service;
    /**
     * Start id passed to onStartCommand, increasing across the test.
     */
    private int startId;

    @Before
    public void startLauncher() throws Exception {
        StandInServer.start();
        // Set before anything parses the feed, so SAXParserFactory.newInstance returns
        // PlatformSaxParserFactory; cleared in stopService.
        System.setProperty("javax.xml.parsers.SAXParserFactory", PlatformSaxParserFactory.class.getName());
        app = RuntimeEnvironment.getApplication();
        // 24-hour time, so the clock text reads HH:mm as hhmm formats it.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(home, 0).activityInfo.name;
        launcher = Robolectric.buildActivity(Class.forName(name).asSubclass(Launcher.class), home).setup().get();
        settle();
    }

    @After
    public void stopService() {
        System.clearProperty("javax.xml.parsers.SAXParserFactory");
        if (service != null) {
            service.onDestroy();
        }
    }

    /**
     * Three rounds, because work on one looper can post to the other. Each round waits up to 20 s
     * for a marker posted behind the worker's earlier messages, then runs the main looper until it
     * is idle.
     */
    private void settle() throws Exception {
        for (int round = 0; round < 3; round++) {
            final CountDownLatch latch = new CountDownLatch(1);
            LauncherModel.getWorkerHandler().post(latch::countDown);
            assertTrue(latch.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = launcher.getWindow().getDecorView();
        // Measures and lays out at the qualifier's 480x800, so children get the positions place
        // needs for touch coordinates.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private void relayout() {
        // Moves the main looper's clock on by one second and runs what falls due, so posts delayed
        // up to a second run before the layout.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Menu key, the menu's "add" row, then the widget's item in the add menu; returns the widget's view. */
    private <T extends View> T place(int title, Class<T> view) throws Exception {
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        relayout();
        ((ListView) launcher.findViewById(R.id.menu_list_view)).performItemClick(null, 1, 1);
        relayout();
        ShortcutViewPager pager = (ShortcutViewPager) launcher.findViewById(R.id.shortcutmenu_viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Page p is read from child index count-1-p; with three pages, page 0 is child 2.
            ViewGroup pageView = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1 - page);
            for (int i = 0; i < pageView.getChildCount(); i++) {
                View item = pageView.getChildAt(i);
                // Add-menu items carry their title resource id as their tag; the boxed id is
                // compared with equals, which is false for a null tag.
                if (Integer.valueOf(title).equals(item.getTag())) {
                    // Shows the page without a smooth scroll, so the item's bounds hold at once.
                    pager.setCurrentItem(page, false);
                    relayout();
                    // Centre of the item from its own bounds; left 0 and width 120 give x 60.
                    float x = item.getLeft() + item.getWidth() / 2f;
                    float y = item.getTop() + item.getHeight() / 2f;
                    long t = SystemClock.uptimeMillis();
                    // A down and an up 50 ms later at the same point make a tap.
                    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    relayout();
                    // Back closes the add menu; settle then lets the model bind the new widget
                    // before the search.
                    launcher.onBackPressed();
                    settle();
                    List<T> found = find(launcher.getWorkspaceView(), view, new ArrayList<T>());
                    // Exactly one view of the class must be in the workspace, and that view is
                    // returned.
                    assertEquals(1, found.size());
                    return found.get(0);
                }
            }
        }
        throw new AssertionError("no add menu item " + title);
    }

    /**
     * Depth-first, parent before its children, collecting every view of the type into out, which
     * is also returned.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static String text(View layer, int id) {
        return ((TextView) layer.findViewById(id)).getText().toString();
    }

    /**
     * Runs what the system would: each WeatherService start the app asked for goes to one running
     * service; broadcasts and posts on the main thread run; until done() holds (or 15 s pass).
     */
    private void pump(java.util.function.BooleanSupplier done) throws Exception {
        // A 15 s limit; the 20 ms sleep between passes lets the service's background work
        // progress.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (System.nanoTime() < end) {
            Intent started;
            // Only WeatherService starts are handled; any other queued start is taken off the
            // queue and dropped.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (WeatherService.class.getName().equals(started.getComponent().getClassName())) {
                    if (service == null) {
                        service = Robolectric.buildService(WeatherService.class).create().get();
                    }
                    // onStartCommand is called directly with flags 0 and a fresh id, as for a
                    // repeat start on a running service.
                    service.onStartCommand(started, 0, ++startId);
                }
            }
            // Runs the broadcasts and posts that the service's results produced.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static String hhmm(Calendar c) {
        // Locale.US keeps the digits ASCII; 9:05 becomes 09:05.
        return String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    private CityListActivity openCityList(TimeWeatherLayer layer) {
        // The location label's click queues CityListActivity, and that intent is then built into a
        // real activity.
        layer.findViewById(R.id.time_widget_location).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(CityListActivity.class, open).setup().get();
    }

    /** Picks the city through the city list, as a user types and taps it. */
    private void chooseCity(TimeWeatherLayer layer, String typed, String city) throws Exception {
        final CityListActivity list = openCityList(layer);
        ((EditText) list.findViewById(R.id.city_search)).setText(typed);
        final ListView results = (ListView) list.findViewById(R.id.city_result_list);
        // Waits until the typed search has produced rows.
        pump(() -> results.getCount() > 0);
        int at = -1;
        for (int i = 0; i < results.getCount(); i++) {
            // Rows read city, newline, then region, as in "Berlin\nBerlin-Germany"; the last row
            // starting with the city and a newline is picked.
            if (results.getItemAtPosition(i).toString().startsWith(city + "\n")) {
                at = i;
            }
        }
        results.performItemClick(null, at, at);
        // Picking a row finishes the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void bothWidgetsShowTheTimeAndDateAndTickWithTimeTick() throws Exception {
        // Starts at a whole minute, so the minute cannot turn while the widgets are placed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(60000 - System.currentTimeMillis() % 60000));
        TimeWeatherLayer weather = place(R.string.time_weather_widget_title, TimeWeatherLayer4x2.class);
        TimeLayer clock = place(R.string.time_widget_title, TimeLayer.class);
        Calendar now = Calendar.getInstance();
        assertEquals(hhmm(now), text(weather, R.id.time_widget_clock));
        // Day, then the 1-based month: 7 March shows as 7/3.
        assertEquals(now.get(Calendar.DATE) + "/" + (now.get(Calendar.MONTH) + 1), text(weather, R.id.time_widget_date));
        // The clock's date ends with a space and the day of the month.
        assertTrue(text(clock, R.id.date).endsWith(" " + now.get(Calendar.DAY_OF_MONTH)));

        // 61 minutes moves both the hour and the minute, so a widget that updates only one of them
        // fails.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        // The time tick is broadcast by hand, and idle delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        Calendar later = Calendar.getInstance();
        assertEquals(hhmm(later), text(weather, R.id.time_widget_clock));
        // Ones digit of the minute: 14:37 gives 7, which selects time_num_seven from the table.
        int minuteOnes = later.get(Calendar.MINUTE) % 10;
        int[] digits = {R.drawable.time_num_zero, R.drawable.time_num_one, R.drawable.time_num_two, R.drawable.time_num_three,
                R.drawable.time_num_four, R.drawable.time_num_five, R.drawable.time_num_six, R.drawable.time_num_seven,
                R.drawable.time_num_eight, R.drawable.time_num_nine};
        ImageView top = (ImageView) clock.findViewById(R.id.fourth_top);
        ImageView bottom = (ImageView) clock.findViewById(R.id.fourth_bottom);
        // Either the top or the bottom half-image is showing; the visible one must carry the
        // digit.
        ImageView shown = top.getVisibility() == View.VISIBLE ? top : bottom;
        // The same constant state means the same drawable resource.
        assertTrue(shown.getDrawable().getConstantState() == launcher.getResources().getDrawable(digits[minuteOnes]).getConstantState());
    }

    @Test
    public void aChosenCityShowsTheForecastAndTheTemperatureTapSwitchesUnits() throws Exception {
        final TimeWeatherLayer layer = place(R.string.time_weather_widget_title, TimeWeatherLayer4x2.class);
        chooseCity(layer, "Lon", "London");
        // The temperature stays empty until the forecast is parsed and shown.
        pump(() -> text(layer, R.id.time_widget_temperature).length() > 0);
        assertEquals("London", text(layer, R.id.time_widget_location));
        // Today's low~high in Celsius, then the condition, then the next day's range and
        // condition.
        assertEquals("5~9°C", text(layer, R.id.time_widget_temperature));
        assertEquals("Showers", text(layer, R.id.time_widget_conidition));
        assertEquals("6~10°C", text(layer, R.id.forecast_temp1));
        assertEquals("Overcast", text(layer, R.id.time_widget_condition2));

        // Tapping the temperature switches the unit; pump waits for the F suffix.
        layer.findViewById(R.id.time_widget_temperature).performClick();
        pump(() -> text(layer, R.id.time_widget_temperature).endsWith("F"));
        // Each value is converted and rounded: 9 gives 48.2, shown as 48, and 6 gives 42.8, shown
        // as 43.
        assertEquals("41~48°F", text(layer, R.id.time_widget_temperature));
        assertEquals("43~50°F", text(layer, R.id.forecast_temp1));

        // Reset so that pump waits for a toast from this refresh, not an earlier one.
        ShadowToast.reset();
        layer.findViewById(R.id.time_widget_refresh).performClick();
        pump(() -> ShadowToast.getLatestToast() != null);
        assertEquals(getString(R.string.weather_updated), ShadowToast.getTextOfLatestToast());
        // A refresh keeps the chosen unit.
        assertEquals("41~48°F", text(layer, R.id.time_widget_temperature));

        // A city the service has no forecast for: the failure text.
        chooseCity(layer, "Osl", "Oslo");
        // Reset after the pick but before pump hands the weather start to the service, so the
        // toast seen belongs to this update.
        ShadowToast.reset();
        pump(() -> ShadowToast.getLatestToast() != null);
        assertEquals(getString(R.string.weather_update_failed), ShadowToast.getTextOfLatestToast());
        // The label still shows the chosen city after a failed update.
        assertEquals("Oslo", text(layer, R.id.time_widget_location));
    }

    private String getString(int id) {
        return app.getString(id);
    }

    @Test
    public void theCityListSearchesAfterTypingPicksAndLocates() throws Exception {
        final TimeWeatherLayer layer = place(R.string.time_weather_widget_title, TimeWeatherLayer4x2.class);
        CityListActivity list = openCityList(layer);
        EditText search = (EditText) list.findViewById(R.id.city_search);
        final ListView results = (ListView) list.findViewById(R.id.city_result_list);
        // Index into the records, so only requests made from here on are counted.
        int before = StandInServer.records().size();
        // Rapid edits, including an empty one; only the last text, Ber, should reach the search
        // host.
        search.setText("B");
        search.setText("Be");
        search.setText("");
        search.setText("Ber");
        pump(() -> results.getCount() > 0);
        int searches = 0;
        for (com.google.gson.JsonObject r : StandInServer.records().subList(before, StandInServer.records().size())) {
            if ("query.yahooapis.com".equals(r.get("host").getAsString())) {
                searches++;
            }
        }
        // One request for four edits.
        assertEquals(1, searches);
        assertEquals(1, results.getCount());
        // The row text is the city, a newline, then city-country.
        assertEquals("Berlin\nBerlin-Germany", results.getItemAtPosition(0));
        results.performItemClick(null, 0, 0);
        pump(() -> text(layer, R.id.time_widget_temperature).length() > 0);
        assertEquals("Berlin", text(layer, R.id.time_widget_location));
        assertEquals("-2~4°C", text(layer, R.id.time_widget_temperature));

        // An emptied search box asks for nothing and shows nothing.
        list = openCityList(layer);
        search = (EditText) list.findViewById(R.id.city_search);
        before = StandInServer.records().size();
        search.setText("");
        // A real wait, then idle, so any delayed search would have run by now.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) list.findViewById(R.id.city_result_list)).getCount());
        assertEquals(before, StandInServer.records().size());
        // Nor is any weather start queued.
        assertFalse(shadowOf(app).getNextStartedService() != null);

        // Auto-locate: the device's fix, turned into a city by the geocode service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.30);
        // A last known location at 48.85, 2.30, which the geocode service answers as Paris.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        list.findViewById(R.id.city_location).performClick();
        // Locating finishes the list at once.
        assertTrue(list.isFinishing());
        // Waits for both the city name and that city's temperature.
        pump(() -> "Paris".equals(text(layer, R.id.time_widget_location)) && text(layer, R.id.time_widget_temperature).startsWith("3~"));
        assertEquals("3~8°C", text(layer, R.id.time_widget_temperature));

        // A located city stays: no retry looks for another fix 15 s later.
        Location stale = new Location(LocationManager.GPS_PROVIDER);
        stale.setLatitude(52.52);
        stale.setLongitude(13.40);
        // A different last known location; any later lookup would pick it up instead.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, stale);
        // 16 s of looper time passes the 15 s mark named above.
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.SECONDS);
        // A real sleep lets any background work started by a retry post back.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // No weather start was queued, so no new location was used.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Paris", text(layer, R.id.time_widget_location));
    }

    @Test
    public void theSkinDialogChangesTheWidgetsSkin() throws Exception {
        TimeWeatherLayer layer = place(R.string.time_weather_widget_title, TimeWeatherLayer4x2.class);
        // The default skin draws the time as text.
        assertTrue(layer.findViewById(R.id.time_widget_clock) instanceof TextView);
        layer.findViewById(R.id.time_widget_changeskin).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityChangeSkin.class.getName(), open.getComponent().getClassName());
        ActivityChangeSkin dialog = Robolectric.buildActivity(ActivityChangeSkin.class, open).setup().get();
        GridView grid = (GridView) dialog.findViewById(R.id.weather_skin_grid);
        // Two skins are offered.
        assertEquals(2, grid.getAdapter().getCount());
        // The item's view is passed as the clicked view, as a real tap would supply it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(dialog.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // The first skin swaps the time view for a TimeImageView inside a clock container.
        assertTrue(layer.findViewById(R.id.time_widget_clock) instanceof TimeImageView);
        assertNotNull(layer.findViewById(R.id.time_widget_clockcontainer));
        // The choice is stored in currentcity under key "1" as index 0, the item picked.
        assertEquals(0, app.getSharedPreferences("currentcity", 0).getInt("1", -1));
    }

    @Test
    public void clockTapsOpenTheAlarmsAndDateTapsTheCalendar() throws Exception {
        TimeWeatherLayer weather = place(R.string.time_weather_widget_title, TimeWeatherLayer4x2.class);
        TimeLayer clock = place(R.string.time_widget_title, TimeLayer.class);
        // The time views on both widgets open the alarm screen.
        for (View tap : new View[] {weather.findViewById(R.id.time_widget_clock), clock.findViewById(R.id.time)}) {
            tap.performClick();
            assertEquals("android.intent.action.SET_ALARM", shadowOf(app).getNextStartedActivity().getAction());
        }
        // The date views on both widgets open the calendar's launch activity, matched by
        // component.
        for (View tap : new View[] {weather.findViewById(R.id.time_widget_date), clock.findViewById(R.id.date)}) {
            tap.performClick();
            assertEquals("com.android.calendar/com.android.calendar.LaunchActivity",
                    shadowOf(app).getNextStartedActivity().getComponent().flattenToString());
        }
    }
}
