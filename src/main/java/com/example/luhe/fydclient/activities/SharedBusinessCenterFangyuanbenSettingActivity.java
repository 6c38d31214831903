/*
 * Lets the user switch two listing-book options, sharing and ranking, and keeps them in line with
 * the server. onAutoRefresh fetches the current values, handing progressLayout to the callback,
 * and sets both switches from the reply. Each later switch change posts only the option that
 * changed.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.view.MFSSwitchView;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SharedBusinessCenterFangyuanbenSettingActivity extends BaseActivity implements MFSSwitchView.OnSwitchChangedListener {
    private MFSSwitchView shareSwitch;
    private MFSSwitchView rankSwitch;
    private ViewGroup progressLayout;

    @Override
    public void onSwitchChanged(MFSSwitchView view, int currentState) {
        // Only the flag for the switch that changed is sent; the other option is left out of the
        // request.
        Map<String, Object> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.sv_share_switch:
                // On posts 1 and off posts 0. For example, switching sharing on sends bookshare=1.
                map.put("bookshare", currentState == MFSSwitchView.STATUS_ON ? 1 : 0);
                break;
            case R.id.sv_open_rank_switch:
                map.put("bookranking", currentState == MFSSwitchView.STATUS_ON ? 1 : 0);
                break;
        }
        // No callback is passed, so this method never looks at the reply and does not move the
        // switch back whatever the server answers.
        HttpUtil.postByXUtil(map, ApiUrls.bookOptionUrl, null);
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("房源本设置");

        shareSwitch = (MFSSwitchView) findViewById(R.id.sv_share_switch);
        rankSwitch = (MFSSwitchView) findViewById(R.id.sv_open_rank_switch);
        progressLayout = (ViewGroup) findViewById(R.id.rl_progress);

        shareSwitch.setOnSwitchChangedListener(this);
        rankSwitch.setOnSwitchChangedListener(this);
    }

    @Override
    protected void onAutoRefresh() {
        // 获取房源本设置
        HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.getBookOptionUrl,
                new ResponseCallBack(this, progressLayout, new ResponseCallBack.DataHandler() {
                    @Override
                    public void handleData(JSONObject res) {
                        try {
                            // A missing key counts as 0, so a reply without the keys shows both
                            // switches off. Only a value of exactly 1 turns a switch on.
                            Integer bookShare = res.has("bookshare") ? res.getInt("bookshare") : 0;
                            Integer bookRanking = res.has("bookranking") ? res.getInt("bookranking") : 0;
                            shareSwitch.setStatus(bookShare == 1);
                            rankSwitch.setStatus(bookRanking == 1);
                        } catch (Exception e) {
                            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
                        }
                    }
                }));
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_business_center_fangyuanben_setting);
    }
}
