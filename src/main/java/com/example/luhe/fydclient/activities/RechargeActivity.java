/*
 * Sells membership recharges. The constructor finds three price radio buttons, shows the progress
 * view and requests the prices; ResponseCallback with type 0 fills rechargeOptions and the button
 * labels. The user picks a button (selectedIndex) and a payment method from a dialog (payType),
 * then taps pay. After login and network checks, pay routes to Alipay, or to a server signing
 * request whose type-1 callback builds a WeChat PayReq. The progress view's visibility doubles as
 * a busy flag: a pay tap is ignored while it is visible, and the failure paths in pay and in the
 * callbacks hide it again.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.RechargeOption;
import com.example.luhe.fydclient.model.WXPaySignDeel;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.AlipayUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.NetUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.util.WXUtil;
import com.fyduo.mhouse.R;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员预支付页
 */
public class RechargeActivity extends BaseViewController {

    private ViewGroup loadingProgress;  // 进度条
    private Button payButton;   //支付
    private List<RadioButton> radioButtons; //价格选择框
    private List<TextView> priceTexts;  // 价格说明

    private Integer payType = 0;   //付款方式：0 支付宝，1 微信

    private Integer selectedIndex = 0;  // 选中的金额序号
    private List<RechargeOption> rechargeOptions;   // 会员金额
    private Integer[] radioButtonIds = new Integer[]{R.id.rb_price1, R.id.rb_price2, R.id.rb_price3};
    private Integer[] priceTextIds = new Integer[]{R.id.tv_price1, R.id.tv_price2, R.id.tv_price3};

    private ViewGroup paymentMethodLayout;
    private ImageView paymentMethodIcon;

    /**
     * When true, the price load reads the vip array whatever the user's member level.
     */
    private Boolean vipMode;

