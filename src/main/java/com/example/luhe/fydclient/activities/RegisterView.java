/*
 * Runs the register form. initContent finds the fields and buttons, then the constructor prefills
 * the phone. The code button validates the number, posts it and starts a 30-second countdown on a
 * Handler that re-posts itself each second. The register button validates phone, code and
 * password, ignores taps while the progress bar shows, and posts with this as callback.
 * failMessage reduces any reply to null for success or the text to toast. A successful register
 * saves the number, stops the countdown, returns the number as result data and leaves the screen.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册：手机号 + 短信验证码 + 密码（+ 选填的邀请人手机号）。
 * 成功后记下注册的手机号（PrefKeys.registerNumName），并把手机号作为结果数据交回登录页。
 */
public class RegisterView extends BaseViewController implements HttpUtil.CallBack {

    // 以下控件在initContent（父类构造中）赋值，不能带初始值
    private EditText telInput, codeInput, passwordInput, inviterInput;
    /**
     * Set inside super(context), which is why these fields carry no initializer that would
     * overwrite them afterwards.
     */
    private Button codeButton, registerButton;
    private ProgressBar progressBar;

    // 提交注册的手机号
    private String telephone;
    // 重新获取验证码的倒计时（秒）
    private Integer countdown = 30;
    /**
     * The Handler is created when the view is constructed and bound to that thread's looper, so
     * countTime runs on the same thread that owns codeButton.
     */
    private Handler handler = new Handler();
    /**
     * Each run shows the remaining seconds, then counts down and re-posts itself a second later.
     * Traced from 30, it shows 30 at the first run and 1 at the 30th; the 31st run finds 0, resets
     * to 30 and re-enables the button.
     */
    private Runnable countTime = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 0) {
                countdown = 30;
                codeButton.setEnabled(true);
                codeButton.setText("获取验证码");
            } else {
                codeButton.setText("重新获取(" + countdown + ")");
                countdown--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * @param content 登录页输入的手机号，可为空
     */
    public RegisterView(Context context, String content) {
        super(context);
        // 控件已在super中查找，这里填入手机号
        if (!StringUtil.isEmpty(content)) {
            // telInput was already found during super(context), so it can be filled here; an empty
            // or null content leaves the field blank.
            telInput.setText(content);
        }
    }

    @Override
    protected Integer[] getViewIds() {
        // No views are handed to the base class, so both buttons get their click listener
        // individually in initContent.
        return new Integer[0];
    }

    @Override
    protected void initContent() {
        Activity activity = (Activity) context;
        telInput = (EditText) activity.findViewById(R.id.et_register_tel);
        codeInput = (EditText) activity.findViewById(R.id.et_register_code);
        passwordInput = (EditText) activity.findViewById(R.id.et_register_password);
        inviterInput = (EditText) activity.findViewById(R.id.et_register_inviter);
        codeButton = (Button) activity.findViewById(R.id.btn_register_get_code);
        codeButton.setOnClickListener(this);
        registerButton = (Button) activity.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        progressBar = (ProgressBar) activity.findViewById(R.id.pb_register_progress);
        // The progress bar starts hidden because its visibility doubles as the in-flight flag
        // checked in register.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_get_code:
                sendCode();
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    //获取短信验证码
    private void sendCode() {
        String tel = telInput.getText().toString();
        // Only the length is checked, so any 11 characters pass to the request.
        if (StringUtil.isEmpty(tel) || tel.length() != 11) {
            ToastUtil.showShort(context, "请输入11位手机号");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("telphone", tel);
        HttpUtil.postByXUtil(params, ApiUrls.registerCodeUrl, new HttpUtil.CallBack() {
            @Override
            public void onSuccess(String result) {
                // The toast says the code was sent only when the reply's code is 200; otherwise it
                // shows the server message or the fallback text.
                String fail = failMessage(result, "获取验证码失败");
                ToastUtil.showShort(context, fail == null ? "验证码已发送" : fail);
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtil.showShort(context, "获取验证码失败");
            }
        });
        // The countdown starts as soon as the request is sent, whatever the reply, and the button
        // stays disabled until countdown ends, so repeated taps cannot send again within 30
        // seconds.
        codeButton.setEnabled(false);
        handler.post(countTime);
    }

    //提交注册
    private void register() {
        String tel = telInput.getText().toString();
        String code = codeInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (StringUtil.isEmpty(tel) || tel.length() != 11) {
            ToastUtil.showShort(context, "请输入11位手机号");
            return;
        }
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showShort(context, "请输入验证码");
            return;
        }
        // Length bounds are inclusive: 5 characters are rejected, 6 and 18 accepted, 19 rejected.
        if (StringUtil.isEmpty(password) || password.length() < 6 || password.length() > 18) {
            ToastUtil.showShort(context, "密码须为6-18位");
            return;
        }
        // 请求中不重复提交
        if (progressBar.getVisibility() == View.VISIBLE) return;
        // The number is kept at submit time so onSuccess saves and returns the number actually
        // sent, even if the field is edited during the request.
        telephone = tel;
        Map<String, Object> params = new HashMap<>();
        params.put("telphone", tel);
        params.put("mobileCode", code);
        params.put("password", password);
        // 邀请人手机号，与邀请链接的 ?code= 同名
        String inviter = inviterInput.getText().toString();
        // An empty inviter field leaves "code" out of the request entirely rather than sending an
        // empty value.
        if (!StringUtil.isEmpty(inviter)) {
            params.put("code", inviter);
        }
        // Shown before posting, so a second tap on register is ignored until onSuccess or
        // onFailure hides it again.
        progressBar.setVisibility(View.VISIBLE);
        HttpUtil.postByXUtil(params, ApiUrls.registerUrl, this);
    }

    //回复code为200时返回null，否则返回回复的message（没有则为failText）
    private String failMessage(String result, String failText) {
        // Traced: {"code":200} gives null; {"code":500,"message":"x"} gives "x"; {"code":500} or a
        // reply without code (optInt gives -1) gives failText; text that is not JSON is logged and
        // also gives failText.
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("code", -1) == 200) {
                return null;
            }
            String message = json.optString("message");
            if (!StringUtil.isEmpty(message)) {
                return message;
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
        return failText;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(className, "onSuccess:" + result);
        // Hidden before the reply is judged, so a failed attempt can be submitted again.
        progressBar.setVisibility(View.GONE);
        String fail = failMessage(result, "注册失败");
        if (fail != null) {
            ToastUtil.showShort(context, fail);
            return;
        }
        ToastUtil.showShort(context, "注册成功");
        // MainActivity据此回到首页，并在该号码登录后弹出提示
        SPUtil.put(context, PrefKeys.registerNumName, telephone);
        // The countdown is stopped so it does not keep re-posting and editing the button after the
        // screen is left.
        handler.removeCallbacks(countTime);
        // LoginActivity读取请求码4的结果数据中的手机号
        Intent intent = new Intent();
        // The Uri is parsed from the bare number, so the whole number is its string form.
        intent.setData(Uri.parse(telephone));
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        // setResult comes first so the result is already set before any finish this call triggers.
        ActivityUtil.popPreviousActivity(context);
    }

    @Override
    public void onFailure(Throwable t) {
        LogUtil.e(className, "onFailure:" + t.getMessage() + "/" + t.getCause());
        // Transport failures only hide the progress bar and toast; the code-button countdown keeps
        // running.
        progressBar.setVisibility(View.GONE);
        ToastUtil.showShort(context, "注册失败");
    }
}
