/*
 * Formats and parses times with SimpleDateFormat in the Chinese locale, using yyyy-MM-dd HH:mm:ss
 * when no pattern is given, and builds date-picker panels for dialogs. A new formatter is created
 * on each call, so callers share no formatter state. Each picker builder creates a vertical
 * layout, lets addButtons insert the cancel and confirm bar at the top, then adds the pickers. The
 * picker values are read only when confirm is tapped and are passed to OnClickCallBack.
 */
package com.example.luhe.fydclient.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间工具
 */
public class TimeUtil {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 选择框的回调：chooseBtn 为 true 表示点了确定，month 从 1 起，flag 为选中的附加项（没有则为 null）
     */
    public interface OnClickCallBack {
        void onClick(Boolean chooseBtn, String year, String month, String day, String flag);
    }

    /**
     * 毫秒数（从 "/Date(ms)/" 中截出，可带时区尾巴如 "+0800"）格式化，pattern 为 null 时用 yyyy-MM-dd HH:mm:ss
     */
    public static String getStrTime(String millis, String pattern) {
        // Only the first run of digits, with an optional leading minus, is used:
        // "/Date(1000+0800)/" gives 1000 and the "+0800" tail is ignored.
        Matcher matcher = Pattern.compile("-?\\d+").matcher(millis);
        if (!matcher.find()) {
            // Input without any digit formats to an empty string instead of throwing.
            return "";
        }
        return format(new Date(Long.parseLong(matcher.group())), pattern);
    }

    /**
     * 当前时间
     */
    public static String getDataTime(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * 前一天的日期
     */
    public static String getPreDataTime(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls across month and year boundaries, so on the first of a month this gives
        // the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return format(calendar.getTime(), pattern);
    }

    /**
     * 按 pattern 解析的时间转为毫秒数字串
     */
    public static String getTimeTag(String time, String pattern) {
        try {
            // The text is read in the device's default time zone, so the same string gives
            // different millisecond values on devices set to different zones.
            return String.valueOf(new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.CHINA).parse(time).getTime());
        } catch (ParseException e) {
            LogUtil.e("TimeUtil", e.getMessage() + "/" + e.getCause());
            // Text that does not fit the pattern is logged and gives null, so callers must check
            // for null.
            return null;
        }
    }

    /**
     * 日期选择 + flags 选择（例如到访时段），放进弹窗显示
     */
    public static View getDatePickIncludeCustomedHour(Activity activity, String title, final String[] flags, OnClickCallBack callBack) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16);
        int padding = dp(activity, 10);
        titleView.setPadding(padding, padding, padding, 0);
        layout.addView(titleView);
        final DatePicker datePicker = new DatePicker(activity);
        final NumberPicker flagPicker = new NumberPicker(activity);
        flagPicker.setMinValue(0);
        // flags must hold at least one entry, because the picker range runs from 0 to flags.length
        // - 1.
        flagPicker.setMaxValue(flags.length - 1);
        flagPicker.setDisplayedValues(flags);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // soft keyboard does not open and values can only be scrolled.
        flagPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The flag is read from the picker when confirm is tapped, not now, so it reflects the
        // user's final choice.
        addButtons(activity, layout, datePicker, callBack, new FlagSource() {
            @Override
            public String getFlag() {
                return flags[flagPicker.getValue()];
            }
        });
        // addButtons has already put the button bar at index 0, so the final order is bar, title,
        // date picker, flag picker.
        layout.addView(datePicker, centered());
        layout.addView(flagPicker, centered());
        return layout;
    }

    /**
     * 日期选择，放进弹窗显示
     */
    public static View getDatePick(Activity activity, OnClickCallBack callBack) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        DatePicker datePicker = new DatePicker(activity);
        // Passing no FlagSource makes the callback's flag argument null.
        addButtons(activity, layout, datePicker, callBack, null);
        layout.addView(datePicker, centered());
        return layout;
    }

    /**
     * Lets addButtons ask for the selected flag at tap time without knowing about the flag picker.
     */
    private interface FlagSource {
        String getFlag();
    }

    // 顶部一行：取消 / 确定
    private static void addButtons(Activity activity, LinearLayout layout, final DatePicker datePicker, final OnClickCallBack callBack, final FlagSource flagSource) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(activity, 12);
        TextView cancelView = new TextView(activity);
        cancelView.setText("取消");
        cancelView.setTextSize(16);
        cancelView.setPadding(padding, padding, padding, padding);
        TextView confirmView = new TextView(activity);
        confirmView.setText("确定");
        confirmView.setTextSize(16);
        confirmView.setTextColor(Color.parseColor("#1E90FF"));
        confirmView.setPadding(padding, padding, padding, padding);
        View space = new View(activity);
        bar.addView(cancelView);
        // A width of zero with weight 1 makes the empty view take all spare width, which pushes
        // cancel to the left edge and confirm to the right.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirmView);
        // Index 0 puts the bar above anything already added, such as the title.
        layout.addView(bar, 0);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports false with every value null; closing the dialog is left to the
                // callback.
                callBack.onClick(false, null, null, null, null);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months start at 0, so 1 is added and March comes back as "3"; values
                // are plain numbers without zero padding, so May gives "5", not "05".
                callBack.onClick(true, String.valueOf(datePicker.getYear()), String.valueOf(datePicker.getMonth() + 1),
                        String.valueOf(datePicker.getDayOfMonth()), flagSource == null ? null : flagSource.getFlag());
            }
        });
    }

    private static LinearLayout.LayoutParams centered() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.CHINA).format(date);
    }

    private static int dp(Activity activity, int value) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5 = 28 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
