/*
 * Builds the detail screen for one loan inside a host Activity. It finds the views, binds the
 * servant list to its adapter, posts a request for the loan's detail, and fills the screen from
 * the JSON reply. initData must run after initContent, because the adapter is built with
 * servantListView. loadData switches the screen to its loading state, and onSuccess or onFailure
 * switches it back. loanDetail and servantList hold the last good response, and hasData checks
 * them to decide whether a reload is needed.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterServantInCase;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.Loan;
import com.example.luhe.fydclient.model.LoanDetail;
import com.example.luhe.fydclient.model.ServantInCase;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSStaticListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HTTP callback, so loadData passes this and the reply comes back to onSuccess or
 * onFailure.
 */
public class FinanceDetailActivity extends BaseViewController implements HttpUtil.CallBack{
    //最外层scrollview
    private ScrollView scrollView;
    //正在加载界面
    private ViewGroup loadingLayout;
    //详情界面
    private ViewGroup contentLayout;
    //我的客户
    private TextView myCustomerButton;
    //展示的部分
    private MFSStaticListView servantListView;
    /**
     * Text views filled by showDetail; for vip level 2, serviceView and comView also show a
     * struck-through market or ordinary-member figure.
     */
    private TextView titleView;
    private TextView subtitleView;
    private TextView limitMoneyView;
    private TextView monthInterestView;
    private TextView fastStartView;
    private TextView loanTimeView;
    private TextView serviceMoneyView;
    private TextView payMethodView;
    private TextView commissionView;
    private TextView advantageView;
    private TextView qualificationView;
    private TextView materialView;
    private TextView handleStepView;
    private TextView submitButton;
    private TextView serviceView;
    private TextView comView;
    private TextView questionView;

    /**
     * loan supplies only the id for the request URL; loanDetail stays null until showDetail parses
     * a reply without error.
     */
    private Loan loan;
    private LoanDetail loanDetail;
    /**
     * The same list instance is handed to the adapter in initData, so fillServants changes it in
     * place instead of replacing it.
     */
    private List<ServantInCase> servantList;

    //适配器
    private ListAdapterServantInCase servantAdapter;

    /**
     * Only stores the loan; views and data are set up later by initContent and initData.
     */
    public FinanceDetailActivity(Context context,Loan loan) {
        super(context);
        this.loan=loan;
    }

    /**
     * Clears first so a reload replaces the old entries rather than adding to them; an empty array
     * leaves the list empty, and hasData then reports false.
     */
    private void fillServants(JSONArray datas) {
        servantList.clear();
        for (int i = 0; i < datas.length(); i++) {
            JSONObject jo = datas.optJSONObject(i);
            ServantInCase sinc = new ServantInCase(jo);
            servantList.add(sinc);
        }
    }

