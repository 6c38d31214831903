/*
 * Runs the new-house customer report form on the activity held in context, and posts it through
 * HttpUtil. refreshView picks the phone input from the first cached house's allnum flag: either
 * seven digit boxes that form a masked number or one full-number field. It also rebuilds the house
 * list from DataCache and sets the company label from the user's auth status. submitWithPhone
 * checks the form, builds params and calls postReport. handleData reads the reply and can share
 * the report before closeAndNotify. If the auth check fails during submit, authFromSubmit,
 * authChosen and refreshView work together to resubmit once after the user returns with a changed
 * company label.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterSimpleDeletable;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.model.CustomerRelated;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.KeyboardUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.util.WXUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form controller for new-house reports; it receives dialog list picks through choosed and
 * visit-time picks through the five-argument onClick.
 */
public class NewHouseRecommendActivity extends CustomerFormBase implements DialogUtil.DialogListItemChoosedBack, TimeUtil.OnClickCallBack {

    protected TextView explainText;
    protected TextView visitTimeText;
    protected TextView storeText;
    protected TextView companyText;
    protected TextView updateText;

    protected List<String> relationLabels;
    protected List<CustomerRelated> relationCustomers;
    protected ListView relationListView;
    protected ListAdapterSimpleDeletable relationAdapter;
    private ViewGroup telContainer;
    private ViewGroup otherTelContainer;
    private ViewGroup visitTimeContainer;

    /**
     * choosed compares against these by position, so index 0 opens manual auth and index 1 opens
     * auth by organization code; reordering them swaps the screens.
     */
    private String[] authOptions = new String[]{"手动实名认证", "机构码实名认证"};
    private PopupWindow visitTimePopup;
    /**
     * Armed by choosed only when the auth dialog came from a failed submit, and cleared by
     * refreshView, which resubmits once if the company label changed.
     */
    private Boolean authChosen = false;
    /**
     * True only while the auth dialog was opened from the submit check; showAuthDialog resets it
     * so the update link never leads to a resubmit.
     */
    private Boolean authFromSubmit = false;
    /**
     * Captured in initContent before refreshView can paint the label red, so statuses 2 and 3 can
     * restore the original colors.
     */
    private ColorStateList companyDefaultColors;

    public NewHouseRecommendActivity(Context context) {
        super(context);
    }

    /**
     * Entry from the update link; clearing authFromSubmit here keeps a later return from
     * triggering submitCustomer.
     */
    private void showAuthDialog() {
        authFromSubmit = false;
        DialogUtil.showListCenterDialog(context, authOptions, null, this);
    }

    //选择到访时间
    private void showVisitTimePicker() {
        // These labels are passed to the date picker as the extra choices; the one picked comes
        // back as cFlag in the five-argument onClick.
        String[] flags = {
                "近期", "即将", "周末",
                "上午", "下午",
                "7点", "8点", "9点", "10点", "11点", "12点", "13点", "14点",
                "15点", "16点", "17点", "18点", "19点", "20点", "21点", "22点", "23点"
        };
        // The popup is kept so the time callback can dismiss it; that callback relies on this
        // method having run first.
        visitTimePopup = DialogUtil.showPopwindow(context, TimeUtil.getDatePickIncludeCustomedHour((Activity) context, "请选择到访时间", flags, this));
    }

