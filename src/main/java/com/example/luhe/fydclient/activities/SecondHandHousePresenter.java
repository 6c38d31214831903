/*
 * Presents the house listing screen: a filter bar with four sort options above a pull-to-refresh,
 * load-more list of houses. Requests go through HttpUtil.postByXUtil with a ListResponseCallBack
 * that gets this presenter as its ListDataHandler, action 0 for fresh loads and 1 for load-more.
 * onDataLoaded clears the list when action is 0 and then appends the parsed houses. requestUrl
 * selects the sale or rent feed and is switched by a "newest" broadcast, while a login-state
 * receiver loads or clears data. The first three options reorder the loaded list locally; the
 * fourth changes the server sort in queryParams. initContent must run before initData, and
 * unregisterReceivers removes both receivers.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterHouseSecondHand;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.LoginStateBroadReceiver;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSXListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondHandHousePresenter extends BaseViewController implements AdapterView.OnItemClickListener, ListResponseCallBack.ListDataHandler, FilterOptionsBar.OnOptionSelectedListener, LoginStateBroadReceiver.LoginStateListener, MFSXListView.ListViewListener {

    private ViewGroup optionsContainer;
    private FilterOptionsBar filterBar;
    private MFSXListView houseListView;
    private ListAdapterHouseSecondHand adapter;
    /**
     * Handed to the adapter in initData; sorting, clearing and appending all act on this list.
     */
    private List<House> houses;

    private HouseTypeReceiver newestReceiver;
    private LoginStateBroadReceiver loginReceiver;
    private String tag = this.getClass().getSimpleName();
    /**
     * Also decides parsing in onDataLoaded: any URL containing "rent" passes true to the House
     * constructor.
     */
    private String requestUrl;
    /**
     * The last page requested by onLoadMore. Fresh loads always ask for page 1.
     */
    private Integer pageIndex = 1;
    /**
     * Sent with every load when set; option 3 writes its field and sort keys into this object,
     * including one passed to setQueryParams.
     */
    private JSONObject queryParams;
    private Boolean rent = false;

    public SecondHandHousePresenter(Context context){
        super(context);
    }

    public SecondHandHousePresenter(View view){
        super(view);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initContent(){
        // context must be an Activity holding the options bar and list views.
        Activity parent = (Activity)context;
        optionsContainer = (ViewGroup) parent.findViewById(R.id.options);
        filterBar = new FilterOptionsBar(optionsContainer, this);
        // One title for each of the four option views in FilterOptionsBar.
        String[] titles = new String[]{"总价","单价","面积","更新"};
        filterBar.updateTitles(titles);
        houseListView = (MFSXListView)parent.findViewById(R.id.lv_house_list);
        houseListView.setPullLoadEnable(true);
        houseListView.setOnItemClickListener(this);
        houseListView.setXListViewListener(this);

        newestReceiver = new HouseTypeReceiver();
        IntentFilter newestFilter = new IntentFilter("newest");
        // Both receivers registered here are removed only by unregisterReceivers.
        context.registerReceiver(newestReceiver, newestFilter);

        loginReceiver = new LoginStateBroadReceiver(this);
        IntentFilter loginFilter = new IntentFilter("loginState");
        context.registerReceiver(loginReceiver, loginFilter);
    }

    private class HouseTypeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String houseType = null;
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                // Only the two known titles switch the feed; any other or missing msg keeps the
                // current requestUrl and still reloads.
                houseType = bundle.getString("msg");
            }
            if(!StringUtil.isEmpty(houseType)){
                if(houseType.equals("最新房源")){
                    requestUrl = ApiUrls.saleUrl;
                }else if(houseType.equals("最新租房")){
                    requestUrl = ApiUrls.rentUrl;
                }
            }
            try {
                // Reloads only for a logged-in user: the list is emptied and paging restarts at 1
                // before the fresh request.
                if(AppContext.getLoginState(SecondHandHousePresenter.this.context)){
                    houses.clear();
                    pageIndex = 1;
                    houseListView.setPullRefreshing(true);
                    loadHouses(requestUrl);
                } else {
                    ToastUtil.showShort(SecondHandHousePresenter.this.context, "请先登录");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setRent(Boolean rent){
        this.rent = rent;
    }

    @Override
    public void onOptionSelected(Integer optionIndex, TextView source) {
        // FilterOptionsBar toggles the selected state before calling back, so this is the state
        // after the click; unselected is announced as ascending.
        Boolean selected =source.isSelected();
        // Option 3 shows its own toast after changing the sort.
        if(optionIndex!=3) {
            ToastUtil.showShort(context, source.getText().toString()+"按"+(!selected?"升序":"降序")+"重新排列");
        }
        switch(optionIndex){
            case 0:
                HouseSorter.sortByPrice(houses,selected);
                break;

            case 1:
                // The rent list is not sorted by unit price.
                if(!ApiUrls.rentUrl.equals(requestUrl)) {
                    HouseSorter.sortByUnitPrice(houses, selected);
                }
                break;

            case 2:
                HouseSorter.sortByArea(houses, selected);
                break;

            case 3:
                try {
                    if (this.queryParams == null) {
                        queryParams = new JSONObject();
                    }
                    queryParams.put("field", "datetime");
                    // A label of 更新 becomes 发布 with ascending datetime order, and 发布 turns back to
                    // 更新 with descending order; the adapter's time label changes with it.
                    if(source.getText().toString().equals("更新")) {
                        source.setText("发布");
                        queryParams.put("sort", "asc");
                        adapter.setTime("发布");
                    }
                    else if( source.getText().toString().equals("发布")){
                        source.setText("更新");
                        queryParams.put("sort", "desc");
                        adapter.setTime("更新时间");
                    }
                    // Unlike options 0 to 2, this does not reorder the loaded houses; the new sort
                    // reaches the server only through queryParams on the next load.
                    houseListView.setRefreshing();
                    ToastUtil.showShort(context, "按"+source.getText().toString()+"时间重新排列");
                } catch (Exception e) {
                    LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
                }
                break;
        }
        // Skipped exactly when case 1 skipped sorting, since nothing changed.
        if(!(ApiUrls.rentUrl.equals(requestUrl) && optionIndex == 1)){
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initData() {
        houses = new ArrayList<>();
        adapter = new ListAdapterHouseSecondHand(context, houses);
        houseListView.setAdapter(adapter);
    }

    public void loadHouses(String url){
        // Accounts that are not bound and whose getDays value is below 1 are sent to the wallet
        // screen instead of loading; the same gate guards onRefresh and onLoadMore.
        if(!UserInfoUtil.isBind(context) && UserInfoUtil.getDays(context)<1){
            ActivityUtil.pushNextActivity(context, MineMyWalletActivity.class);
            houseListView.stopRefresh();
        }else {
            Map<String, Object> params = new HashMap<String, Object>();
            // Always page 1; pageIndex is not touched here, so callers that restart paging reset
            // it themselves.
            params.put("pageindex", 1);
            params.put("pagesize", AppContext.pagesize);
            if (queryParams != null) {
                params.put("queryParams", queryParams);
            }
            // An empty url keeps the current requestUrl.
            if(!StringUtil.isEmpty(url)){
                requestUrl = url;
            }
            // Action 0 is the value onDataLoaded treats as a fresh load that clears the list.
            HttpUtil.postByXUtil(params, requestUrl, new ListResponseCallBack(context, 0, houseListView, adapter, this));
        }
    }

    @Override
    public void onRefresh() {
        try{
            if(AppContext.getLoginState(context)) {
                if(!UserInfoUtil.isBind(context) && UserInfoUtil.getDays(context) < 1) {
                    ActivityUtil.pushNextActivity(context, MineMyWalletActivity.class);
                    houseListView.stopRefresh();
                }else {
                    // Paging restarts, so a later load-more asks for page 2.
                    if (this.pageIndex != 1) {
                        this.pageIndex = 1;
                    }
                    this.loadHouses(requestUrl);
                }
            } else {
                ToastUtil.showShort(context,"请先登录");
                houseListView.onLoad();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        if(!UserInfoUtil.isBind(context) && UserInfoUtil.getDays(context)<1){
            ActivityUtil.pushNextActivity(context, MineMyWalletActivity.class);
            houseListView.stopRefresh();
        }else{
            // A size that is a multiple of pagesize means the last page may have been full: with
            // pagesize 10 and 20 houses the next page is requested, while with 15 houses loading
            // stops. A last page of exactly pagesize items costs one more request that returns
            // nothing.
            if(this.houses.size() % AppContext.pagesize == 0) {
                // An empty list also passes the check; pageIndex is set to 0 so the increment
                // requests page 1 as a load-more.
                if(this.houses.isEmpty()) {
                    this.pageIndex = 0;
                }
                this.pageIndex++;
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pageindex", this.pageIndex);
                params.put("pagesize", AppContext.pagesize);
                if (this.queryParams != null) {
                    params.put("queryParams", this.queryParams);
                    LogUtil.e(tag, this.queryParams.toString());
                }
                // Defaults to the sale feed when no feed was chosen yet.
                if(StringUtil.isEmpty(requestUrl)){
                    requestUrl =ApiUrls.saleUrl;
                }
                HttpUtil.postByXUtil(params, requestUrl, new ListResponseCallBack(context, 1, houseListView, adapter, this));
            }else {
                ToastUtil.showShort(context, "数据已加载完全");
                houseListView.onLoad();
            }
        }
    }

    public void unregisterReceivers() {
        // Removes both receivers registered in initContent; Android throws
        // IllegalArgumentException for a receiver that is not registered, so call this once after
        // initContent.
        context.unregisterReceiver(newestReceiver);
        context.unregisterReceiver(loginReceiver);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        House house = (House) parent.getItemAtPosition(position);
        ActivityUtil.pushNextActivity(context, SharedDetailHouseActivity.class, house);
    }

    @Override
    public void onDataLoaded(JSONArray housesArray, Integer action) {
        // If a house fails to parse, the loop stops and the houses added so far stay in the list.
        try {
            // An empty page still clears the list when action is 0, leaving it empty.
            if (housesArray.length() == 0) {
                ToastUtil.showShort(context,"无更多房源数据");
            }
            if (action == 0) {
                houses.clear();
            }
            for (int i = 0; i < housesArray.length(); i++) {
                JSONObject houseObject = housesArray.optJSONObject(i);
                // Rent parsing follows any URL containing "rent", while the grab flag is set only
                // for exactly rentSaleUrl.
                House house = new House(houseObject, this.requestUrl.contains("rent")?true:false);
                if(this.requestUrl.equals(ApiUrls.rentSaleUrl)){
                    house.setGrab(true);
                }else{
                    house.setGrab(false);
                }
                houses.add(house);
            }
            if (DataCache.isSubmitting) {
                DataCache.isSubmitting = false;
            }
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    public void onLogin() {
        // Loads only into an empty list, defaulting to the sale feed.
        if(!hasHouses()) {
            houseListView.setPullRefreshing(true);
            loadHouses(requestUrl==null? ApiUrls.saleUrl:requestUrl);
        }
    }

    @Override
    public void onLogout() {
        // Clears and redraws only when there is data, so a second logout shows no toast.
        if(hasHouses()){
            houses.clear();
            adapter.notifyDataSetChanged();
            ToastUtil.showShort(context, "您已退出登录");
        }
    }

    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    public void openSearch(){
        // The search screen is told only whether the current feed is the rent feed.
        Boolean isRent = ApiUrls.rentUrl.equals(requestUrl);
        LogUtil.e(tag, "searchHouse:" + requestUrl);
        ActivityUtil.pushNextActivity(context,SharedSearchHouseActivity.class, isRent);
    }

    public Boolean hasHouses(){
        return this.houses.size()>0?true:false;
    }

    public void stopRefreshing(){
        houseListView.setPullRefreshing(false);
    }

    public void setQueryParams(JSONObject queryParams){
        this.queryParams = queryParams;
    }
}
