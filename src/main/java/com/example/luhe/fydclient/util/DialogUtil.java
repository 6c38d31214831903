/*
 * Builds the app's dialogs and popups: AlertDialogs for confirmations and item lists, a loading
 * dialog that the back key cannot cancel, and PopupWindows that write a picked value into a
 * TextView, show rules or phone numbers, or present the user's customer summary. Most popups
 * follow one pattern. They inflate a layout, wrap it in a focusable PopupWindow with an empty
 * background and show it against the BaseActivity content view. They then dim the window to 0.5
 * alpha with backgroundAlpha and restore alpha 1 in the dismiss listener. The nested
 * BottomMyCustomerPopup starts a POST as soon as it is built and fills its views when the response
 * arrives. Callers get results through the two callback interfaces at the end of the class.
 */
package com.example.luhe.fydclient.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.luhe.fydclient.activities.NiuGuanJiaMyCommissionActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerHouseNewActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerLoanActivity;
import com.example.luhe.fydclient.activities.SharedBusinessCenterKehubenActivity;
import com.example.luhe.fydclient.activities.SharedCenterNoteActivity;
import com.example.luhe.fydclient.activities.SharedCustomerNewHouseActivity;
import com.example.luhe.fydclient.activities.SharedStrengthScoreActivity;
import com.example.luhe.fydclient.adapter.ListAdapterBottomMyCustomer;
import com.example.luhe.fydclient.adapter.ListAdapterSimple;
import com.example.luhe.fydclient.adapter.ListAdapterSimpleMiddle;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.BottomMyCustomer;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.example.luhe.fydclient.view.MFSScrollView;
import com.example.luhe.fydclient.view.MFSStaticListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogUtil {
    /**
     * Log tag for every LogUtil.e call in this class, including the calls in the nested popup
     * classes.
     */
    private static String TAG = DialogUtil.class.getSimpleName();

    /**
     * 设置添加屏幕的背景透明度
     * @param context
     * @param bgAlpha
     */
    public static void backgroundAlpha(Context context, float bgAlpha){
        // Changes the alpha of the whole activity window, so the content behind a popup looks
        // dimmed. The context must be a BaseActivity or the cast throws ClassCastException. The
        // attributes are read, edited and then written back with setAttributes so that the window
        // picks up the change.
        WindowManager.LayoutParams lp = ((BaseActivity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((BaseActivity) context).getWindow().setAttributes(lp);
    }

    /**
     * 创建加载对话框
     */
    public static Dialog createLoadingDialog(Context context) {
        // Returns the dialog without showing it; the caller shows it and later dismisses it in
        // code, because cancelling is turned off below.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog_layout, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        return loadingDialog;

    }

    /**
     * Builds, but does not show, a picker popup whose list writes the tapped item into
     * changeTargetText and then closes. Callers show it and dim the window. The dismiss listener
     * added here undoes the dim, so closing by an item tap, an outside touch or the back key
     * restores alpha 1. A null width means MATCH_PARENT; any other value is used as pixels.
     */
    private static PopupWindow getPopWindowWithTitle(final Context context, final String[] items, final TextView changeTargetText, Integer width){
        ((BaseActivity) context).getContentView();
        ViewGroup popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_window_with_title, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_list);

        // The first time a TextView passes through here, its current text is saved as its tag, so
        // the original label survives after item taps overwrite the text. showListCenterDialog
        // later reads this tag as its title. The tag must be null or a String because it is cast.
        if (StringUtil.isEmpty((String)changeTargetText.getTag())){
            changeTargetText.setTag(changeTargetText.getText().toString());
        }
        ListAdapterSimple adapter = new ListAdapterSimple(context, items, R.layout.item_list_simple_middle);
        listView.setAdapter(adapter);

        // 创建PopupWindow对象
        Integer layoutWidth = width != null ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        // The last argument makes the popup focusable. Together with the background drawable set
        // below, this lets an outside touch or the back key close it.
        final PopupWindow popupWindow = new PopupWindow(popupView, layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow的背景
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list holds Strings, so the cast holds. No callback is made: callers read the
                // picked value back from the TextView.
                String text = (String) parent.getItemAtPosition(position);
                changeTargetText.setText(text);
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtil.backgroundAlpha(context, 1f);
            }
        });

        return popupWindow;
    }

    /**
     * Same picker as getPopWindowWithTitle, except that the ListView itself is the content and no
     * dismiss listener is added, so this popup neither dims nor undims the window. The callers
     * place it relative to an anchor or at the bottom.
     */
    private static PopupWindow getPopupWindow(final Context context, final String[] items, final TextView changeTargetText, View anchorView, Integer width){
        ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.popup_window_simple, null);
        String currentText = changeTargetText.getText().toString();
        // The TextView's current text goes to the adapter together with the items. A tap then
        // replaces that text with the chosen item.
        ListAdapterSimple adapter = new ListAdapterSimple(context, items, currentText);
        listView.setAdapter(adapter);
        // 创建PopupWindow对象
        Integer layoutWidth = width != null ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        final PopupWindow popupWindow = new PopupWindow(listView, layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = (String) parent.getItemAtPosition(position);
                changeTargetText.setText(text);
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Shows a message dialog titled with title, or with 提示 when title is empty. With no callback
     * there is one button labelled cancelText that only closes the dialog. With a callback,
     * cancelText falls back to 取消 and an OK button 确定 is added. Each button calls the callback
     * before cancelling the dialog. Outside touches are ignored, but the back key still cancels
     * the dialog without calling either callback method.
     */
    public static void makeDialogShow(Activity context, String title, String content, String cancelText, final AltertDialogTrueChoosedBack callback){
        AlertDialog alertDialog = null;
        if (callback == null){
            alertDialog = new AlertDialog.Builder(context).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create();
        } else {
            cancelText = !StringUtil.isEmpty(cancelText) ? cancelText : "取消";
            alertDialog = new AlertDialog.Builder(context).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null){
                        callback.cancel();
                    }
                    dialog.cancel();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null){
                        callback.makeTrue();
                    }
                    dialog.cancel();
                }
            }).create();
        }
        if (alertDialog != null){
            alertDialog.setMessage(content);
        }
        // The inflated title layout replaces the standard dialog title. The same layout and the
        // same empty-title fallback are used by the other dialogs in this class.
        View view = View.inflate(context, R.layout.dialog_custome_title, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText(StringUtil.isEmpty(title) ? "提示" : title);
        alertDialog.setCustomTitle(view);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Like the overload above, but the OK label is sureText with 确定 as fallback, and each button
     * dismisses the dialog before it runs the callback. The try covers only building and showing:
     * an exception there is logged and no dialog appears. Exceptions thrown later inside the click
     * listeners are not caught here.
     */
    public static void makeDialogShow(final Activity context, String title, String content, String cancelText, String sureText, final AltertDialogTrueChoosedBack callback){
        try {
            AlertDialog alertDialog = null;
            if (callback == null){
                alertDialog = new AlertDialog.Builder(context).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
            } else {
                cancelText = !StringUtil.isEmpty(cancelText) ? cancelText : "取消";
                sureText = !StringUtil.isEmpty(sureText) ? sureText : "确定";
                alertDialog = new AlertDialog.Builder(context).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null){
                            callback.cancel();
                        }
                    }
                }).setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null){
                            callback.makeTrue();
                        }
                    }
                }).create();
            }
            if (alertDialog != null){
                alertDialog.setMessage(content);
            }
            View view = View.inflate(context, R.layout.dialog_custome_title, null);
            TextView titleText = (TextView) view.findViewById(R.id.tv_title);
            titleText.setText(StringUtil.isEmpty(title) ? "提示" : title);
            alertDialog.setCustomTitle(view);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }catch (Exception e){
            LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
        }

    }

    /**
     * Shows rule text in a centred popup; a null or empty rule gives a blank text. A tap on
     * tv_know, an outside touch or the back key closes it, and closing restores alpha 1.
     */
    public static void seeRule(final Context context, String rule){
        ViewGroup popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_window_see_rule, null);
        TextView ruleText = (TextView) popupView.findViewById(R.id.tv_rule);
        ruleText.setText(StringUtil.isEmpty(rule) ? "" : rule);
        TextView knowText = (TextView) popupView.findViewById(R.id.tv_know);

        // The popup width is the window width minus the large horizontal margin on each side. With
        // a 1080 px window and a 48.5 px margin, intValue truncates the margin to 48 and the width
        // is 984 px. The width is set on the root view while the PopupWindow itself is built with
        // WRAP_CONTENT.
        Float margin = context.getResources().getDimension(R.dimen.activity_horizontal_margin_large);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.getWindowWidth(context) - margin.intValue() * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        knowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha is restored only when the popup reports that it is no longer showing.
                if (!popupWindow.isShowing()){
                    DialogUtil.backgroundAlpha(context, 1f);
                }
            }
        });
        // 设置弹出窗的位置和动画
        popupWindow.setAnimationStyle(R.style.popWindow_animation_center);
        // The activity's content view is the parent, so the context must be a BaseActivity. The
        // dim comes after showAtLocation, so the window is already up when the background darkens.
        popupWindow.showAtLocation(((BaseActivity) context).getContentView(), Gravity.CENTER, 0, 0);
        backgroundAlpha(context, 0.5f);
    }

    /**
     * Shows a centred popup with an image loaded from url by HttpUtil.getImg, a cancel icon and a
     * rule text line. A tap on the cancel icon or on the image only closes the popup. A tap on the
     * rule text closes it and then calls callback.choosed(null), so the caller can react to that
     * tap.
     */
    public static void seeTelNumImg(final Context context, String url, final DialogListItemChoosedBack callback){
        ViewGroup popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_window_see_tel_img, null);
        ImageView cancelImageView = (ImageView) popupView.findViewById(R.id.iv_cancel);
        ImageView telImageView = (ImageView) popupView.findViewById(R.id.iv_tel);
        HttpUtil.getImg(telImageView, url);
        TextView ruleText = (TextView) popupView.findViewById(R.id.tv_see_rule);
        String rule = ruleText.getText().toString();
        // 将文本末尾10个字符着色
        SpannableStringBuilder ssb = new SpannableStringBuilder(rule);// 对SpannableString对象中的字符串进行修饰
        // The rule text comes from the layout and its last 10 characters get the colour. The text
        // must therefore be at least 10 characters long, or setSpan gets a negative start and
        // throws. For a 24-character text the span covers indices 14 to 24.
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bottom_navigation_text_selected_color)), rule.length() - 10, rule.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleText.setText(ssb);

        Float margin = context.getResources().getDimension(R.dimen.activity_horizontal_margin_large);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.getWindowWidth(context) - margin.intValue() * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        telImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (callback != null){
                    callback.choosed(null);
                }
            }
        });

        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!popupWindow.isShowing()){
                    DialogUtil.backgroundAlpha(context, 1f);
                }
            }
        });

        // 设置弹出窗的位置和动画
        popupWindow.setAnimationStyle(R.style.popWindow_animation_center);
        popupWindow.showAtLocation(((BaseActivity) context).getContentView(), Gravity.CENTER, 0, 0);
        backgroundAlpha(context, 0.5f);
    }

    /**
     * Lists phone numbers in a centred popup. A tap on a non-empty number asks PermissionUtil for
     * request code 2. Once permission is granted, PhoneUtil places the call and the number is
     * reported through the callback. The popup stays open after a number tap. The grant handler
     * casts the context to Activity, and the showing code casts it to BaseActivity.
     */
    public static void seeTelNums(final Context context, List<String> telNums, final DialogListItemChoosedBack callback){
        ViewGroup popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_window_see_tel, null);
        ImageView cancelImageView = (ImageView) popupView.findViewById(R.id.iv_cancel);
        MFSStaticListView listView = (MFSStaticListView) popupView.findViewById(R.id.lv_tels);
        ListAdapterSimpleMiddle adapter = new ListAdapterSimpleMiddle(context, telNums);
        adapter.setTextColorId(R.color.colorAccent);
        listView.setAdapter(adapter);
        final TextView ruleText = (TextView) popupView.findViewById(R.id.tv_see_rule);
        String rule = ruleText.getText().toString();
        // 将文本末尾10个字符着色
        SpannableStringBuilder ssb = new SpannableStringBuilder(rule);// 对SpannableString对象中的字符串进行修饰
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bottom_navigation_text_selected_color)), rule.length() - 10, rule.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleText.setText(ssb);

        Float margin = context.getResources().getDimension(R.dimen.activity_horizontal_margin_large);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.getWindowWidth(context) - margin.intValue() * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String tel = (String) parent.getItemAtPosition(position);
                // Empty entries are ignored, so they trigger no permission prompt and no callback.
                if (!StringUtil.isEmpty(tel)){
                    PermissionUtil.requestPermission(context, 2, new PermissionUtil.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            PhoneUtil.callTel((Activity) context, tel);
                            if (callback != null){
                                callback.choosed(tel);
                            }

                        }
                    });
                }

            }
        });
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null){
                    callback.choosed(null);
                }
                // 标记为点击关闭，避免在关闭时恢复背景透明度
                ruleText.setTag(true);
                popupWindow.dismiss();
                // The tag is read by the dismiss listener below. It is set back to false once
                // dismiss returns, so a later close by another path restores alpha again.
                ruleText.setTag(false);
            }
        });

        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only a close through the rule-text tap, with the tag true, leaves the window
                // dimmed at 0.5. Closes by the cancel icon, an outside touch or the back key find
                // the tag null or false and restore alpha 1.
                Boolean isClick =  (Boolean) ruleText.getTag();

                if (isClick == null || !isClick){
                    DialogUtil.backgroundAlpha(context, 1f);
                }
            }
        });

        // 设置弹出窗的位置和动画
        popupWindow.setAnimationStyle(R.style.popWindow_animation_center);
        popupWindow.showAtLocation(((BaseActivity) context).getContentView(), Gravity.CENTER, 0, 0);
        backgroundAlpha(context, 0.5f);
    }

    /**
     * Delegates with a null callback, so only the TextView receives the choice.
     */
    public static void showListCenterDialog(final Context context, final String[] items, final TextView changeTargetText){
        showListCenterDialog(context, items, changeTargetText, null);
    }

    /**
     * Shows the items in a centred AlertDialog. On a tap, the callback gets the raw item, and the
     * TextView, if given, gets the item with its 默认 marker removed. The title is the TextView's
     * tag, which is set once getPopWindowWithTitle has handled that TextView; otherwise it is
     * 请选择您的选项.
     */
    public static void showListCenterDialog(final Context context, final String[] items, final TextView changeTargetText, final DialogListItemChoosedBack callback){
        AlertDialog chooseDialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null){
                    callback.choosed(items[which]);
                }
                if (changeTargetText != null){
                    String text =  items[which];
                    // The marker is cut from the end by its length, so it must be a suffix:
                    // 招商银行(默认) becomes 招商银行.
                    String defaultMark = "(默认)";
                    if (text.contains(defaultMark)){
                        text = text.substring(0, text.length() - defaultMark.length());
                    }
                    changeTargetText.setText(text);
                }
                dialog.cancel();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create();
        View titleView = View.inflate(context, R.layout.dialog_custome_title, null);
        TextView title = (TextView) titleView.findViewById(R.id.tv_title);
        title.setText(changeTargetText != null && changeTargetText.getTag() != null? (String) changeTargetText.getTag() : "请选择您的选项");
        chooseDialog.setCustomTitle(titleView);
        chooseDialog.setCanceledOnTouchOutside(false);
        chooseDialog.show();
    }

    /**
     * Same dialog with a title from the caller, falling back to 请选择您需要的选项, and no TextView; the
     * callback is the only output.
     */
    public static void showListCenterDialog(final Context context, final String[] items, final DialogListItemChoosedBack callback, String title){
        AlertDialog chooseDialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null){
                    callback.choosed(items[which]);
                }
                dialog.cancel();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create();
        View titleView = View.inflate(context, R.layout.dialog_custome_title, null);
        TextView titleText = (TextView) titleView.findViewById(R.id.tv_title);
        titleText.setText(StringUtil.isEmpty(title) ? "请选择您需要的选项" : title);
        chooseDialog.setCustomTitle(titleView);
        chooseDialog.setCanceledOnTouchOutside(false);
        chooseDialog.show();
    }

    /**
     * Opens the customer summary sheet from the bottom. BottomMyCustomerPopup is built before the
     * PopupWindow exists, so it receives the window through setPopupWindow right afterwards. Its
     * click, item and scroll handlers dismiss through that field. Its constructor already starts
     * the network request, so the response may arrive before or after the sheet is shown. kind
     * picks the starting tab, 0 or 1.
     */
    public static void showPopWindowMyCustomerFromBottom(final Context context, Integer kind){
        ViewGroup popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_window_my_customer, null);
        BottomMyCustomerPopup popup = new BottomMyCustomerPopup(popupView, kind);

        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setPopupWindow(popupWindow);

        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtil.backgroundAlpha(context, 1f);
            }
        });

        // 设置弹出窗的位置和动画
        popupWindow.setAnimationStyle(R.style.popWindow_animation_bottom);
        popupWindow.showAtLocation(((BaseActivity) context).getContentView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(context, 0.5f);
    }

    /**
     * Every way of closing this popup runs the dismiss listener: each TipPopup control, an outside
     * touch or the back key. The listener restores alpha, opens SharedCenterNoteActivity and
     * removes the registerNumName preference, so each close leads to that screen.
     */
    public static void showPopWindowTipFromCenter(final Context context){
        ViewGroup popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_window_tip, null);
        TipPopup tipPopup = new TipPopup(popupView);

        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tipPopup.setPopupWindow(popupWindow);

        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtil.backgroundAlpha(context, 1f);
                ActivityUtil.pushNextActivity(context, SharedCenterNoteActivity.class);
                SPUtil.remove(context, PrefKeys.registerNumName);
            }
        });

        // 设置弹出窗的位置和动画
        popupWindow.setAnimationStyle(R.style.popWindow_animation_center);
        popupWindow.showAtLocation(((BaseActivity) context).getContentView(), Gravity.CENTER, 0, 0);
        backgroundAlpha(context, 0.5f);
    }

    /**
     * Drops the list below anchorView at MATCH_PARENT width, with no dimming involved.
     */
    public static void showPopupWindow(Context context, String[] items, final TextView changeTargetText, View anchorView){
        PopupWindow popupWindow = getPopupWindow(context, items, changeTargetText, anchorView, null);
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * With an anchor, width must be non-null because it is unboxed when the offset is computed.
     * The x offset (windowWidth - width) / 2 moves the list right by half the spare width: 1080
     * and 600 give 240 px. Without an anchor, the list slides up at the bottom of the content
     * view.
     */
    public static void showPopupWindow(Context context, String[] items, TextView changeTargetText, View anchorView, Integer width){
        PopupWindow popupWindow = getPopupWindow(context, items, changeTargetText, anchorView, width);
        if (anchorView != null){
            popupWindow.showAsDropDown(anchorView, (DensityUtil.getWindowWidth(context) - width) / 2, 0);
        }else {
            popupWindow.setAnimationStyle(R.style.popWindow_animation_bottom);
            popupWindow.showAtLocation(((BaseActivity) context).getContentView(), Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Copies the list into an array in the same order and uses the titled bottom picker; an empty
     * list gives an empty picker.
     */
    public static void showPopupWindowFromBottom(Context context, List<String> items, final TextView changeTargetText){
        String[] itemArray = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            itemArray[i] = items.get(i);
        }
        showPopupWindowWithTitleFromBottom(context, itemArray, changeTargetText);
    }

    public static void showPopupWindowFromBottom(Context context, String[] items, final TextView changeTargetText){
        showPopupWindowWithTitleFromBottom(context, items, changeTargetText);
    }

    /**
     * Shown at MATCH_PARENT width. The 0.5 dim set here is undone by the dismiss listener that
     * getPopWindowWithTitle attaches.
     */
    public static void showPopupWindowWithTitleFromBottom(Context context, String[] items, TextView changeTargetText){
        PopupWindow popupWindow = getPopWindowWithTitle(context, items, changeTargetText, null);
        popupWindow.setAnimationStyle(R.style.popWindow_animation_bottom);
        popupWindow.showAtLocation(((BaseActivity) context).getContentView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(context, 0.5f);

    }

    public static void showPopupWindowWithTitleFromCenter(Context context, String[] items, TextView changeTargetText){
        PopupWindow popupWindow = getPopWindowWithTitle(context, items, changeTargetText, null);
        popupWindow.showAtLocation(((BaseActivity) context).getContentView(), Gravity.CENTER, 0, 0);
        backgroundAlpha(context, 0.5f);
    }

    /**
     * Centred without an animation style. A null width means MATCH_PARENT; otherwise the width is
     * in pixels.
     */
    public static void showPopupWindowWithTitleFromCenter(Context context, String[] items, TextView changeTargetText, Integer width){
        PopupWindow popupWindow = getPopWindowWithTitle(context, items, changeTargetText, width);
        popupWindow.showAtLocation(((BaseActivity) context).getContentView(), Gravity.CENTER, 0, 0);
        backgroundAlpha(context, 0.5f);
    }

    /**
     * Dims to 0.7 before showing, unlike the 0.5 used elsewhere, and casts to Activity, not
     * BaseActivity. The activity's decor view is the parent passed to showAtLocation, which takes
     * its window token from it. The popup is returned so the caller can dismiss it.
     */
    public static PopupWindow showPopwindow(final Context context, View popupView){
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(lp);
        // This constructor does not make the popup focusable. setFocusable(true) is called before
        // showAtLocation so that it applies to this show.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部popueWindow消失
        popupWindow.setFocusable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置位置
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha is reset through the Activity window directly, not through
                // backgroundAlpha, so this path needs no BaseActivity.
                WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity)context).getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }

    /**
     * Two-button result: makeTrue runs for the OK button and cancel for the negative button.
     * Neither runs when the back key closes the dialog.
     */
    public interface AltertDialogTrueChoosedBack{
        void makeTrue();
        void cancel();
    }

    /**
     * Receives the chosen item text, or null when seeTelNumImg or seeTelNums report a tap on their
     * rule text.
     */
    public interface DialogListItemChoosedBack{
        void choosed(String text);
    }

    /**
     * Controller for the customer summary sheet. It keeps one customer list for each kind and
     * fills both from a single response. It shows at most four entries of the current kind through
     * displayedCustomers. kind is 0 or 1, and tv_exchange switches between the two. kind must not
     * be null, since it is unboxed in switches and comparisons.
     */
    private static class BottomMyCustomerPopup implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallBack.DataHandler, MFSScrollView.OnScrollFromTopListener{
        private View rootView;
        private Context context;
        private PopupWindow popupWindow;
        private Integer kind;
        private MFSScrollView sv_scrollView;
        private ImageView iv_pull_down;
        private FCITRoundImageView ri_header_img;
        private TextView tv_count_new_house;
        private TextView tv_count_finance;
        private TextView tv_kind_choose;
        private TextView tv_count_choose;
        private TextView tv_recommend_customer;
        private TextView tv_exchange;
        private TextView tv_load_more;
        private TextView tv_commission_all;
        private TextView tv_commission_new_house;
        private TextView tv_commission_finance;
        private TextView tv_explain;
        private TextView tv_explain_score;
        private TextView tv_strength_score;
        private TextView tv_recommend_customer_center;
        private ListView lv_list;
        private ListAdapterBottomMyCustomer customerAdapter;
        /**
         * The adapter's backing list. It is cleared and refilled in place so that
         * notifyDataSetChanged shows the new rows.
         */
        private List<BottomMyCustomer> displayedCustomers;
        private List<BottomMyCustomer> finnanceCustomers;
        private List<BottomMyCustomer> houseCustomers;
        /**
         * Counts from the last response, kept so that switchKind can show the other kind's count
         * without loading again.
         */
        private Integer financeCount;
        private Integer houseCount;
        private View v_white;
        private View v_clear;
        private LinearLayout ll_strength_score;

        /**
         * The order matters. initViews finds lv_list before initAdapter sets its adapter, and
         * initAdapter creates the customer lists before the response to loadData clears and fills
         * them.
         */
        public BottomMyCustomerPopup(View popupView, Integer kind) {
            this.context = popupView.getContext();
            this.rootView = popupView;
            this.kind = kind;
            initViews();
            initAdapter();
            loadData();
        }

        /**
         * Posts an empty parameter map to ApiUrls.centerUrl. This object is registered as the
         * callback's DataHandler, and its handleData fills the views.
         */
        private void loadData(){
            Map<String, String> params = new HashMap<>();
            ResponseCallBack callBack = new ResponseCallBack(context, null, this);
            HttpUtil.postByXUtil(params, ApiUrls.centerUrl, callBack);
        }

        private void initAdapter() {
            displayedCustomers = new ArrayList<>();
            customerAdapter = new ListAdapterBottomMyCustomer(context, displayedCustomers, kind);
            lv_list.setAdapter(customerAdapter);
            houseCustomers = new ArrayList<>();
            finnanceCustomers = new ArrayList<>();
        }

        private void initViews() {
            sv_scrollView = (MFSScrollView) rootView.findViewById(R.id.sv_scrollView);
            sv_scrollView.setOnScrollFromTopListener(this);
            iv_pull_down = (ImageView) rootView.findViewById(R.id.iv_pull_down);
            iv_pull_down.setOnClickListener(this);
            ri_header_img = (FCITRoundImageView) rootView.findViewById(R.id.ri_header_img);
            // An empty stored icon path falls back to the bundled default picture. Otherwise the
            // path is appended to ApiUrls.baseUrl and loaded as a round image.
            if (StringUtil.isEmpty(UserInfoUtil.getIconPath(context))){
                ri_header_img.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_base_defalut_header_pict));
            }else {
                HttpUtil.getRoundImg(ri_header_img, (ApiUrls.baseUrl + UserInfoUtil.getIconPath(context)));
            }
            tv_count_new_house = (TextView) rootView.findViewById(R.id.tv_count_new_house);
            tv_count_finance = (TextView) rootView.findViewById(R.id.tv_count_finance);
            tv_kind_choose = (TextView) rootView.findViewById(R.id.tv_kind_choose);
            // Kinds other than 0 and 1 keep the label text from the layout; the same holds for
            // tv_exchange below.
            switch (kind){
                case 0:
                    tv_kind_choose.setText("新房总计");
                    break;
                case 1:
                    tv_kind_choose.setText("金融总计");
                    break;
                default:
                    break;
            }
            tv_count_choose = (TextView) rootView.findViewById(R.id.tv_count_choose);
            tv_recommend_customer = (TextView) rootView.findViewById(R.id.tv_recommend_customer);
            tv_exchange = (TextView) rootView.findViewById(R.id.tv_exchange);
            switch (kind){
                case 0:
                    tv_exchange.setText("切换金融");
                    break;
                case 1:
                    tv_exchange.setText("切换新房");
                    break;

                default:
                    break;

            }
            tv_load_more = (TextView) rootView.findViewById(R.id.tv_load_more);
            tv_commission_all = (TextView) rootView.findViewById(R.id.tv_commission_all);
            tv_commission_new_house = (TextView) rootView.findViewById(R.id.tv_commission_new_house);
            tv_commission_finance = (TextView) rootView.findViewById(R.id.tv_commission_finance);
            tv_explain = (TextView) rootView.findViewById(R.id.tv_explain);
            tv_explain_score = (TextView) rootView.findViewById(R.id.tv_explain_score);
            tv_strength_score = (TextView) rootView.findViewById(R.id.tv_strength_score);
            ll_strength_score = (LinearLayout) rootView.findViewById(R.id.ll_strength_score);
            tv_recommend_customer_center = (TextView) rootView.findViewById(R.id.tv_recommend_customer_center);
            lv_list = (ListView) rootView.findViewById(R.id.lv_list);
            lv_list.setOnItemClickListener(this);
            v_white = rootView.findViewById(R.id.v_white);
            v_clear = rootView.findViewById(R.id.v_clear);

            tv_recommend_customer.setOnClickListener(this);
            tv_exchange.setOnClickListener(this);
            tv_load_more.setOnClickListener(this);
            ll_strength_score.setOnClickListener(this);
            tv_recommend_customer_center.setOnClickListener(this);
        }

        /**
         * Flips kind between 0 and 1, then redraws the labels, the cached count of the new kind
         * and the list. Any other kind stays as it is and only the list is redrawn. Before the
         * first response, the cached counts have not been set yet.
         */
        private void switchKind() {
            if (kind == 0){
                kind = 1;
            }else if (kind == 1){
                kind = 0;
            }

            switch (kind){
                case 0:
                    tv_kind_choose.setText("新房总计");
                    break;
                case 1:
                    tv_kind_choose.setText("金融总计");
                    break;

                default:
                    break;

            }
            switch (kind){
                case 0:
                    tv_count_choose.setText(houseCount + "");
                    break;
                case 1:
                    tv_count_choose.setText(financeCount + "");
                    break;
                default:
                    break;

            }
            switch (kind){
                case 0:
                    tv_exchange.setText("切换金融");
                    break;
                case 1:
                    tv_exchange.setText("切换新房");
                    break;

                default:
                    break;

            }
            refreshList();

        }

        /**
         * Shows the first four customers of the current kind and shows tv_load_more only when
         * there are more. With 6 house customers, 4 appear and load-more is visible; with 3, all 3
         * appear and it is hidden. An empty result shows tv_recommend_customer_center instead.
         */
        private void refreshList() {
            displayedCustomers.clear();
            switch (kind){//0是新房,1是金融
                case 0:
                    if (houseCustomers.size() <= 4){
                        displayedCustomers.addAll(houseCustomers);
                        tv_load_more.setVisibility(View.GONE);
                    }else {
                        for (int i = 0; i < 4; i++) {
                            displayedCustomers.add(houseCustomers.get(i));
                        }
                        tv_load_more.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (finnanceCustomers.size() <= 4){
                        displayedCustomers.addAll(finnanceCustomers);
                        tv_load_more.setVisibility(View.GONE);
                    }else {
                        for (int i = 0; i < 4; i++) {
                            displayedCustomers.add(finnanceCustomers.get(i));
                        }
                        tv_load_more.setVisibility(View.VISIBLE);
                    }

                    break;
                default:
                    break;
            }
            if (displayedCustomers.size() == 0){
                tv_recommend_customer_center.setVisibility(View.VISIBLE);
            }else {
                tv_recommend_customer_center.setVisibility(View.GONE);
            }
            customerAdapter.notifyDataSetChanged();
            customerAdapter.setTag(kind);
        }

        /**
         * Must be set before the user can touch the sheet, since every close in this class goes
         * through this field.
         */
        public void setPopupWindow(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onScrollFromTop(Integer movingHeigth) {
            LogUtil.e(TAG, movingHeigth + "");
            // The sheet closes once the distance reported from the top passes 100. Each reported
            // value is also logged.
            if (movingHeigth > 100){
                popupWindow.dismiss();
            }
        }

        /**
         * Reads d1 for new houses and d2 for finance, each with count, yongjin and list, plus
         * score and per at the top level. The counts and commissions go to their TextViews, both
         * lists are rebuilt, and the list view is refreshed once both are filled. An exception
         * partway through stops the update at that point: views already set keep their new values,
         * the rest stay unchanged, and the error is only logged.
         */
        @Override
        public void handleData(JSONObject body) {
            try {
                JSONObject headerData = body.has("d1") ? body.optJSONObject("d1") : null;
                JSONObject custData = body.has("d2") ? body.optJSONObject("d2") : null;

                houseCount = headerData != null ? headerData.has("count") ? headerData.getInt("count") : null : null;
                tv_count_new_house.setText(houseCount + "");

                Integer commissionNewHouse =  headerData != null ? headerData.has("yongjin") ? headerData.getInt("yongjin") : null : null;
                tv_commission_new_house.setText("新房赚取佣金" + commissionNewHouse + "元");

                JSONArray houseCustArray = headerData != null ? headerData.has("list") ? headerData.optJSONArray("list") : null : null;

                houseCustomers.clear();
                for (int i = 0; i < houseCustArray.length(); i++) {
                    JSONObject customObject = houseCustArray.optJSONObject(i);
                    BottomMyCustomer customer = new BottomMyCustomer(customObject);
                    houseCustomers.add(customer);
                }

                financeCount = custData != null ? custData.has("count") ? custData.getInt("count") : null : null;
                tv_count_finance.setText(financeCount + "");

                Integer commissionFinance = custData != null ? custData.has("yongjin") ? custData.getInt("yongjin") : null : null;
                tv_commission_finance.setText("金融赚取佣金" + commissionFinance + "元");

                // With yongjin 3000 for new houses and 1200 for finance, the total line reads
                // 累计赚取佣金4200元.
                Integer commissionAll = commissionNewHouse + commissionFinance;
                tv_commission_all.setText("累计赚取佣金" + commissionAll + "元");

                // Shows the count of the kind selected at this moment; switchKind later swaps it
                // from the cached counts.
                switch (kind){
                    case 0:
                        tv_count_choose.setText(houseCount + "");
                        break;
                    case 1:
                        tv_count_choose.setText(financeCount + "");
                        break;
                    default:
                        break;

                }

                JSONArray custArray = custData != null ? custData.has("list") ? custData.optJSONArray("list") : null : null;

                finnanceCustomers.clear();
                for (int i = 0; i < custArray.length(); i++) {
                    JSONObject customObject = custArray.optJSONObject(i);
                    BottomMyCustomer customer = new BottomMyCustomer(customObject);
                    finnanceCustomers.add(customer);
                }

                // Called only after both lists are rebuilt, so either kind shows current data
                // whenever the user switches.
                refreshList();

                Integer strengthScore = body.has("score") ? body.getInt("score") : 0;

                // A score of 0, or a missing score field, shows 统计中 instead of a number.
                tv_strength_score.setText("实力分:" + (strengthScore == 0 ? "统计中" : strengthScore));

                Integer surpassRate = body.has("per") ? body.getInt("per") : null;

                // The two weights always add up to 100, so v_white takes per parts of the bar
                // and v_clear the rest.
                LinearLayout.LayoutParams whiteLayoutParams = (LinearLayout.LayoutParams) v_white.getLayoutParams();
                whiteLayoutParams.weight = surpassRate;
                LinearLayout.LayoutParams clearLayoutParams = (LinearLayout.LayoutParams) v_clear.getLayoutParams();
                clearLayoutParams.weight = 100 - surpassRate;

                v_white.setLayoutParams(whiteLayoutParams);
                v_clear.setLayoutParams(clearLayoutParams);

                // With per 35 the texts read 已超越35%的经纪人 and 35%.
                tv_explain.setText("已超越" + surpassRate + "%的经纪人");
                tv_explain_score.setText(surpassRate + "%");
            }catch (Exception e){
                LogUtil.e(TAG, e.getMessage() + "/" + e.getCause());
            }

        }

        @Override
        public void onClick(View v) {
            Class next = null;
            String extra =null;
            switch (v.getId()){
                case R.id.iv_pull_down:
                    popupWindow.dismiss();
                    break;
                case R.id.tv_recommend_customer:
                    if (kind == 0){
                        next = SharedAddCustomerHouseNewActivity.class;
                    }else if (kind == 1){
                        next = SharedAddCustomerLoanActivity.class;
                        extra = "推荐客户(金融)";
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.tv_exchange:
                    switchKind();
                    break;
                case R.id.tv_recommend_customer_center:
                    if (kind == 0){
                        next = SharedAddCustomerHouseNewActivity.class;
                    }else if (kind == 1){
                        next = SharedAddCustomerLoanActivity.class;
                        extra = "推荐客户(金融)";
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.tv_load_more:
                    if (kind == 0){
                        next = SharedBusinessCenterKehubenActivity.class;
                    }else if (kind == 1){
                        next = NiuGuanJiaMyCommissionActivity.class;
                    }
                    break;
                case R.id.ll_strength_score:
                    next = SharedStrengthScoreActivity.class;
                    break;
                default:
                    break;
            }

            // With a kind other than 0 or 1, next stays null for the views that depend on kind,
            // and no screen opens.
            if (next != null){
                ActivityUtil.pushNextActivity(context, next, extra);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Class next = null;
            if (kind == 0){
                next = SharedCustomerNewHouseActivity.class;
            }else if (kind == 1){
                next = NiuGuanJiaMyCommissionActivity.class;
            }
            if (next != null){
                ActivityUtil.pushNextActivity(context, next);
            }
            popupWindow.dismiss();
        }
    }

    /**
     * Holds the tip layout's three controls. Each control only dismisses the window and leaves the
     * follow-up work to the dismiss listener set in showPopWindowTipFromCenter. setPopupWindow
     * must be called before any tap reaches onClick.
     */
    private static class TipPopup implements View.OnClickListener{
        private Context context;
        private ImageView iv_back;
        private TextView tv_get_up;
        private TextView tv_get_down;
        private ViewGroup rootView;
        private PopupWindow popupWindow;

        public TipPopup(ViewGroup popupView) {
            this.rootView = popupView;
            this.context = rootView.getContext();
            initViews();
        }

        private void initViews() {
            iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
            tv_get_up = (TextView) rootView.findViewById(R.id.tv_get_up);
            tv_get_down = (TextView) rootView.findViewById(R.id.tv_get_down);
            iv_back.setOnClickListener(this);
            tv_get_up.setOnClickListener(this);
            tv_get_down.setOnClickListener(this);
        }

        public void setPopupWindow(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    }
}
