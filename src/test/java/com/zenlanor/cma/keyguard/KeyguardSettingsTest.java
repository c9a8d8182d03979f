package com.zenlanor.cma.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.activity.KeyguardSettingActivity;
import com.zenlanor.cma.keyguard.activity.KeyguardTipsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The lock screen settings, opened by their intent. */
public class KeyguardSettingsTest extends KeyguardTestBase {

    @Test
    public void lockerSwitchMessagesAndAppChecklist() throws Exception {
        ActivityController<KeyguardSettingActivity> controller = openSettings();
        KeyguardSettingActivity settings = controller.get();
        CheckBox locker = (CheckBox) settings.findViewById(R.id.keyguard_setting_lockscreen_switch_checkbox);
        View lockerRow = settings.findViewById(R.id.keyguard_setting_lockscreen_switch);
        assertTrue(locker.isChecked());

        // off stops the lock screen service, on starts it
        lockerRow.performClick();
        assertFalse(locker.isChecked());
        assertEquals(KeyguardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        lockerRow.performClick();
        assertTrue(AppPreferences.getInstance().isLockerSwitchOn());
        assertEquals(KeyguardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // "show messages" without access: the notification-access screen, then the tips screen
        settings.findViewById(R.id.keyguard_setting_lockscreen_msg_switch).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(settings).getNextStartedActivity().getAction());
        idle(300);
        Intent tips = shadowOf(settings).getNextStartedActivity();
        assertEquals(KeyguardTipsActivity.class.getName(), tips.getComponent().getClassName());
        KeyguardTipsActivity tipsActivity = Robolectric.buildActivity(KeyguardTipsActivity.class, tips).setup().get();
        assertEquals(app.getString(R.string.keyguard_setting_text_tips_43),
                ((TextView) tipsActivity.findViewById(R.id.message)).getText().toString());

        // back from system settings with access granted: messages on, checklist shown
        grantNotificationAccess();
        controller.pause().resume();
        assertTrue(((CheckBox) settings.findViewById(R.id.keyguard_setting_lockscreen_msg_switch_checkbox)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.keyguard_setting_apps).getVisibility());
        ListView list = (ListView) settings.findViewById(R.id.keyguard_setting_list);
        assertTrue(row(list, "Phone") >= 0);
        assertTrue(row(list, "Messaging") >= 0);
        int whatsapp = row(list, "WhatsApp");
        list.performItemClick(null, whatsapp, whatsapp);
        controller.pause().stop().destroy();
        assertEquals(WHATSAPP, AppPreferences.getInstance().getKeyguardMsgEnableList());

        // read back by a new settings screen
        KeyguardSettingActivity again = openSettings().get();
        ListView list2 = (ListView) again.findViewById(R.id.keyguard_setting_list);
        View checked = list2.getAdapter().getView(row(list2, "WhatsApp"), null, list2);
        assertTrue(checked.findViewById(R.id.item_check).isSelected());
        View unchecked = list2.getAdapter().getView(row(list2, "Phone"), null, list2);
        assertFalse(unchecked.findViewById(R.id.item_check).isSelected());
    }
}
