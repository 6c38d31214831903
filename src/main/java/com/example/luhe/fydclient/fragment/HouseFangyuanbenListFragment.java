package com.example.luhe.fydclient.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.activities.SharedDetailHouseFangyuanbenTeamActivity;
import com.example.luhe.fydclient.activities.SharedDetailHouseFanyuanbenActivity;
import com.example.luhe.fydclient.adapter.ListAdapterHouseFangyuanbenHouseSecondHand;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two selectors are in play. The inherited type picks the URL and the model flag. listType, read
 * from the "type" argument, is sent as a request parameter and picks the detail screen.
 */
public class HouseFangyuanbenListFragment extends BaseListFragment implements UpdateInfoBroadReceiver.UpdateInfoListener {
    private String tag = getClass().getSimpleName();

    private UpdateInfoBroadReceiver updateReceiver;
    /**
     * Stays 0 until initData copies it from the arguments.
     */
    private int listType = 0;

    public static HouseFangyuanbenListFragment newInstance(int index, int type) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("type", type);
        HouseFangyuanbenListFragment fragment = new HouseFangyuanbenListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(Boolean isRefresh) {
        // page resets to 1 on refresh and advances by one per load-more.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageindex", page);
        params.put("type", listType);

        String url;

        // type 0 uses the sale URL, and any other value uses the rent URL.
        if (type == 0) {
            url = ApiUrls.bookSaleUrl;
        } else {
            url = ApiUrls.bookRentUrl;
        }

        LogUtil.e(tag, "url :" + type + "/" + url);
        HttpUtil.postByXUtil(params, url, new ListResponseCallBack(getContext(), null, listView, adapter, this));
    }

    @Override
    public void onDataLoaded(JSONArray jsonArray, Integer listId) {
        // A parsing exception is logged and ends the loop. Rows added before it stay in the list.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // The flag is true for any non-zero type.
                HouseFangyuanben house = new HouseFangyuanben(jsonObject, type != 0);
                dataList.add(house);
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Requires arguments set through newInstance. Bundle.getInt returns 0 when the key is
        // absent.
        listType = getArguments().getInt("type");
        listView.setPullLoadEnable(true);

        updateReceiver = new UpdateInfoBroadReceiver(this);
        IntentFilter intentFilter = new IntentFilter(UpdateInfoBroadReceiver.class.getSimpleName());
        getContext().registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    protected BaseCustomerListAdapter createAdapter() {
        return new ListAdapterHouseFangyuanbenHouseSecondHand(getContext(), dataList, false);
    }

    @Override
    public void onInfoUpdated() {
        if (isVisible()) {
            // Rows are cleared before the refresh request, so the list is empty while it loads.
            dataList.clear();
            loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseFangyuanben house = (HouseFangyuanben) parent.getItemAtPosition(position);
        if (house != null) {
            // listType 0 opens the single detail screen, and any other value opens the team
            // screen.
            Class nextActivity = listType == 0 ? SharedDetailHouseFanyuanbenActivity.class : SharedDetailHouseFangyuanbenTeamActivity.class;
            ActivityUtil.pushNextActivity(getContext(), nextActivity, house);
        }
    }
}
