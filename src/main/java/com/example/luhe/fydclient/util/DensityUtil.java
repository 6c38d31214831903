/*
 * Gives pixel sizes of the display, action bar and status bar, read from resources or the current
 * theme.
 */
package com.example.luhe.fydclient.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 屏幕尺寸工具（像素）
 */
public class DensityUtil {

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // The theme dimension is converted to pixels, e.g. 56dp at density 3.0 gives 168. A
            // theme without actionBarSize returns 0.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimen is looked up by name, and an id of 0 means it was not found, so the
        // method returns 0 rather than throwing.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
