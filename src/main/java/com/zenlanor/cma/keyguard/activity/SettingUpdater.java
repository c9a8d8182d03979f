/*
 * Holds the activity and the value fixed at construction, so each later run passes that same pair
 * to showTipsActivity.
 */
package com.zenlanor.cma.keyguard.activity;

/**
 * Defers KeyguardSettingActivity.showTipsActivity(activity, value) until this runnable is run.
 */
final class SettingUpdater implements Runnable{
    final KeyguardSettingActivity activity;
    private final int value;

    SettingUpdater(KeyguardSettingActivity keyguardSettingActivity, int value)
    {
        this.activity = keyguardSettingActivity;
        this.value = value;
    }

    @Override
    public final void run()
    {
        KeyguardSettingActivity.showTipsActivity(this.activity, this.value);
    }
}
