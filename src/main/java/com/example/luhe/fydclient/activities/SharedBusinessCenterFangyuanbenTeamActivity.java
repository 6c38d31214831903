/*
 * Hosts a RentHouseTabFragment for the team's listing book, with a "统计" toolbar button that opens
 * the team statistics screen. Managers get the button in initData. onAutoRefresh also fetches the
 * book settings and shows the button to any user when bookranking is 1.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONObject;

public class SharedBusinessCenterFangyuanbenTeamActivity extends BaseActivity {
    private RentHouseTabFragment teamPanel;

    @Override
    protected void onRightClick() {
        // Both ways of showing the button lead to the same statistics screen.
        ActivityUtil.pushNextActivity(this, SharedBusinessCenterFangyuanbenTeamStatisticsActivity.class);
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        if (UserInfoUtil.isManager(this)) {
            setRightButton("统计", null, true);
        }
        teamPanel = new RentHouseTabFragment(this);
    }

    @Override
    protected void onAutoRefresh() {
        // 获取房源本设置
        HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.getBookOptionUrl,
                new ResponseCallBack(this, null, new ResponseCallBack.DataHandler() {
                    @Override
                    public void handleData(JSONObject res) {
                        try {
                            // A missing bookranking counts as 0. This reply can only add the
                            // button, so a 0 leaves it as initData set it.
                            Integer bookRanking = res.has("bookranking") ? res.getInt("bookranking") : 0;
                            if (bookRanking == 1) {
                                setRightButton("统计", null, true);
                            }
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
        setContentLayout(R.layout.activity_shared_business_center_fangyuanben);
    }
}
