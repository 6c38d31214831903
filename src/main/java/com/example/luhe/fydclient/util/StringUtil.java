/*
 * Small string checks, plus lookups of device and app information.
 */
package com.example.luhe.fydclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null、"" 以及字面量 "null"（SPUtil 的默认值）都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || str.equals("null");
    }

    /**
     * 设备号（ANDROID_ID）
     */
    public static String getUdid(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 整数或小数，例如 "120"、"89.5"
     */
    public static boolean isNumber(String str) {
        // Negative numbers and forms such as ".5" or "1." do not match.
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }

    /**
     * 手机号（1 开头 11 位）或带区号的固话
     */
    public static boolean isPhone(String str) {
        // The whole string must match; the landline form is 0, a two- or three-digit area code, an
        // optional hyphen, then seven or eight digits.
        return str != null && str.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Null is returned when the package cannot be found.
            return null;
        }
    }
}