    @Override
    protected void initContent() {
        super.initContent();

        telContainer = (ViewGroup) ((Activity) context).findViewById(R.id.ll_tel);
        otherTelContainer = (ViewGroup) ((Activity) context).findViewById(R.id.ll_add_other_tel);
        visitTimeContainer = (ViewGroup) ((Activity) context).findViewById(R.id.ll_add_visit_time);
        explainText = (TextView) ((Activity) context).findViewById(R.id.tv_explain);
        visitTimeText = (TextView) ((Activity) context).findViewById(R.id.tv_visit_time);
        // The label starts hidden, and its visibility is what submitWithPhone checks to decide
        // whether a visit time was picked.
        visitTimeText.setVisibility(View.GONE);
        storeText = (TextView) ((Activity) context).findViewById(R.id.tv_mendian);
        companyText = (TextView) ((Activity) context).findViewById(R.id.tv_company);
        // Read here, before any setTextColor call, so it holds the layout's own colors.
        companyDefaultColors = companyText.getTextColors();
        updateText = (TextView) ((Activity) context).findViewById(R.id.tv_baobei_update);

        progressBar = (ProgressBar) ((Activity) context).findViewById(R.id.loading_progress);

        otherTelContainer.setOnClickListener(this);
        visitTimeContainer.setOnClickListener(this);
        updateText.setOnClickListener(this);

        relationListView = (ListView) ((Activity) context).findViewById(R.id.lv_relation_customers);

        // Each digit box gets two separate DigitBoxWatcher instances that share the same index:
        // one for text changes and one for key presses. The index is the box's position in views.
        for (View iv : views) {
            EditText et = (EditText) iv;
            et.addTextChangedListener(new DigitBoxWatcher(views.indexOf(et)));
            et.setOnKeyListener(new DigitBoxWatcher(views.indexOf(et)));
        }
    }

    /**
     * Removes the entry whose label was deleted from a list. For houses, the label's position is
     * used as an index into DataCache.getNewHouses, which matches because refreshView rebuilds
     * houseNames in that order. With duplicate labels, indexOf picks the first match.
     */
    @Override
    public void onItemChoosed(ListView v, Object item) {
        if (v.getId() == R.id.lv_houses_wanted) {
            Integer index = houseNames.indexOf(item);
            DataCache.removeNewHouse(DataCache.getNewHouses().get(index));
        } else if (v.getId() == R.id.lv_relation_customers) {
            Integer index = relationLabels.indexOf(item);
            CustomerRelated c = relationCustomers.get(index);
            relationCustomers.remove(c);
        }

    }

    /**
     * relationCustomers and relationLabels are parallel lists; adding to both in the same order
     * keeps a label's position equal to its customer's position.
     */
    public void addRelationCustomer(CustomerRelated customerRelated) {
        relationCustomers.add(customerRelated);
        // Each label reads "misnamed:name phone". onItemChoosed finds the customer by this
        // exact string.
        relationLabels.add(customerRelated.misnamed + ":" + customerRelated.name + " " + customerRelated.phone);
        relationAdapter.notifyDataSetChanged();
        // The list height is recalculated after every addition so the whole list shows.
        ListViewUtil.setListViewHeight(relationListView);
    }

