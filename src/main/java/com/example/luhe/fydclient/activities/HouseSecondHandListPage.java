/*
 * Lists the user's own posted houses in a ListView and reloads them when an update broadcast
 * arrives. The constructor resolves the second-hand flag and builds the adapter over the houses
 * list. loadHouses shows the loading view and posts to myPostsUrl formatted with 2, and the
 * ListResponseCallBack passes results to onDataLoaded. initData registers an
 * UpdateInfoBroadReceiver whose onInfoUpdated triggers loadHouses. unregisterUpdateReceiver must
 * be called to remove it.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.luhe.fydclient.adapter.ListAdapterHouseFangyuanbenHouseSecondHand;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSecondHandListPage extends BaseViewController implements AdapterView.OnItemClickListener, ListResponseCallBack.ListDataHandler, UpdateInfoBroadReceiver.UpdateInfoListener {
    private ViewGroup loadingView;
    private ListView listView;
    private List<HouseFangyuanben> houses;
    private ListAdapterHouseFangyuanbenHouseSecondHand houseAdapter;
    private UpdateInfoBroadReceiver updateReceiver;
    /**
     * A null constructor argument leaves this false.
     */
    private Boolean isSecondHand = false;

    public HouseSecondHandListPage(Context context, Boolean isSecondHand) {
        super(context);
        if (isSecondHand != null) {
            this.isSecondHand = isSecondHand;
        }

        // initAdapter uses listView, so initContent must already have run by the time super
        // returns.
        initAdapter();
    }

    private void initAdapter() {
        houses = new ArrayList<HouseFangyuanben>();
        houseAdapter = new ListAdapterHouseFangyuanbenHouseSecondHand(context, houses, isSecondHand);
        // The adapter holds this same houses list, so onDataLoaded's changes are what the list
        // shows.
        listView.setAdapter(houseAdapter);
    }

    @Override
    protected void initContent() {
        Activity activity = (Activity) context;
        loadingView = (ViewGroup) activity.findViewById(R.id.loading_progress);
        listView = (ListView) activity.findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDataLoaded(JSONArray data, Integer total) {
        // Each response replaces the whole list; there is no paging here.
        houses.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            HouseFangyuanben house = new HouseFangyuanben(item);
            houses.add(house);
        }
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        updateReceiver = new UpdateInfoBroadReceiver(this);
        // The action string is the receiver's simple class name, so broadcasts must use exactly
        // that action to reach onInfoUpdated.
        IntentFilter intentFilter = new IntentFilter(UpdateInfoBroadReceiver.class.getSimpleName());
        context.registerReceiver(updateReceiver, intentFilter);
    }

    public Boolean hasHouses() {
        // True when the last load returned at least one house.
        return houses.size() > 0 ? true : false;
    }

    public void loadHouses() {
        loadingView.setVisibility(View.VISIBLE);
        HttpUtil.postByXUtil(new HashMap(), String.format(ApiUrls.myPostsUrl, 2), new ListResponseCallBack(context, null, loadingView, houseAdapter, this));
    }

    /**
     * Opens the edit screen.
     */
    public void openHouseEditor() {
        ActivityUtil.pushNextActivity(context, SharedEditeHouseSecondHandZhuanjinbiActivity.class, 2);
    }

    public void unregisterUpdateReceiver() {
        // Must follow the registration in initData; unregistering a receiver that is not
        // registered, or doing it twice, throws IllegalArgumentException.
        context.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onInfoUpdated() {
        loadHouses();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row item is a HouseFangyuanben from the adapter and is passed with 2 to the detail
        // screen.
        HouseFangyuanben item = (HouseFangyuanben) parent.getItemAtPosition(position);
        ActivityUtil.pushNextActivity(context, SharedDetailHouseActivity.class, item, 2);
    }

}
