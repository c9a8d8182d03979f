/*
 * Static helpers behind the keyguard message feature. Most of them read or write keyguard switches
 * in the AppPreferences singleton and fall back to a fixed default when it is unavailable. The
 * rest check whether the app may read notifications, load the social app packages from an XML
 * resource, and resolve the dial and SMS icons and package names through ConfigStore and the
 * launcher's icon cache. Three static fields are shared by all callers: the cached SMS package,
 * the call package and the social package map, which is filled once and then reused.
 */
package com.zenlanor.cma.keyguard.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.data.AppEntry;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The utils class.
 */
public final class KeyguardUtils {

    /**
     * Resolved once by getMmsPackageName and then kept for the life of the process, so a later
     * change to the mms config is not picked up.
     */
    private static String mmsPackage = null;
    private static String callPackage = null;
    /**
     * Filled by loadSocialPackages with each package as both key and value. While the map is
     * non-empty, the XML is not read again.
     */
    private static Map<String, String> socialPackages = new HashMap<String, String>();

    public static void publishMessageList(final List<String> packageList) {
        if (packageList == null) {
            return;
        }
        final int size = packageList.size();
        StringBuffer sbuffer = new StringBuffer();
        // Joins with ':' and no trailing separator, so [a, b, c] is stored as "a:b:c" and an empty
        // list as "". getPackageList splits it back.
        for (int i = 0; i < size; i++) {
            sbuffer.append(packageList.get(i));
            if (i != size - 1) {
                sbuffer.append(":");
            }
        }
        String msg = "setKeyguardMsgList " + sbuffer.toString();
        AppPreferences pref = AppPreferences.getInstance();
        if (pref != null) {
            pref.setKeyguardMsgEnableList(sbuffer.toString());
        }
    }

    public static void setKeyguardShown(final boolean bShown) {
        AppPreferences pref = AppPreferences.getInstance();
        if (pref != null) {
            pref.setLockerSwitch(bShown);
        }
    }

    // 获取桌面消息提示的Pending状态
    public static boolean takeKeyguardPending() {
        // Read-and-clear: when the tip flag is set, it is turned off before true is returned, so
        // only the first caller after it is enabled sees true.
        boolean bPending = false;

        final AppPreferences pref = AppPreferences.getInstance();
        if (pref != null) {
            bPending = pref.isKeyguardMsgTipsEnabled();
            if (bPending) {
                pref.disableKeyguardMsgTips();
            }
        }
        return bPending;
    }

