/*
 * Lists sale houses for one village passed in the intent. onCreate reads the VillageXuequ extra,
 * initData turns its name and searchkey into the toolbar title and the presenter's query, and
 * onAutoRefresh loads from the sale URL only while no houses are held.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.VillageXuequ;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import org.json.JSONObject;

public class SharedBusinessCenterXuequfangDetailActivity extends BaseActivity{
    private VillageXuequ  village;
    private SecondHandHousePresenter presenter = null;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        try {
            // The query stays null unless both name and searchkey are non-empty; then it holds one
            // entry keyed by searchkey, e.g. searchkey area with name X gives {"area":"X"}.
            JSONObject jsonObject = null;
            if(village != null ){
                if(!StringUtil.isEmpty(village.name)){
                    setToolbarTitle(village.name);
                }
                if(!StringUtil.isEmpty(village.name) && !StringUtil.isEmpty(village.searchkey) ){
                    jsonObject = new JSONObject();
                    jsonObject.put(village.searchkey, village.name);
                }
            }
            presenter = new SecondHandHousePresenter(this);
            presenter.setQueryParams(jsonObject);
        } catch (Exception e) {
            // Failures are only logged with message and cause; a throw before the presenter is
            // built leaves it null.
            LogUtil.e(className,e.getMessage()+"/"+e.getCause());
        }
    }
    @Override
    protected void onAutoRefresh() {
        if(!presenter.hasHouses()){
            presenter.loadHouses(ApiUrls.saleAltUrl);
        }
    }

    @Override
    protected void onRelease() {
        presenter.unregisterReceivers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shared_house_show);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            village = (VillageXuequ) bundle.get("villageXuequ");
        }
    }
}
