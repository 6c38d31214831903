/*
 * Fills the extra detail fields of a shared listing on top of SharedHouseDetailBase, which handles
 * tag icons, the share toggle and the edit button. Five text views are looked up in initContent
 * after the base views and set in showDetail after the base rendering. Each shows blank text when
 * its source field is empty, and the two dates are cut and reformatted as yyyy-MM-dd.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import org.json.JSONObject;

/**
 * 共享房源详情
 */
public class SharedHouseDetail extends SharedHouseDetailBase {

    private TextView releaseTimeView;// 发布时间
    private TextView mSchoolView;// 初中
    private TextView unitPriceView;// 单价
    private TextView updateTimeView;// 更新时间
    private TextView schoolView;


    public SharedHouseDetail(Context context, Integer bookId, TextView editView) {
        super(context, bookId, editView);
    }

    @Override
    protected void initContent() {
        super.initContent();
        // Only works when the constructor got an Activity as context.
        Activity activity = (Activity) context;
        schoolView = (TextView) activity.findViewById(R.id.tv_house_detail_s_school);
        updateTimeView = (TextView) activity.findViewById(R.id.tv_house_detail_update);
        unitPriceView = (TextView) activity.findViewById(R.id.tv_house_detail_unit_price);
        mSchoolView = (TextView) activity.findViewById(R.id.tv_house_detail_m_school);
        releaseTimeView = (TextView) activity.findViewById(R.id.tv_house_detail_release);
    }

    @Override
    public void showDetail(JSONObject jsonObject) {
        super.showDetail(jsonObject);
        schoolView.setText(StringUtil.isEmpty(detail.s_school) ? "" : detail.s_school);
        // substring(6, length - 2) needs a length of at least 8. A 10-character value keeps
        // characters 6 and 7, while a 7-character one throws StringIndexOutOfBoundsException.
        updateTimeView.setText(StringUtil.isEmpty(detail.updatetime) ? "" : TimeUtil
                .getStrTime(detail.updatetime.substring(6, detail.updatetime.length() - 2),
                        "yyyy-MM-dd"));
        unitPriceView.setText(StringUtil.isEmpty(detail.danjia) ? "" : detail.danjia + "元／m²");
        mSchoolView.setText(StringUtil.isEmpty(detail.m_school) ? "" : detail.m_school);
        // Same cut as the update time, applied to detail.datetime.
        releaseTimeView.setText(StringUtil.isEmpty(detail.datetime) ? "" : TimeUtil.getStrTime(
                detail.datetime.substring(6, detail.datetime.length() - 2), "yyyy-MM-dd"));
    }
}
