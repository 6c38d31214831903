/*
 * Shows a short toast with the given message; each call creates and shows a new toast.
 */
package com.example.luhe.fydclient.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
