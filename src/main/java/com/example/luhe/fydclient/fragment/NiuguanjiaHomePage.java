/*
 * Drives the home screen: a total income figure, two vertical tickers of recent earnings, a static
 * list of home items, and buttons to recommend a customer, open the company profile or training
 * screens, or call customer service. refreshData requests the home items and the income data only
 * while their lists are empty. The income reply handled by onSuccess also sets phone, title and
 * url, which later decide the header's right-hand text, the page opened by onRightUpClick and the
 * number dialled by makeTrue. initData binds views found in initContent, so initContent has to run
 * first.
 */
package com.example.luhe.fydclient.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.activities.NiuguanjiaLoanActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerLoanActivity;
import com.example.luhe.fydclient.activities.SharedDetailCompanyActivity;
import com.example.luhe.fydclient.activities.SharedDetailLoanActivity;
import com.example.luhe.fydclient.activities.SharedOnSiteTrainingActivity;
import com.example.luhe.fydclient.activities.SharedWebActivity;
import com.example.luhe.fydclient.adapter.ListAdapterNiuguanjiaHome;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.RightUpClickBroadReceiver;
import com.example.luhe.fydclient.model.Loan;
import com.example.luhe.fydclient.model.NiuguanjiaHomeItem;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.PhoneUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.MFSAutoScrollTextView;
import com.example.luhe.fydclient.view.MFSStaticListView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NiuguanjiaHomePage extends BaseViewController
        implements AdapterView.OnItemClickListener, ListResponseCallBack.ListDataHandler,
        RightUpClickBroadReceiver.RightUpClickListener, DialogUtil.AltertDialogTrueChoosedBack,
        HttpUtil.CallBack {
    private TextView incomeText;
    private ImageButton makeMoneyButton;
    private MFSAutoScrollTextView scrollTextFirst;
    private MFSAutoScrollTextView scrollTextSecond;
    private Button companyProfileButton;
    private Button trainingButton;
    private Button serviceButton;
    private MFSStaticListView homeList;
    /**
     * phone, title and url are set only by an income reply with code 200, which overwrites each
     * with null when its key is absent; until then they are null.
     */
    private String phone;
    private String title;
    private String url;

    /**
     * incomeLines feeds the first ticker and homeItems is shared with homeAdapter; an empty list
     * is what makes refreshData fetch it.
     */
    private List<String> incomeLines;
    private List<NiuguanjiaHomeItem> homeItems;
    private ListAdapterNiuguanjiaHome homeAdapter;
    private RightUpClickBroadReceiver upReceiver;

    public NiuguanjiaHomePage(Context context) {
        super(context);
    }

    /**
     * Rebuilds the ticker text, one line per entry made of the formatted grant date, company, user
     * and amount, with absent fields turned into empty strings or 0. Any exception, such as a null
     * array when the reply had no data key, a non-integer money, or a grant date shorter than 8
     * characters (including the empty default) failing the substring, is caught and logged, and
     * setTextContent is then not called.
     */
    private void showIncomeScroll(JSONArray incomesJsonArray) {
        try {
            String grantDate;
            String companyName;
            String userName;
            String amount;
            String groupName;
            incomeLines.clear();
            for (int i = 0; i < incomesJsonArray.length(); i++) {
                JSONObject jsonObject = incomesJsonArray.optJSONObject(i);
                if (jsonObject.has("grantdate")) {
                    grantDate = jsonObject.getString("grantdate");
                } else {
                    grantDate = "";
                }
                if (jsonObject.has("Ucompany")) {
                    companyName = jsonObject.getString("Ucompany");
                } else {
                    companyName = "";
                }
                if (jsonObject.has("uName")) {
                    userName = jsonObject.getString("uName");
                } else {
                    userName = "";
                }
                if (jsonObject.has("money")) {
                    amount = jsonObject.getInt("money") + "";
                } else {
                    amount = "0";
                }

                // the timestamp sits inside a wrapper: drop its first 6 and last 2 characters
                groupName = TimeUtil.getStrTime(grantDate.substring(6, grantDate.length() - 2), "yyyy-MM-dd")
                        + companyName + " " + userName + "赚佣" + amount + "元";
                incomeLines.add(groupName);
            }
            // With three or more lines both tickers run. With 0 to 2 lines only the first ticker
            // shows, and it may be empty. For A, B, C the second ticker gets B, C, A: each line
            // moves up one and the first goes last, so the two tickers never show the same line.
            if (incomeLines.size() > 2) {
                // the second scroller shows the same lines with the first two swapped into other places
                List<String> incomeLines2 = new ArrayList<>();
                // Starting from a full copy gives incomeLines2 the right size so that set can fill
                // each index.
                incomeLines2.addAll(incomeLines);
                incomeLines2.set(0, incomeLines.get(1));
                for (int i = 1; i < incomeLines.size() - 1; i++) {
                    incomeLines2.set(i, incomeLines.get(i + 1));
                }
                incomeLines2.set(incomeLines.size() - 1, incomeLines.get(0));
                scrollTextFirst.setTextContent(incomeLines);
                scrollTextSecond.setTextContent(incomeLines2);
                scrollTextFirst.setVisibility(View.VISIBLE);
                scrollTextSecond.setVisibility(View.VISIBLE);
            } else {
                scrollTextFirst.setTextContent(incomeLines);
                scrollTextFirst.setVisibility(View.VISIBLE);
                scrollTextSecond.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.e(className, "HandlerIncomeMessageNetData:" + e.getMessage() + "/" + e.getCause());
        }
    }


    /**
     * This page is its own callback, so the reply reaches onSuccess or onFailure below.
     */
    private void loadIncome() {
        Map<String, String> map = new HashMap<>();
        HttpUtil.postByXUtil(map, ApiUrls.commissionUrl, this);
    }

    /**
     * The list callback gets number 0, which onDataLoaded here ignores.
     */
    private void loadHomeItems() {
        Map<String ,String> map = new HashMap<>();
        HttpUtil.postByXUtil(map, ApiUrls.financialListUrl, new ListResponseCallBack(context, 0,
                homeList, homeAdapter, this));
    }

    @Override
    protected void initContent() {
        incomeText = (TextView) ((Activity) context).findViewById(R.id.tv_house_finance_all_income);
        makeMoneyButton = (ImageButton) ((Activity) context).findViewById(R.id.btn_goto_make_money);
        scrollTextFirst = (MFSAutoScrollTextView) ((Activity) context).findViewById(R.id.vertical_switch_textview1);
        scrollTextSecond = (MFSAutoScrollTextView) ((Activity) context).findViewById(R.id.vertical_switch_textview2);
        companyProfileButton = (Button) ((Activity) context).findViewById(R.id.btn_company_profile);
        trainingButton = (Button) ((Activity) context).findViewById(R.id.btn_on_site_training);
        serviceButton = (Button) ((Activity) context).findViewById(R.id.btn_contact_customer_service);
        homeList = (MFSStaticListView) ((Activity) context).findViewById(R.id.house_fance_home_list);

        // Every button shares this page as its click listener; onClick tells them apart by view
        // id.
        homeList.setOnItemClickListener(this);
        makeMoneyButton.setOnClickListener(this);
        companyProfileButton.setOnClickListener(this);
        trainingButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
    }

    /**
     * Replaces homeItems in server order; the adapter draws this same list, and number is not
     * used.
     */
    @Override
    public void onDataLoaded(JSONArray array, Integer number) {
        homeItems.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            NiuguanjiaHomeItem homeItem = new NiuguanjiaHomeItem(jsonObject);
            homeItems.add(homeItem);
        }
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    /**
     * Both lists start empty, so the first refreshData call requests the home items and the income
     * data.
     */
    @Override
    protected void initData() {
        incomeLines = new ArrayList<>();
        homeItems = new ArrayList<>();
        homeAdapter = new ListAdapterNiuguanjiaHome(context, homeItems);
        homeList.setAdapter(homeAdapter);

        // Registered for the action named after the receiver class, the same action the commission
        // page listens for; it stays registered until unregisterReceivers.
        upReceiver = new RightUpClickBroadReceiver(this);
        IntentFilter filter = new IntentFilter(RightUpClickBroadReceiver.class.getSimpleName());
        context.registerReceiver(upReceiver, filter);
    }

    @Override
    public void cancel() {

    }

    /**
     * Each fetch happens only while its list is empty, so data loaded once is reused, while an
     * empty or failed reply leaves the list empty and the next call asks again. The header's
     * right-hand text is shared with other pages, so it is reset to title, or to empty text when
     * title is empty, unless it is already visible and showing title.
     */
    public void refreshData() {
        if (homeItems.size() == 0) {
            loadHomeItems();
        }
        if (incomeLines.size() == 0) {
            loadIncome();
        }
        if (((BaseActivity) context).getRightTextView().getVisibility() == View.VISIBLE &&
                ((BaseActivity) context).getRightTextView().getText().toString().equals(title)) {

        } else {
            if (!StringUtil.isEmpty(title)) {
                ((BaseActivity) context).getRightTextView().setText(title);
            } else {
                ((BaseActivity) context).getRightTextView().setText("");
            }
        }
    }

    /**
     * Opens the web page only when both title and url arrived in the income reply.
     */
    public void openWebLink() {
        if (!StringUtil.isEmpty(title) && !StringUtil.isEmpty(url) ) {
            ActivityUtil.pushNextActivity(context, SharedWebActivity.class, title, url);
        }
    }

    /**
     * Codes 100 and 400 both show a toast and open the login screen, 200 fills the page, and any
     * other code changes nothing. A missing or non-integer code raises JSONException, which is
     * only logged, and the finally block logs the raw reply in every case.
     */
    @Override
    public void onSuccess(String req) {
        try {
            JSONObject resultJsonObject = new JSONObject(req);
            Integer code = resultJsonObject.getInt("code");
            String toastMsg = null;
            Class nextActivityClass = null;
            if (code == 100) {
                toastMsg = "账号异地登录，被迫下线";
                nextActivityClass = LoginActivity.class;
            } else if (code == 400) {
                toastMsg = "账号下线，请重新登录";
                nextActivityClass = LoginActivity.class;
            } else if (code == 200) {
                JSONArray incomesJsonArray = null;
                if (resultJsonObject.has("data")) {
                    incomesJsonArray = resultJsonObject.optJSONArray("data");
                }
                int incomeOriginal;
                if (resultJsonObject.has("total")) {
                    incomeOriginal = resultJsonObject.getInt("total");
                } else {
                    incomeOriginal = 0;
                }
                // A total of 0 shows as empty text rather than 0; a total of 1500 shows as 1500.
                String income = incomeOriginal == 0 ? "" : incomeOriginal + "";

                incomeText.setText(income);
                phone = resultJsonObject.has("phone")
                        ? resultJsonObject.getString("phone") : null;
                title = resultJsonObject.has("title")
                        ? resultJsonObject.getString("title") : null;
                url = resultJsonObject.has("url")
                        ? resultJsonObject.getString("url") : null;
                // The header text follows the new title at once, matching what refreshData
                // restores later.
                if (!StringUtil.isEmpty(title)) {
                    ((BaseActivity) context).getRightTextView().setText(title);
                } else {
                    ((BaseActivity) context).getRightTextView().setText("");
                }

                showIncomeScroll(incomesJsonArray);

            }
            if (toastMsg != null) {
                ToastUtil.showShort(context, toastMsg);
            }
            if (nextActivityClass != null) {
                ActivityUtil.pushNextActivity(context, nextActivityClass, (String) null);
            }
        } catch (JSONException e) {
            LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
        } finally {
            LogUtil.e(className, "onSuccess:" + req);
        }
    }

    /**
     * Only logs; fields and lists stay as they were, so a later refreshData retries while the
     * lists are empty.
     */
    @Override
    public void onFailure(Throwable throwable) {
        LogUtil.e(className, "onFailure:" + throwable.getMessage() + "/" + throwable.getCause());
    }

    @Override
    public void onClick(View view) {
        // The local title is the caption handed to the next screen and hides the title field
        // inside this method.
        Class nextClass = null;
        String title = null;
        switch (view.getId()) {
            case R.id.btn_goto_make_money: {
                nextClass = SharedAddCustomerLoanActivity.class;
                title = "推荐客户";
                break;
            }
            case R.id.btn_company_profile: {
                nextClass = SharedDetailCompanyActivity.class;
                title = "企业简介";
                break;
            }
            case R.id.btn_on_site_training: {
                nextClass = SharedOnSiteTrainingActivity.class;
                title = "上门培训";
                break;
            }
            // This case sets no next screen; confirming the dialog calls makeTrue on this page.
            case R.id.btn_contact_customer_service: {
                DialogUtil.makeDialogShow((Activity) context, "提示", "您确定要拨打客服电话吗", "取消", this);
                break;
            }
        }
        if (nextClass != null) {
            ActivityUtil.pushNextActivity(context, nextClass, title);
        }
    }

    /**
     * Acts only while the header shows this page's title, since other pages receive the same
     * broadcast and use the header for their own text.
     */
    @Override
    public void onRightUpClick() {
        LogUtil.e(className, "rightUpClick:" + title);
        if (((BaseActivity) context).getRightTextView().getText().toString().equals(title)) {
            openWebLink();
        }
    }

    public void unregisterReceivers() {
        // Must be called once; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(upReceiver);
    }

    /**
     * Called when the dialog is confirmed: it dials phone after permission request 2 is granted,
     * and does nothing when no phone came from the income reply.
     */
    @Override
    public void makeTrue() {
        if (!StringUtil.isEmpty(phone)) {
            PermissionUtil.requestPermission(context, 2,
                    new PermissionUtil.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            PhoneUtil.callTel((Activity) context, phone);
                        }
                    });
        }
    }

    /**
     * zid holds a JSON array of ids: more than one opens the loan list for the item's title and
     * id, exactly one opens the detail of that loan, and an empty array does nothing. Any failure,
     * such as a null zid or a non-integer first id, is only logged.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            NiuguanjiaHomeItem homeItem = (NiuguanjiaHomeItem)
                    adapterView.getItemAtPosition(i);
            if (homeItem.zid.length() > 1) {
                ActivityUtil.pushNextActivity(context, NiuguanjiaLoanActivity.class,
                        homeItem.title, homeItem.id);
            } else if (homeItem.zid.length() == 1) {
                Loan loan = new Loan();
                loan.id = homeItem.zid.getInt(0);
                ActivityUtil.pushNextActivity(context, SharedDetailLoanActivity.class, loan);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }
}
