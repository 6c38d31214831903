/*
 * Shows a list of popular communities and, when one is tapped, starts a house search for its name.
 * initData turns off pull actions, creates villages and builds the adapter over it. onRefresh
 * posts to ApiUrls.communityHotUrl through a ListResponseCallBack that is given the list view, the
 * adapter and this class as data handler. onItemClick stores a SearchRecord in DataCache and then
 * opens the search result screen.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.adapter.ListAdapterVillage;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseListController;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.model.SearchRecord;
import com.example.luhe.fydclient.model.Village;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class VillageListFragment extends BaseListController implements ListResponseCallBack.ListDataHandler {
    private List<Village> villages;
    private ListAdapterVillage villageAdapter;

    public VillageListFragment(Context mContext) {
        super(mContext);
    }

    @Override
    public void onDataLoaded (JSONArray array, Integer page) {
        //update villages
        villages.clear();
        for (int i = 0; i < array.length(); i++) {
            Village village = new Village(array.optJSONObject(i));
            villages.add(village);
        }
    }

    @Override
    protected void loadData (boolean flag) {

    }

    @Override
    protected void initData() {
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        villages = new ArrayList<>();
        // The adapter wraps the villages list that onDataLoaded refills.
        villageAdapter = new ListAdapterVillage(context, villages, true);
        listView.setAdapter(villageAdapter);
    }

    @Override
    public void onRefresh() {
        HashMap params = new HashMap();
        HttpUtil.postByXUtil(params, ApiUrls.communityHotUrl,
                new ListResponseCallBack(context,
                        null,
                        listView,
                        villageAdapter,
                        this));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Village village = (Village) parent.getItemAtPosition(position);
        if (village != null) {
            // The search uses the community name as its keyword and is always for sale houses,
            // because isRent is false. The record is stored before the next screen is pushed.
            SearchRecord searchRecord = new SearchRecord();
            searchRecord.mKeyword = village.houseName;
            searchRecord.isRent = false;
            DataCache.setSearchRecord(searchRecord);
            ActivityUtil.pushNextActivity(context, SharedSearchHouseResultActivity.class);
        }
    }
}
