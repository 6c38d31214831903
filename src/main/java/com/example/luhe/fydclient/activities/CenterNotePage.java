/*
 * Shows four notification summaries on a notes screen: house, customer, reward and system.
 * initContent looks up each row's count badge, description and date, plus the loading view, and
 * attaches this page as click listener to the base-class views. loadNotes posts an empty request
 * to the notify URL, and the ResponseCallBack passes the JSON to handleData. handleData builds a
 * note from each of the keys r1 to r4 and binds every note it holds. Tapping a row opens a list
 * screen titled with the matching note type, except that the house row shows a VIP dialog when
 * getVip returns 1.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseOnlyListViewActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.CenterNoteItem;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONObject;

public class CenterNotePage extends BaseViewController implements ResponseCallBack.DataHandler {
    /**
     * Count badges start hidden in initContent and are shown only when a bound note has a positive
     * count.
     */
    private TextView houseCount, customerCount, rewardCount, systemCount;
    private TextView houseDesc, customerDesc, rewardDesc, systemDesc;
    private TextView houseDate, customerDate, rewardDate, systemDate;
    private ViewGroup loadingView;
    /**
     * Kept between responses, so a key missing from a later response leaves the earlier note in
     * place and handleData binds it again.
     */
    private CenterNoteItem houseNote, customerNote, rewardNote, systemNote;
    /**
     * Indexed by row position, so the order must match getViewIds; onClick passes noteTypes[i] as
     * the title of the opened list.
     */
    private String[] noteTypes = new String[]{"房源提醒", "客户状态提醒"
            , "奖励提现"
            , "系统提醒"};

    public CenterNotePage(Context context) {
        super(context);
    }

    private void bindSystemNote(CenterNoteItem note) {
        // A null or zero count hides the badge rather than showing 0.
        if (note.count != null && note.count > 0) {
            systemCount.setText(note.count + "");
            systemCount.setVisibility(View.VISIBLE);
        } else {
            systemCount.setVisibility(View.GONE);
        }
        systemDesc.setText(StringUtil.isEmpty(note.title) ? "暂无消息" : note.title);
        // Keeps the characters after the first six and before the last two of the time string and
        // formats them as a date; a time of fewer than eight characters makes substring throw.
        systemDate.setText(StringUtil.isEmpty(note.time) ? "" : TimeUtil.getStrTime(note.time.substring(6, note.time.length() - 2), "yyyy-MM-dd"));
    }

    private void bindRewardNote(CenterNoteItem note) {
        if (note.count != null && note.count > 0) {
            rewardCount.setText(note.count + "");
            rewardCount.setVisibility(View.VISIBLE);
        } else {
            rewardCount.setVisibility(View.GONE);
        }
        rewardDesc.setText(StringUtil.isEmpty(note.title) ? "暂无消息" : note.title);
        rewardDate.setText(StringUtil.isEmpty(note.time) ? "" : TimeUtil.getStrTime(note.time.substring(6, note.time.length() - 2), "yyyy-MM-dd"));
    }

    private void bindCustomerNote(CenterNoteItem note) {
        if (note.count != null && note.count > 0) {
            customerCount.setText(note.count + "");
            customerCount.setVisibility(View.VISIBLE);
        } else {
            customerCount.setVisibility(View.GONE);
        }
        customerDesc.setText(StringUtil.isEmpty(note.title) ? "暂无消息" : note.title);
        customerDate.setText(StringUtil.isEmpty(note.time) ? "" : TimeUtil.getStrTime(note.time.substring(6, note.time.length() - 2), "yyyy-MM-dd"));
    }

    private void bindHouseNote(CenterNoteItem note) {
        if (note.count != null && note.count > 0) {
            houseCount.setText(note.count + "");
            houseCount.setVisibility(View.VISIBLE);
        } else {
            houseCount.setVisibility(View.GONE);
        }
        houseDesc.setText(StringUtil.isEmpty(note.title) ? "暂无消息" : note.title);
        houseDate.setText(StringUtil.isEmpty(note.time) ? "" : TimeUtil.getStrTime(note.time.substring(6, note.time.length() - 2), "yyyy-MM-dd"));
    }

    @Override
    protected void initContent() {
        houseCount = (TextView) ((Activity) context).findViewById(R.id.tv_house_num);
        customerCount = (TextView) ((Activity) context).findViewById(R.id.tv_customer_num);
        rewardCount = (TextView) ((Activity) context).findViewById(R.id.tv_reward_num);
        systemCount = (TextView) ((Activity) context).findViewById(R.id.tv_system_num);

        houseCount.setVisibility(View.GONE);
        customerCount.setVisibility(View.GONE);
        rewardCount.setVisibility(View.GONE);
        systemCount.setVisibility(View.GONE);

        houseDesc = (TextView) ((Activity) context).findViewById(R.id.tv_house_desc);
        customerDesc = (TextView) ((Activity) context).findViewById(R.id.tv_customer_desc);
        rewardDesc = (TextView) ((Activity) context).findViewById(R.id.tv_reward_desc);
        systemDesc= (TextView) ((Activity) context).findViewById(R.id.tv_system_desc);

        houseDate = (TextView) ((Activity) context).findViewById(R.id.tv_house_date);
        customerDate = (TextView) ((Activity) context).findViewById(R.id.tv_customer_date);
        rewardDate= (TextView) ((Activity) context).findViewById(R.id.tv_reward_date);
        systemDate = (TextView) ((Activity) context).findViewById(R.id.tv_system_date);

        // Clicks from all four rows come to onClick, which tells them apart by their index in
        // views.
        for (View v : views) {
            v.setOnClickListener(this);
        }

        loadingView = (ViewGroup) ((Activity) context).findViewById(R.id.loading_progress);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[]{R.id.ll_house_note, R.id.ll_customer_note, R.id.ll_reward_note, R.id.ll_system_note};
    }


    @Override
    protected void initData() {

    }

    public void loadNotes() {
        // The ResponseCallBack is given loadingView, so loadNotes must run after initContent has
        // found it.
        HttpUtil.postByXUtil(new HashMap(), ApiUrls.notifyUrl, new ResponseCallBack(context, loadingView, this));
    }

    @Override
    public void handleData(JSONObject data) {
        // has() guards each key, but optJSONObject still yields null if the value is not an
        // object, and that null goes to the CenterNoteItem constructor.
        if (data.has("r1")) {
            houseNote = new CenterNoteItem(data.optJSONObject("r1"));
        }
        if (data.has("r2")) {
            customerNote = new CenterNoteItem(data.optJSONObject("r2"));
        }
        if (data.has("r3")) {
            rewardNote = new CenterNoteItem(data.optJSONObject("r3"));
        }
        if (data.has("r4")) {
            systemNote = new CenterNoteItem(data.optJSONObject("r4"));
        }

        if (houseNote != null) {
            bindHouseNote(houseNote);
        }
        if (customerNote != null) {
            bindCustomerNote(customerNote);
        }
        if (rewardNote != null) {
            bindRewardNote(rewardNote);
        }
        if (systemNote != null) {
            bindSystemNote(systemNote);
        }
    }

    @Override
    public void onClick(View v) {
        // indexOf returns -1 for a view not in the list, and noteTypes[-1] would throw; only the
        // four row views have this listener.
        Integer i = views.indexOf(v);
        // Only the house row (index 0) is gated, and only when getVip returns 1; every other case
        // opens the list directly.
        if (i == 0 && UserInfoUtil.getVip(context) == 1){
            DialogUtil.makeDialogShow((Activity) context, "提示", "该功能需要Vip账户才能使用！", "知道了", "去了解", new DialogUtil.AltertDialogTrueChoosedBack() {
                @Override
                public void cancel() {

                }

                @Override
                public void makeTrue() {
                    // Confirming the dialog opens the VIP application screen; cancel does nothing
                    // and leaves the user here.
                    ActivityUtil.pushNextActivity(context, SharedApplyVipActivity.class);
                }
            });
        }else {
            ActivityUtil.pushNextActivity(context, BaseOnlyListViewActivity.class, noteTypes[i], i);
        }
    }
}
