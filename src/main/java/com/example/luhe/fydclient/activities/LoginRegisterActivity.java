/*
 * Hosts the registration screen. onCreate reads the "content" extra, and initData hands it to a
 * RegisterView along with the "注册" toolbar title and a back button. When the screen is released,
 * it reports RESULT_OK with the "110" value back to the previous activity.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.fyduo.mhouse.R;

public class LoginRegisterActivity extends BaseActivity {

    private RegisterView registerView = null;
    private String logTag = getClass().getSimpleName();
    private String content;

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setToolbarTitle("注册");
        registerView = new RegisterView(this, content);

        setBackButton(null, null);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {
        // ActivityUtil.popPreviousActivity performs the RESULT_OK report, and it runs on every
        // release, not only after a completed registration.
        ActivityUtil.popPreviousActivity(this, "110", Activity.RESULT_OK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login_register);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            content = bundle.getString("content");
        }
    }
}
