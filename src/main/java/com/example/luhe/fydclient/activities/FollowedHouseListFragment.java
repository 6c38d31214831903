/*
 * Lists the houses the user follows and opens a house's detail screen when it is tapped. initData
 * creates followedHouses and builds the adapter over that same list. onRefresh posts to
 * ApiUrls.myFollowUrl through a ListResponseCallBack that is given the list view, the adapter and
 * this class as data handler, and onDataLoaded rebuilds the list from the returned array.
 * Pull-to-refresh and load-more are turned off in the constructor, and loadData and onLoadMore do
 * nothing.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.adapter.ListAdapterHouseFollowed;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseListController;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.model.HouseFollowed;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class FollowedHouseListFragment extends BaseListController implements ListResponseCallBack.ListDataHandler {
    private List<HouseFollowed> followedHouses;
    private ListAdapterHouseFollowed followedAdapter;

    public FollowedHouseListFragment(Context mContext) {
        super(mContext);
        // listView is used straight after super(), so this depends on the base constructor having
        // already created it.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }

    @Override
    public void onDataLoaded (JSONArray list, Integer page) {
        try {
            // The list is changed in place because the adapter reads this same object. Clearing it
            // first makes each load replace the old rows, and the page argument is ignored. If one
            // element fails to parse, the loop stops there: earlier houses stay in the list and
            // later ones are dropped.
            followedHouses.clear();
            for (int i = 0; i < list.length(); i++) {
                HouseFollowed house = new HouseFollowed(list.getJSONObject(i));
                followedHouses.add(house);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void loadData (boolean flag) {

    }

    @Override
    protected void initData() {
        followedHouses = new ArrayList<>();
        followedAdapter = new ListAdapterHouseFollowed(context, followedHouses);
        listView.setAdapter(followedAdapter);
    }

    @Override
    public void onRefresh() {
        HashMap params = new HashMap();
        HttpUtil.postByXUtil(params, ApiUrls.myFollowUrl,
                new ListResponseCallBack(context,
                        null,
                        listView,
                        followedAdapter,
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
        // Only three values are carried over to the detail screen. hid becomes a string id (42
        // becomes "42"), rent is fixed to false, and houseName goes into the xiaoqu field.
        HouseFollowed obj = (HouseFollowed) parent.getItemAtPosition(position);
        House house = new House();
        house.setId(obj.hid + "");
        house.setRent(false);
        house.setXiaoqu(obj.houseName);
        ActivityUtil.pushNextActivity(context, SharedDetailHouseActivity.class, house);
    }
}
