/*
 * Runs the business-center screen of an Activity: it finds the header, score and statistics views,
 * fills them from locally stored user info and from a server response, and routes taps to other
 * activities. Call initContent first, because every other method uses the view fields it sets.
 * refreshHeader draws the avatar, VIP tag, verification status and non-VIP placeholders from
 * UserInfoUtil. loadCenterInfo sends a request whose response reaches handleData, which keeps the
 * parsed result in initInfo for later clicks. onClick gates most features on verification status,
 * phone binding, trial days and VIP level, and either shows the verification choice dialog, a
 * toast, or opens the next activity.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseOnlyListViewActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.BusinessCenterInitInfo;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BusinessCenterView extends BaseViewController implements ResponseCallBack.DataHandler, DialogUtil.DialogListItemChoosedBack{
    private FCITRoundImageView avatarView;
    private ImageView vipTagView;
    private TextView nameView;
    private TextView companyNameView;
    private TextView strengthScoreView;
    private TextView rankingInHefeiView;
    private TextView rankingHighView;
    private TextView statisticsHintView;
    private TextView dataStatisticsView;
    private TextView readingQuantityView;
    private TextView returnVisitsQuantityView;
    private TextView followUpVolumeView;
    private TextView housingAvailabilityView;
    /**
     * Text colours the company name had in the layout, kept so that verified status can put them
     * back after red was set.
     */
    private ColorStateList companyNameDefaultColors;
    /**
     * Text colours the ranking-change label had in the layout; handleData puts them back whenever
     * the ranking goes up again.
     */
    private ColorStateList rankingHighDefaultColors;

    /**
     * Null until the first response reaches handleData; the score-related click cases check for
     * null before reading the score.
     */
    private BusinessCenterInitInfo initInfo;
    /**
     * The order matters: choosed compares the picked text against index 0 for manual verification
     * and index 1 for organisation-code verification.
     */
    private String[] dialogOptions = {
            "手动实名认证", "机构码实名认证"
    };

    /**
     * Holds the four statistic views in a fixed order (reading, return visits, follow-up, viewing
     * appointments); refreshHeader and handleData address them by index 0 to 3.
     */
    private List<TextView> statisticViews; //统计数据views list

    public BusinessCenterView(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        // The context must be the Activity whose layout holds all these ids, because views are
        // looked up through it.
        Activity activity = (Activity)context;

        avatarView = (FCITRoundImageView)activity.findViewById(R.id.iv_header_pict);
        avatarView.setOnClickListener(this);

        nameView = (TextView)activity.findViewById(R.id.tv_name);
        nameView.setOnClickListener(this);

        vipTagView = (ImageView)activity.findViewById(R.id.iv_vip_tag);

        companyNameView = (TextView)activity.findViewById(R.id.tv_company_name);
        // Read here, before refreshHeader can turn the text red, so the stored value is the layout
        // colour.
        companyNameDefaultColors = companyNameView.getTextColors();
        companyNameView.setOnClickListener(this);

        strengthScoreView = (TextView)activity.findViewById(R.id.tv_strength_score);
        rankingInHefeiView = (TextView)activity.findViewById(R.id.tv_ranking_in_hefei);
        rankingHighView = (TextView)activity.findViewById(R.id.tv_ranking_high);
        rankingHighDefaultColors = rankingHighView.getTextColors();
        statisticsHintView = (TextView)activity.findViewById(R.id.tv_ming);
        dataStatisticsView = (TextView)activity.findViewById(R.id.tv_data_statistics);

        strengthScoreView.setOnClickListener(this);
        rankingInHefeiView.setOnClickListener(this);
        rankingHighView.setOnClickListener(this);
        statisticsHintView.setOnClickListener(this);
        // Hidden from the start; handleData shows it only when a positive score arrives.
        statisticsHintView.setVisibility(View.GONE);
        dataStatisticsView.setOnClickListener(this);

        statisticViews = new ArrayList<TextView>();
        readingQuantityView = (TextView)activity.findViewById(R.id.tv_reading_quantity);
        returnVisitsQuantityView = (TextView)activity.findViewById(R.id.tv_return_visits_quantity);
        followUpVolumeView = (TextView)activity.findViewById(R.id.tv_follow_up_volume);
        housingAvailabilityView = (TextView)activity.findViewById(R.id.tv_availability_of_housing_quantity);

        statisticViews.add(readingQuantityView);
        statisticViews.add(returnVisitsQuantityView);
        statisticViews.add(followUpVolumeView);
        statisticViews.add(housingAvailabilityView);

        readingQuantityView.setOnClickListener(this);
        returnVisitsQuantityView.setOnClickListener(this);
        followUpVolumeView.setOnClickListener(this);
        housingAvailabilityView.setOnClickListener(this);

        // The inherited views collection also gets this class as click listener; onClick has cases
        // for the ids that getViewIds returns.
        for(View view : views){
            view.setOnClickListener(this);
        }
    }

    @Override
    protected Integer[] getViewIds() {
        // Each id here has a matching case in onClick; an id added here without a case would be
        // clickable but do nothing.
        return new Integer[]{
                R.id.ll_fangyuanben, R.id.ll_kehuben, R.id.ll_xiaoqutixing, R.id.ll_resouxiaoqu,
                R.id.ll_house_second_hand_grab, R.id.ll_browse_records, R.id.ll_xuequfang, R.id.ll_zhuanjinbi,
                R.id.rl_add
        };
    }

    @Override
    protected void initData() {

    }

    @Override
    public void choosed(String s) {
        Class nextActivity = null;
        // s must not be null, since equals is called on it; text that matches neither option
        // leaves nextActivity null and nothing opens.
        if(s.equals(dialogOptions[0])){ //手动认证
            nextActivity = SharedAuthenticationRealNameActivity.class;
        } else if(s.equals(dialogOptions[1])){ //机构码认证
            nextActivity = SharedAuthenticationRealNameByOrganizationCodeActivity.class;
        }
        if(nextActivity != null){
            ActivityUtil.pushNextActivity(context, nextActivity);
        }
    }

    //刷新头部的用户信息
    public void refreshHeader(){
        //更新头像
        if(!StringUtil.isEmpty(UserInfoUtil.getIconPath(context))){
            // The stored icon path is appended to the API base URL, and HttpUtil loads that image
            // into the round avatar view.
            String url = ApiUrls.baseUrl + UserInfoUtil.getIconPath(context);
            HttpUtil.getRoundImg(avatarView, url);
        } else {
            // With no stored icon path the bundled default header picture is shown, so an old
            // avatar never stays after logout or change.
            avatarView.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_base_defalut_header_pict));
        }
        //更新vip标识
        if(UserInfoUtil.getVip(context) == 1){
            vipTagView.setVisibility(View.GONE);
        } else if(UserInfoUtil.getVip(context) == 2){
            vipTagView.setVisibility(View.VISIBLE);
        }
        //更新用户企业名称
        switch (UserInfoUtil.getStatus(context)){
            case 1:
                companyNameView.setText("未认证");
                companyNameView.setTextColor(Color.RED);
                break;
            case 2:
                companyNameView.setText("审核中");
                companyNameView.setTextColor(Color.RED);
                break;
            case 3:
                // This case puts back the colour the view started with, so red text from an
                // earlier refresh does not stay in place.
                String company = StringUtil.isEmpty(UserInfoUtil.getCompany(context)) ? "" : UserInfoUtil.getCompany(context);
                companyNameView.setText(company);
                companyNameView.setTextColor(companyNameDefaultColors);
                break;
            case 4:
                companyNameView.setText("被拒绝(重新认证)");
                companyNameView.setTextColor(Color.RED);
                break;
        }

        //非vip用户的统计数据显示未开通
        if(UserInfoUtil.getVip(context) == 1){
            statisticViews.get(0).setText("未开通");
            statisticViews.get(1).setText("未开通");
            statisticViews.get(2).setText("未开通");
            statisticViews.get(3).setText("未开通");
            statisticViews.get(0).setTextSize(13);
            statisticViews.get(1).setTextSize(13);
            statisticViews.get(2).setTextSize(13);
            statisticViews.get(3).setTextSize(13);
        }
    }

    //是否弹出手势开关dialog提示
    public void showGestureDialog(){
        // The dialog's action code selects the behaviour in DialogChoiceCallback: 3 opens the
        // gesture setting screen on confirm, 4 opens the gesture switch screen; cancel does
        // nothing for either.
        if(!AppContext.getGestureStatus(context)){ //如果手势未开启
            DialogUtil.makeDialogShow((Activity) context, "提示", "是否开启手势", null, new DialogChoiceCallback(3));
        } else { //如果手势已开启
            DialogUtil.makeDialogShow((Activity) context, "提示", "是否关闭手势", null, new DialogChoiceCallback(4));
        }
    }

    public void loadCenterInfo(){
        //加载数据
        HttpUtil.postByXUtil(new HashMap<String, String>(), ApiUrls.workCenterInfoUrl, new ResponseCallBack(context, null, this));
    }

    public void onRefresh() {

    }

    public Boolean hasInitInfo(){
        // Becomes true after the first response has been handled and stays true, since initInfo is
        // only ever replaced, never cleared.
        return initInfo != null ? true : false;
    }

    @Override
    public void handleData(JSONObject result){
        // Each response replaces the earlier one, so later clicks see the latest score.
        initInfo = new BusinessCenterInitInfo(result);
        //更新用户姓名
        nameView.setText(StringUtil.isEmpty(initInfo.name) ? "" : initInfo.name);
        //更新统计信息
        if(initInfo.score <= 0){
            strengthScoreView.setText("统计中");
            rankingInHefeiView.setText("");
            rankingHighView.setText("");
            statisticsHintView.setVisibility(View.GONE);
        } else {
            strengthScoreView.setText("" + initInfo.score);
            // Zero counts as going up: places 3 shows "↑3" and places 0 shows "↑0", both in the
            // layout colour.
            if(initInfo.places >= 0){
                rankingInHefeiView.setText("分,排名" + initInfo.ranking + "位,今日");
                rankingHighView.setText("↑" + initInfo.places);
                rankingHighView.setTextColor(rankingHighDefaultColors);
            } else {
                rankingInHefeiView.setText("分,排名" + initInfo.ranking + "位,今日");
                // Math.abs removes the sign because the arrow already shows the direction: places
                // -2 shows "↓2".
                rankingHighView.setText("↓" + Math.abs(initInfo.places));
                // This branch sets the green. The up branch puts back the colour the view started
                // with.
                rankingHighView.setTextColor(context.getResources().getColor(R.color.color_dark_green));
            }

            statisticsHintView.setVisibility(View.VISIBLE);
        }
        // The total is shown in every case, also while the score is still being computed.
        dataStatisticsView.setText("" + initInfo.total);
        //vip情况更新vip的统计数据
        if(UserInfoUtil.getVip(context) == 2){
            statisticViews.get(0).setText("" + initInfo.looked);
            statisticViews.get(1).setText("" + initInfo.called);
            statisticViews.get(2).setText("" + initInfo.follow);
            statisticViews.get(3).setText("" + initInfo.book);

            statisticViews.get(0).getPaint().setFakeBoldText(true);
            statisticViews.get(1).getPaint().setFakeBoldText(true);
            statisticViews.get(2).getPaint().setFakeBoldText(true);
            statisticViews.get(3).getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Declared outside the try so every case can leave it null; a null title is passed on to
        // the next activity as it is.
        String activityTitle = null;
        try {
            // toast and nextActivity are set independently by each case, so one click can show a
            // message, open an activity, do both, or neither.
            String toast = "";
            Class nextActivity = null;
            switch (view.getId()) {
                case R.id.ll_fangyuanben: //房源本
                    // Status 1 (unverified) or 4 (rejected) shows the verification choice list
                    // instead of opening the page; this dialog's pick arrives in choosed.
                    if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){ //未认证或者被拒绝
                        DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                    } else {
                        nextActivity = SharedBusinessCenterFangyuanbenActivity.class;
                        activityTitle = "房源本";
                    }
                    break;
                case R.id.ll_kehuben: //客户本
                    if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){ //未认证或者被拒绝
                        DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                    } else {
                        nextActivity = SharedBusinessCenterKehubenActivity.class;
                        activityTitle = "客户本";
                    }
                    break;
                case R.id.ll_xiaoqutixing: //小区提醒
                    // The binding and trial check comes before the verification check: an unbound
                    // user with 0 days left goes to the wallet even when unverified, while a bound
                    // user with 0 days goes on to the status check.
                    if(!UserInfoUtil.isBind(context) && UserInfoUtil.getDays(context) < 1){ //未绑定手机号和试用已结束
                        nextActivity = MineMyWalletActivity.class; //跳转我的钱包页面
                    } else {
                        if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){//未认证
                            DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                        } else {
                            nextActivity = SharedBusinessCenterXiaoqutixingActivity.class;
                        }
                    }
                    break;
                case R.id.ll_resouxiaoqu:
                    if(!UserInfoUtil.isBind(context) && UserInfoUtil.getDays(context) < 1){ //未绑定手机号和试用已结束
                        nextActivity = MineMyWalletActivity.class; //跳转我的钱包页面
                    } else {
                        if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){//未认证
                            DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                        } else {
                            // At VIP level 1 this case only sets a toast and leaves nextActivity
                            // null, so nothing opens.
                            if (UserInfoUtil.getVip(context) == 1) { //根据vip状态跳转
                                toast = "请开通Vip，以获取该功能";
                            } else {
                                nextActivity = BaseOnlyListViewActivity.class;
                                activityTitle = "热搜小区";
                            }
                        }
                    }
                    break;
                case R.id.ll_house_second_hand_grab: //二手房抓取
                    if(!UserInfoUtil.isBind(context) && UserInfoUtil.getDays(context) < 1){ //未绑定手机号和试用已结束
                        nextActivity = MineMyWalletActivity.class; //跳转我的钱包页面
                    } else {
                        if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){//未认证
                            DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                        } else {
                            nextActivity = SharedBusinessCenterHouseSecondHandGrabActivity.class;
                            activityTitle = "二手房抓取";
                        }
                    }
                    break;
                case R.id.ll_browse_records: //历史浏览
                    if(!UserInfoUtil.isBind(context) && UserInfoUtil.getDays(context) < 1){ //未绑定手机号和试用已结束
                        nextActivity = MineMyWalletActivity.class; //跳转我的钱包页面
                    } else {
                        if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){//未认证
                            DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                        } else {
                            nextActivity = SharedBusinessCenterRecentOpenHouseActivity.class;
                            activityTitle = "历史记录(出售)";
                        }
                    }
                    break;
                case R.id.ll_xuequfang: //学区房
                    if(!UserInfoUtil.isBind(context) && UserInfoUtil.getDays(context) < 1){ //未绑定手机号和试用已结束
                        nextActivity = MineMyWalletActivity.class; //跳转我的钱包页面
                    } else {
                        if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){//未认证
                            DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                        } else {
                            nextActivity = SharedBusinessCenterXuequfangActivity.class;
                            activityTitle = "学区房";
                        }
                    }
                    break;
                case R.id.ll_zhuanjinbi: //赚金币
                    if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){//未认证
                        DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                    } else {
                        // Non-VIP users get the toast shown right here and also go to the VIP
                        // application page; the shared toast after the switch stays empty.
                        if (UserInfoUtil.getVip(context) == 1) { //根据vip状态跳转
                            nextActivity = SharedApplyVipActivity.class;
                            ToastUtil.showShort(context, "该功能仅供Vip用户使用，请开通Vip");
                        } else {
                            // The trial-day check here runs only for VIP users, without the phone
                            // binding check used by the cases above.
                            if(UserInfoUtil.getDays(context) < 1){ //试用期已结束
                                nextActivity = MineMyWalletActivity.class; //跳转我的钱包页面
                            } else {
                                nextActivity = SharedBusinessCenterZhuanjinbiActivity.class;
                                activityTitle = "赚金币";
                            }
                        }
                    }
                    break;
                case R.id.rl_add: //办理VIP or 申请开通

                    nextActivity = SharedApplyVipActivity.class;
                    break;
                case R.id.iv_header_pict:
                    nextActivity = MinePersonalInfoActivity.class;
                    break;
                case R.id.tv_name:
                    nextActivity = MinePersonalInfoActivity.class;
                    break;
                case R.id.tv_company_name:
                    // Opens the verification choice list for every status, also for verified
                    // users, with this as the list listener so a pick reaches choosed.
                    DialogUtil.showListCenterDialog(context, dialogOptions, null, this);
                    break;
                case R.id.tv_reading_quantity: //最大浏览量
                    if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){//未认证
                        DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                    } else {
                        // Each statistic view sends non-VIP users to the VIP application page and
                        // VIP users to its history or list page.
                        if(UserInfoUtil.getVip(context) == 1){
                            nextActivity = SharedApplyVipActivity.class;
                        } else {
                            nextActivity = SharedBusinessCenterQuantityActivity.class;
                            activityTitle = "阅览量历史记录";
                        }
                    }
                    break;
                case R.id.tv_return_visits_quantity: //回访量
                    if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){//未认证
                        DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                    } else {
                        if(UserInfoUtil.getVip(context) == 1){
                            nextActivity = SharedApplyVipActivity.class;
                        } else {
                            nextActivity = SharedBusinessCenterQuantityActivity.class;
                            activityTitle = "回访量历史记录";
                        }
                    }
                    break;
                case R.id.tv_follow_up_volume: //跟进量
                    if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){//未认证
                        DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                    } else {
                        if(UserInfoUtil.getVip(context) == 1){
                            nextActivity = SharedApplyVipActivity.class;
                        } else {
                            nextActivity = BaseOnlyListViewActivity.class;
                            activityTitle = "跟进房源";
                        }
                    }
                    break;
                case R.id.tv_availability_of_housing_quantity: //预约看房量
                    if(UserInfoUtil.getStatus(context) == 1 || UserInfoUtil.getStatus(context) == 4){//未认证
                        DialogUtil.showListCenterDialog(context, dialogOptions, this, "实名认证,享受更多功能");
                    } else {
                        if(UserInfoUtil.getVip(context) == 1){
                            nextActivity = SharedApplyVipActivity.class;
                        } else {
                            nextActivity = SharedBusinessCenterFangyuanbenActivity.class;
                            activityTitle = "房源本";
                        }
                    }
                    break;
                case R.id.tv_strength_score: //实力分
                    nextActivity = SharedStrengthScoreActivity.class;
                    // The page still opens while the score is zero; the toast only tells the user
                    // the score is being counted, and it is skipped before any response has
                    // arrived.
                    if(initInfo != null && initInfo.score == 0) {
                        toast = "亲，实力分正在统计中。。。";
                    }
                    break;
                case R.id.tv_ranking_in_hefei: //合肥排名
                    nextActivity = SharedStrengthScoreActivity.class;
                    if(initInfo != null && initInfo.score == 0) {
                        toast = "亲，实力分正在统计中。。。";
                    }
                    break;
                case R.id.tv_ranking_high: //合肥排名上升的位数
                    nextActivity = SharedStrengthScoreActivity.class;
                    if(initInfo != null && initInfo.score == 0) {
                        toast = "亲，实力分正在统计中。。。";
                    }
                    break;
                case R.id.tv_ming: //名
                    // This case has no break, so control continues into the tv_data_statistics
                    // case, which sets the next activity and repeats the same score check.
                    if(initInfo != null && initInfo.score == 0) {
                        toast = "亲，实力分正在统计中。。。";
                    }
                case R.id.tv_data_statistics: //总计
                    nextActivity = SharedStrengthScoreActivity.class;
                    if(initInfo != null && initInfo.score == 0) {
                        toast = "亲，实力分正在统计中。。。";
                    }
                    break;
            }

            // The toast is shown before any navigation, so it still appears when a new activity
            // opens on top.
            if(!StringUtil.isEmpty(toast)){
                ToastUtil.showShort(context, toast);
            }

            if(nextActivity != null){
                // The null is cast to int[] to pick that overload of pushNextActivity with a
                // title.
                ActivityUtil.pushNextActivity(context, nextActivity, activityTitle, (int[])null);
            }
        } catch (Exception e){
            // Any exception thrown while handling the click is only logged under the inherited
            // className, so the tap then has no further effect.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Maps an action code to what each button of a confirm dialog does; codes 0 to 4 have cases,
     * and a null action would fail when unboxed in the switch.
     */
    private class DialogChoiceCallback implements DialogUtil.AltertDialogTrueChoosedBack{
        private Integer action;
        public DialogChoiceCallback(Integer action){
            this.action = action;
        }

        @Override
        public void cancel() {
            Class nextActivity = null;
            String title = null;
            // Only codes 1 and 2 open a page on cancel, the house and customer books with their
            // titles; codes 0, 3 and 4 close with no effect.
            switch (action) {
                case 0:
                    break;
                case 1:
                    nextActivity = SharedBusinessCenterFangyuanbenActivity.class;
                    title = "房源本";
                    break;
                case 2:
                    nextActivity = SharedBusinessCenterKehubenActivity.class;
                    title = "客户本";
                    break;
                case 3: //开启手势
                    break;
                case 4: //关闭手势
                    break;
            }
            if(nextActivity != null){
                ActivityUtil.pushNextActivity(context, nextActivity, title);
            }
        }

        @Override
        public void makeTrue() {
            Class nextActivity = null;
            // Codes 1, 2 and 3 all open the gesture setting screen on confirm, while code 0 opens
            // manual verification.
            switch (action) {
                case 0: //手动认证
                    nextActivity = SharedAuthenticationRealNameActivity.class;
                    break;
                case 1:
                    nextActivity = SharedGestureSwitchSettingActivity.class;
                    break;
                case 2:
                    nextActivity = SharedGestureSwitchSettingActivity.class;
                    break;
                case 3: //开启手势
                    nextActivity = SharedGestureSwitchSettingActivity.class;
                    break;
                case 4: //关闭手势
                    // Code 4 opens its screen right here with a true flag and leaves nextActivity
                    // null, so the shared push below is skipped.
                    ActivityUtil.pushNextActivity(context, SharedGestureSwitchActivity.class, true);
                    break;
            }
            if(nextActivity != null){
                // The null is cast to String to choose the overload that takes a title.
                ActivityUtil.pushNextActivity(context, nextActivity, (String)null);
            }
        }
    }
}
