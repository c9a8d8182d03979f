/*
 * Shared setup and polling helpers for the store tests. freshStore resets process state before
 * each test, and await runs the main looper while background work finishes. field, items and
 * recorded read private adapter fields and the requests StandInServer logged. mark ties recorded
 * to the current test: it holds the number of records at setup, so requests from earlier tests are
 * skipped.
 */
package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zenlanor.elegant.DataManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * Starts the stand-in theme server, puts the device on Wi-Fi with storage mounted, and gives each
 * test a fresh DataManager (a process singleton that keeps the first context it sees).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ThemeStoreTestBase {
    protected Application app;
    private int mark;

    @Before
    public void freshStore() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static instance by reflection. The next caller then builds it with this
        // test's application, so this must run before any screen asks for it.
        instance.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        online(true);
        mark = StandInServer.records().size();
    }

    protected void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; otherwise a connected Wi-Fi network is reported.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected void await(BooleanSupplier condition) throws Exception {
        // Polls every 20 ms and idles the main looper each round so posted callbacks run. The 10 s
        // limit fails the test through an assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs callbacks that were posted together with the change that made the
        // condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The value of a field of a screen part, declared in its class or a superclass. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // Walks up the class chain so private fields declared in a superclass are found. The
            // first class that declares the name wins, so a subclass field hides a superclass
            // field of the same name.
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(owner);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no field " + name);
    }

    /** How many items the adapter in the given field holds (0 while there is none). */
    protected static int items(Object owner, String adapterField) {
        Object adapter = field(owner, adapterField);
        Object list = adapter == null ? null : field(adapter, "items");
        // A null adapter and a null items list both count as 0, so await can poll before loading
        // has started.
        return list == null ? 0 : ((List<?>) list).size();
    }

    /** What the stand-in recorded since the test began on paths ending in name. */
    protected List<JsonObject> recorded(String name) throws Exception {
        List<JsonObject> all = StandInServer.records();
        List<JsonObject> found = new ArrayList<>();
        // Only records after mark are searched. Names match by suffix, so "hottest.do" also
        // matches paths such as newwallpaper/hottest.do.
        for (JsonObject r : all.subList(mark, all.size())) {
            if (r.get("path").getAsString().endsWith(name)) {
                found.add(r);
            }
        }
        return found;
    }
}
