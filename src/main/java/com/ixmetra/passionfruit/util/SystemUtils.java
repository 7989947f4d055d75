/*
 * Reports facts about the device and build: whether the app is debuggable, an identifier for the
 * device, and the OS release and model strings.
 */
package com.ixmetra.passionfruit.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SystemUtils {

    public static boolean isApkInDebug(Context context) {
        // Reads the debuggable flag from the installed application info, so it reflects how the
        // package was built, not a compile-time constant.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 设备号；读不到时（无权限或系统不再提供）用 ANDROID_ID 代替
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission and can
            // return null; both cases fall through to ANDROID_ID.
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            // 没有 READ_PHONE_STATE 权限
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Falls back to the literal "unknown", so callers always get a non-empty string.
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
