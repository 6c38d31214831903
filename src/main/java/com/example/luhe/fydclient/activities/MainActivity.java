/*
 * Main screen host, with the work delegated to a NavigationView built in initData. Each auto
 * refresh checks for a registration number stored under PrefKeys.registerNumName. If one is
 * present, it selects the first tab, may show a centered popup, and then deletes the key, before
 * reloading the note count. The back key asks for confirmation before finishing. Permission
 * results are rebroadcast so receivers listening for PermissionsBroadReceiver's action get them.
 */
package com.example.luhe.fydclient.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.PermissionsBroadReceiver;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

public class MainActivity extends BaseActivity {

    private NavigationView navigationView = null;

    private String logTag = getClass().getSimpleName();

    /**
     * The intent's action is the receiver class's simple name. Any receiver registered with an
     * IntentFilter on that name receives the request code, permissions and grant results as
     * extras.
     */
    private void sendPermissionResult(Context context,
                                      Class<? extends BroadcastReceiver> receiverClass,
                                      @NonNull int requestCode, String[] permissions,
                                      @NonNull int[] grantResults) {

        Intent intent = new Intent();
        intent.setAction(receiverClass.getSimpleName());

        intent.putExtra(PermissionsBroadReceiver.REQUEST_CODE_KEY, requestCode);
        intent.putExtra(PermissionsBroadReceiver.PERMISSIONS_KEY, permissions);
        intent.putExtra(PermissionsBroadReceiver.GRANT_RESULTS_KEY, grantResults);

        context.sendBroadcast(intent);
    }

    @Override
    protected void onRightClick() {
        ActivityUtil.pushNextActivity(this, MineSettingActivity.class, "设置");
    }

    @Override
    protected void initData() {
        navigationView = new NavigationView(this);
    }

    @Override
    protected void onAutoRefresh() {
        // The default is the literal text "null", so whether an absent key skips this block
        // depends on StringUtil.isEmpty.
        String target = (String) SPUtil.get(this, PrefKeys.registerNumName, "null");
        if (!StringUtil.isEmpty(target)) {
            navigationView.selectTab(0);

            Boolean isLogin = AppContext.getLoginState(this);
            // The popup appears only when the user is logged in and the stored number equals the
            // logged-in user's phone. Otherwise the tab still switches and the key is still
            // removed.
            if(isLogin && target.equals(UserInfoUtil.getTelphone(this))) {
                DialogUtil.showPopWindowTipFromCenter(this);
            }

            // Removing the key makes this a one-shot action, so later refreshes skip the block.
            SPUtil.remove(this, PrefKeys.registerNumName);
        }

        // The note count reloads on every auto refresh, whether or not a stored number was found.
        navigationView.loadNoteCount();
    }

    @Override
    protected void onRelease() {
        // Unregisters the receivers that NavigationView holds, so they do not outlive the
        // activity.
        navigationView.unregisterReceivers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The first argument after the message labels the cancel button. cancel does nothing,
            // so the app stays open.
            DialogUtil.makeDialogShow(this, "提示", "是否退出应用程序", "取消", new DialogUtil.AltertDialogTrueChoosedBack() {
                @Override
                public void cancel() {

                }

                @Override
                public void makeTrue() {
                    // The only path through which this key handling closes the main screen.
                    MainActivity.this.finish();
                }
            });
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogUtil.e(logTag, "requestCode:" + requestCode);
        // The request code is logged and then rebroadcast so other components can react to the
        // grant results.
        sendPermissionResult(this, PermissionsBroadReceiver.class, requestCode, permissions, grantResults);
    }

}
