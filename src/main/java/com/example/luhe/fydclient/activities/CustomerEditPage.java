/*
 * Loads one existing recommended customer by its reid, fills the inherited recommendation form
 * with it, and posts the edited report back. loadCustomer sends the fetch with this page as the
 * HttpUtil callback. On code 200, onSuccess hands the payload to fillDetail, which splits it into
 * user, related-people and customer parts, each filled by its own method. postReport sends the
 * edit with a ResponseCallBack that names this page as handler, and its success path reaches
 * handleData. The progress bar's visibility is shared state: loadCustomer skips sending while it
 * is visible, and each response path here hides it again.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.model.Customer;
import com.example.luhe.fydclient.model.CustomerNewHouseDetail;
import com.example.luhe.fydclient.model.CustomerRelated;
import com.example.luhe.fydclient.model.CustomerUser;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerEditPage extends NewHouseRecommendActivity implements HttpUtil.CallBack {

    /**
     * Built from the last successful fetch and stays null until fillDetail runs.
     */
    private CustomerNewHouseDetail customerDetail;
    private Customer customer;
    /**
     * Set true only by a code 200 response and never reset here; isLoaded exposes it.
     */
    private Boolean loaded = false;

    /**
     * The customer must carry the reid that builds both the fetch URL and the modify URL.
     */
    public CustomerEditPage(Context context, Customer customer) {
        super(context);
        this.customer = customer;
    }


    /**
     * 填充客户信息
     */
    private void fillCustomer(Customer customer) {
        // Any exception is logged, so fields set before the failure stay filled and the rest are
        // skipped.
        try {
            // An empty visit time hides the text view rather than showing a blank line.
            if (StringUtil.isEmpty(customer.comtime)) {
                visitTimeText.setVisibility(View.GONE);
            } else {
                visitTimeText.setText(customer.comtime);
                visitTimeText.setVisibility(View.VISIBLE);
            }
            companyText.setText(StringUtil.isEmpty(customer.company) ? "" : customer.company);
            remarkEdit.setText(StringUtil.isEmpty(customer.remark) ? "" : customer.remark);
            // Only the house name is known here, so a NewHouse holding just that name is added to
            // the shared DataCache. The visible list is then rebuilt from the whole cache, not
            // just this house.
            if (!StringUtil.isEmpty(customer.HouseName)) {
                NewHouse house = new NewHouse();
                house.name = customer.HouseName;
                DataCache.addNewHouse(house);
                houseNames.clear();
                for (NewHouse item : DataCache.getNewHouses()) {
                    houseNames.add(item.name);
                }
                adapter.notifyDataSetChanged();
                ListViewUtil.setListViewHeight(houseListView);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 填充用户信息
     */
    private void fillUser(CustomerUser user) {
        try {
            nameEdit.setText(StringUtil.isEmpty(user.name) ? "" : user.name);
            String phone = user.phone;
            // The phone is split one character per input box, skipping characters 3 to 6.
            // Characters 0-2 go to boxes 0-2, and characters from 7 on go to box i-4, so an
            // 11-character phone fills boxes 3-6 from characters 7-10. A null phone throws here
            // and lands in the catch, leaving the sex unset.
            for (int i = 0; i < phone.length(); i++) {
                if (i < 3) {
                    ((EditText) views.get(i)).setText(phone.subSequence(i, i + 1));
                } else if (i >= 7) {
                    ((EditText) views.get(i - 4)).setText(phone.subSequence(i, i + 1));
                }
            }
            // An empty sex leaves the selector as it was.
            if (!StringUtil.isEmpty(user.sex))
                sexSelector.selectByText(user.sex);
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 填充合作人员
     */
    private void fillRelated(JSONArray infos) {
        try {
            // Both lists are cleared and refilled together, so index i of relationLabels always
            // describes relationCustomers at index i.
            relationLabels.clear();
            relationCustomers.clear();
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.optJSONObject(i);
                CustomerRelated related = new CustomerRelated(info);
                relationCustomers.add(related);
                relationLabels.add(related.misnamed + ":" + related.name + " " + related.phone);
            }
            relationAdapter.notifyDataSetChanged();
            ListViewUtil.setListViewHeight(relationListView);
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    /**
     * 填充表单信息
     */
    private void fillDetail(JSONObject json) {
        // The three fillers run in this order and each catches its own exceptions, so a bad user
        // or related section does not stop the customer section from being filled.
        customerDetail = new CustomerNewHouseDetail(json);
        //设置用户信息
        fillUser(customerDetail.user);
        //设置推荐信息
        fillRelated(customerDetail.clicentmisn);
        //设置客户信息
        fillCustomer(customerDetail.recommend);
    }

    @Override
    protected void postReport(Map<String, Object> report) {
        try {
            // The reid is appended directly to the modify URL, whereas loadCustomer formats it
            // into mInfoUrl.
            Integer id = customer.reid;
            HttpUtil.postByXUtil(report,
                    ApiUrls.recommendModifyUrl + id,
                    new ResponseCallBack(context, progressBar, this));
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    public void handleData(JSONObject json) {
        // Either choice closes the screen and notifies. Confirming also shares the report first.
        DialogUtil.makeDialogShow((Activity) context, "提示", "修改成功，是否分享到微信", "取消", new DialogUtil.AltertDialogTrueChoosedBack() {
            @Override
            public void cancel() {
                closeAndNotify();
            }

            @Override
            public void makeTrue() {
                shareReport();
                closeAndNotify();
            }
        });
    }

    /**
     * 获取客户信息
     */
    public void loadCustomer() {
        // A visible progress bar means a request is in flight, so a repeat call does nothing until
        // a response hides the bar.
        if (progressBar.getVisibility() != View.VISIBLE) {
            //显示进度框
            progressBar.setVisibility(View.VISIBLE);
            //发送请求并获取回调
            HttpUtil.postByXUtil(new HashMap<>(),
                    String.format(ApiUrls.mInfoUrl, customer.reid), this);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onFailure(Throwable error) {
        LogUtil.e(className, "onFailure:" + error.getMessage() + "/" + error.getCause());
        // Hiding the bar lets loadCustomer send the request again.
        progressBar.setVisibility(View.GONE);
        ToastUtil.showShort(context, "加载客户数据失败");
    }

    @Override
    public void onSuccess(String result) {
        Class clazz = null;
        String msg = null;
        LogUtil.e(className, "onSuccess:" + result);
        try {
            JSONObject json = new JSONObject(result);
            // getInt throws JSONException when code is missing or not numeric, which the catch
            // below handles.
            Integer resultCode = json.getInt("code");
            // Codes 100 and 400 both send the user to the login screen with a matching toast. Any
            // code other than these and 200 only hides the progress bar.
            if (resultCode == 100) {
                clazz = LoginActivity.class;
                msg = "账号异地登录，被迫下线";
            } else if (resultCode == 400) {
                clazz = LoginActivity.class;
                msg = "账号下线，请重新登录";
            } else if (resultCode == 200) {
                loaded = true;
                fillDetail(json);
            }
            // Hidden on every parsed response, whatever the code, so loadCustomer can run again.
            progressBar.setVisibility(View.GONE);
            if (msg != null)
                ToastUtil.showShort(context, msg);
            if (clazz != null) ActivityUtil.pushNextActivity(context, clazz);
        } catch (JSONException e) {
            // A response without a numeric "code" ends here, so the progress bar is hidden here too.
            LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
            progressBar.setVisibility(View.GONE);
        }
    }
}
