/*
 * Two-method listener through which a dialog reports which of its two buttons was pressed.
 */
package com.zenlanor.elegant.widget;

/**
 * What an OptionsDialog reports: its positive button (delete, confirm) or its negative one.
 */
public interface OptionsDialogCallback {
    void onPositiveClick();

    void onNegativeClick();
}
