/*
 * First step of the forgot-password flow. It takes an 11-character phone number, posts it with the
 * device udid to forgetUrl, and on success opens step 2, passing along the title it was started
 * with. Steps 1 and 2 each add themselves to the static activeSteps list when created. When the
 * title contains "手势", the step also joins SharedGestureSwitchActivity.activityStack, and
 * onRelease removes it from that stack.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginForgetPasswordActivityStep01 extends BaseActivity implements View.OnClickListener{
    private String logTag = getClass().getSimpleName();
    /**
     * Shared by steps 1 and 2, each of which adds itself in onCreate.
     */
    public static List<Activity> activeSteps=new ArrayList<>();
    private String title;
    private Button sendCodeButton;
    private EditText telInput;
    /**
     * Keeps the last number submitted so that onAutoRefresh can write it back into the field.
     */
    private String  telephone;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        telInput= (EditText) findViewById(R.id.et_input_tel);
        sendCodeButton= (Button) findViewById(R.id.btn_get_verification_code);
        sendCodeButton.setOnClickListener(this);
        LogUtil.e(logTag,"initComponent");
    }

    @Override
    protected void onAutoRefresh() {
        // Restores the submitted number, for example after returning from step 2.
        if(!StringUtil.isEmpty(telephone))telInput.setText(telephone);
    }

    @Override
    protected void onRelease() {
        SharedGestureSwitchActivity.activityStack.remove(this);
    }

    @Override
    public void onClick(View v) {
        telephone=telInput.getText().toString();
        // Only the length is checked: any 11 characters are sent, while a 10-character entry
        // returns silently with no message.
        if(StringUtil.isEmpty(telephone) || telephone.length()!=11) return;
        Map<String, Object> params=new HashMap<>();
        params.put("telphone",telephone);
        params.put("udid", StringUtil.getUdid(this));
        // Step 2 opens once the code is sent; a failure or the server's refusal is toasted.
        HttpUtil.postByXUtil(params, ApiUrls.forgetUrl,new ResponseCallBack(this, null, new ResponseCallBack.DataHandler() {
            @Override
            public void handleData(JSONObject json) {
                // title is passed along so step 2 keeps the same toolbar prefix and makes the same
                // gesture-or-password choice.
                ActivityUtil.pushNextActivity(LoginForgetPasswordActivityStep01.this,LoginForgetPasswordActivityStep02.class,title);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeSteps.add(this);
        setContentLayout(R.layout.activity_login_forget_password_step01);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            title=bundle.getString("tag");
        }
        // title comes from the caller's "tag" extra, is used as the title prefix and is passed on
        // to step 2. contains() is called on it below, so it must not be null.
        setToolbarTitle(title+"(1/3)");
        setBackButton(null,null);
        // Only the gesture-password version of the flow registers in the gesture switch stack.
        if(title.contains("手势")){
            SharedGestureSwitchActivity.activityStack.add(this);
        }

    }
}
