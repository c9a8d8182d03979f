/*
 * Collects device, network, app and locale details for requests, and builds request ids and SHA-1
 * hex strings. Several getters turn a null or empty system value into "" so callers get a non-null
 * string. The package checks return 1 when the package is found and 0 otherwise, and hasGPService
 * also returns -1 for a null context. getReqId combines getUTCTimeStr with randomNumber. channelID
 * is a static field assigned from outside and read back by getChannelId.
 */
package com.cy.ad.sdk.module.engine.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class CommonUtils
{
    /**
     * Concatenates the 13-digit time string, the user id and a 6-digit random number. For userId
     * "u1" the result is 21 characters long. A null userId is appended as the text "null".
     */
    public static String getReqId(String userId)
    {
        StringBuilder builder = new StringBuilder();
        String reqId = builder.append(getUTCTimeStr()).append(userId)
                .append(randomNumber()).toString();
        return reqId;
    }

    public static String getUTCTimeStr()
    {
        String strTime = "";
        strTime = String.valueOf(System.currentTimeMillis());
        // Left-pads with zeros to 13 characters. A value of 12345 becomes "0000000012345". Values
        // already 13 or more digits long pass unchanged.
        while (strTime.length() < 13)
        {
            strTime = "0" + strTime;
        }
        return strTime;
    }

    @SuppressLint("DefaultLocale")
    public static String getIPAddress()
    {
        String ip = "";
        try
        {
            Enumeration<NetworkInterface> enumNetWork = NetworkInterface
                    .getNetworkInterfaces();
            while (enumNetWork.hasMoreElements())
            {
                NetworkInterface netWork = enumNetWork.nextElement();
                Enumeration<InetAddress> enumIp = netWork.getInetAddresses();
                while (enumIp.hasMoreElements())
                {
                    InetAddress inetAddress = enumIp.nextElement();
                    // Returns the first non-loopback IPv4 address in interface enumeration order
                    // and skips IPv6 addresses. If none is found, or any exception occurs
                    // (including a null interface list), it returns "".
                    if (!inetAddress.isLoopbackAddress())
                    {
                        String tmp = inetAddress.getHostAddress()
                                .toUpperCase();
                        if (InetAddressUtils.isIPv4Address(tmp))
                        {
                            ip = tmp;
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ip;
    }

    public static String randomNumber()
    {
        Random random = new Random();
        // nextInt(900000) yields 0 to 899999, and adding 100000 shifts this to 100000 to 999999,
        // so the string is always six digits.
        int randNum = random.nextInt(900000) + 100000;
        String randomNumber = randNum + "";
        return randomNumber;
    }

    public static String getAid(Context context)
    {
        String aid = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(aid))
        {
            aid = "";
        }
        return aid;
    }

    public static String getImei(Context context)
    {
        // Same TelephonyManager lookup as getDeviceId below.
        String imei = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        if (StringUtils.isEmpty(imei))
        {
            imei = "";
        }
        return imei;
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context)
    {
        String deviceId = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        if (StringUtils.isEmpty(deviceId))
        {
            deviceId = "";
        }
        return deviceId;
    }

    public static String getMac(Context context)
    {
        String mac = ((WifiManager) context
                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                .getMacAddress();
        if (StringUtils.isEmpty(mac))
        {
            mac = "";
        }
        return mac;
    }

    public static String getLanguage()
    {
        Locale locale = Locale.getDefault();
        return locale.toString();
    }

    public static String getNet(Context ctx)
    {
        String strNet = "";
        ConnectivityManager manager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        if (activeNetInfo != null)
        {
            // A mobile network reports its subtype name, such as "LTE", and Wi-Fi reports its type
            // name. Other network types, or no active network, leave "".
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                strNet = activeNetInfo.getSubtypeName();
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                strNet = activeNetInfo.getTypeName();
            }
        }

        return strNet;
    }

    private static final String GOOGLEPLAYAPP = "com.android.vending";

    public static int hasGP(Context ctx)
    {
        int hasGP = 0;

        PackageInfo packageInfo = null;

        PackageManager pm = ctx.getPackageManager();
        try
        {
            // getPackageInfo throws NameNotFoundException for an absent package. That exception is
            // caught here, so the result stays 0.
            packageInfo = pm.getPackageInfo(GOOGLEPLAYAPP, 0);

            if (packageInfo != null)
            {
                hasGP = 1;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return hasGP;
    }

    public static String getUAInfo()
    {
        String ua = "";
        ua = System.getProperty("http.agent");

        if (StringUtils.isEmpty(ua))
        {
            ua = "";
        }
        return ua;
    }

    public static String channelID;

    public static String getChannelId(Context ctx)
    {
        String channelId = "";
        // Returns the static channelID, or "" when it is null or empty.
        if (!StringUtils.isEmpty(CommonUtils.channelID))
        {
            channelId = CommonUtils.channelID;
        }
        return channelId;
    }

    public static int[] getDisplayInfo(Context ctx)
    {
        // The array is ordered as density, height in pixels, then width in pixels.
        int[] displayInfo = new int[3];
        DisplayMetrics dmObj = ctx.getResources().getDisplayMetrics();

        // The cast truncates the density, so 2.75 becomes 2 and 1.5 becomes 1.
        displayInfo[0] = (int) dmObj.density;
        displayInfo[1] = dmObj.heightPixels;
        displayInfo[2] = dmObj.widthPixels;

        return displayInfo;
    }

    public static String getDeviceModel()
    {
        return Build.MODEL;
    }

    public static String getDeviceBrand()
    {
        return Build.BRAND;
    }

    public static String getVersionName(Context ctx)
    {
        String versionName = "";
        PackageInfo packInfo;
        try
        {
            PackageManager pm = ctx.getPackageManager();
            packInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            // Any exception leaves ""; a null versionName from the package info is returned as is.
            versionName = packInfo.versionName;
        } catch (Exception e)
        {
        }
        return versionName;
    }

    public static String getIMSI(Context ctx)
    {
        String imsi = ((TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE))
                .getSubscriberId();
        if (StringUtils.isEmpty(imsi))
        {
            imsi = "";
        }
        return imsi;
    }

    private static final String GOOGLEPLAYSERVICE = "com.google.android.gms";

    public static int hasGPService(Context ctx)
    {
        int hasGPService = 0;
        if (ctx == null)
        {
            // -1 separates a missing context from an absent package, which gives 0.
            hasGPService = -1;
            return hasGPService;
        }

        PackageManager pm = ctx.getPackageManager();
        try
        {
            if (pm.getPackageInfo(GOOGLEPLAYSERVICE, 0) != null)
            {
                hasGPService = 1;
            }
        } catch (Exception e)
        {
        }

        return hasGPService;
    }

    public static String getSearchKeyFromParams(Map<String, String> params)
    {

        if (null == params)
        {
            // A null map gives null rather than a JSON string.
            return null;
        }
        JSONObject objJson = new JSONObject();
        try
        {
            // org.json removes a key when it is put with a null value, so a missing entry is left
            // out. For example, only search_key "abc" yields {"search_key":"abc"}.
            objJson.put("search_key", params.get("search_key"));
            objJson.put("videoPlayTime", params.get("videoPlayTime"));
        } catch (JSONException e)
        {
            LogUtils.LogV("CommonUtils", e.getMessage());
            e.printStackTrace();
        }
        return objJson.toString();
    }

    public static String sha1(String str)
    {
        StringBuilder result = new StringBuilder();
        String reStr = "";

        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] srcBytes = str.getBytes("UTF-8");
            md.update(srcBytes, 0, srcBytes.length);
            byte[] digestStr = md.digest();
            for (byte b : digestStr)
            {
                // Each digest byte becomes two uppercase hex digits, and the 20 bytes give 40
                // characters, which are then lowercased. Any exception, including one from a null
                // input, returns "".
                result.append(String.format("%02X", b));
            }

            reStr = result.toString().toLowerCase();

        } catch (Exception e)
        {

        }

        return reStr;
    }
}
