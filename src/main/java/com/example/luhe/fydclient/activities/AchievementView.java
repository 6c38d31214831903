/*
 * Drives an achievement summary screen with three rows: new house, finance and team. initContent
 * looks up each row's layout, count, info and date text views from the hosting Activity, and
 * registers this controller as the click listener for the three rows; tapping a row opens the
 * matching screen. loadAchievements posts an empty request and, on reply, fills each row's date
 * and info text from the "newhouse", "finance" and "joinInfo" objects of the response. The loading
 * container's visibility acts as the in-flight flag, so initContent must run before
 * loadAchievements, and its starting GONE state is what lets the first request through.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseOnlyListViewActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every view lookup casts context to Activity, so this controller only works with an Activity
 * context.
 */
class AchievementView extends BaseViewController {

    private TextView newHouseNumView;
    private TextView financeNumView;
    private TextView teamNumView;
    private TextView newHouseInfoView;
    private TextView financeInfoView;
    private TextView teamInfoView;
    private TextView newHouseDateView;
    private TextView financeDateView;
    private TextView teamDateView;
    /**
     * Shown while a request is pending; loadAchievements reads its visibility to refuse a second
     * request, and the same container is handed to ResponseCallBack.
     */
    private ViewGroup loadingContainer;
    private ViewGroup newHouseLayout;
    private ViewGroup financeLayout;
    private ViewGroup teamLayout;

