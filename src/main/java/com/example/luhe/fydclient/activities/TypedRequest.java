/*
 * House request page whose requestType picks both the endpoint and the comid. Type 1 edits the
 * shown house through editBookUrl, and type 2 adds one through workCenterAddBookUrl.
 * setRequestType must run before posting, because requestType starts null and is unboxed in
 * postHouse.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.StringUtil;

import java.util.Map;

public class TypedRequest extends HouseEditPage {
    private Integer requestType;

    public TypedRequest(Context context, Boolean isCompany) {
        super(context, isCompany);
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
        if (this.requestType == null) {
            this.requestType = 1;
        }
    }

    @Override
    protected void postHouse(Map<String, Object> map) {
        map.put("type", requestType);
        // Type 1 needs houseDetail for both comid and the URL; other types send houseDetail.id, or
        // 0 when no house is shown.
        if (requestType == 1) {
            map.put("comid", houseDetail.comid);
        } else {
            if (houseDetail != null) {
                map.put("comid", houseDetail.id);
            } else {
                map.put("comid", 0);
            }
        }
        String url = null;
        if (requestType == 1) {
            url = String.format(ApiUrls.editBookUrl, houseDetail.id);
        } else if (requestType == 2) {
            url = ApiUrls.workCenterAddBookUrl;
        }
        // Only types 1 and 2 set a URL. For any other type url stays null, and the post is sent
        // only if StringUtil.isEmpty(url) is false.
        if (!StringUtil.isEmpty(url)) {
            HttpUtil.postByXUtil(map, url, this);
        }
    }
}
