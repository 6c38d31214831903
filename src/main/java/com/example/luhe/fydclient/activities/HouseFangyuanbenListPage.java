/*
 * Paged list of house listings loaded from the server. loadData either resets to page 1 and clears
 * the adapter (pull refresh) or moves to the next page. It then posts the page index and type to
 * the sale URL, or to the rent URL when getListType is not 0. ListResponseCallBack hands each page
 * to onDataLoaded, which appends parsed houses to the list shared with the adapter.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterHouseFangyuanbenHouseSecondHand;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseCustomerListAdapter;
import com.example.luhe.fydclient.base.BaseListController;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class HouseFangyuanbenListPage extends BaseListController implements ListResponseCallBack.ListDataHandler {

    public HouseFangyuanbenListPage(Context context, TextView header) {
        super(context);
        // Field initializers run after super returns, so houses is already an empty list here; the
        // adapter and this page share that one list.
        adapter = new ListAdapterHouseFangyuanbenHouseSecondHand(this.context, houses, false, true, listView, header);
        listView.setAdapter(adapter);
    }

    private BaseCustomerListAdapter adapter;
    /**
     * Example: a refresh sets it to 1, then two load-more calls send 2 and 3; a first call without
     * refresh sends 2.
     */
    private Integer page = 1;
    private int type = 0;
    private List<HouseFangyuanben> houses = new ArrayList<HouseFangyuanben>();

    @Override
    public void onDataLoaded(JSONArray data, Integer total) {
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject house = data.optJSONObject(i);
                // The second argument is true for any list type other than 0.
                houses.add(new HouseFangyuanben(house, getListType() != 0));
            }
        } catch (Exception e) {
            // A parse failure stops the loop, and houses already added from this page stay in the
            // list.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData(boolean pullRefresh) {
        if (pullRefresh) {
            page = 1;
            adapter.clear();
        } else {
            page++;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageindex", page);
        // type is 0 in the shown code; the sale/rent choice comes from getListType, not from this
        // parameter.
        params.put("type", type);
        HttpUtil.postByXUtil(params, getListType() == 0 ? ApiUrls.bookSaleUrl : ApiUrls.bookRentUrl, new ListResponseCallBack(context, null, listView, adapter, this));
    }

    protected int getListType() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void goBack() {
        ActivityUtil.popPreviousActivity(context);
    }


}
