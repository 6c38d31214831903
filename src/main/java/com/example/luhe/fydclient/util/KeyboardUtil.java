/*
 * Hides the soft keyboard through the system input method service, using the window token of any
 * view in the window that shows it; both overloads do the same work and differ only in argument
 * order.
 */
package com.example.luhe.fydclient.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

    public static void closeKeybord(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void closeKeybord(View view, Context context) {
        closeKeybord(context, view);
    }
}
