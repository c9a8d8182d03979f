/*
 * Opens About and User Feedback from their desktop-settings rows and checks what each one does.
 * next clicks a preference by key through DesktopSettingsTest.click and returns the intent it
 * started, which then builds the screen. The feedback test needs StandInServer running so the
 * submitted form can be found among its records. Toasts and the final request come back
 * asynchronously, so the feedback test polls the latest toast between sleeps and main-looper
 * idles.
 */
package com.zenlanor.cma.clauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import java.time.Duration;
import com.zenlanor.cma.clauncher.AboutDesktop;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.UserFeedBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** About and feedback, each opened from its desktop-settings entry. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndFeedbackTest {

    /**
     * Returns null if the preference click started nothing.
     */
    private static Intent next(DesktopSettings settings, String key) {
        DesktopSettingsTest.click((ListView) settings.findViewById(android.R.id.list), key);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLink() {
        DesktopSettings settings = DesktopSettingsTest.open();
        AboutDesktop about = Robolectric.buildActivity(AboutDesktop.class, next(settings, "about_desktop")).setup().get();
        assertEquals("About", ((TextView) about.findViewById(R.id.title)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_desktop_version_text)).getText().toString());
        about.findViewById(R.id.about_desktop_facebook).performClick();
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://social.example/app-page", link.getDataString());
        about.findViewById(R.id.backbtn).performClick();
        // The back button finishes the screen rather than starting another one.
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackSendsTheFormAndThanks() throws Exception {
        // Started before the screen opens, so the send can reach it.
        StandInServer.start();
        DesktopSettings settings = DesktopSettingsTest.open();
        UserFeedBack feedback = Robolectric.buildActivity(UserFeedBack.class, next(settings, "user_feedback")).setup().get();

        // Nothing filled in: nothing is sent.
        feedback.findViewById(R.id.btn_right).performClick();
        // Polls for up to 5 seconds for the refusal toast.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(feedback.getString(R.string.userfeedback_empty), ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the next poll wait for a new one, not match the old one.
        ShadowToast.reset();

        ((EditText) feedback.findViewById(R.id.userfeedback_content)).setText("Icons are too small");
        ((EditText) feedback.findViewById(R.id.userfeedback_mail_address)).setText("me@mail.example");
        // The improve row is clicked before the theme check box inside it, which is then sent as
        // "true".
        feedback.findViewById(R.id.tv_show_improve).performClick();
        feedback.findViewById(R.id.first_check_theme_item).performClick();
        Thread.sleep(2100); // a second send within two seconds is refused
        feedback.findViewById(R.id.btn_right).performClick();
        // Polls for up to 10 seconds for the reply after sending.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(feedback.getString(R.string.userfeedback_success), ShadowToast.getTextOfLatestToast());
        // The screen closes a second after the thanks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());

        JsonObject sent = null;
        // Every record is scanned and the last request on the feedback path wins, so earlier
        // requests cannot be picked up.
        for (JsonObject record : StandInServer.records()) {
            if ("/client/feedback/add.do".equals(record.get("path").getAsString())) {
                sent = record.getAsJsonObject("data");
            }
        }
        assertNotNull(sent);
        assertEquals("Icons are too small", sent.get("content").getAsString());
        assertEquals("me@mail.example", sent.get("email").getAsString());
        // Check boxes travel as "true" or "false" strings; the fifth one was never touched, so it
        // stays "false".
        assertEquals("true", sent.get("firstCheckAboutTheme").getAsString());
        assertEquals("false", sent.get("fifthCheckAboutBug").getAsString());
        assertEquals("1", sent.get("versionId").getAsString());
        // The OS release is read from the device build, so the expected value is whatever
        // Build.VERSION.RELEASE reports under the test runner.
        assertEquals(Build.VERSION.RELEASE, sent.get("androidVersion").getAsString());
    }
}
