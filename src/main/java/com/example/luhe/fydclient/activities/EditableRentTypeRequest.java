/*
 * Rent-request edit page like the plain rent request. For non-edit types with a shown house it
 * also sends htype: 1 for a rental house and 0 otherwise. setRequestType must run before posting,
 * because requestType starts null.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.util.HttpUtil;

import java.util.Map;

/**
 * 功能：可编辑的求租
 */
public class EditableRentTypeRequest extends HouseEditPage {
    private Integer requestType;

    public EditableRentTypeRequest(Context context, Boolean isCompany) {
        super(context, isCompany);
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
        if (this.requestType == null) {
            this.requestType = 1;
        }
        // Only type 1 relabels the save button, and a null type is defaulted to 1 before this
        // check.
        if (this.requestType == 1) {
            saveButton.setText("提交修改");
        }
    }

    @Override
    protected void postHouse(Map<String, Object> map) {
        map.put("type", requestType);
        if (requestType == 1) {
            map.put("comid", houseDetail.comid);
        } else {
            if (houseDetail != null) {
                map.put("comid", houseDetail.id);
                map.put("htype", houseDetail.isRent ? 1 : 0);
            } else {
                map.put("comid", 0);
            }
        }
        // Example: type 2 with no shown house sends type 2 and comid 0 to workCenterAddBookUrl,
        // with no htype.
        HttpUtil.postByXUtil(map, requestType == 1 ? String.format(ApiUrls.editBookUrl, houseDetail.id) : ApiUrls.workCenterAddBookUrl, this);
    }
}
