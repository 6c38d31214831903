/*
 * A form screen controller that collects a loan customer's name, gender, a phone number split
 * across seven one-character boxes, loan amount and remark, and posts them to the financial add
 * endpoint. Submitting is gated on input checks and on the account's real-name status. Unverified
 * users are offered the two verification screens, and when they come back refreshAuthState
 * resubmits once if the shown status label changed. The progress bar's visibility doubles as the
 * in-flight flag: submitLoan shows it before posting and the HTTP callbacks hide it. A successful
 * post offers a WeChat share, then finishOrReset closes or clears the form depending on the host
 * activity.
 */
package com.example.luhe.fydclient.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.luhe.fydclient.activities.HomeNiuGuanJiaActivity;
import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.activities.NiuGuanJiaMyCommissionActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerLoanActivity;
import com.example.luhe.fydclient.activities.SharedAuthenticationRealNameActivity;
import com.example.luhe.fydclient.activities.SharedAuthenticationRealNameByOrganizationCodeActivity;
import com.example.luhe.fydclient.activities.SwitchButtonGroup;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.network.KeyboardWatcher;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.KeyboardUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.util.WXUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the keyboard listener, the list dialog callback and the HTTP callback for its own
 * submission, so every reply and menu choice comes back to this instance.
 */
public class AddCustomerLoanView extends BaseViewController implements
        KeyboardWatcher.KeyboardListener, DialogUtil.DialogListItemChoosedBack, HttpUtil.CallBack {
    private SwitchButtonGroup genderView;
    private EditText nameEdit, remarkEdit, moneyEdit;
    private TextView companyText, updateText;
    private Button submitButton;
    private ScrollView scrollView;
    private ProgressBar loadingProgress;

    /**
     * Order matters: choosed compares the picked text with these entries, mapping the first to the
     * manual real-name screen and the second to the organization-code screen.
     */
    private String[] authOptions = new String[]{"手动实名认证", "机构码实名认证"};
    /**
     * True after an auth screen was opened from the submit flow; refreshAuthState consumes it to
     * resubmit once.
     */
    private Boolean pendingAuthJump = false;
    /**
     * Set true only by the unverified-account dialog in submitLoan and false by the tv_update
     * click, so choosed knows which path opened the menu.
     */
    private Boolean authFromSubmit = false;
    /**
     * Lets statuses 2 and 3 restore the label's original colours after red was applied for
     * statuses 1 and 4.
     */
    private ColorStateList companyDefaultColors;

    public AddCustomerLoanView(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        KeyboardWatcher.setKeyboardListener((Activity) context, this);
    }

    @Override
    protected void initContent() {
        scrollView = (ScrollView) ((Activity) context).findViewById(R.id.sv_add_customer_loan);
        nameEdit = (EditText) ((Activity) context).findViewById(R.id.et_name);
        remarkEdit = (EditText) ((Activity) context).findViewById(R.id.et_remark);
        moneyEdit = (EditText) ((Activity) context).findViewById(R.id.et_money);
        // The gender group is built from the context rather than looked up in the layout;
        // submitLoan and shareToWechat read its selected text.
        genderView = new SwitchButtonGroup(context);
        companyText = (TextView) ((Activity) context).findViewById(R.id.tv_company);
        // Read here, before refreshAuthState can recolour the label.
        companyDefaultColors = companyText.getTextColors();
        updateText = (TextView) ((Activity) context).findViewById(R.id.tv_update);
        submitButton = (Button) ((Activity) context).findViewById(R.id.btn_true);
        loadingProgress = (ProgressBar) ((Activity) context).findViewById(R.id.loading_progress);

        updateText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Each digit box gets two separate DigitInputWatcher instances with the same index, one
        // for text changes and one for key events; that index drives focus moves to the
        // neighbouring boxes.
        for (View v : views) {
            EditText et = (EditText) v;
            et.addTextChangedListener(new DigitInputWatcher(views.indexOf(et)));
            et.setOnKeyListener(new DigitInputWatcher(views.indexOf(et)));
        }
    }

    @Override
    //键盘显示时的操作
    public void onKeyboardShown(int keyboardHeight) {
        // The scroll view is sized to window height minus action bar height, and keyboardHeight is
        // not used; the status-bar-adjusted value below is only logged.
        Integer contentHeight = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context);
        LogUtil.e(className, "keyBoardShow:" + contentHeight);

        Integer contentHeight1 = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context) - DensityUtil.getStatusBarHeight(context);
        LogUtil.e(className, "keyBoardShow1:" + contentHeight1);
        setViewHeight(scrollView, contentHeight);
    }

    @Override
    //设置内容布局高度
    public void onKeyboardHidden(int keyboardHeight) {
        // Uses the same height as onKeyboardShown, so both keyboard states give the scroll view
        // one size.
        Integer contentHeight = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context);
        LogUtil.e(className, "keyBoardHide:" + contentHeight);

        Integer contentHeight1 = DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context) - DensityUtil.getStatusBarHeight(context);
        LogUtil.e(className, "keyBoardShow1:" + contentHeight1);

        setViewHeight(scrollView, contentHeight);
    }

    @Override
    protected Integer[] getViewIds() {
        // Seven boxes: getPhoneNumber reads views 0 to 2 as the first three digits and 3 to 6 as
        // the last four, with the middle four masked.
        return new Integer[]{R.id.et_phoneNum1, R.id.et_phoneNum2, R.id.et_phoneNum3, R.id.et_phoneNum4, R.id.et_phoneNum5, R.id.et_phoneNum6, R.id.et_phoneNum7};
    }

    @Override
    public void choosed(String choice) {
        // Any text other than the two options leaves c null, opens nothing and leaves
        // pendingAuthJump as it was.
        Class c = null;
        if (choice.equals(authOptions[0])) {
            c = SharedAuthenticationRealNameActivity.class;
        } else if (choice.equals(authOptions[1])) {
            c = SharedAuthenticationRealNameByOrganizationCodeActivity.class;
        }
        if (c != null) {
            ActivityUtil.pushNextActivity(context, c);
            // Set only after an auth screen is opened from the submit check. refreshAuthState uses
            // it to resubmit once when the user comes back.
            pendingAuthJump = authFromSubmit;
        }

    }

    /**
     * Redraws the auth label from the stored status and, if a submit-triggered auth jump is
     * pending and the label text actually changed, resubmits the form once.
     */
    public void refreshAuthState() {
        String oldString = companyText.getText().toString();
        // Statuses 1 and 4 show the unverified text in red; 2 and 3 show company followed by
        // comName in the original colours; any other status leaves the label untouched.
        switch (UserInfoUtil.getStatus(context)) {
            case 1:
                companyText.setText("未认证");
                companyText.setTextColor(context.getResources().getColor(R.color.color_red));
                break;
            case 2:
                StringBuilder tempBuilder = new StringBuilder();
                // A part that StringUtil reports empty contributes nothing, e.g. company "A" with
                // an empty comName shows just "A".
                tempBuilder.append(StringUtil.isEmpty(UserInfoUtil.getCompany(context)) ? "" : UserInfoUtil.getCompany(context))
                        .append(StringUtil.isEmpty(UserInfoUtil.getComName(context)) ? "" : UserInfoUtil.getComName(context));
                companyText.setText(tempBuilder.toString());
                companyText.setTextColor(companyDefaultColors);
                break;
            case 3:
                StringBuilder tempBuilder2 = new StringBuilder();
                tempBuilder2.append(StringUtil.isEmpty(UserInfoUtil.getCompany(context)) ? "" : UserInfoUtil.getCompany(context))
                        .append(StringUtil.isEmpty(UserInfoUtil.getComName(context)) ? "" : UserInfoUtil.getComName(context));
                companyText.setText(tempBuilder2.toString());
                companyText.setTextColor(companyDefaultColors);
                break;
            case 4:
                companyText.setText("未认证");
                companyText.setTextColor(context.getResources().getColor(R.color.color_red));
                break;
        }
        // An unchanged label cancels the pending resubmit. Example: going from status 1 to status
        // 2 with company "A" turns the red unverified text into "A", so submitLoan runs; staying
        // at status 1 shows the same text and nothing is sent.
        if (oldString.equals(companyText.getText().toString())) {
            pendingAuthJump = false;
        }
        if (pendingAuthJump) {
            pendingAuthJump = false;
            submitLoan();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                // A menu opened from here must not trigger a resubmit after verification, so the
                // submit flag is cleared.
                authFromSubmit = false;
                DialogUtil.showListCenterDialog(context, authOptions, null, this);
                break;
            case R.id.btn_true:
                submitLoan();
                break;


        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        LogUtil.e(className, "onFailure:" + throwable.getMessage() + "/" + throwable.getCause());
        // Hiding the bar makes submitLoan accept calls again, since it ignores them while the bar
        // is visible.
        loadingProgress.setVisibility(View.GONE);
        ToastUtil.showShort(context, "提交失败");
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.e(className, "onSuccess:" + response);

        Class jumpTarget = null;
        String msg = null;
        try {
            JSONObject result = new JSONObject(response);
            // getInt throws JSONException when code is missing or not numeric; the catch below
            // then only logs and hides the progress bar.
            Integer responseCode = result.getInt("code");
            String reponseMessage = null;
            if (result.has("message")) {
                reponseMessage = result.getString("message");
            }
            // Codes not listed here do nothing beyond hiding the progress bar after the switch.
            switch (responseCode) {
                case 100:
                    // Code 100 only offers a re-login dialog, while 400 below navigates straight
                    // to login after its toast.
                    DialogUtil.makeDialogShow((Activity) context, "提示", "账号异地登录，被迫下线，是否重新登录", "取消", "登陆", new DialogUtil.AltertDialogTrueChoosedBack() {
                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void makeTrue() {
                            ActivityUtil.pushNextActivity(context, LoginActivity.class);
                        }
                    });
                    break;
                case 400:
                    msg = "账号下线，请重新登录";
                    jumpTarget = LoginActivity.class;
                    break;
                case 405:
                    // Only the "exist" message is handled. Other 405 responses, including those
                    // without a message, show nothing.
                    if ("exist".equals(reponseMessage)) {
                        Bundle extras = ((Activity) context).getIntent().getExtras();
                        // Without launch extras nothing is shown. Opened from the commission
                        // screen, only a toast is shown. Otherwise (also with a title only) a
                        // dialog offers to open that screen.
                        if (extras != null) {
                            if (NiuGuanJiaMyCommissionActivity.class.getSimpleName().equals(extras.getString("content"))) {
                                ToastUtil.showShort(context, "该客户已被您推荐");
                            } else {
                                DialogUtil.makeDialogShow((Activity) context, "提示", "该客户已被您推荐,是否查看已推荐客户", "取消", "查看", new DialogUtil.AltertDialogTrueChoosedBack() {
                                    @Override
                                    public void cancel() {
                                    }

                                    @Override
                                    public void makeTrue() {
                                        ActivityUtil.pushNextActivity(context, NiuGuanJiaMyCommissionActivity.class);
                                    }
                                });

                            }
                        }
                    }
                    break;
                case 200:
                    JSONObject resultData = null;
                    // The payload may sit under data or datas; if neither holds an object the
                    // whole response is used, and the top-level message is copied in when the
                    // target lacks one.
                    if (result.has("data")) {
                        resultData = result.optJSONObject("data");
                    } else if (result.has("datas")) {
                        resultData = result.optJSONObject("datas");
                    }
                    JSONObject targetJson = resultData != null ? resultData : result;
                    if (!targetJson.has("message")) {
                        targetJson.put("message", reponseMessage);
                    }
                    showShareDialog(targetJson);
                    break;
            }
            // Runs for every code that parsed, so the form can be submitted again once any
            // response arrives.
            loadingProgress.setVisibility(View.GONE);
            if (msg != null) {
                ToastUtil.showShort(context, msg);
            }
            if (jumpTarget != null) {
                ActivityUtil.pushNextActivity(context, jumpTarget, (String) null);
            }
        } catch (JSONException e) {
            LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Steps focus through the digit boxes: typing one character moves to the next box, or closes
     * the keyboard on the last, and delete on an empty box jumps back and clears the previous one.
     */
    private class DigitInputWatcher implements TextWatcher, View.OnKeyListener {
        private Integer position;

        public DigitInputWatcher(Integer position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only a box holding exactly one character advances, e.g. typing in box 2 moves focus
            // to box 3, while typing in box 6 closes the keyboard.
            if (editable.length() == 1) {
                EditText current = (EditText) views.get(position);
                current.clearFocus();
                if (position < views.size() - 1) {
                    EditText next = (EditText) views.get(position + 1);
                    next.requestFocus();
                } else {
                    KeyboardUtil.closeKeybord(current, context);
                }
            }
        }

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            LogUtil.e(className, "onKey:" + position + ":" + i + "/" + keyEvent.getAction());
            // Only the key-down of delete is handled, so one press acts once rather than on both
            // down and up.
            if (i == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_DOWN == keyEvent.getAction()) {
                onDeleteDigit();
            }
            // Returning false lets the EditText still apply the key itself.
            return false;
        }

        private void onDeleteDigit() {
            EditText current = (EditText) views.get(position);
            // With one character the box is cleared and keeps focus; an empty box loses focus and
            // clears the previous box, which takes focus. At index 0 an empty box only loses
            // focus.
            if (current.getText().length() == 1) {
                current.setText("");
                current.requestFocus();
            } else {
                current.clearFocus();
                if (position > 0) {
                    EditText last = (EditText) views.get(position - 1);
                    last.requestFocus();
                    last.setText("");
                }
            }
        }
    }

    private void setViewHeight(View view, Integer height) {
        // Height is in pixels; assigning the params back makes the view lay out again with the new
        // height.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Both buttons end in finishOrReset, so the form is closed or cleared whether or not the user
     * shares.
     */
    private void showShareDialog(JSONObject result) {
        DialogUtil.makeDialogShow((Activity) context, "提示", "提交成功，是否分享到微信", "取消", new DialogUtil.AltertDialogTrueChoosedBack() {
            @Override
            public void cancel() {
                finishOrReset();
            }

            @Override
            public void makeTrue() {
                shareToWechat();
                finishOrReset();
            }
        });
    }

    private void submitLoan() {
        try {
            // A visible progress bar means a request is in flight; the whole call is then ignored,
            // which blocks double submits.
            if (loadingProgress.getVisibility() != View.VISIBLE) {
                String nameString = nameEdit.getText().toString();
                String phoneNumberString = getPhoneNumber();
                String genderString = genderView.getSelectedText();
                String loanMoneyString = moneyEdit.getText().toString();
                String remarkString = remarkEdit.getText().toString();
                if (StringUtil.isEmpty(nameString)) {
                    ToastUtil.showShort(context, "请填写客户姓名");
                } else if (StringUtil.isEmpty(phoneNumberString) || phoneNumberString.length() != 11) {
                    ToastUtil.showShort(context, "请正确填写客户号码");
                } else if (StringUtil.isEmpty(loanMoneyString)) {
                    ToastUtil.showShort(context, "请填写贷款金额");
                } else if (UserInfoUtil.getStatus(context) == 1
                        || UserInfoUtil.getStatus(context) == 4) {
                    DialogUtil.makeDialogShow((Activity) context, "提示", "您的账户尚未实名认证，请实名认证后提交报备", "取消", new DialogUtil.AltertDialogTrueChoosedBack() {
                        @Override
                        public void cancel() {
                            // Declining verification still closes or clears the form through
                            // finishOrReset.
                            finishOrReset();
                        }

                        @Override
                        public void makeTrue() {
                            // Marks the menu as opened from submit, so choosed arms the one-time
                            // resubmit.
                            authFromSubmit = true;
                            DialogUtil.showListCenterDialog(context, authOptions, null, AddCustomerLoanView.this);
                        }
                    });
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cName", nameString);
                    params.put("cSex", genderString);
                    params.put("cPhone", phoneNumberString);
                    // The amount is sent with the suffix 万 appended, e.g. input "50" is sent as
                    // "50万".
                    params.put("loan", loanMoneyString + "万");
                    params.put("sCompany", UserInfoUtil.getCompany(context));
                    // remark is left out of the request when blank.
                    if (!StringUtil.isEmpty(remarkString)) {
                        params.put("remark", remarkString);
                    }
                    // Shown before posting so repeated taps hit the guard above until onSuccess or
                    // onFailure hides it.
                    loadingProgress.setVisibility(View.VISIBLE);
                    HttpUtil.postByXUtil(params,
                            ApiUrls.financialAddUrl,
                            this);
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, with no message to the user.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());

        }
    }

    //分享报备信息到微信
    private void shareToWechat() {
        // getPhoneNumber already includes the mask, so the shared number is the masked form, e.g.
        // 138****5678.
        String phoneNumber = getPhoneNumber();
        String sharePhoneNumber = phoneNumber.contains("****") || phoneNumber.length() != 11 ? phoneNumber : phoneNumber.substring(0, 4) + "****" + phoneNumber.substring(7, 11);
        // The title after the customer name is chosen from the selected gender text, with nothing
        // added for any other value; the amount gets the same 万 suffix as in the request.
        String shareContent = "渠道：示例置业\n报备门店：" + (StringUtil.isEmpty(UserInfoUtil.getCompany(context)) ? "" : UserInfoUtil.getCompany(context)) + "\n客户姓名：" + nameEdit.getText().toString() +
                (genderView.getSelectedText().equals("男") ? "先生" : genderView.getSelectedText().equals("女") ? "女士" : "") + "\n客户电话：" + sharePhoneNumber + "\n贷款金额：" + moneyEdit.getText().toString() + "万\n下载软件及报备流程:http://download.example/app/jr";
        WXUtil.wechatShare(context, 0, "示例置业金融客户报备", shareContent);

    }

    /**
     * Joins the first three boxes, the fixed mask and the last four boxes; the real middle digits
     * are never collected.
     */
    private String getPhoneNumber() {
        StringBuffer buffer = new StringBuffer()
                .append(((EditText) views.get(0)).getText().toString())
                .append(((EditText) views.get(1)).getText().toString())
                .append(((EditText) views.get(2)).getText().toString())
                .append("****")
                .append(((EditText) views.get(3)).getText().toString())
                .append(((EditText) views.get(4)).getText().toString())
                .append(((EditText) views.get(5)).getText().toString())
                .append(((EditText) views.get(6)).getText().toString());
        return buffer.toString();
    }

    //根据上个页面的不同处理跳转方式,niuguanjiashared finish,并发送归属刷新广播
    private void finishOrReset() {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) context;
        // Only these two hosts are handled. Any other host stays as it is. Both send the broadcast
        // that makes the customer lists reload.
        if (activity instanceof SharedAddCustomerLoanActivity) {
            activity.finish();
            BroadCastUtil.sendBroadcast(context, UpdateInfoBroadReceiver.class, true);
        } else if (activity instanceof HomeNiuGuanJiaActivity) {
            // This host stays open, so the fields are emptied for the next entry instead.
            clearForm();
            BroadCastUtil.sendBroadcast(context, UpdateInfoBroadReceiver.class, true);
        }
    }

    //reset form
    private void clearForm() {
        // Gender selection and the auth label are left as they are.
        nameEdit.setText("");
        remarkEdit.setText("");
        moneyEdit.setText("");
        for (View v : views) {
            EditText et = (EditText) v;
            et.setText("");
            et.clearFocus();
        }
    }


}
