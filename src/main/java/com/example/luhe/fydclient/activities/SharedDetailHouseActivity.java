/*
 * Shows a shared second-hand or rental house detail. onCreate takes the "house" extra, or builds a
 * House from a "houseFangyuanben" extra when only that is given, and picks the rent or second-hand
 * layout from isRent. initData sets the title and chooses the right-hand button from type and the
 * grab flag. It creates HouseDetail2 for sale listings or HouseDetailView for rentals.
 * onAutoRefresh then loads by the fangyuanben entry when one was passed, and otherwise by the
 * house.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.os.Bundle;

import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享的二手房or租房
 */
public class SharedDetailHouseActivity extends BaseActivity {
    private String tag = getClass().getSimpleName();
    private Integer type;
    private HouseDetailView presenter;
    /**
     * Static, so it is shared by every instance; only instances that show the collect button are
     * added to it.
     */
    public static List<Activity> activityStack = new ArrayList<>();
    private House house;
    private HouseFangyuanben fangyuanben;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            house = (House) bundle.get("house");  //House对象
            // 赚金币列表传的是房源本条目（HouseSecondHandListPage），详情按房源本读取
            fangyuanben = (HouseFangyuanben) bundle.get("houseFangyuanben");
            // The fangyuanben field is kept even after the House is built from it, so
            // onAutoRefresh can still load by the fangyuanben entry.
            if (house == null && fangyuanben != null) house = new House(fangyuanben);
            // type defaults to 0 when the extra is missing. A type of 1 or 2 gives the delete
            // button, and 0 with a house that is not grabbed gives the collect button.
            type = bundle.getInt("type", 0);
        }
        setContentLayout(house.isRent ? R.layout.activity_shared_detail_house_rent : R.layout.activity_shared_detail_house_second_hand);
    }

    @Override
    protected void onRelease() {
        presenter.release();
    }

    @Override
    protected void onAutoRefresh() {
        //如果没数据或者DataCache.isLoading，并且house不为空
        if ((!presenter.hasDetail() || DataCache.isLoading) && null != house) {
            if (fangyuanben != null) presenter.loadFangyuanben(fangyuanben);
            else presenter.loadHouse(house);
        }
    }

    @Override
    protected void initData() {
        setBackButton(null, null);

        //设置标题
        if (null != house) {
            setToolbarTitle(StringUtil.isEmpty(house.xiaoqu) ? "房源详情" : house.xiaoqu);
        }

        if (type == 1 || type == 2) { //type是 1 或 2 时，右角显示按钮"删除"
            setRightButton("删除", null, true);
        } else {
            if (type == 0 && !house.getGrab()) {
                setRightButton(null, R.drawable.select_btn_house_collect, true);
                activityStack.add(this);
            }
        }

        if (!house.isRent) {
            presenter = new HouseDetail2(this, type, getRightTextView());
        } else {
            presenter = new HouseDetailView(this, type, getRightTextView());
        }

        if (null != house) {
            // The grab flag both hides the collect button above and switches the presenter into
            // its alternate mode.
            presenter.setAlternateMode(house.getGrab());
        }


    }
    @Override
    protected void onRightClick() {
        if (type == 1 || type == 2) {
            presenter.confirmDelete();
        } else {
            if (type == 0 && !house.getGrab()) {
                presenter.toggleLike();
            }
        }
    }
}