    // 辅助功能是否开启
    public static boolean isAccessibilityEnabled(final Context context) {
        boolean enabled = true;
        // From API 18 on this always returns true. Earlier versions read the secure accessibility
        // setting, where a missing setting counts as 0, which means disabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int accessibilityEnabled = 0;
            try {
                accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.ACCESSIBILITY_ENABLED);
                String result = "accessibility services enable " + accessibilityEnabled;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            if (accessibilityEnabled == 1) {
                enabled = true;
            } else {
                enabled = false;
            }
        }
        return enabled;
    }

    // 根据Settings设置状态
    public static void setKeyguardSetting(final boolean bEnable) {
        AppPreferences pref = AppPreferences.getInstance();
        if (pref != null) {
            // Stored as the text "true" or "false", which isFeatureEnabled compares against.
            pref.setLockerMessage(String.valueOf(bEnable));
        }
    }

    public static boolean isKeyguardVisible() {
        // Defaults to visible when the preferences singleton is unavailable.
        boolean bResult = true;
        AppPreferences pref = AppPreferences.getInstance();
        if (pref != null) {
            bResult = pref.isLockerSwitchOn();
        }
        return bResult;
    }

    // 是否具备读取NotificationData权限
    public static boolean isNotificationAccessGranted(final Context context) {
        boolean enabled = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String pkgName = context.getPackageName();
            final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            // A substring test: this app's package name appearing anywhere in the stored listener
            // list counts as granted. A missing setting means not granted.
            if (flat == null || !flat.contains(pkgName)) {
                enabled = false;
            } else {
                enabled = true;
            }
        } else {
            // Before API 18, access is granted only when accessibility is on and the
            // colon-separated list of enabled services contains this app's
            // KeyguardNotificationService, compared ignoring case.
            enabled = false;
            if (isAccessibilityEnabled(context)) {
                String settingValue = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                if (settingValue != null) {
                    String result = "accessibility services list " + settingValue;
                }
                if (null != settingValue) {
                    splitter.setString(settingValue);
                    while (splitter.hasNext()) {
                        String componentName = splitter.next();
                        if (componentName.equalsIgnoreCase(
                                "com.zenlanor.cma.clauncher/com.zenlanor.cma.keyguard.notification.KeyguardNotificationService")) {
                            return true;
                        }
                    }
                }
            }
        }
        return enabled;
    }

    public static Map<String, String> loadSocialPackages(Context context) {
        // Parses only while the shared map is empty, so after one successful run the cached map is
        // returned. A parse that throws part way keeps the entries read so far.
        if (socialPackages == null || socialPackages.size() <= 0) {
            XmlPullParser parser = context.getResources().getXml(R.xml.classify_group);
            String componentName = "";
            boolean isList = false;
            try {
                int type = parser.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equals("component")) {
                                componentName = parser.getAttributeValue(null, "name");
                                // Item tags count only between the start and end of the component
                                // named folder_social. For example, <component
                                // name="folder_social"><item package="p"/></component> adds p ->
                                // p, while items under any other component are skipped.
                                if ("folder_social".equals(componentName)) {
                                    isList = true;
                                }
                            } else if (parser.getName().equals("item")) {
                                if (isList && "folder_social".equals(componentName)) {
                                    String packageName = parser.getAttributeValue(null, "package");
                                    socialPackages.put(packageName, packageName);
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (parser.getName().equals("component")) {
                                if (isList && "folder_social".equals(componentName)) {
                                    isList = false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    type = parser.next();
                }
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return socialPackages;
    }

    // 功能是否启用
    public static boolean isFeatureEnabled() {
        boolean enabled = false;
        AppPreferences appPreferences = AppPreferences.getInstance();
        String messageSetting = null;
        if (appPreferences != null) {
            messageSetting = appPreferences.getLockerMessage();
        }
        if (messageSetting != null) {
            // Only the exact stored text "true" enables the feature. With no preferences or no
            // stored value, the feature is disabled.
            enabled = messageSetting.equals("true");
        }
        return enabled;
    }

    public static final Bitmap getCallIcon(final Context context) {
        // Uses the launcher's cached icon for the dial app configured in ConfigStore, when the
        // launcher instance exists and the config names both a package and a class. Otherwise, or
        // if the lookup throws, the bitmap of the bundled call drawable is returned.
        if (Launcher.getInstance() != null) {
            AppEntry callApp = ConfigStore.INSTANCE.loadConfig("dial");
            if (callApp != null) {
                Intent callIntent = new Intent();
                if (!TextUtils.isEmpty(callApp.packageName) && !TextUtils.isEmpty(callApp.className)) {
                    callIntent.setClassName(callApp.packageName, callApp.className);
                    try {
                        return Launcher.getInstance().getIconCache().getIconForIntent(callIntent);
                    } catch (Exception e) {
                    }
                }
            }
        }

        return ((BitmapDrawable) context.getResources().getDrawable(R.drawable.keyguard_notify_call)).getBitmap();
    }

    public static String getKeyguardStatus() {
        String keyguardStatus = "";
        AppPreferences pref = AppPreferences.getInstance();
        if (pref != null) {
            keyguardStatus = pref.getKeyguardMsgEnableList();
        }
        return keyguardStatus;
    }

    public static final Bitmap getSmsIcon(final Context context) {
        // Same lookup as getCallIcon, for the configured mms app, falling back to the bundled SMS
        // drawable.
        if (Launcher.getInstance() != null) {
            AppEntry callApp = ConfigStore.INSTANCE.loadConfig("mms");
            if (callApp != null) {
                Intent callIntent = new Intent();
                if (!TextUtils.isEmpty(callApp.packageName) && !TextUtils.isEmpty(callApp.className)) {
                    callIntent.setClassName(callApp.packageName, callApp.className);
                    try {
                        return Launcher.getInstance().getIconCache().getIconForIntent(callIntent);
                    } catch (Exception e) {
                    }
                }
            }
        }

        return ((BitmapDrawable) context.getResources().getDrawable(R.drawable.keyguard_notify_sms)).getBitmap();
    }

    public static List<String> getPackageList() {
        List<String> packageList = null;
        String packageStatus = getKeyguardStatus();
        // Returns null, not an empty list, when nothing is stored. The list from Arrays.asList is
        // fixed-size, so callers cannot add or remove entries.
        if (!TextUtils.isEmpty(packageStatus)) {
            packageList = Arrays.asList(packageStatus.split(":"));
        }
        return packageList;
    }

    // 客户端呼叫包名
    public static final String getCallPackageName() {
        // Always returns the fixed phone package, and the static field is reassigned on every
        // call.
        callPackage = "com.android.phone";
        String packageResult = "call package name = " + callPackage;
        return callPackage;
    }

    public static final String getMmsPackageName() {
        // Falls back to com.android.mms when no mms config exists or the config has no package
        // name.
        if (TextUtils.isEmpty(mmsPackage)) {
            AppEntry callApp = ConfigStore.INSTANCE.loadConfig("mms");
            if (callApp != null) {
                String packageName = callApp.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    mmsPackage = packageName;
                } else {
                    mmsPackage = "com.android.mms";
                }
            } else {
                mmsPackage = "com.android.mms";
            }
        }
        String packageResult = "mms package name = " + mmsPackage;
        return mmsPackage;
    }

}