    /**
     * Builds a LoanDetail from the reply and copies each field to its view, with null or empty
     * values shown as blank text.
     */
    private void showDetail(JSONObject jo) {
        try{
            loanDetail = new LoanDetail(jo);
            titleView.setText(StringUtil.isEmpty(loanDetail.name) ? "" : loanDetail.name);
            subtitleView.setText(StringUtil.isEmpty(loanDetail.des) ? "" : loanDetail.des);
            limitMoneyView.setText(StringUtil.isEmpty(loanDetail.maxedu) ? "" : loanDetail.maxedu);
            monthInterestView.setText(StringUtil.isEmpty(loanDetail.monthLixi) ? "" : loanDetail.monthLixi);
            fastStartView.setText(StringUtil.isEmpty(loanDetail.fastfangdai) ? "" : loanDetail.fastfangdai);
            loanTimeView.setText(StringUtil.isEmpty(loanDetail.daikuandate) ? "" : loanDetail.daikuandate);
            // Vip level 1 shows one service fee and one commission; level 2 also shows the
            // ordinary figure struck through; any other level leaves those views unchanged.
            if(UserInfoUtil.getVip(context)==1){
                if(!StringUtil.isEmpty(loanDetail.mfuwufei)){
                    serviceMoneyView.setText(loanDetail.mfuwufei);
                    // serviceView is hidden only when a fee exists; with no fee it keeps whatever
                    // text it had.
                    serviceView.setVisibility(View.GONE);
                }else{
                    serviceMoneyView.setText("");
                }
                if(!StringUtil.isEmpty(loanDetail.yongjin)){
                    // Account status 1 or 4 sees a placeholder text instead of the commission
                    // amount.
                    if(UserInfoUtil.getStatus(context)==1||UserInfoUtil.getStatus(context)==4)
                        commissionView.setText("认证查看");
                    else
                        commissionView.setText(loanDetail.yongjin);
                }else{
                    commissionView.setText("");
                }
                // Level 1 has no ordinary-member comparison, so that line is hidden.
                comView.setVisibility(View.GONE);
            }else if(UserInfoUtil.getVip(context)==2){
                // Both the member fee and the market fee are needed; if either is empty, both
                // views are blanked.
                if(!StringUtil.isEmpty(loanDetail.mfuwufei)&& !StringUtil.isEmpty(loanDetail.fuwufei)){
                    serviceMoneyView.setText(loanDetail.mfuwufei);
                    serviceView.setText("市场价"+loanDetail.fuwufei);
                    // setFlags replaces the paint's flags with exactly strike-through plus
                    // anti-alias, so any other flags set before are dropped.
                    serviceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }else{
                    serviceMoneyView.setText("");
                    serviceView.setText("");
                }
                // Level 2 shows vyongjin as its own commission and yongjin as the ordinary-member
                // figure, so both must be present.
                if(!StringUtil.isEmpty(loanDetail.yongjin)&& !StringUtil.isEmpty(loanDetail.vyongjin)){
                    if(UserInfoUtil.getStatus(context)==1||UserInfoUtil.getStatus(context)==4){
                        commissionView.setText("认证查看");
                        comView.setText("普通会员："+"认证查看");
                        comView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }else{
                        commissionView.setText(loanDetail.vyongjin);
                        comView.setText("普通会员："+loanDetail.yongjin);
                        comView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }
                }else{
                    commissionView.setText("");
                    comView.setText("");
                }
            }
            payMethodView.setText(StringUtil.isEmpty(loanDetail.changhuanway) ? "" : loanDetail.changhuanway);
            // Server text uses </br> as a line break; for example "a</br>b" is shown on two lines.
            // The same applies to the next three fields.
            advantageView.setText(StringUtil.isEmpty(loanDetail.youshi) ? "" : loanDetail.youshi.replace("</br>","\n"));
            qualificationView.setText(StringUtil.isEmpty(loanDetail.credentials) ? "" : loanDetail.credentials.replace("</br>","\n"));
            materialView.setText(StringUtil.isEmpty(loanDetail.material) ? "" : loanDetail.material.replace("</br>","\n"));
            handleStepView.setText(StringUtil.isEmpty(loanDetail.process) ? "" : loanDetail.process.replace("</br>","\n"));
            // The question text gets no </br> conversion, unlike the four fields above.
            questionView.setText(StringUtil.isEmpty(loanDetail.ask) ? "" : loanDetail.ask);
            contentLayout.setVisibility(View.VISIBLE);
            // Scrolls back to the top, so a reload doesn't keep the old scroll position.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }catch(Exception e){
            // Any exception, for example from LoanDetail parsing, is only logged; contentLayout
            // stays hidden if it was hidden before, and setText calls made before the error
            // remain.
            LogUtil.e(className, "handleData:" + e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void initContent() {
        // Casts context to Activity, so the context must be an Activity whose layout holds these
        // ids already.
        servantListView = (MFSStaticListView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_customerService);
        titleView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_bigTitle);
        subtitleView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_smallTitle);
        limitMoneyView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_limitMoney);
        monthInterestView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_MonthInterest);
        fastStartView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_fastStart);
        loanTimeView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_loanTime);
        serviceMoneyView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_serviceMoney);
        serviceView = (TextView) ((Activity)context).findViewById(R.id.activity_financeDetailItem_service);
        payMethodView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_payMethod);
        commissionView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_comission);
        comView = (TextView) ((Activity)context).findViewById(R.id.activity_financeDetailItem_com);
        advantageView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_advantage);
        qualificationView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_qualification);
        materialView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_needMaterial);
        handleStepView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_HandleStep);
        submitButton = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_submit);
        questionView = (TextView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_question);
        //最外层scrollview
        scrollView = (ScrollView) ((Activity) context).findViewById(R.id.activity_financeDetailItem_scrollView);
        //正在加载界面
        loadingLayout = (ViewGroup) ((Activity) context).findViewById(R.id.loading_progress);
        //详情界面
        contentLayout = (ViewGroup) ((Activity) context).findViewById(R.id.ll_main_content);
        //我的客户
        myCustomerButton = (TextView) ((Activity) context).findViewById(R.id.tv_my_customer);
        // Both clickable views use this class as their listener and are told apart by id in
        // onClick.
        myCustomerButton.setOnClickListener(this);
        //界面监听及初始化
        loadingLayout.setVisibility(View.VISIBLE);
        // Starts in the loading state; only a parsed reply makes the content visible.
        contentLayout.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        // No view ids are supplied through this hook; initContent finds every view itself.
        return new Integer[0];
    }

    @Override
    protected void initData() {
        // Needs servantListView, so initContent must have run before this.
        servantList = new ArrayList<ServantInCase>();
        servantAdapter = new ListAdapterServantInCase(context, servantList, servantListView);
        servantListView.setAdapter(servantAdapter);
    }

    public boolean hasData(){
        // True only when detail has been parsed and at least one servant arrived; a loan whose
        // reply has an empty serviceList always reports false.
        return loanDetail != null && servantList.size() != 0;
    }

    public void loadData(){
        // Hides old content and shows the spinner before the request goes out, so stale detail
        // isn't shown while loading.
        if (contentLayout.getVisibility() == View.VISIBLE)
            contentLayout.setVisibility(View.GONE);
        if (loadingLayout.getVisibility() == View.GONE)
            loadingLayout.setVisibility(View.VISIBLE);
        // Posts an empty parameter map; the loan id goes into the URL through the format string.
        HttpUtil.postByXUtil(new HashMap<String, String>(),String.format(ApiUrls.LOAN_DETAIL,loan.id),this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_financeDetailItem_submit:
                // Opens the add-customer screen with its title; this happens whether or not the
                // user is logged in.
                ActivityUtil.pushNextActivity(context, SharedAddCustomerLoanActivity.class, "推荐客户");
                break;
            case R.id.tv_my_customer:
                // The my-customer popup is shown only to logged-in users; others are sent to login
                // with a hint.
                if(AppContext.getLoginState(context)){
                    // Shows the my-customer popup from the bottom, passing the value 1.
                    DialogUtil.showPopWindowMyCustomerFromBottom(context,1);
                }else{
                    ActivityUtil.pushNextActivity(context, LoginActivity.class);
                    ToastUtil.showShort(context, "请先登录");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // Logs the error and hides the spinner; content visibility is not changed here.
        LogUtil.e(className, "onFailure:" + error.getMessage() + "/" + error.getCause());
        loadingLayout.setVisibility(View.GONE);
        ToastUtil.showShort(context, "请求失败");
    }

    @Override
    public void onSuccess(String json) {
        // Logs the raw reply at error level before parsing.
        LogUtil.e(className,"onSuccess:"+json);
        String message=null;
        Class cls=null;
        try {
            JSONObject datas = new JSONObject(json);
            // getInt throws when "code" is absent or not a number. The catch below then hides
            // the loading layout with a failure message.
            Integer code = datas.getInt("code");
            // Codes 100 and 400 set only a toast message and a redirect to login; the screen is
            // not filled.
            if (code == 100) {
                message = "账号异地登录，被迫下线";
                cls = LoginActivity.class;
            } else if (code == 400) {
                message = "账号下线，请重新登录";
                cls = LoginActivity.class;
            } else if (code == 200) {
                JSONObject jo=null;
                // "data" is checked before "datas", so if both keys exist, "datas" is ignored.
                if(datas.has("data"))
                    jo=datas.optJSONObject("data");
                else if(datas.has("datas"))
                    jo=datas.optJSONObject("datas");
                // A missing or non-object detail skips showDetail, and contentLayout then stays
                // hidden.
                if(jo!=null)
                    showDetail(jo);
                JSONArray ja=null;
                if(datas.has("serviceList"))
                    ja=datas.optJSONArray("serviceList");
                // The adapter is told only after the list is refilled; a missing serviceList keeps
                // the previous servants.
                if(ja!=null) {
                    fillServants(ja);
                    servantAdapter.notifyDataSetChanged();
                }
            }
            // The spinner is hidden for every code that parsed, including codes other than 100,
            // 200 and 400, which change nothing else.
            loadingLayout.setVisibility(View.GONE);
            if (message != null) {
                ToastUtil.showShort(context, message);
            }
            // The redirect runs after the toast, so the message is shown as the login screen
            // opens.
            if (cls != null) {
                ActivityUtil.pushNextActivity(context, cls);
            }
        } catch (JSONException e) {
            LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
            onFailure(e);
        }
    }
}
