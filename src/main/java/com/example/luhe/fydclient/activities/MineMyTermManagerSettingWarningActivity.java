/*
 * Reminder settings screen with five switches, each bound to one numeric flag on the server. Each
 * auto refresh posts to messageUrl, reads the five flags from the "message" object, and sets the
 * switches. Changing a switch posts only that switch's flag to setMessageUrl. The tags 0 to 4 set
 * in initData are the only link between a switch and its flag name, and the reply handler uses the
 * switch fields that initData assigns.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.view.View;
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

public class MineMyTermManagerSettingWarningActivity extends BaseActivity implements MFSSwitchView.OnSwitchChangedListener
{

    /**
     * In order these map to n_report, n_customer, f_report, f_customer and jointheteam, both when
     * loading and when posting.
     */
    private MFSSwitchView newHouseSwitch, newHouseCustomerStatusSwitch, financeSwitch, financeCustomerStatusSwitch, teamMemberJoinSwitch;

    private ViewGroup progressLayout;

    @Override
    protected void onRightClick()
    {

    }

    @Override
    protected void initData()
    {
        setToolbarTitle("提醒设置");
        setBackButton(null, null);

        newHouseSwitch = (MFSSwitchView) findViewById(R.id.sv_new_house_switch);
        newHouseCustomerStatusSwitch = (MFSSwitchView) findViewById(R.id.sv_new_house_customer_status_switch);
        financeSwitch = (MFSSwitchView) findViewById(R.id.sv_finance_switch);
        financeCustomerStatusSwitch = (MFSSwitchView) findViewById(R.id.sv_finance_customer_status_switch);
        teamMemberJoinSwitch = (MFSSwitchView) findViewById(R.id.sv_team_member_join_switch);

        progressLayout = (ViewGroup) findViewById(R.id.rl_progress);
        progressLayout.setVisibility(View.GONE);

        // onSwitchChanged switches on these tags, so a new or reordered switch needs a matching
        // tag and case. Unboxing a missing tag there would throw a NullPointerException.
        newHouseSwitch.setTag(0);
        newHouseCustomerStatusSwitch.setTag(1);
        financeSwitch.setTag(2);
        financeCustomerStatusSwitch.setTag(3);
        teamMemberJoinSwitch.setTag(4);

        newHouseSwitch.setOnSwitchChangedListener(this);
        newHouseCustomerStatusSwitch.setOnSwitchChangedListener(this);
        financeSwitch.setOnSwitchChangedListener(this);
        financeCustomerStatusSwitch.setOnSwitchChangedListener(this);
        teamMemberJoinSwitch.setOnSwitchChangedListener(this);
    }

    @Override
    protected void onAutoRefresh()
    {
        String url = ApiUrls.messageUrl;
        // No parameters are sent; the request only asks for the current flag values.
        Map<String, Object> params = new HashMap<>();
        HttpUtil.postByXUtil(params, url, new ResponseCallBack(this, null, new ResponseCallBack.DataHandler()
        {

            @Override
            public void handleData(JSONObject dataObject)
            {
                try
                {
                    // The empty default means a reply without "message" leaves every flag at 0, so
                    // all switches go off. If "message" is present but is not an object,
                    // optJSONObject returns null, the has call throws, and the catch block logs it
                    // with the switches unchanged.
                    JSONObject messageObject = new JSONObject();
                    if (dataObject.has("message"))
                    {
                        messageObject = dataObject.optJSONObject("message");
                    }
                    // Any flag that is absent stays 0, which means off.
                    Integer n_report = 0, n_customer = 0, f_report = 0, f_customer = 0, jointheteam = 0;

                    if (messageObject.has("n_report"))
                    {
                        // getInt throws if the value isn't numeric. Because the switches are only
                        // set after all five reads, one bad field leaves every switch as it was.
                        n_report = messageObject.getInt("n_report");
                    }

                    if (messageObject.has("n_customer"))
                    {
                        n_customer = messageObject.getInt("n_customer");
                    }

                    if (messageObject.has("f_report"))
                    {
                        f_report = messageObject.getInt("f_report");
                    }

                    if (messageObject.has("f_customer"))
                    {
                        f_customer = messageObject.getInt("f_customer");
                    }

                    if (messageObject.has("jointheteam"))
                    {
                        jointheteam = messageObject.getInt("jointheteam");
                    }


                    // Only exactly 1 means on. For example, a value of 2 or -1 turns the switch
                    // off.
                    newHouseSwitch.setStatus(n_report == 1 ? true : false);
                    newHouseCustomerStatusSwitch.setStatus(n_customer == 1 ? true : false);
                    financeSwitch.setStatus(f_report == 1 ? true : false);
                    financeCustomerStatusSwitch.setStatus(f_customer == 1 ? true : false);
                    teamMemberJoinSwitch.setStatus(jointheteam == 1 ? true : false);
                } catch (Exception e)
                {
                    LogUtil.e(className, e.getMessage() + "/" + e.getCause());
                }
            }

        }));
    }

    @Override
    protected void onRelease()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_mine_my_term_manager_setting_warning);
    }

    @Override
    public void onSwitchChanged(MFSSwitchView mfsSwitchView, int status)
    {
        String url = ApiUrls.setMessageUrl;
        Map<String, Object> params = new HashMap<>();

        // Casting the Object tag to int unboxes an Integer, matching the values set in initData.
        switch ((int) mfsSwitchView.getTag())
        {
            case 0:
                // On is sent as 1 and off as 0. For example, switching the first switch on posts
                // n_report=1.
                params.put("n_report", status == MFSSwitchView.STATUS_ON ? 1 : 0);
                break;
            case 1:
                params.put("n_customer", status == MFSSwitchView.STATUS_ON ? 1 : 0);
                break;
            case 2:
                params.put("f_report", status == MFSSwitchView.STATUS_ON ? 1 : 0);
                break;
            case 3:
                params.put("f_customer", status == MFSSwitchView.STATUS_ON ? 1 : 0);
                break;
            case 4:
                params.put("jointheteam", status == MFSSwitchView.STATUS_ON ? 1 : 0);
                break;
        }

        // The null callback means the reply is ignored, so the switch keeps its new position
        // whatever the server answers. A tag outside 0 to 4 still posts, with empty parameters.
        HttpUtil.postByXUtil(params, url, null);
    }
}
