/*
 * Hosts the login screen and leaves the login logic to a LoginActivity2 presenter that onStart
 * creates lazily. Activity callbacks are passed on to it: an account number returned for request
 * code 4 is set on it, the first permission grant result goes to onRequestResult, and onDestroy
 * releases it. These forwarding callbacks all dereference the presenter, so they rely on onStart
 * having run at least once.
 */
package com.example.luhe.fydclient.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

public class LoginActivity extends AppCompatActivity {
    private String tag = getClass().getSimpleName();
    private LoginActivity2 loginPresenter = null;
    private String pendingTag;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4 with RESULT_OK brings back an account number, read as the data URI string
        // of the result intent. An empty string leaves the current account unchanged.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            String inputNumber = data.getDataString();
            if (!StringUtil.isEmpty(inputNumber)) {
                loginPresenter.setAccount(inputNumber);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // API 19 is where FLAG_TRANSLUCENT_STATUS exists. Older versions keep the opaque status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPresenter.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e(tag, "onNewIntent");
        // setIntent makes later getIntent() calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is passed to the presenter; an interrupted request delivers none.
        if (grantResults.length > 0) loginPresenter.onRequestResult(requestCode, grantResults[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtil.isEmpty(pendingTag)) {
            loginPresenter.setAccount(pendingTag);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps one presenter across stop and start cycles instead of building a
        // new one on each start.
        if (loginPresenter == null) {
            loginPresenter = new LoginActivity2(this);
        }
    }
}
