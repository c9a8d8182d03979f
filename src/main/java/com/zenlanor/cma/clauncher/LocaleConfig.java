/*
 * Plain value holder with no logic; until set, locale is null and both codes are zero.
 */
package com.zenlanor.cma.clauncher;

/**
 * The locale, mcc and mnc that DesktopSettings.saveLocaleInfo writes to "launcher.preferences".
 */
final class LocaleConfig {
    String locale;
    int mcc;
    int mnc;
}
