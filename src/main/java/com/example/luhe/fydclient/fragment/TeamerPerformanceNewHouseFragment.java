/*
 * A paged list fragment for new-house performance records: loadData posts the status type and page
 * index to the new-house performance endpoint, and onDataLoaded wraps each returned JSON entry in
 * a TeamerPerformanceNewHouse appended to dataList, which the adapter from createAdapter shows. An
 * update receiver registered in initData and unregistered in onDestroy starts a list refresh on
 * each broadcast, but only while the fragment is visible.
 */
package com.example.luhe.fydclient.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.adapter.ListAdapterTeamerPerformanceNewHouse;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.TeamerPerformanceNewHouse;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class TeamerPerformanceNewHouseFragment extends BaseListFragment implements UpdateInfoBroadReceiver.UpdateInfoListener {
    private String logTag = this.getClass().getSimpleName();
    private UpdateInfoBroadReceiver updateReceiver;

    public static TeamerPerformanceNewHouseFragment newInstance(int type) {

        Bundle args = new Bundle();
        // The type is kept in the arguments under the key "index".
        args.putInt("index", type);
        TeamerPerformanceNewHouseFragment fragment = new TeamerPerformanceNewHouseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(Boolean refresh) {
        // A refresh starts again from page 1; any other load asks for the following page, e.g.
        // page 4 becomes 5.
        if (refresh) {
            this.page = 1;
        } else {
            this.page++;
        }
        LogUtil.e(logTag, "loadData");
        Map<String, Object> params = new HashMap<>();
        params.put("status", type);
        params.put("pageindex", page);
        HttpUtil.postByXUtil(params, ApiUrls.performanceNewHouseUrl, new ListResponseCallBack(getContext(), null, listView, adapter, this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    //处理数据
    @Override
    public void onDataLoaded(JSONArray data, Integer listId) {
        // The base handling runs first, then the entries are appended in response order;
        // optJSONObject returns null for an entry that is not a JSON object, and that null reaches
        // the model constructor.
        super.onDataLoaded(data, listId);
        for (int i = 0; i < data.length(); i++) {
            TeamerPerformanceNewHouse performance = new TeamerPerformanceNewHouse(data.optJSONObject(i));
            dataList.add(performance);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        updateReceiver = new UpdateInfoBroadReceiver(this);
        // The filter matches the action string equal to the receiver's simple class name.
        IntentFilter filter = new IntentFilter(UpdateInfoBroadReceiver.class.getSimpleName());
        getContext().registerReceiver(updateReceiver, filter);
    }

    @Override
    protected BaseCustomerListAdapter createAdapter() {
        return new ListAdapterTeamerPerformanceNewHouse(getContext(), dataList);
    }

    @Override
    public void onInfoUpdated() {
        // Updates that arrive while the fragment is hidden are dropped rather than queued.
        if (isVisible()) {
            listView.setRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData when the fragment is destroyed.
        getContext().unregisterReceiver(updateReceiver);
    }
}
