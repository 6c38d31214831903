/*
 * Final step of a password-reset flow: it takes a new password typed twice, checks it, and posts
 * it together with the mobile code received in the intent extras. onCreate adds the activity to
 * LoginForgetPasswordActivityStep01.activeSteps and reads the "content" and "tag" extras. initData
 * binds the views and uses the title. A submit click is checked in onClick and sent through
 * HttpUtil with this activity as the callback. onSuccess or onFailure then hides the progress bar,
 * and an "OK" reply finishes every activity registered in activeSteps.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginForgetPasswordActivityStep03 extends BaseActivity implements View.OnClickListener,
        HttpUtil.CallBack {

    private Button submitButton = null;
    private EditText newPasswordInput = null, confirmPasswordInput = null;

    private ProgressBar progressBar = null;

    /**
     * mobileCode comes from the "content" extra and is sent as the "mobileCode" parameter. title
     * comes from the "tag" extra and only feeds the toolbar text.
     */
    private String logTag = getClass().getSimpleName(),
            title, mobileCode;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // If the "tag" extra was missing, title is null and Java string concatenation shows
        // "null(3/3)".
        setToolbarTitle(title + "(3/3)");
        setBackButton(null, null);

        if (confirmPasswordInput == null) {
            newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        }

        if (confirmPasswordInput == null) {
            confirmPasswordInput = (EditText) findViewById(R.id.et_make_true_new_password);
        }

        if (submitButton == null) {
            submitButton = (Button) findViewById(R.id.btn_submit);
            // The activity is the listener, and onClick does not check which view fired, so this
            // button is the only source of submits.
            submitButton.setOnClickListener(this);
        }

        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.loading_progress);
            // The bar starts hidden. Its visibility also marks a request in flight: onClick only
            // sends while it is GONE, and both callbacks set it back to GONE.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void onClick(View v) {
        String newPassword = newPasswordInput.getText().toString(),
                confirmPassword = confirmPasswordInput.getText().toString();

        Boolean isCorrect = false;
        // Length must be 6 to 18 characters inclusive. For example, "12345" (5 characters) shows
        // the rules toast and returns, while "123456" passes on to the match check.
        if (newPassword.length() >= 6 && newPassword.length() <= 18 && !StringUtil.isEmpty(newPassword)) {
            if (newPassword.equals(confirmPassword)) {
                isCorrect = true;
            }
        } else {
            ToastUtil.showShort(this, "请按要求设置密码");
            return;
        }

        // A second tap while the bar is visible sends nothing and shows no toast, because the
        // else-if only fires when the passwords differ.
        if (isCorrect && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);

            Map<String, Object> params = new HashMap<>();
            params.put("mobileCode", mobileCode);
            params.put("password", newPassword);
            // The reply arrives in onSuccess or onFailure below.
            HttpUtil.postByXUtil(params, ApiUrls.mobileVerifyUrl, this);
        } else if (!isCorrect) {
            // Reached only when the length rule passed but the confirmation text differs.
            ToastUtil.showShort(this, "密码确认失败，请重新确认");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Being in the shared list lets a successful reply close every step of the flow at once.
        LoginForgetPasswordActivityStep01.activeSteps.add(this);

        setContentLayout(R.layout.activity_login_forget_password_step03);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobileCode = bundle.getString("content");
        }

        if (bundle != null) {
            title = bundle.getString("tag");
        }
    }

    @Override
    public void onFailure(Throwable e) {
        LogUtil.e(logTag, "onFailure:" + e.getMessage() + "/" + e.getCause());

        // Hiding the bar lets onClick send again on the next tap.
        progressBar.setVisibility(View.GONE);

        ToastUtil.showShort(this, "请求失败");
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(logTag, "onSuccess:" + result);
        String tip = null;

        try {
            JSONObject jo = new JSONObject(result);

            String message = null;
            if (jo.has("message")) {
                message = jo.getString("message");
            }

            // Only a "message" of exactly "OK" counts as success. A missing message or any other
            // text leads to the generic failure toast.
            if (!StringUtil.isEmpty(message) && message.equals("OK")) {
                // Every registered step is finished, this activity included.
                for (Activity activity : LoginForgetPasswordActivityStep01.activeSteps) {
                    activity.finish();
                }
                tip = "提交新密码成功，请登录！";
            } else {
                tip = "请求失败";
            }


            if (tip != null) {
                ToastUtil.showShort(this, tip);
            }

        } catch (JSONException e) {
            // A reply body that isn't valid JSON ends here and shows the failure toast.
            LogUtil.e(logTag, "JSONException:" + e.getMessage() + "/" + e.getCause());
            ToastUtil.showShort(this, "请求失败");
        } finally {
            // The finally block hides the bar on every outcome, including a JSON error, so the
            // user can submit again.
            progressBar.setVisibility(View.GONE);
        }
    }

}
