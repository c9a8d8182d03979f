/*
 * Handles the negative button of the update dialog built by UpdateChecker. It closes the dialog
 * and, when the dialog came from DesktopSettings, logs a cancel event to the analytics agent.
 */
package com.zenlanor.cma.cache;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.DesktopSettings;
import com.umeng.analytics.MobclickAgent;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    UpdateCancelListener(UpdateChecker checker) {
        this.owner = checker;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        dialog.dismiss();

        // Cancels from any other context are dismissed without an analytics event.
        if (owner.context instanceof DesktopSettings) {
            MobclickAgent.onEvent(owner.context, "desktop_settings_update_cancel");
        }

    }
}
