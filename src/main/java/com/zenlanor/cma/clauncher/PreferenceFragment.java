/*
 * Shows a preference hierarchy inside a support Fragment. onCreate makes the PreferenceManager and
 * registers this fragment as its tree-click listener, and onCreateView supplies the list. The
 * screen is bound to the list only after both a screen has been set (havePrefs) and
 * onActivityCreated has run (initDone), whichever happens last. Stop, destroy and activity results
 * are passed on to the manager. Every manager call goes through invoke, which looks the method up
 * by name and parameter types each time.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Method;

/**
 * A support-library Fragment that shows a preference hierarchy in its ListView (id
 * android.R.id.list), like the platform PreferenceFragment. The PreferenceManager members it needs
 * are package-private in the platform, so they are called by reflection.
 */
public abstract class PreferenceFragment extends Fragment implements PreferenceManager.OnPreferenceTreeClickListener {

    /**
     * Passed as the manager's first request code; results of activities it starts come back
     * through onActivityResult.
     */
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private boolean havePrefs;
    private boolean initDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
        // Registering in onCreate makes clicks in the hierarchy reach onPreferenceTreeClick.
        invoke("setOnPreferenceTreeClickListener",
                new Class<?>[] { PreferenceManager.OnPreferenceTreeClickListener.class }, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // The id lets getListView find this list in the fragment's view.
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDone = true;
        // A screen set before the view existed was left unbound; it is bound here.
        if (havePrefs) {
            bindPreferences();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        invoke("dispatchActivityStop", new Class<?>[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        invoke("dispatchActivityDestroy", new Class<?>[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, and the manager hands it to its own listeners.
        invoke("dispatchActivityResult", new Class<?>[] { int.class, int.class, Intent.class }, requestCode,
                resultCode, data);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        return (PreferenceScreen) invoke("getPreferenceScreen", new Class<?>[0]);
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        // setPreferences returns true only when the screen actually changed. Boolean.TRUE.equals
        // also covers a null return, so an unchanged screen is not bound again.
        Object changed = invoke("setPreferences", new Class<?>[] { PreferenceScreen.class }, screen);
        if (Boolean.TRUE.equals(changed) && screen != null) {
            havePrefs = true;
            // Before onActivityCreated, havePrefs stays set and onActivityCreated does the
            // binding.
            if (initDone) {
                bindPreferences();
            }
        }
    }

    public void addPreferencesFromResource(int preferencesResId) {
        // The current screen is passed as the root, so a second resource adds its preferences to
        // the same hierarchy.
        setPreferenceScreen(preferenceManager.inflateFromResource(getActivity(), preferencesResId,
                getPreferenceScreen()));
    }

    public Preference findPreference(CharSequence key) {
        // Before onCreate there is no manager, and this returns null.
        return preferenceManager == null ? null : preferenceManager.findPreference(key);
    }

    /** Called for a click on a preference of the hierarchy; true when handled. */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Returns false so the click gets the default handling; a subclass overrides this to
        // handle it.
        return false;
    }

    public ListView getListView() {
        View root = getView();
        // Null before onCreateView has made the view, or after the view is gone.
        return root == null ? null : (ListView) root.findViewById(android.R.id.list);
    }

    private void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        ListView list = getListView();
        // Binding needs both a screen and a list; if either is missing, nothing happens.
        if (screen != null && list != null) {
            screen.bind(list);
        }
    }

    private Object invoke(String name, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod searches only PreferenceManager itself, and setAccessible opens
            // the package-private members. Any failure, including a missing method or an exception
            // thrown inside it, is rethrown unchecked, named by the method.
            Method m = PreferenceManager.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(preferenceManager, args);
        } catch (Exception e) {
            throw new RuntimeException("PreferenceManager." + name, e);
        }
    }
}
