/*
 * Drives a login screen: it wires the screen's widgets to click handling, checks the typed mobile
 * number and password, and posts them to the login endpoint. A successful login reply starts a
 * second request for user info through another LoginResultCallback. Only when that reply carries a
 * data object does loginSuccess store it, broadcast the new state and close the screen. The
 * handler then registers the account number as a JPush alias and, for users with status 2, a set
 * of tags, with AliasTagCallback scheduling retries on timeout. The progress bar's visibility also
 * works as a guard against overlapping login requests.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.model.SearchRecordEntity;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.KeyboardUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.NetUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.PhoneUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The view fields stay null until initContent assigns them, so initData, the click handlers,
 * setAccount and both callbacks rely on it having run first.
 */
public class LoginActivity2 extends BaseViewController {

    private ImageView backButton;
    private ViewGroup deleteAccountView;
    private EditText accountInput;
    private ViewGroup deletePasswordView;
    private EditText passwordInput;
    private ProgressBar progressBar;
    private Button loginButton;
    private TextView serviceTelView;
    private TextView forgetPasswordView;
    private LinearLayout registerView;
    private FCITRoundImageView headerImage;
    /**
     * User-info object taken from the data field of the second reply; loginSuccess persists it, so
     * it must be assigned before that call.
     */
    private JSONObject userData;