    /**
     * Checks run in this order: a phone of 11 characters, then a real-name company label, then at
     * least one house, then a visit time. Only when all pass are the params filled and posted. A
     * masked number from the boxes also passes, since 3 digits + "****" + 4 digits = 11
     * characters. Any exception is only logged.
     */
    @Override
    protected void submitWithPhone(Map<String, Object> params) {
        try {
            String phoneNum = getPhoneNumber();
            String com = companyText.getText().toString();
            if (phoneNum.length() != 11) {
                ToastUtil.showShort(context, "请按照要求正确填写手机号码");
            } else if(StringUtil.isEmpty(com)||com.equals("未认证")) {
                DialogUtil.makeDialogShow((Activity)context,"提示","您的账户尚未实名认证，请实名认证后提交报备",
                        "取消", new DialogUtil.AltertDialogTrueChoosedBack() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void makeTrue() {
                                // Marks this dialog as submit-driven, so the later choosed call
                                // arms authChosen and refreshView resubmits.
                                authFromSubmit = true;
                                DialogUtil.showListCenterDialog(context, authOptions, null, NewHouseRecommendActivity.this);
                            }
                        });
            }else {
                JSONArray jsnArr_newHouse = new JSONArray();
                for (NewHouse h : DataCache.getNewHouses()) {
                    JSONObject jsn = new JSONObject();
                    jsn.put("id", ""+h.ID);
                    jsn.put("name", h.name);
                    jsnArr_newHouse.put(jsn);
                }
                if (jsnArr_newHouse.length() == 0) {
                    ToastUtil.showShort(context, "请选择意向房源");
                } else {
                    String visitTimeString = visitTimeText.getText().toString();
                    // Keeps the text after the full-width colon. For the label set by the time
                    // callback, "到访时间：Y/M/D/flag到访" becomes "Y/M/D/flag到访".
                    String fixedDateString = visitTimeString.substring(visitTimeString.indexOf("：") + 1);
                    if (visitTimeText.getVisibility() == View.GONE) {
                        ToastUtil.showShort(context, "请选择到访时间");
                    } else {
                        JSONArray jsnArr_otherInfo = new JSONArray();
                        for (CustomerRelated customerRelated : relationCustomers) {
                            JSONObject jsnobj = new JSONObject();
                            jsnobj.put("name", customerRelated.name);
                            jsnobj.put("phone", customerRelated.phone);
                            jsnobj.put("sex", customerRelated.sex);
                            LogUtil.e(className, "relationCustomerSex:" + customerRelated.sex);
                            jsnobj.put("misnamed", customerRelated.misnamed);
                            jsnArr_otherInfo.put(jsnobj);
                        }
                        LogUtil.e(className, "jsnArr_otherInfo" + jsnArr_otherInfo.toString());
                        params.put("propertyInfo", jsnArr_newHouse.toString());
                        // The otherInfo key is sent only when at least one related customer was
                        // added.
                        if (jsnArr_otherInfo.length() > 0)
                            params.put("otherInfo", jsnArr_otherInfo.toString());
                        params.put("type", 1);
                        params.put("phone", phoneNum);
                        params.put("company", companyText.getText().toString());
                        params.put("comtime", fixedDateString);
                        // The visible progress bar acts as an in-flight marker: a second tap while
                        // it shows posts nothing.
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                            postReport(params);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * The JSON form of params is only logged; the request itself sends the params map. This
     * activity is handed to ResponseCallBack together with the progress bar.
     */
    protected void postReport(Map<String, Object> params) {
        //新房报备接口
        JSONObject jsnObj = new JSONObject(params);
        String url = ApiUrls.recommendSaveUrl;
        LogUtil.e(className,url + "/" + jsnObj.toString());
        HttpUtil.postByXUtil(params, url, new ResponseCallBack(context, progressBar, this));
    }

    /**
     * Returns seven ids in the order the digit boxes are read: getPhoneNumber uses positions 0–2
     * before the mask and 3–6 after it, and DigitBoxWatcher moves focus along the same order.
     */
    @Override
    protected Integer[] getViewIds() {
        return new Integer[]{
                R.id.new_house_recommend_phoneNum1,
                R.id.new_house_recommend_phoneNum2,
                R.id.new_house_recommend_phoneNum3,
                R.id.new_house_recommend_phoneNum4,
                R.id.new_house_recommend_phoneNum5,
                R.id.new_house_recommend_phoneNum6,
                R.id.new_house_recommend_phoneNum7
        };
    }

    /**
     * Depends on relationListView having been looked up already. The adapter wraps relationLabels
     * itself, so labels added later appear after notifyDataSetChanged.
     */
    @Override
    protected void initData() {
        super.initData();
        relationCustomers = new ArrayList<>();
        relationLabels = new ArrayList<>();
        relationAdapter = new ListAdapterSimpleDeletable(context, relationLabels, relationListView, this);
        relationListView.setAdapter(relationAdapter);
    }

    @Override
    public void choosed(String choosed) {
        Class cls = null;
        // Picking an option opens that authentication screen and arms authChosen when the dialog
        // came from the submit check. When the user
        // returns, refreshView resubmits once if the company label changed. Any other text leaves
        // authChosen as it was.
        if (choosed.equals(authOptions[0])) {
            cls = SharedAuthenticationRealNameActivity.class;
        } else if (choosed.equals(authOptions[1])) {
            cls = SharedAuthenticationRealNameByOrganizationCodeActivity.class;
        }
        if (cls != null) {
            ActivityUtil.pushNextActivity(context, cls);
            authChosen = authFromSubmit;
        }
    }

    /**
     * Returns the number from whichever input refreshView made visible, or null when neither input
     * is visible.
     */
    protected String getPhoneNumber() {
        String phoneNum = null;
        if (telContainer.getVisibility() == View.VISIBLE) {
            StringBuffer phoneNumBuffer = new StringBuffer();
            // Joins the boxes around a fixed mask. For example, boxes 1,3,8 and 5,6,7,8 give
            // "138****5678".
            phoneNumBuffer.append(((EditText) views.get(0)).getText().toString() + ((EditText) views.get(1)).getText().toString() + ((EditText) views.get(2)).getText().toString() + "****" + ((EditText) views.get(3)).getText().toString() + ((EditText) views.get(4)).getText().toString() + ((EditText) views.get(5)).getText().toString() + ((EditText) views.get(6)).getText().toString());
            phoneNum = phoneNumBuffer.toString();
        } else if (phoneEdit.getVisibility() == View.VISIBLE) {
            phoneNum = phoneEdit.getText().toString();
        }
        return phoneNum;
    }

    /**
     * Builds a plain-text report from the form, with phone numbers masked, and passes it to
     * WXUtil.wechatShare. Failures are only logged.
     */
    protected void shareReport() {
        try {
            StringBuffer sb_ralationStr = new StringBuffer();
            if (relationCustomers.size() >= 1) {
                for (int i = 0; i < relationCustomers.size(); i++) {
                    CustomerRelated customerRelated = relationCustomers.get(i);
                    String customerName = customerRelated.name;
                    String customerTel = customerRelated.phone;
                    // Numbers already masked are kept unchanged.
                    if (customerTel.contains("****")) {
                    } else {
                        if (customerTel.length() == 11) {
                            // Keeps the first 3 and last 4 digits and puts four stars in place of
                            // the 4 digits between them. For example, 13812345678 becomes
                            // 138****5678. Numbers that already contain "****" or are not 11 long
                            // are shown unchanged.
                            customerTel = customerTel.substring(0, 3) + "****" + customerTel.substring(7, 11);
                        }
                    }
                    sb_ralationStr.append("\n关联客户姓名：" + customerName).append("\n关联客户号码:" + customerTel);
                }

            }
            StringBuffer sb_houses = new StringBuffer();
            sb_houses.append("\n报备项目：");
            // Each house name is followed by a newline, so the customer-name line starts on its
            // own line.
            if (DataCache.getNewHouses().size() >= 1) {
                for (int i = 0; i < DataCache.getNewHouses().size(); i++) {
                    sb_houses.append(DataCache.getNewHouses().get(i).name + "\n");
                }
            }
            String userPhoneNum = getPhoneNumber();
            // A number from the digit boxes already contains the mask; a full 11-digit number from
            // phoneEdit is masked the same way as related customers' numbers.
            if (!userPhoneNum.contains("****")) {
                if (userPhoneNum.length() == 11) {
                    userPhoneNum = userPhoneNum.substring(0, 3) + "****" + userPhoneNum.substring(7, 11);
                }
            }
            String visitTimeString = visitTimeText.getText().toString();
            String companyName = StringUtil.isEmpty(UserInfoUtil.getCompany(context)) ? "" : UserInfoUtil.getCompany(context);
            String contentString = "渠道：示例房产\n"
                    + "报备门店:" + companyName
                    + sb_houses
                    + "客户姓名：" + nameEdit.getText().toString() + (sexSelector.getSelectedText().contains("男") ? "先生" : (sexSelector.getSelectedText().contains("女") ? "女士" : ""))
                    + "\n客户电话：" + userPhoneNum
                    + sb_ralationStr.toString()
                    + "\n" + visitTimeString.substring(visitTimeString.indexOf("：") + 1)
                    + "\n下载软件及报备流程:http://download.example/app/bb";
            WXUtil.wechatShare(context, 0, "示例房产新房客户报备", contentString);
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Closes this screen first, then sends a broadcast aimed at UpdateInfoBroadReceiver.
     */
    protected void closeAndNotify() {
        ActivityUtil.popPreviousActivity(context);
        BroadCastUtil.sendBroadcast(context, UpdateInfoBroadReceiver.class, true);
    }

    @Override
    protected void openHouseChooser() {
        ActivityUtil.pushNextActivity(context, SharedChooseHouseNewActivity.class);
    }

    /**
     * Re-syncs the view with DataCache and the stored user info; it is also the point where a
     * resubmit after authentication happens.
     */
    public void refreshView() {
        if (DataCache.getNewHouses().size() > 0) {
            // Only the first house decides the input mode; when no house is chosen, the digit
            // boxes are shown.
            if (DataCache.getNewHouses().get(0).allnum) {
                phoneEdit.setVisibility(View.VISIBLE);
                telContainer.setVisibility(View.GONE);
                explainText.setText(context.getResources().getString(R.string.baobei_rule_new_house_all_num));
            } else {
                phoneEdit.setVisibility(View.GONE);
                telContainer.setVisibility(View.VISIBLE);
                explainText.setText(context.getResources().getString(R.string.baobei_rule_new_house_all_num_nou));
            }
            // Rebuilt in DataCache order, which onItemChoosed relies on when it maps a label back
            // to a house.
            houseNames.clear();
            for (NewHouse h : DataCache.getNewHouses()) {
                houseNames.add(h.name);
            }
            adapter.notifyDataSetChanged();
            ListViewUtil.setListViewHeight(houseListView);
        } else {
            phoneEdit.setVisibility(View.GONE);
            telContainer.setVisibility(View.VISIBLE);
            explainText.setText(context.getResources().getString(R.string.baobei_rule_new_house_all_num_nou));
        }
        // Snapshot taken before the switch so the code below can tell whether authentication
        // changed the label.
        String oldCompany = companyText.getText().toString();
        // Statuses 1 and 4 show "未认证" in red. Statuses 2 and 3 show the company followed by the
        // comName, with missing parts as empty strings. Any other status leaves the label as it
        // was, so no resubmit follows.
        switch (UserInfoUtil.getStatus(context)) {
            case 1:
                companyText.setText("未认证");
                companyText.setTextColor(context.getResources().getColor(R.color.color_red));
                break;
            case 2:
                String source_string_administer = (StringUtil.isEmpty(UserInfoUtil.getCompany(context)) ? "" : UserInfoUtil.getCompany(context)) + (StringUtil.isEmpty(UserInfoUtil.getComName(context)) ? "" : UserInfoUtil.getComName(context));
                companyText.setText(source_string_administer);
                companyText.setTextColor(companyDefaultColors);
                break;
            case 3:
                String source_string_agent = (StringUtil.isEmpty(UserInfoUtil.getCompany(context)) ? "" : UserInfoUtil.getCompany(context)) + (StringUtil.isEmpty(UserInfoUtil.getComName(context)) ? "" : UserInfoUtil.getComName(context));
                companyText.setText(source_string_agent);
                companyText.setTextColor(companyDefaultColors);
                break;
            case 4:
                companyText.setText("未认证");
                companyText.setTextColor(context.getResources().getColor(R.color.color_red));
                break;
        }
        //company unchanged: no authentication completed, so do not resubmit
        if (oldCompany.equals(companyText.getText().toString())) {
            authChosen = false;
        }
        //authentication started from the submit check: submit again
        if (authChosen) {
            authChosen = false;
            submitCustomer();
        }
    }

    /**
     * A message of "false" means the house was already recommended, and the user is offered the
     * recommendations screen. Any other reply, including one with no message, is treated as
     * success.
     */
    @Override
    public void handleData(JSONObject response) {
        try {
            String message = null;
            if (response.has("message")) {
                message = response.getString("message");
            }
            if (!StringUtil.isEmpty(message) && message.equals("false")) {
                DialogUtil.makeDialogShow((Activity) context, "提示", "该新房源已被您推荐，您是否查看已推荐房源", "取消", "查看", new DialogUtil.AltertDialogTrueChoosedBack() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void makeTrue() {
                        ActivityUtil.pushNextActivity(context, SharedBusinessCenterKehubenActivity.class);
                    }
                });
            } else {
                // Either choice closes the form; only confirming shares first.
                DialogUtil.makeDialogShow((Activity) context, "提示", "提交成功，是否分享到微信", "取消", new DialogUtil.AltertDialogTrueChoosedBack() {
                    @Override
                    public void cancel() {
                        closeAndNotify();
                    }

                    @Override
                    public void makeTrue() {
                        // The share text is built from the form fields, so it runs before
                        // closeAndNotify.
                        shareReport();
                        closeAndNotify();
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * Also empties the cached new houses, which refreshView and submitWithPhone read.
     */
    @Override
    public void resetHouses() {
        super.resetHouses();
        DataCache.clearNewHouses();
    }


    /**
     * The base class handles its own clicks first; this switch adds the three ids registered in
     * initContent.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_add_other_tel:
                // The first house's allnum flag is passed along with request code 5, matching the
                // input mode refreshView chose.
                Boolean isAllNum = false;
                if (DataCache.getNewHouses().size() > 0) {
                    if (DataCache.getNewHouses().get(0).allnum) {
                        isAllNum = true;
                    }
                }
                ActivityUtil.pushNextActivityForResult(context, SharedAddCusterOtherTelActivity.class, 5, isAllNum);
                break;
            case R.id.ll_add_visit_time:
                // The keyboard is closed before the picker popup opens.
                KeyboardUtil.closeKeybord(context, visitTimeContainer);
                showVisitTimePicker();
                break;
            case R.id.tv_baobei_update:
                showAuthDialog();
                break;
        }
    }

    /**
     * When confirmed, the label is set and shown; its visibility then marks the time as chosen.
     * Because of the slashes, visitTime is never empty. Cancel only dismisses the popup.
     */
    @Override
    public void onClick(Boolean chooseBtn, String cYear, String cMonth, String cDay, String cFlag) {
        String visitTime;
        if (chooseBtn) {
            visitTime = cYear + "/" + cMonth + "/" + cDay + "/" + cFlag;
            if (!StringUtil.isEmpty(visitTime)) {
                visitTimeText.setText("到访时间：" + visitTime + "到访");
                if (visitTimeText.getVisibility() != View.VISIBLE) {
                    visitTimeText.setVisibility(View.VISIBLE);
                }
            }
        }
        visitTimePopup.dismiss();
    }

    /**
     * Moves focus between the seven digit boxes: typing one digit moves focus forward, and delete
     * moves it backward.
     */
    private class DigitBoxWatcher implements TextWatcher, View.OnKeyListener {

        private Integer index;

        public DigitBoxWatcher(Integer index) {
            this.index = index;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            LogUtil.e(className, "onKey:" + index + ":" + keyCode + "/" + keyEvent.getAction());
            // Only ACTION_DOWN is handled, so each delete press is handled once. Returning false lets
            // the EditText still process the key itself.
            if (keyCode == KeyEvent.KEYCODE_DEL){
                if(keyEvent.getAction()==KeyEvent.ACTION_DOWN) {
                    handleDelete();
                }
            }
            return false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.e(className, "afterTextChanged:" + s);
            // Only a single character moves focus; the setText("") calls in handleDelete leave a
            // length of 0 and so do not jump forward.
            if (s.length() == 1) {
                EditText current = (EditText) views.get(index);
                current.clearFocus();
                if (index < views.size() - 1) {
                    EditText next = (EditText) views.get(index + 1);
                    next.requestFocus();
                } else {
                    KeyboardUtil.closeKeybord(current, context);
                }
            }
        }

        /**
         * If the box holds one digit, it is cleared and keeps focus. If it is already empty, focus
         * moves to the previous box, which is cleared. On the first box, an empty delete only
         * clears focus.
         */
        private synchronized void handleDelete() {
            EditText current = (EditText) views.get(index);
            if (current.getText().length() == 1) {
                current.setText("");
                current.requestFocus();
            } else {
                current.clearFocus();
                if (index > 0) {
                    EditText previous = (EditText) views.get(index - 1);
                    previous.requestFocus();
                    previous.setText("");
                }
            }
        }
    }
}
