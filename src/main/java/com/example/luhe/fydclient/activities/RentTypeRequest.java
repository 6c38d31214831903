/*
 * Posts a house request with type fixed at 2 to workCenterAddBookUrl, adding comid when a house is
 * shown.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.util.HttpUtil;

import java.util.Map;

public class RentTypeRequest extends HouseEditPage {

    public RentTypeRequest(Context context, Boolean isCompany) {
        super(context, isCompany);
    }

    @Override
    protected void postHouse(Map<String, Object> map) {
        if (houseDetail != null) {
            map.put("comid", houseDetail.id);
        }
        map.put("type", 2);
        // htype 0 is sent only when no house is shown; with a shown house no htype is sent at all.
        if (houseDetail == null) {
            map.put("htype", 0);
        }
        HttpUtil.postByXUtil(map, ApiUrls.workCenterAddBookUrl, this);
    }

}
