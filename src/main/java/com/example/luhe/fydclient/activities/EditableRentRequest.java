/*
 * Rent-request variant of the house edit page that adds a type and a comid to the form map. It
 * posts either to the edit URL for the shown house or to the add URL. setRequestType picks between
 * the two and must be called before a post, because requestType starts null and is unboxed in
 * postHouse.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.util.HttpUtil;

import java.util.Map;

/**
 * 功能：可编辑求租
 */
class EditableRentRequest extends HouseEditPage {

    private Integer requestType;

    public EditableRentRequest(Context context, Boolean isCompany) {
        super(context, isCompany);
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
        // A null type defaults to 1, the edit mode, and that mode also relabels the save button.
        if (this.requestType == null) {
            this.requestType = 1;
        }
        if (this.requestType == 1) {
            saveButton.setText("提交修改");
        }
    }

    @Override
    protected void postHouse(Map<String, Object> map) {
        map.put("type", requestType);
        // Type 1 reads houseDetail.comid and formats editBookUrl with houseDetail.id, so it needs
        // a shown house. Other types send houseDetail.id, or 0 when there is no house.
        if (requestType == 1) {
            map.put("comid", houseDetail.comid);
        } else {
            if (houseDetail != null) {
                map.put("comid", houseDetail.id);
            } else {
                map.put("comid", 0);
            }
        }
        HttpUtil.postByXUtil(map, requestType == 1 ? String.format(ApiUrls.editBookUrl, houseDetail.id) : ApiUrls.workCenterAddBookUrl, this);
    }

    @Override
    protected String getPriceUnit() {
        return "元／月";
    }

}