    //JPush start
    private final int aliasMessageWhat = 1001;
    /**
     * Message codes for the handler; AliasTagCallback also uses them to schedule delayed retries
     * and to remove queued ones, so the two values must stay distinct.
     */
    private final int tagsMessageWhat = 1002;
    /**
     * Runs the JPush calls from messages so that retries can be delayed and cancelled by code;
     * msg.obj is a String for the alias code and a Set of tags for the tags code, and the callback
     * mode (0 alias, 1 tags) tells AliasTagCallback which call answered.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case aliasMessageWhat:
                    LogUtil.d(className, "Set alias in handler.");
                    JPushInterface.setAlias(context.getApplicationContext(), (String) msg.obj, new AliasTagCallback(0));
                    break;
                case tagsMessageWhat:
                    LogUtil.d(className, "Set alias in handler.");
                    JPushInterface.setTags(context.getApplicationContext(), (Set<String>) msg.obj, new AliasTagCallback(1));
                    break;

                default:
                    LogUtil.i(className, "Unhandled msg - " + msg.what);
            }
        }
    };
    //JPush End

    public LoginActivity2(Context context) {
        super(context);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        // The default acts as a sentinel: when nothing is stored under ACCOUNT it comes back and
        // the field stays empty; otherwise the number saved by the last successful login reply is
        // prefilled.
        String account = (String) SPUtil.get(context, PrefKeys.ACCOUNT, "00000000000");
        if (!account.equals("00000000000")) {
            accountInput.setText(account);
        }
    }

    public void release() {
    }

    /**
     * Reached only from the user-info reply once userData is non-null; it fires AFTER_LOGIN with
     * empty params and a null callback, so that request's result is never read here.
     */
    private void loginSuccess() {//登陆成功处理逻辑
        SPUtil.put(context, PrefKeys.USER_INFO, userData);
        SPUtil.remove(context, PrefKeys.CLEARED_ON_LOGIN);

        //broadcast the new login state
        Intent intent = new Intent();
        intent.setAction("loginState");
        intent.putExtra("loginState", true);
        context.sendBroadcast(intent);

        ToastUtil.showShort(context, "登录成功");
        HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.AFTER_LOGIN, null);
        ActivityUtil.popPreviousActivity(context);//关闭登录页面
        KeyboardUtil.closeKeybord(context, passwordInput);
    }

    /**
     * Reached only after permission request code 2 is granted, either from the grant callback in
     * onClick or from onRequestResult.
     */
    private void callServiceTel() {
        String serviceTel = (String) SPUtil.get(context, PrefKeys.SERVICE_TEL, "null");
        if (!StringUtil.isEmpty(serviceTel)) {
            PhoneUtil.callTel((Activity) context, serviceTel);
        }
    }

    private void login() {
        Map<String, Object> params = buildLoginParams();
        // Empty params mean validation failed and a toast was already shown. A visible bar means a
        // request chain is still running, so a second tap sends nothing until LoginResultCallback
        // sets it back to GONE.
        if (!params.isEmpty() && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
            HttpUtil.postByXUtil(params, ApiUrls.LOGIN, new LoginResultCallback(0));
        }
    }

    /**
     * Returns an empty map on any failure. An empty field overrides the network message: with no
     * network and an empty field the user sees the empty-field text; with no network and both
     * fields filled, the else-if skips filling the map and the network text is shown.
     */
    private Map<String, Object> buildLoginParams() {
        Map<String, Object> result = new HashMap<>();
        String errorMessage = null;
        if (!NetUtil.isConnected(context)) {
            errorMessage = "请检查网络连接！";
        }
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
            errorMessage = "账号或密码不能为空！";
        } else if (StringUtil.isEmpty(errorMessage)) {
            // The device id is read through the Activity, which is why the login tap goes through
            // permission request code 0 before this runs.
            String udid = StringUtil.getUdid((Activity) context);
            result.put("mobile", account);
            result.put("password", password);
            result.put("udid", udid);
        }
        if (!StringUtil.isEmpty(errorMessage)) {
            ToastUtil.showShort(context, errorMessage);
        }
        return result;
    }

    @Override
    protected void initContent() {
        // Context is cast to Activity here and in several other methods, so this controller only
        // works when built with an Activity.
        Activity activity = (Activity) context;
        headerImage = (FCITRoundImageView) activity.findViewById(R.id.ri_header_img);
        backButton = (ImageView) activity.findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        accountInput = (EditText) activity.findViewById(R.id.et_account_number);
        deleteAccountView = (ViewGroup) activity.findViewById(R.id.ll_delete_account);
        deleteAccountView.setOnClickListener(this);
        passwordInput = (EditText) activity.findViewById(R.id.et_password);
        deletePasswordView = (ViewGroup) activity.findViewById(R.id.ll_delete_password);
        deletePasswordView.setOnClickListener(this);
        progressBar = (ProgressBar) activity.findViewById(R.id.pb_progress);
        loginButton = (Button) activity.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        serviceTelView = (TextView) activity.findViewById(R.id.tv_service_tel);
        serviceTelView.setOnClickListener(this);
        forgetPasswordView = (TextView) activity.findViewById(R.id.tv_forget_password);
        forgetPasswordView.setOnClickListener(this);
        registerView = (LinearLayout) activity.findViewById(R.id.ll_register);
        registerView.setOnClickListener(this);
    }

    @Override
    protected void onRequestResult(int requestCode, int permission) {
        // Request codes match those passed to PermissionUtil.requestPermission in onClick, 0 for
        // login and 2 for the service call; any other code is ignored.
        if (requestCode == 0) {
            if (permission == PackageManager.PERMISSION_GRANTED) {
                login();
            } else {
                ToastUtil.showShort(context, "手机状态权限受限，无法获取设备识别,继续操作请打开此权限");
            }
        } else if (requestCode == 2) {
            if (permission == PackageManager.PERMISSION_GRANTED) {
                callServiceTel();
            } else {
                ToastUtil.showShort(context, "电话权限受限，无法拨打电话,继续操作请打开此权限");
            }
        }
    }

    @Override
    public void onClick(View v) {
        String title = null;
        // Only the forget-password case sets nextActivity, so the generic push below runs only for
        // that screen.
        Class<?> nextActivity = null;
        switch (v.getId()) {
            case R.id.ib_back:
                ActivityUtil.popPreviousActivity(context);
                KeyboardUtil.closeKeybord(context, passwordInput);
                break;
            case R.id.ll_delete_account:
                accountInput.setText("");
                break;
            case R.id.ll_delete_password:
                passwordInput.setText("");
                break;
            case R.id.btn_login:
                KeyboardUtil.closeKeybord(context, passwordInput);
                // Login can start from this grant callback or from onRequestResult with code 0;
                // both paths lead to the same login call and its progress-bar guard.
                PermissionUtil.requestPermission(context, 0, new PermissionUtil.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        login();
                    }
                });
                break;
            case R.id.tv_service_tel:
                // The call needs a confirmation first, and only the confirm choice goes on to the
                // phone permission request; cancel does nothing.
                DialogUtil.makeDialogShow((Activity) context, "提示", "是否确定联系客服？", "取消", new DialogUtil.AltertDialogTrueChoosedBack() {
                    @Override
                    public void makeTrue() {
                        PermissionUtil.requestPermission(context, 2, new PermissionUtil.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                callServiceTel();
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.tv_forget_password:
                nextActivity = LoginForgetPasswordActivityStep01.class;
                title = "找回密码";
                break;
            case R.id.ll_register:
                // Started for a result with request code 4, unlike the forget-password screen,
                // which goes through the generic push below without a result.
                ActivityUtil.pushNextActivityForResult(context, LoginRegisterActivity.class, 4);
                break;
        }

        if (nextActivity != null) {
            ActivityUtil.pushNextActivity(context, nextActivity, title);
            if (nextActivity == MainActivity.class) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Needs initContent to have run, since accountInput is null before it.
     */
    public void setAccount(String mobile){
        accountInput.setText(mobile);
    }

    /**
     * Mode 0 answers an alias call, mode 1 a tags call. Code 0 means success: after the alias,
     * tags are sent only when the user status is 2 and stored tags exist, and any queued alias
     * retry is removed. Code 6002 resends the same alias or tags after 60 seconds. Any other code
     * removes queued messages of that kind.
     */
    private class AliasTagCallback implements TagAliasCallback {
        private Integer mode;

        public AliasTagCallback(Integer mode) {
            this.mode = mode;
        }

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            switch (responseCode) {
                case 0:
                    try {
                        LogUtil.i(className, "Set tag and alias success");
                        if (mode == 0) {
                            //推送alias成功，继续推送Tag
                            Set<String> oTags = UserInfoUtil.getTags(context);
                            if (UserInfoUtil.getUserStatus(context).intValue() == 2 && oTags != null) {
                                handler.sendMessage(handler.obtainMessage(tagsMessageWhat, oTags));
                            }
                            handler.removeMessages(aliasMessageWhat);
                        } else if (mode == 1) {
                            //推送Tag成功，删除当前消息
                            handler.removeMessages(tagsMessageWhat);
                        }
                    } catch (Exception e) {
                        LogUtil.e(className, e.getMessage() + "/" + e.getCause());
                    }
                    break;

                case 6002:
                    LogUtil.i(className, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (mode == 0) {
                        // The delay is 1000 * 60 = 60000 ms; a retry that times out again
                        // schedules another one, as no count is kept.
                        handler.sendMessageDelayed(handler.obtainMessage(aliasMessageWhat, alias), 1000 * 60);
                    } else if (mode == 1) {
                        handler.sendMessageDelayed(handler.obtainMessage(tagsMessageWhat, tags), 1000 * 60);
                    }
                    break;
                default:
                    String logs = "Failed with errorCode = " + responseCode;
                    LogUtil.e(className, logs);
                    if (mode == 0) {
                        //推送alias失败，移除消息
                        handler.removeMessages(aliasMessageWhat);
                    } if (mode == 1) {
                        //推送Tag失败，移除消息
                        handler.removeMessages(tagsMessageWhat);
                    }
            }
        }
    }

    /**
     * Mode 0 handles the login reply and mode 1 the user-info reply that mode 0 starts.
     * errorMessage gathers the text for a single toast near the end of onSuccess.
     */
    private class LoginResultCallback implements HttpUtil.CallBack {
        private Integer mode;
        private String errorMessage = null;

        public LoginResultCallback(Integer mode) {
            this.mode = mode;
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.e(className, result + "    " + mode);
            boolean userInfoPending = false;
            if (!StringUtil.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without a code field counts as -1 and ends in the generic failure
                    // message.
                    int resultCode = jsonObject.has("code") ? jsonObject.getInt("code") : -1;
                    if (resultCode == 200) {//请求成功
                        if (mode == 0) {
                            //登录后判断上次登录帐号与本次登录帐号是否一致，不一致则清除收藏和搜索历史
                            String lastUserName = (String) SPUtil.get(context, PrefKeys.ACCOUNT, "");
                            String currentUserName = accountInput.getText().toString();
                            // db stays null when storage permission (code 7) was refused at start
                            if (!StringUtil.isEmpty(lastUserName) && AppContext.db != null) {
                                // For example, if the last saved account is A and the field now
                                // holds B, all stored House and SearchRecordEntity rows are
                                // deleted; an empty saved account, as on a first login, keeps
                                // them.
                                if (!lastUserName.equals(currentUserName)) {
                                    AppContext.db.delete(House.class);
                                    AppContext.db.delete(SearchRecordEntity.class);
                                }
                            }
                            // Saved only after the comparison above, so that comparison still sees
                            // the previous login's number; it is saved even if the user-info
                            // request later fails.
                            SPUtil.put(context, PrefKeys.ACCOUNT, currentUserName);
                            //http逻辑
                            Map<String, Object> params = new HashMap<>();
                            String udid = StringUtil.getUdid((Activity) context);
                            params.put("udid", udid);
                            HttpUtil.postByXUtil(params, ApiUrls.USER_INFO, new LoginResultCallback(1));
                            // The mode-1 callback now owns the bar and hides it in its own finally
                            // block or in onFailure.
                            userInfoPending = true;
                        } else if (mode == 1) {
                            userData = jsonObject.optJSONObject("data");
                            //绑定别名到极光推送
                            if (userData != null) {
                                loginSuccess();
                                // The alias uses whatever the account field holds when this reply
                                // arrives, not a copy of the value that was sent.
                                String phoneNumber = accountInput.getText().toString();
                                if (!StringUtil.isEmpty(phoneNumber)) {
                                    handler.sendMessage(handler.obtainMessage(aliasMessageWhat, phoneNumber));
                                }
                            } else {
                                errorMessage = "登陆失败，请重新登录";
                            }
                        }
                    } else if (resultCode == 400) {
                        String msg = jsonObject.has("message") ? jsonObject.getString("message") : null;
                        // An unregistered account opens a dialog instead of a toast; the register
                        // choice passes the typed number to the register screen and clears the
                        // password through the delete view's own click handler, while the other
                        // choice moves focus to the password field.
                        if (!StringUtil.isEmpty(msg) && msg.equals("userNone")) {
                            DialogUtil.makeDialogShow((Activity) context, "提示", "亲，您输入的账户尚未注册,请先注册后再登陆", "重新填写", "去注册", new DialogUtil.AltertDialogTrueChoosedBack() {
                                @Override
                                public void makeTrue() {
                                    ActivityUtil.pushNextActivity(context, LoginRegisterActivity.class, "注册", accountInput.getText().toString());
                                    deletePasswordView.performClick();
                                }

                                @Override
                                public void cancel() {
                                    accountInput.clearFocus();
                                    passwordInput.requestFocus();
                                }
                            });
                        } else if ("user_failed".equals(msg)) {
                            errorMessage = "亲，您输入的密码错误，请重新输入";
                            // A wrong password clears only the password field and keeps the
                            // account.
                            passwordInput.setText("");
                        } else {
                            errorMessage = "登陆失败，请重新登录";
                        }
                    } else {
                        errorMessage = "登陆失败，请重新登录";
                    }
                    if (!StringUtil.isEmpty(errorMessage)) {
                        ToastUtil.showShort(context, errorMessage);
                    }
                } catch (Exception e) {
                    LogUtil.e(className, "JSONException:" + e.getMessage());
                    ToastUtil.showShort(context, "登陆失败，请重新登录");
                } finally {
                    // Runs whether parsing succeeds or throws, so the bar is hidden and another
                    // login can start, unless the user info request is still pending.
                    if (!userInfoPending) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            } else {
                // A null or empty body goes to onFailure, which shows the toast and hides the bar,
                // so a blank reply does not leave login blocked.
                onFailure(new Exception("empty reply"));
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            ToastUtil.showShort(context, "登陆失败，请重新登录");
            LogUtil.e(className, "failure:" + ex.getMessage() + "/" + ex.getCause() + "   " + mode);
            // Hides the bar in both modes, so a failed user-info request also lets the user try to
            // log in again.
            progressBar.setVisibility(View.GONE);
        }

    }

}
