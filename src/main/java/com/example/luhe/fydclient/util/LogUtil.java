/*
 * Thin wrappers over android.util.Log that print only while the DEBUG constant is true, so all
 * logging can be switched off in one place.
 */
package com.example.luhe.fydclient.util;

import android.util.Log;

/**
 * 日志工具，DEBUG 为 false 时不输出
 */
public class LogUtil {
    private static final boolean DEBUG = true;

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }
}
