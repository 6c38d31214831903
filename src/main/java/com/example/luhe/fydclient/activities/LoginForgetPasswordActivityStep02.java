/*
 * Second step of the forgot-password flow. It runs a 30-second countdown on the resend button,
 * sends the entered code to checkCodeUrl, and moves on when the server replies with message "OK".
 * The countTime runnable reposts itself on countdownHandler once a second, calling tickCountdown
 * until countdown reaches 0 and then resetCountdown. onAutoRefresh restarts it and onRelease
 * cancels it. Submitting shows progressBar, which also blocks further sends until either HttpUtil
 * callback hides it. The title from step 1 decides whether success opens the gesture settings
 * screen or step 3.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.KeyboardUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginForgetPasswordActivityStep02 extends BaseActivity implements View.OnClickListener,HttpUtil.CallBack {
    private String logTag = getClass().getSimpleName();
    /**
     * Seconds remaining. It counts down from 30 to 0, one per tick, and resetCountdown sets it
     * back to 30.
     */
    private Integer countdown = 30;
    /**
     * Created on the main thread with the activity, so it posts to the main looper and the
     * runnable can change views.
     */
    private Handler countdownHandler=new Handler();
    private  Button submitButton, resendButton;
    private ProgressBar progressBar;
    private EditText codeInput;
    /**
     * mobileCode is the code last sent, so step 3 gets exactly the value the server checked. title
     * is the "tag" extra from step 1, and contains() is called on it, so it must not be null.
     */
    private String mobileCode,title;
    //获取验证码按钮的倒计时
    private Runnable countTime=new Runnable() {
        @Override
        public void run() {
            // Trace from 30: each run ticks, giving 29 down to 0 over 30 seconds. The next run
            // finds 0, resets the count to 30 and re-enables the button. The countdown stops
            // because this branch does not post again.
            if (countdown <= 0) {
                resetCountdown();
                countdownHandler.removeCallbacks(this, Integer.valueOf(1000));
            } else {
                tickCountdown();
                countdownHandler.postDelayed(this, 1000);
            }
        }
    };

    //提交验证码
    private void submitCode() {
        String code=codeInput.getText().toString();
        if(StringUtil.isEmpty(code))return;
        Map<String, Object> params=new HashMap<>();
        params.put("mobileCode",code);
        // A visible progressBar means a request is in flight, so further taps send nothing until a
        // callback hides it.
        if(progressBar.getVisibility()== View.GONE){
            mobileCode=code;
            progressBar.setVisibility(View.VISIBLE);
            HttpUtil.postByXUtil(params, ApiUrls.checkCodeUrl,this);
        }
    }

    private void resetCountdown() {
        countdown = 30;
        // While counting, the button is selected and disabled. A reset re-enables it, and
        // isSelected makes sure the pair changes only when the state changes.
        if(resendButton.isSelected()){
            resendButton.setSelected(false);
            resendButton.setEnabled(true);
        }
        resendButton.setText("重新获取(" + countdown.toString() + ")");
    }

    private void tickCountdown() {
        countdown--;
        if(!resendButton.isSelected()){
            resendButton.setSelected(true);
            resendButton.setEnabled(false);
        }
        resendButton.setText("重新获取(" + countdown.toString() + ")");
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        // Each view is looked up only while its field is null, so a repeated initData keeps the
        // existing listeners and the current progress state.
        if(codeInput==null){
            codeInput = (EditText) findViewById(R.id.et_input_verification_code);
        }
        if(resendButton==null){
            resendButton = (Button) findViewById(R.id.btn_get_verification_code_again);
            resendButton.setOnClickListener(this);
        }
        if(submitButton==null){
            submitButton= (Button) findViewById(R.id.btn_submit_verification_code);
            submitButton.setOnClickListener(this);
        }
        if(progressBar==null){
            progressBar= (ProgressBar) findViewById(R.id.loading_progress);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAutoRefresh() {
        //启动倒计时（每次回到本页只保留一个）
        countdownHandler.removeCallbacks(countTime);
        // Because the runnable was removed first, at most one copy ticks. Two copies would lower
        // countdown twice per second. Counting continues from the current value, which a finished
        // run has already reset to 30.
        countdownHandler.post(countTime);
    }

    @Override
    protected void onRelease() {
        SharedGestureSwitchActivity.activityStack.remove(this);
        if(countdownHandler!=null){
            if(countTime!=null)countdownHandler.removeCallbacks(countTime);
            countdownHandler=null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resending means going back to step 1, where the number can be sent again.
            case R.id.btn_get_verification_code_again:
//                返回上一步重新获取
                ActivityUtil.popPreviousActivity(this);
                break;
            case R.id.btn_submit_verification_code:
//                提交验证码到服务器
                submitCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginForgetPasswordActivityStep01.activeSteps.add(this);
        setContentLayout(R.layout.activity_login_forget_password_step02);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            title=bundle.getString("tag");
        }
        setToolbarTitle(title+"(2/3)");
        setBackButton(null,null);
        if(title.contains("手势")){
            SharedGestureSwitchActivity.activityStack.add(this);
        }
    }

    /**
     * 服务器返回成功
     */
    @Override
    public void onSuccess(String s) {
        LogUtil.e(logTag,"onSuccess:"+s);
        try {
            String message=null;
            String failMessage=null;
            JSONObject json=new JSONObject(s);
            if(json.has("message"))message=json.getString("message");
            // A reply whose message is missing or not exactly "OK" shows the failure toast. For
            // example, {"message":"ok"} fails because equals is case-sensitive.
            if(StringUtil.isEmpty(message)|| !message.equals("OK")){
                failMessage="请求失败";
            }else{
                KeyboardUtil.closeKeybord(this,getContentView());
                // The gesture version skips step 3 and opens the gesture switch settings screen.
                // Otherwise, step 3 receives the title and the checked code.
                if(title.contains("手势")){
                    ActivityUtil.pushNextActivity(this,
                            SharedGestureSwitchSettingActivity.class, true);
                }else {
                    ActivityUtil.pushNextActivity(this,
                            LoginForgetPasswordActivityStep03.class, title, mobileCode);
                }
            }
            if (failMessage!=null) ToastUtil.showShort(this, failMessage);
        } catch (JSONException e) {
            // A reply that is not valid JSON is logged and shows the failure toast.
            LogUtil.e(logTag,"JSONException:"+e.getMessage()+"/"+e.getCause());
            ToastUtil.showShort(this,"请求失败");

        }finally {
            // Hides progressBar on every path, which lets submitCode send another attempt.
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * 服务器返回失败
     */
    @Override
    public void onFailure(Throwable throwable) {
        LogUtil.e(logTag,"onFailure:"+throwable.getMessage()+"/"+throwable.getCause());
        // Hides progressBar here too, so the user can tap submit again after a network failure.
        progressBar.setVisibility(View.GONE);
        ToastUtil.showShort(this,"请求失败");
    }
}
