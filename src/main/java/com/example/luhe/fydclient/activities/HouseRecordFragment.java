/*
 * Shows four house-record rows (sale entry, rent entry, own houses, store houses), each with a
 * latest message and time, and opens a titled screen when a row is tapped. initContent takes the
 * views from the host Activity's layout, shows the loading view and makes this class the click
 * listener of each row container. loadStats posts to ApiUrls.bookListUrl, and its handler binds
 * the "sale", "rent", "own" and "team" sub-objects of the reply to their rows. The handler uses
 * views set in initContent, so initContent must be called first.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONObject;

public class HouseRecordFragment extends BaseViewController {
    private ViewGroup soldRecordLayout;
    private ViewGroup rentRecordLayout;
    private ViewGroup myHouseLayout;
    private ViewGroup storeHouseLayout;
    private TextView soldRecordNum, rentRecordNum,
            myHouseNum, storeHouseNum;
    private TextView soldRecordText, rentRecordText,
            myHouseText, storeHouseText;
    private TextView soldRecordDate, rentRecordDate,
            myHouseDate, storeHouseDate;
    /**
     * Shown at the start of initContent and given to the ResponseCallBack that loadStats creates.
     */
    private ViewGroup loadingProgress;
    /**
     * Used as the log tag in bindStatItem.
     */
    private String tag = getClass().getSimpleName();

    @Override
    protected void initContent() {
        // Views are looked up in the host Activity's layout, so context must be an Activity whose
        // content holds all these ids. A missing id gives null, and the calls below then throw.
        soldRecordLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_sold_record);
        rentRecordLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_rent_record);
        myHouseLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_my_house);
        storeHouseLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_store_house);

        soldRecordNum = (TextView) ((Activity) context).findViewById(R.id.tv_sold_record_num);
        rentRecordNum = (TextView) ((Activity) context).findViewById(R.id.tv_rent_record_num);
        myHouseNum = (TextView) ((Activity) context).findViewById(R.id.tv_my_house_num);
        storeHouseNum = (TextView) ((Activity) context).findViewById(R.id.tv_store_house_num);

        soldRecordText = (TextView) ((Activity) context).findViewById(R.id.tv_sold_record);
        rentRecordText = (TextView) ((Activity) context).findViewById(R.id.tv_rent_record);
        myHouseText = (TextView) ((Activity) context).findViewById(R.id.tv_my_house);
        storeHouseText = (TextView) ((Activity) context).findViewById(R.id.tv_store_house);

        soldRecordDate = (TextView) ((Activity) context).findViewById(R.id.tv_sold_record_date);
        rentRecordDate = (TextView) ((Activity) context).findViewById(R.id.tv_rent_record_date);
        myHouseDate = (TextView) ((Activity) context).findViewById(R.id.tv_my_house_date);
        storeHouseDate = (TextView) ((Activity) context).findViewById(R.id.tv_store_house_date);

        loadingProgress = (ViewGroup) ((Activity) context).findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        soldRecordLayout.setOnClickListener(this);
        rentRecordLayout.setOnClickListener(this);
        myHouseLayout.setOnClickListener(this);
        storeHouseLayout.setOnClickListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        // An empty array, because initContent looks up its own views instead of declaring ids
        // here.
        return new Integer[0];
    }

    public HouseRecordFragment(Context mContext) {
        super(mContext);
    }

    /**
     * Fills one row from a JSON object: "info" goes to text and "time" goes to date. A missing or
     * empty "info" shows "暂无消息", and a missing "time" leaves the date blank. For example,
     * {"info":"a"} gives text "a" and an empty date. A null obj raises an exception inside the
     * try, which is logged, and the row is left as it was.
     */
    private void bindStatItem(JSONObject obj, TextView text, TextView date) {
        try {
            String infoStr = obj.has("info") ? obj.getString("info") : "";
            String dateStr = obj.has("time") ? obj.getString("time") : "";
            text.setText(StringUtil.isEmpty(infoStr)?"暂无消息":infoStr);
            date.setText(StringUtil.isEmpty(dateStr)?"":dateStr);

        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void initData() {
    }
    
    public void loadStats() {
        HashMap params = new HashMap();
        // The request is sent with an empty parameter map.
        HttpUtil.postByXUtil(params, ApiUrls.bookListUrl,
                new ResponseCallBack(context,
                        loadingProgress,
                        new ResponseCallBack.DataHandler() {
                    @Override
                    public void handleData (JSONObject obj) {
                        JSONObject saleObj,
                                rentObj,
                                ownObj,
                                teamObj;
                        // Each section is read and bound before the next one. An absent key binds
                        // an empty object, so the row shows the placeholder. A key whose value is
                        // not an object gives null from optJSONObject, so that row is skipped with
                        // a log entry while the others are still filled.
                        saleObj = obj.has("sale") ? obj.optJSONObject("sale") : new JSONObject();
                        bindStatItem(saleObj, soldRecordText, soldRecordDate);
                        rentObj = obj.has("rent") ? obj.optJSONObject("rent") : new JSONObject();
                        bindStatItem(rentObj, rentRecordText, rentRecordDate);
                        ownObj = obj.has("own") ? obj.optJSONObject("own") : new JSONObject();
                        bindStatItem(ownObj, myHouseText, myHouseDate);
                        teamObj = obj.has("team") ? obj.optJSONObject("team") : new JSONObject();
                        bindStatItem(teamObj, storeHouseText, storeHouseDate);
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        Class clazz = null;
        String title = null;
        // Each registered row sets both the target screen and the title passed to it. Any other id
        // leaves clazz null, and the click is ignored.
        switch (view.getId()) {
            case R.id.ll_sold_record:
                clazz = SharedEditeHouseSecondHandAddToFangyuanbenActivity.class;
                title = "房源录入(出售)";
                break;
            case R.id.ll_rent_record:
                clazz = SharedEditeHouseRentAddToFangyuanbenActivity.class;
                title = "房源录入(出租)";
                break;
            case R.id.ll_my_house:
                clazz = SharedBusinessCenterFangyuanbenFangYuanActivity.class;
                title = "我的房源";
                break;
            case R.id.ll_store_house:
                clazz = SharedBusinessCenterFangyuanbenTeamActivity.class;
                title = "本店房源";
                break;
        }
        if (clazz != null) {
            ActivityUtil.pushNextActivity(context, clazz, title);
        }
    }
}
