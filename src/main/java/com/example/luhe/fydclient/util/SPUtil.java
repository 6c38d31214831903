/*
 * Stores and reads single values in one private preferences file, choosing the typed accessor from
 * the runtime type of the value or default passed in. get and put must use the same type for a
 * key, because reading a key with a type other than the stored one makes SharedPreferences throw
 * ClassCastException.
 */
package com.example.luhe.fydclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：String、Integer、Boolean 按原类型存取，其余类型（如 JSONObject）存 toString()
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    /**
     * 返回值的类型跟 defaultValue 一致
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else {
            // Any other default, such as a Long or null, is read as a String, so get(ctx, "k", 5L)
            // returns the text "5" when the key is absent.
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Writing null through putString has the same effect as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes the file in the background, so no result or
        // error comes back.
        editor.apply();
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
