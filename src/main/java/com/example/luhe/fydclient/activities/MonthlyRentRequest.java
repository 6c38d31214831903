package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.util.HttpUtil;

import java.util.Map;

class MonthlyRentRequest extends HouseEditPage {

    public MonthlyRentRequest(Context context, Boolean isCompany) {
        super(context, isCompany);
    }

    /**
     * Type is always 2. comid is sent only when an existing house is shown. htype is 1 for a new
     * house (this is the rent form) or a rental house, and 0 for a shown sale house.
     */
    @Override
    protected void postHouse(Map<String, Object> map) {
        if (houseDetail != null) {
            map.put("comid", houseDetail.id);
        }
        map.put("type", 2);
        map.put("htype", houseDetail == null || houseDetail.isRent ? 1 : 0);
        HttpUtil.postByXUtil(map, ApiUrls.workCenterAddBookUrl, this);
    }

    @Override
    protected String getPriceUnit() {
        return "元／月";
    }
}
