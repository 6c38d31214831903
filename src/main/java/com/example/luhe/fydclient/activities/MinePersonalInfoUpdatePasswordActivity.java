/*
 * Password-change screen host. It sets the activity_mine_personal_info_update_password layout, and
 * initData builds a ChangePasswordActivity around this activity and adds a back button. The
 * remaining BaseActivity hooks are empty, and no toolbar title or right button is set here.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class MinePersonalInfoUpdatePasswordActivity extends BaseActivity {

    private ChangePasswordActivity changePasswordView = null;

    private String logTag = getClass().getSimpleName();

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        changePasswordView = new ChangePasswordActivity(this);
        setBackButton(null, null);
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_personal_info_update_password);
    }

}
