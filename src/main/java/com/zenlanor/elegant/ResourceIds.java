/*
 * Exposes the confirm dialog style's resource id as an int constant.
 */
package com.zenlanor.elegant;

public final class ResourceIds {
    public static final int confirmDialogTheme = R.style.ConfirmDialogTheme;
}