    /**
     * loadingProgress is assigned only in initContent, so the super call must already have run it.
     * initContent leaves it gone, so this check passes and prices are requested once. The
     * performClick goes through onClick and sets selectedIndex to 0 before any price data has
     * arrived.
     */
    public RechargeActivity(Context context, Boolean vipMode) {
        super(context);
        findPriceViews();
        if (loadingProgress.getVisibility() != View.VISIBLE) {
            loadingProgress.setVisibility(View.VISIBLE);
            loadRechargeOptions();
        }
        //默认选择第一个
        radioButtons.get(0).performClick();
        this.vipMode = vipMode;
    }
    // 选择哪个radioButton
    private Integer selectRadioButton(View view) {
        // The returned position in radioButtons is also the index into rechargeOptions; only the
        // clicked button is left selected.
        Integer index = radioButtons.indexOf(view);
        for (RadioButton tv : radioButtons) {
            tv.setSelected(false);
        }
        radioButtons.get(index).setSelected(true);
        return index;
    }
    // 显示VIP
    private void showRechargeOptions(JSONArray array) {
        // Appends to rechargeOptions without clearing it, pairing entry i with radio button i and
        // text i. A fourth entry, or a null array, throws inside the try and is only logged.
        // Entries already added stay.
        try {
            if (rechargeOptions == null) {
                rechargeOptions = new ArrayList<>();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                RechargeOption option = new RechargeOption(obj);
                rechargeOptions.add(option);
                RadioButton rb = radioButtons.get(i);
                TextView tv = priceTexts.get(i);
                // 标题中“元”之后的部分标红
                if (! StringUtil.isEmpty(option.title)) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(option.title);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                    // The red span starts just past the first 元. For a title like 30元送5元 that
                    // character is at index 2, so red runs from index 3 to the end. With no 元,
                    // indexOf gives -1 and the whole title turns red.
                    ssb.setSpan(fcs, option.title.indexOf("元") + 1, option.title.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rb.setText(ssb);
                }else{
                    rb.setText("");
                }
                // 显示说明
                tv.setText(StringUtil.isEmpty(option.des) ? "" : option.des);
            }
        } catch (Exception e) {
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }
    }
    //微信支付
    private void startWechatPay(final JSONObject response) {
        // Copies the signed order fields from the server reply into a PayReq, with empty strings
        // for missing ones, and sends it through the WeChat API object held by AppContext.
        WXPaySignDeel payorder = new WXPaySignDeel(response);
        if (payorder != null) {
            PayReq req = new PayReq();
            req.appId =  StringUtil.isEmpty(payorder.appid)?"":payorder.appid;
            req.partnerId = StringUtil.isEmpty(payorder.partnerid)?"":payorder.partnerid;
            req.prepayId = StringUtil.isEmpty(payorder.prepayid)?"":payorder.prepayid;
            req.nonceStr = StringUtil.isEmpty(payorder.noncestr)?"":payorder.noncestr;
            req.timeStamp = StringUtil.isEmpty(payorder.timestamp)?"":payorder.timestamp;
            req.packageValue = StringUtil.isEmpty(payorder.pka)?"":payorder.pka;
            req.sign = StringUtil.isEmpty(payorder.sign)?"":payorder.sign;
            AppContext.wxapi.sendReq(req);
        }
    }
    /**
     * Posts with no parameters; the reply comes back in ResponseCallback with type 0.
     */
    private void loadRechargeOptions() {
        Map<String, Object> params = new HashMap<>();
        HttpUtil.postByXUtil(params, ApiUrls.moneyUrl, new ResponseCallback(0));
    }
    /**
     * Looks the views up on the hosting Activity, so context must be an Activity. List order
     * follows the id arrays, which is what ties button i to price text i.
     */
    private void findPriceViews() {
        radioButtons = new ArrayList<>();
        for (Integer id : radioButtonIds) {
            RadioButton rb = (RadioButton) ((Activity) context).findViewById(id);
            rb.setOnClickListener(this);
            radioButtons.add(rb);
        }
        priceTexts = new ArrayList<>();
        for (Integer id : priceTextIds) {
            TextView tv = (TextView) ((Activity) context).findViewById(id);
            priceTexts.add(tv);
        }
    }
    /**
     * payType 0 pays by Alipay and 1 by WeChat. Any other value does nothing. Without a loaded
     * option there is nothing to pay for.
     */
    private void pay() {
        // The size check also covers a button whose slot the server left empty, e.g. two options
        // loaded while the third button is selected.
        if (rechargeOptions == null || selectedIndex >= rechargeOptions.size()) {
            loadingProgress.setVisibility(View.GONE);
            ToastUtil.showShort(context, "加载数据失败");
        } else if (payType.intValue() == 0) {
            payWithAlipay();
        }else if(payType.intValue() == 1){ //微信支付
            payWithWechat();
        }
    }
    /**
     * Asks the server to register and sign the order; the signed reply reaches startWechatPay
     * through the type-1 callback. When WeChat is not installed, the progress view is hidden so a
     * later pay tap is accepted again.
     */
    private void payWithWechat(){
        if(WXUtil.isWebchatAvaliable(context)) {
            LogUtil.e(className, "" + selectedIndex);
            RechargeOption option = rechargeOptions.get(selectedIndex);
            Map<String, Object> params = new HashMap<>();
            // total_fee is the price in yuan times 100, i.e. in fen: a price of "30" gives 3000 and
            // "30.5" gives 3050. A price that is not a number throws NumberFormatException, which
            // nothing here catches.
            Integer total_fee = new BigDecimal(option.price.endsWith("元") ? option.price.substring(0,option.price.length()-1) : option.price).multiply(new BigDecimal(100)).intValue();
            params.put("subject", option.title);
            params.put("total_fee", total_fee);
            params.put("deviceType", "android");
            params.put("user", UserInfoUtil.getVerId(context));
            params.put("idType", option.id);
            //请求服务器将订单信息注册，获取到订单签名信息，
            LogUtil.e(className,"subject:"+params.get("subject")+"total_fee:"+params.get("total_fee")+"deviceType:"+params.get("deviceType")+"user:"+params.get("user")+"idType:"+params.get("idType"));
            HttpUtil.postByXUtil(params, ApiUrls.wxpaySignaturesUrl, new ResponseCallback(1));
        }else{
            loadingProgress.setVisibility(View.GONE);
            ToastUtil.showShort(context,"请检查您手机是否已经安装了微信");
        }
    }
    /**
     * The progress view is handed to AlipayUtil.pay rather than hidden here.
     */
    private void payWithAlipay() {
        LogUtil.e(className, "" + selectedIndex);
        if (selectedIndex == null) {
            return;
        }
        RechargeOption option = rechargeOptions.get(selectedIndex);
        AlipayUtil.pay(context, option, loadingProgress);
    }
    /**
     * The choice is matched by its label text, and payType and the icon change together. A label
     * matching neither item changes nothing.
     */
    private void showPayTypeDialog() {
        final String[] items = {"支付宝", "微信"};
        DialogUtil.showListCenterDialog(context, items, null, new DialogUtil.DialogListItemChoosedBack() {
            @Override
            public void choosed(String choosed) {
                if (choosed.equals(items[0])) {
                    payType = 0;
                    paymentMethodIcon.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_base_alipay));
                } else if (choosed.equals(items[1])) {
                    payType = 1;
                    paymentMethodIcon.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_base_wxpay));
                }
            }
        });
    }
    /**
     * Starts the progress view as gone; the constructor relies on that to trigger the first price
     * load.
     */
    @Override
    protected void initContent() {
        paymentMethodLayout = (ViewGroup)((Activity)context).findViewById(R.id.rl_payment_method);
        paymentMethodIcon = (ImageView)((Activity)context).findViewById(R.id.iv_payment_method);
        payButton = (Button) ((Activity)context).findViewById(R.id.btn_pay);
        paymentMethodLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        loadingProgress = (ViewGroup)((Activity)context).findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    /**
     * Hides the progress view if it is showing, which lets the next pay tap through the busy
     * check.
     */
    @Override
    protected void initData() {
        if (loadingProgress.getVisibility() != View.GONE) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Radio buttons are matched by list membership before the id switch, and their position
        // becomes selectedIndex.
        if (radioButtons.contains(view)) {
            selectedIndex = selectRadioButton(view);
        } else {
            switch (view.getId()) {
                case R.id.rl_payment_method:
                    showPayTypeDialog();
                    break;
                case R.id.btn_pay:      //点击支付
                    if (AppContext.getLoginState(context)) {
                        // A visible progress view means a payment attempt is under way, so a
                        // second tap does nothing. A logged-out user is sent to login and this
                        // screen is finished.
                        if (loadingProgress.getVisibility() != View.VISIBLE) {
                            loadingProgress.setVisibility(View.VISIBLE);
                            if (NetUtil.isConnected(context)) {
                                pay();
                            } else {
                                loadingProgress.setVisibility(View.GONE);
                                ToastUtil.showShort(context, "请检查网络连接");
                            }
                        }
                    } else {
                        ActivityUtil.pushNextActivity(context, LoginActivity.class);
                        ToastUtil.showShort(context, "请先登录");
                        ((Activity) context).finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    // 请求回调：0 加载金额数据，1 获取微信支付签名
    private class ResponseCallback implements HttpUtil.CallBack {
        /**
         * Selects both the failure toast and what onSuccess does with the reply body.
         */
        private Integer requestType;

        public ResponseCallback(Integer type) {
            this.requestType = type;
        }

        @Override
        public void onFailure(Throwable e) {
            LogUtil.e(className, "onFailure:" + e.getMessage() + "/" + e.getCause());
            loadingProgress.setVisibility(View.GONE);
            if (requestType.intValue() == 0) {
                ToastUtil.showShort(context, "加载数据失败");
            }else if(requestType.intValue() == 1){
                ToastUtil.showShort(context, "微信支付获取签名订单失败");
            }
        }

        @Override
        public void onSuccess(String response) {
            LogUtil.e(className, "onSuccess:" + response);
            try {
                JSONObject obj = new JSONObject(response);
                JSONArray array = null;
                Integer code = -1;
                String msg = null;
                // A body without code keeps -1 and is handled as a normal reply. Codes 100 and 400
                // mean the session ended: a toast is shown and the login screen opened, and no
                // prices or payment are handled.
                if (obj.has("code")) {
                    code = obj.getInt("code");
                }
                Class<?> clazz = null;
                if (code == 100) {
                    msg = "账号异地登录，被迫下线";
                    clazz = LoginActivity.class;
                } else if (code == 400) {
                    msg = "账号下线，请重新登录";
                    clazz = LoginActivity.class;
                } else {
                    if (requestType.intValue() == 0) {
                        // Member level 1 reads the yiban array and level 2 the vip array; vipMode
                        // then overrides both with vip. Any other level with vipMode false leaves
                        // array null, which showRechargeOptions only logs.
                        if (UserInfoUtil.getVip(context).intValue() == 1) {
                            array = obj.has("yiban") ? obj.optJSONArray("yiban") : null;
                        }
                        if (UserInfoUtil.getVip(context).intValue() == 2) {
                            array = obj.has("vip") ? obj.optJSONArray("vip") : null;
                        }
                        if(vipMode){
                            array = obj.has("vip") ? obj.optJSONArray("vip") : null;
                        }
                        showRechargeOptions(array);
                    }else if(requestType.intValue() == 1){
                        startWechatPay(obj);
                    }
                }
                loadingProgress.setVisibility(View.GONE);
                if (msg != null) {
                    ToastUtil.showShort(context, msg);
                }
                if (clazz != null) {
                    // The String cast selects the pushNextActivity form that takes an extra string
                    // argument.
                    ActivityUtil.pushNextActivity(context, clazz, (String) null);
                }
            } catch (JSONException e) {
                // Malformed JSON is passed to onFailure, so the progress view is hidden and the
                // error toast for this request type is shown.
                LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
                onFailure(e);
            }

        }
    }
}
