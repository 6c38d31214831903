/*
 * Runs the four bottom tabs of the main screen. The constructor selects tab 0 once the base class
 * has run initContent. A tab click either switches through selectTab or, when tab 0 is clicked
 * again, broadcasts "home". selectTab keeps currentTab, the checked radio button, the activity
 * toolbar and the visibility of the fragment container and the newest list in step. The newest
 * list is requested through a "newest" broadcast whose message follows the checked option. Unread
 * state reaches the dot from loadNoteCount's reply or from NoteNumBroadReceiver, and
 * unregisterReceivers undoes both registrations made in initContent.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.NoteNumBroadReceiver;
import com.example.luhe.fydclient.fragment.HomeFragment;
import com.example.luhe.fydclient.fragment.MineFragment;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页底部导航：0首页 1最新 2附近 3我的（与BaseActivity.switchToolbar的类型一致）。
 * 首页、我的是fl_content中的Fragment；最新是ll_main_newest中的房源列表；附近没有内容。
 * 再次点击首页发送"home"广播刷新首页；NoteNumBroadReceiver控制"我的"上的未读标记。
 */
public class NavigationView extends BaseViewController implements RadioGroup.OnCheckedChangeListener, NoteNumBroadReceiver.NoteNumListener, ResponseCallBack.DataHandler {

    // 以下控件在initContent（父类构造中）赋值，不能带初始值
    private BaseActivity activity;
    private View contentView;
    private View newestView;
    private RadioGroup newestOptions;
    private View noteDot;
    private SecondHandHousePresenter newestPresenter;
    private NoteNumBroadReceiver noteReceiver;

    // 当前选中的tab
    private int currentTab = -1;

    /**
     * super(context) fills views and the controls through initContent, so selectTab(0) can use
     * them at once and the home tab is the first tab shown.
     */
    public NavigationView(Context context) {
        super(context);
        selectTab(0);
    }

    @Override
    protected Integer[] getViewIds() {
        // 顺序即tab序号
        return new Integer[]{R.id.rb_main_home, R.id.rb_main_newest, R.id.rb_main_nearby, R.id.rb_main_mine};
    }

    @Override
    protected void initContent() {
        activity = (BaseActivity) context;
        // Every tab shares this listener, and onClick turns the clicked view into its index within
        // views, so the order from getViewIds is the tab numbering.
        for (View tab : views) {
            tab.setOnClickListener(this);
        }
        contentView = activity.findViewById(R.id.fl_content);
        newestView = activity.findViewById(R.id.ll_main_newest);
        newestOptions = (RadioGroup) activity.findViewById(R.id.rg_main_newest);
        // Each change of the newest option reloads the list through onCheckedChanged, including a
        // change made while another tab is shown.
        newestOptions.setOnCheckedChangeListener(this);
        noteDot = activity.findViewById(R.id.v_main_note_dot);

        // 最新房源/最新租房列表，切换由"newest"广播通知
        newestPresenter = new SecondHandHousePresenter(newestView);

        // 未读消息标记
        noteReceiver = new NoteNumBroadReceiver(this);
        // The filter's action is the receiver's simple class name, so any broadcast with that
        // action reaches it; unregisterReceivers must run before the context goes away.
        context.registerReceiver(noteReceiver, new IntentFilter(NoteNumBroadReceiver.class.getSimpleName()));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already current does nothing unless it is tab 0, which sends
        // the refresh broadcast instead of reselecting.
        int index = views.indexOf(v);
        if (index == currentTab) {
            // 再次点击首页：下拉刷新首页
            if (index == 0) {
                context.sendBroadcast(new Intent("home"));
            }
        } else {
            selectTab(index);
        }
    }

    public void selectTab(int index) {
        currentTab = index;
        ((RadioButton) views.get(index)).setChecked(true);
        activity.switchToolbar(index);
        // Tabs 0 and 3 share fl_content, tab 1 shows only the newest list, and tab 2 hides both,
        // e.g. selectTab(2) leaves neither area visible.
        contentView.setVisibility(index == 0 || index == 3 ? View.VISIBLE : View.GONE);
        newestView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        if (index == 0) {
            activity.getFragmentUtil().toggle(R.id.fl_content, null, HomeFragment.class);
        } else if (index == 3) {
            activity.getFragmentUtil().toggle(R.id.fl_content, null, MineFragment.class);
        } else if (index == 1 && !newestPresenter.hasHouses()) {
            loadNewest();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        loadNewest();
    }

    //按选中的"最新房源"/"最新租房"加载列表
    private void loadNewest() {
        Intent intent = new Intent("newest");
        // Only the rent option gives "最新租房"; any other checked id, including none, gives "最新房源".
        intent.putExtra("msg", newestOptions.getCheckedRadioButtonId() == R.id.rb_main_newest_rent ? "最新租房" : "最新房源");
        context.sendBroadcast(intent);
    }

    public void loadNoteCount() {
        // A logged-out user gets no request, and the dot is hidden directly.
        if (AppContext.getLoginState(context)) {
            // The empty parameter map is posted, and ResponseCallBack hands the reply to
            // handleData through this controller.
            HttpUtil.postByXUtil(new HashMap<String, Object>(), ApiUrls.unreadCountUrl, new ResponseCallBack(context, null, this));
        } else {
            onNoteNumChanged(false);
        }
    }

    @Override
    public void handleData(JSONObject jsonObject) {
        try {
            // 与HomeFragment相同：以最后一项的notice_reply_count为准
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                // The flag is overwritten on each item, so only the last item decides, e.g. counts
                // 3 then 0 give false; an empty array also gives false and hides the dot, while a
                // reply without "data" leaves the dot as it was.
                Boolean unread = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // A missing notice_reply_count counts as 0; a non-object element makes object
                    // null, and the exception is caught and logged below.
                    unread = (object.has("notice_reply_count") ? object.getInt("notice_reply_count") : 0) > 0;
                }
                onNoteNumChanged(unread);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    public void onNoteNumChanged(Boolean hasUnread) {
        noteDot.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }

    /**
     * Pairs with the registrations made in initContent and in the presenter, so it is meant to be
     * called once, when the screen is torn down.
     */
    public void unregisterReceivers() {
        context.unregisterReceiver(noteReceiver);
        newestPresenter.unregisterReceivers();
    }
}
