/*
 * Callbacks that ConfirmDialog invokes after dismissing, one for each button.
 */
package com.zenlanor.elegant.theme.widget;

public interface ConfirmListener {
    void onCancel();

    void onConfirm();
}
