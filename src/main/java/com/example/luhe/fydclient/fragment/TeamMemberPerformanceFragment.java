/*
 * Shows one team member's performance list: finance rows for type 1 and new-house rows for type 0,
 * chosen by the "index" argument. newInstance packs the type and member into arguments. initData
 * reads the member, disables load-more and registers a broadcast receiver, and each update it
 * delivers asks a visible list to refresh. loadData posts to the member's client URL with this
 * fragment as the callback's list handler. onDataLoaded picks this type's sub-array and appends
 * one model per row. onDestroy unregisters the receiver.
 */
package com.example.luhe.fydclient.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.adapter.ListAdapterTeamerMemberPerformanceFinance;
import com.example.luhe.fydclient.adapter.ListAdapterTeamerMemberPerformanceNewHouse;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.TeamMember;
import com.example.luhe.fydclient.model.TeamerPerformanceFinance;
import com.example.luhe.fydclient.model.TeamerPerformanceNewHouse;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class TeamMemberPerformanceFragment extends BaseListFragment
        implements UpdateInfoBroadReceiver.UpdateInfoListener{
    private TeamMember teamMember;

    /*
     * newInstance constructor for creating fragment with arguments
     */
    public static TeamMemberPerformanceFragment newInstance(int type,TeamMember teamMember){
        // Arguments are stored on the fragment, so type and member are read back in initData
        // rather than held in constructor fields.
        Bundle args = new Bundle();
        args.putInt("index",type);
        args.putSerializable("teamMember",teamMember);

        TeamMemberPerformanceFragment pageFragment = new TeamMemberPerformanceFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }
    @Override
    protected void loadData(final Boolean isRefresh) {

        // Sends no parameters; the member id is formatted into the URL.
        Map<String,String> params = new HashMap<>();
        ListResponseCallBack callBack = new ListResponseCallBack(
                getContext(), null ,listView ,adapter ,this);
        HttpUtil.postByXUtil(
                params,
                String.format(ApiUrls.clientPostUrl,teamMember.id),
                callBack);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 按当前类型解析业绩列表
     */
    @Override
    public void onDataLoaded(JSONArray array,Integer listId){
        // The response is treated as an array of arrays indexed by type; for example, type 1 reads
        // element 1 and builds TeamerPerformanceFinance rows.
        JSONArray typeRows = array.optJSONArray(this.type);
        // Types other than 0 and 1 add nothing.
        for (int i = 0 ; i < typeRows.length();i++){
            if (this.type == 1){
                TeamerPerformanceFinance finance = new TeamerPerformanceFinance(typeRows.optJSONObject(i));
                this.dataList.add(finance);
            }
            else if (this.type == 0){
                TeamerPerformanceNewHouse newHouse = new TeamerPerformanceNewHouse(typeRows.optJSONObject(i));
                this.dataList.add(newHouse);
            }
        }
    }
    @Override
    protected void initData() {
        // The superclass runs first so listView, dataList, type and the adapter exist. The adapter
        // is built before teamMember is read, so its choice depends only on type.
        super.initData();
        Bundle bundle = getArguments();
        this.teamMember = (TeamMember)bundle.get("teamMember");
        this.listView.setPullLoadEnable(false);

        // 绑定数据变化广播监听
        updateReceiver = new UpdateInfoBroadReceiver(this);
        // The action is the receiver's class simple name, so senders must broadcast that same
        // string.
        IntentFilter filter = new IntentFilter(UpdateInfoBroadReceiver.class.getSimpleName());
        getContext().registerReceiver(updateReceiver, filter);
    }
    private UpdateInfoBroadReceiver updateReceiver;

    @Override
    protected BaseCustomerListAdapter createAdapter() {
        // Type 1 gets the finance adapter and any other type gets the new-house adapter, both over
        // the shared dataList.
        return (this.type == 1)? new ListAdapterTeamerMemberPerformanceFinance(getContext(),this.dataList) :
                new ListAdapterTeamerMemberPerformanceNewHouse(getContext(),this.dataList);
    }

    @Override
    public void onInfoUpdated() {
        // Hidden fragments ignore update broadcasts.
        if (isVisible()){
            this.listView.setRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initData on the first onStart.
        getContext().unregisterReceiver(updateReceiver);
    }
}
