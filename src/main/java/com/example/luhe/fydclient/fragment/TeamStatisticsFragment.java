package com.example.luhe.fydclient.fragment;

import android.content.IntentFilter;
import android.os.Bundle;

import com.example.luhe.fydclient.adapter.ListAdapterFangyuanbenFangYuanStatistics;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.FangyuanbenTeamStatistics;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Monthly statistics list. The month defaults to the current one and is replaced by string
 * broadcasts.
 */
public class TeamStatisticsFragment extends BaseListFragment implements UpdateInfoBroadReceiver.UpdateInfoStringListener {
    private String tag = getClass().getSimpleName();
    private UpdateInfoBroadReceiver updateReceiver;
    private Integer month;

    public static TeamStatisticsFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        TeamStatisticsFragment fragment = new TeamStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(Boolean isRefresh) {
        // isRefresh and paging do not apply. Every load sends only the current month and type, and
        // pull-load is turned off in initData.
        Map<String, Object> params = new HashMap<>();
        params.put("month", month);
        params.put("type", type);
        HttpUtil.postByXUtil(params, ApiUrls.bookStatsUrl, new ListResponseCallBack(getContext(), null, listView, adapter, this));
    }

    @Override
    public void onInfoString(String des) {
        // A trailing "月" is stripped, so "3月" becomes 3. Integer.parseInt throws
        // NumberFormatException for any other non-numeric text.
        if (des.endsWith("月")) {
            des = des.replace("月", "");
        }
        LogUtil.e(tag, des);
        month = Integer.parseInt(des);
        // A visible page refreshes at once. A hidden page clears its rows so data for the previous
        // month is not shown.
        if (isVisible()) {
            listView.setRefreshing();
        } else adapter.clear();
    }

    @Override
    public void onDataLoaded(JSONArray jsonArray, Integer listId) {
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.optJSONObject(i);
            FangyuanbenTeamStatistics statistics = new FangyuanbenTeamStatistics(jsonObject);
            dataList.add(statistics);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        updateReceiver = new UpdateInfoBroadReceiver(this);
        IntentFilter intentFilter = new IntentFilter(UpdateInfoBroadReceiver.class.getSimpleName());
        getContext().registerReceiver(updateReceiver, intentFilter);
        listView.setPullLoadEnable(false);
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12; March gives 3.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @Override
    protected BaseCustomerListAdapter createAdapter() {
        return new ListAdapterFangyuanbenFangYuanStatistics(getContext(), dataList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(updateReceiver);
    }
}