    public AchievementView(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        newHouseLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_new_house_achievement);
        financeLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_finance_achievement);
        teamLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_my_team);
        loadingContainer = (ViewGroup) ((Activity) context).findViewById(R.id.loading_progress);
        // Starts hidden so the guard in loadAchievements lets the first request through.
        loadingContainer.setVisibility(View.GONE);

        newHouseNumView = (TextView) ((Activity) context).findViewById(R.id.tv_new_house_achievement_num);
        financeNumView = (TextView) ((Activity) context).findViewById(R.id.tv_finance_achievement_num);
        teamNumView = (TextView) ((Activity) context).findViewById(R.id.tv_my_team_num);

        newHouseInfoView = (TextView) ((Activity) context).findViewById(R.id.tv_new_house_achievement1);
        financeInfoView = (TextView) ((Activity) context).findViewById(R.id.tv_finance_achievement);
        teamInfoView = (TextView) ((Activity) context).findViewById(R.id.tv_my_team);

        newHouseDateView = (TextView) ((Activity) context).findViewById(R.id.tv_new_house_achievement_date);
        financeDateView = (TextView) ((Activity) context).findViewById(R.id.tv_finance_achievement_date);
        teamDateView = (TextView) ((Activity) context).findViewById(R.id.tv_my_team_date);

        // All three rows route to onClick below, which tells them apart by view id.
        newHouseLayout.setOnClickListener(this);
        financeLayout.setOnClickListener(this);
        teamLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Integer[] getViewIds() {
        // Returns an empty array; the three row listeners are set by hand in initContent instead.
        return new Integer[0];
    }

    @Override
    public void onClick(View v) {

        // Only the team row sets a title; the other two rows open their screens with a null title,
        // and any other id leaves nextClass null so nothing is pushed.
        Class nextClass = null;
        String title = null;
        switch (v.getId()) {
            case R.id.ll_new_house_achievement: {
                nextClass = SharedCustomerNewHouseTeamActivity.class;
                break;
            }
            case R.id.ll_finance_achievement: {
                nextClass = SharedCustomerFinanceTeamActivity.class;
                break;
            }
            case R.id.ll_my_team: {
                nextClass = BaseOnlyListViewActivity.class;
                title = "团队成员";
                break;
            }
            default: {
                nextClass = null;
                break;
            }
        }
        if (nextClass != null) {
            ActivityUtil.pushNextActivity(context, nextClass, title);
        }
    }

    /**
     * Pushes the reminder settings screen with no title argument.
     */
    public void openReminderSettings() {
        ActivityUtil.pushNextActivity(context, MineMyTermManagerSettingWarningActivity.class);
    }

    public void loadAchievements() {
        // Re-entry guard: while a request is running its loading container is visible, so a
        // repeated call does nothing.
        if (loadingContainer.getVisibility() != View.VISIBLE) {
            loadingContainer.setVisibility(View.VISIBLE);
            // The request is sent with no parameters.
            Map<String, Object> params = new HashMap<>();
            HttpUtil.postByXUtil(params, ApiUrls.teamListUrl,
                    new ResponseCallBack(context, loadingContainer, new ResponseCallBack.DataHandler() {
                        @Override
                        public void handleData(JSONObject response) {
                            try {
                                // A missing section key falls back to an empty object, so the
                                // has() checks below find nothing and the row shows its defaults.
                                JSONObject newhousejsonobj = null;
                                if (response.has("newhouse")) {
                                    newhousejsonobj = response.optJSONObject("newhouse");
                                } else {
                                    newhousejsonobj = new JSONObject();
                                }
                                JSONObject financejsonobj = null;
                                if (response.has("finance")) {
                                    financejsonobj = response.optJSONObject("finance");
                                } else {
                                    financejsonobj = new JSONObject();
                                }
                                JSONObject joinjsonobj = null;
                                if (response.has("joinInfo")) {
                                    joinjsonobj = response.optJSONObject("joinInfo");
                                } else {
                                    joinjsonobj = new JSONObject();
                                }

                                // Example: {"newhouse":{"time":"x"}} gives a date of "x" and, with
                                // no "info", the placeholder text in the info view.
                                String newHouseDateStr = "";
                                if (newhousejsonobj.has("time")) {
                                    newHouseDateStr = newhousejsonobj.getString("time");
                                }
                                // An empty date shows as a blank view, not a placeholder, unlike
                                // the info text below.
                                newHouseDateView.setText(
                                        StringUtil.isEmpty(newHouseDateStr) ? "" : newHouseDateStr
                                );
                                String newHouseStr = "";
                                if (newhousejsonobj.has("info")) {
                                    String info = newhousejsonobj.getString("info");
                                    newHouseStr = info;
                                }
                                newHouseInfoView.setText(
                                        StringUtil.isEmpty(newHouseStr) ? "暂无消息" : newHouseStr
                                );

                                // The finance row follows the same date-then-info steps as the new
                                // house row.
                                String financeDateStr = "";
                                if (financejsonobj.has("time")) {
                                    financeDateStr = financejsonobj.getString("time");
                                }
                                financeDateView.setText(
                                        StringUtil.isEmpty(financeDateStr) ? "" : financeDateStr
                                );
                                String financeStr = "";
                                if (financejsonobj.has("info")) {
                                    String info = financejsonobj.getString("info");
                                    financeStr = info;
                                }
                                financeInfoView.setText(
                                        StringUtil.isEmpty(financeStr) ? "暂无消息" : financeStr
                                );

                                // The team row reads the "joinInfo" section of the response.
                                String joinDateStr = "";
                                if (joinjsonobj.has("time")) {
                                    joinDateStr = joinjsonobj.getString("time");
                                }
                                teamDateView.setText(
                                        StringUtil.isEmpty(joinDateStr) ? "" : joinDateStr
                                );
                                String joinStr = "";
                                if (joinjsonobj.has("info")) {
                                    String info = joinjsonobj.getString("info");
                                    joinStr = info;
                                }
                                teamInfoView.setText(
                                        StringUtil.isEmpty(joinStr) ? "暂无消息" : joinStr
                                );

                            } catch (Exception e) {
                                // Any JSON error ends the update at that point: views already set
                                // keep their new text, the rest keep their old text, and nothing
                                // is shown to the user.
                                LogUtil.e(className, e.getMessage() + "/" + e.getCause());
                            }
                        }
                    }));
        }
    }
}
