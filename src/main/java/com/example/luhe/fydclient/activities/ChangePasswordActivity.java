/*
 * Drives a change-password form inside a host BaseActivity: initContent looks up the three
 * password fields, the submit button and a spinner, and each submit click runs validation before
 * anything is sent. A valid form is posted as opassword and password to the password-change URL
 * with this object as the HTTP callback. The spinner is shown just before the request and hidden
 * again in both onFailure and onSuccess, and either outcome is reported by a short toast.
 * initContent must run before any click, because every handler uses the views it stores.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类说明   修改密码类
 */

public class ChangePasswordActivity extends BaseViewController implements HttpUtil.CallBack{

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Button submitButton;
    private ProgressBar progressBar;

    public ChangePasswordActivity(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        // The context given to the constructor must be a BaseActivity, otherwise this cast throws;
        // all views are looked up in that activity's layout.
        BaseActivity activity = (BaseActivity) this.context;
        oldPasswordInput = (EditText) activity.findViewById(R.id.et_original_password);
        newPasswordInput = (EditText) activity.findViewById(R.id.et_new_password);
        confirmPasswordInput = (EditText) activity.findViewById(R.id.et_make_true_new_password);
        submitButton = (Button) activity.findViewById(R.id.btn_submit);
        // The submit button is wired here directly, which is why getViewIds returns an empty
        // array.
        submitButton.setOnClickListener(this);
        progressBar = (ProgressBar) activity.findViewById(R.id.pb_progress);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled, and any other view id falls through and does nothing.
        switch (view.getId()){
            case R.id.btn_submit:
                // Invalid input only shows one generic toast, so no request is sent and the
                // spinner stays hidden.
                if(isInputValid()){
                    submitPasswordChange();
                }else{
                    ToastUtil.showShort(context, "密码不符合要求，请重新填写");
                }
                break;
        }
    }


    private void submitPasswordChange(){
        String oldPassword = oldPasswordInput.getText().toString();
        String password = newPasswordInput.getText().toString();
        // The confirmation field is not sent, because isInputValid has already required it to
        // equal the new password.
        Map<String,Object> map = new HashMap<>();
        map.put("opassword", oldPassword);
        map.put("password", password);
        // Shown before posting, and only the two callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);
        HttpUtil.postByXUtil(map, ApiUrls.modPassUrl, this);
    }

    /**
     * Returns true only when all three fields are non-empty, the new password equals the
     * confirmation, and its length is from 6 to 18 inclusive. For example "abc123" with a matching
     * confirmation passes, "abc12" fails on length, and a 19-character password also fails.
     */
    private Boolean isInputValid(){
        String oldPassword = oldPasswordInput.getText().toString();
        String password = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        if(StringUtil.isEmpty(oldPassword) || StringUtil.isEmpty(password) || StringUtil.isEmpty(confirmPassword)){
            return false;
        }
        if(!password.equals(confirmPassword)){
            return false;
        }
        if(password.length() < 6 || password.length() > 18){
            return false;
        }
        return true;
    }

    @Override
    public void onFailure(Throwable t) {
        LogUtil.e(className, "onFailure:" + t.getMessage() + "/" + t.getCause());
        ToastUtil.showShort(context, "更改失败");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(className, "onSuccess:" + result);
        try{
            JSONObject jsonObj = new JSONObject(result);
            String msg = null;
            // Only code 200 is success. A body without "code" throws, is logged and shows the
            // failure toast, and the finally block still hides the spinner.
            if(jsonObj.getInt("code") == 200){
                msg = "更改成功";
            }else{
                msg = "更改失败";
            }
            if(msg != null){
                ToastUtil.showShort(context, msg);
            }
        }catch (Exception ex){
            LogUtil.e(className, "onFailure:" + ex.getMessage() + "/" + ex.getCause());
            ToastUtil.showShort(context, "更改失败");
        }finally {
            progressBar.setVisibility(View.GONE);
        }
    }
}
