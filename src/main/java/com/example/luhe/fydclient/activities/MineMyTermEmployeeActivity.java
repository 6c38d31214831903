/*
 * Employee view of "my team", shown by a TeamInfoView. The right-hand "重新认证" button opens a list
 * dialog of two verification options, and choosed starts the activity that matches the picked
 * option. An UpdateInfoBroadReceiver is registered in initData and unregistered in onRelease. Its
 * onInfoUpdated callback re-requests team info, while each auto refresh calls loadIfNeeded
 * instead.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.fyduo.mhouse.R;

public class MineMyTermEmployeeActivity extends BaseActivity implements UpdateInfoBroadReceiver.UpdateInfoListener, DialogUtil.DialogListItemChoosedBack {
    private TeamInfoView teamInfoView;
    private UpdateInfoBroadReceiver updateInfoReceiver;
    /**
     * The same array is both shown in the dialog and compared in choosed, so changing a label
     * keeps them in step. Index 0 opens manual verification and index 1 opens verification by
     * organization code.
     */
    private String[] options = {"手动实名认证", "机构码实名认证"};

    @Override
    public void choosed(String option) {
        Class<? extends Activity> cls = null;
        if(option.equals(options[0])) {
            cls = SharedAuthenticationRealNameActivity.class;
        } else if(option.equals(options[1])) {
            cls = SharedAuthenticationRealNameByOrganizationCodeActivity.class;
        }

        // Text matching neither option leaves cls null, and nothing is opened.
        if(cls != null) {
            ActivityUtil.pushNextActivity(MineMyTermEmployeeActivity.this, cls);
        }
    }

    @Override
    protected void onRightClick() {
        DialogUtil.showListCenterDialog(this, options, null, this);
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("我的团队");

        setRightButton("重新认证", null, true);
        getRightTextView().setTextSize(14);
        ViewGroup layout = (ViewGroup) getRightTextView().getParent();

        // The cast requires the button's container to sit in a LinearLayout, or a
        // ClassCastException is thrown. A weight of 2.4 widens the container so the longer label
        // fits.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.weight = 2.4f;
        layout.setLayoutParams(params);

        teamInfoView = new TeamInfoView(this);

        updateInfoReceiver = new UpdateInfoBroadReceiver(this);
        // The action is the receiver's simple class name, the same convention MainActivity uses
        // when it sends broadcasts by class name.
        IntentFilter mIntentFilter = new IntentFilter(updateInfoReceiver.getClass().getSimpleName());
        registerReceiver(updateInfoReceiver, mIntentFilter);
    }

    @Override
    protected void onAutoRefresh() {
        teamInfoView.loadIfNeeded();
    }

    @Override
    protected void onRelease() {
        // This pairs with the registration in initData. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(updateInfoReceiver);
    }

    @Override
    public void onInfoUpdated() {
        teamInfoView.requestTeamInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_mine_my_term_employee);
    }

}
