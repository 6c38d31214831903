/*
 * A training application form in which the user toggles one or more of three loan products, picks
 * a headcount, a half day and a charge mode from list dialogs, and picks a date from a popup
 * picker. The option views, their hints and their value arrays share one index order, and the
 * product buttons line up with a name array used at submit. Submit checks every field in turn,
 * builds a comma-joined product list, posts the form and closes the activity when the server
 * reports success.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:产品培训申请表单
 */
public class LoanApplyForm extends BaseViewController implements TimeUtil.OnClickCallBack{
    /**
     * The order of these ids matches the product-name array in onClick, so index 0 here is the
     * first name there.
     */
    private int[] loanTypeIds = {R.id.btn_easy_loan_by_house, R.id.btn_easy_loan_by_finance, R.id.btn_fast_easy_loan};
    private List<ImageButton> loanTypeButtons = new ArrayList<>();
    /**
     * optionIds, optionHints and optionValues share one index order: headcount, then half day,
     * then charge mode.
     */
    private int[] optionIds = {R.id.tv_training_number, R.id.tv_choose_day, R.id.tv_charge_mode};
    private List<TextView> optionViews = new ArrayList<>();
    private String[] optionHints = {"请选择培训人数", "请选择上下午", "请选择收费方式"};
    private String[] trainingNumberOptions = {"1人", "2-5人", "6-10人", "10人以上"};
    private String[] halfDayOptions = {"上午", "下午"};
    private String[] chargeModeOptions = {"免费"};
    private List<String[]> optionValues = new ArrayList<>();
    private ViewGroup loadingView;
    private Button submitButton;
    private TextView dateView;
    /**
     * Set when the date view is tapped and dismissed in the date-picker callback.
     */
    PopupWindow datePopup; //日期选择框

    public LoanApplyForm(Context context) {
        super(context);
        // Binds the product and option views in the constructor, so the context must already be an
        // Activity showing this layout.
        bindOptionViews();
        initOptionValues();
    }

    /**
     * 初始化可选择选项数组
     */
    private void initOptionValues() {
        optionValues.add(trainingNumberOptions);
        optionValues.add(halfDayOptions);
        optionValues.add(chargeModeOptions);
    }

    /**
     * 绑定产品按钮及选项布局
     */
    private void bindOptionViews() {
        for (int id : this.loanTypeIds) {
            ImageButton btn = (ImageButton) ((Activity) this.context).findViewById(id);
            btn.setOnClickListener(this);
            this.loanTypeButtons.add(btn);
        }

        for (int id : this.optionIds) {
            TextView tv = (TextView) ((Activity) this.context).findViewById(id);
            tv.setOnClickListener(this);
            this.optionViews.add(tv);
        }
    }

    @Override
    protected void initContent() {
        dateView = (TextView) ((Activity) context).findViewById(R.id.tv_choose_date);
        dateView.setOnClickListener(this);
        loadingView = (ViewGroup) ((Activity) context).findViewById(R.id.loading_progress);
        ((TextView) loadingView.findViewById(R.id.textview)).setText("正在提交");
        loadingView.setVisibility(View.GONE);
        submitButton = (Button) ((Activity)context).findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected Integer[] getViewIds() {
        // No views are handed to the base class; every clickable view here is bound by this class
        // itself.
        return new Integer[0];
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (loanTypeButtons.contains(v)) {
            // Each product button toggles on its own, so any mix of the three can be chosen.
            v.setSelected(!v.isSelected());
        } else if (optionViews.contains(v)) {
            int index = optionViews.indexOf(v);
            // The view's hint is stored as its tag before the dialog opens over the value array at
            // the same index.
            v.setTag("" + optionHints[index]);
            //弹出窗口
            DialogUtil.showListCenterDialog(context, optionValues.get(index), (TextView) v, null);
        } else if (v.getId() == R.id.tv_choose_date) {
            //弹出窗口
            datePopup = DialogUtil.showPopwindow(context, TimeUtil.getDatePick((Activity) context, this));
        } else if (v.getId() == R.id.btn_submit) {
            Map<String, Object> params = new HashMap<>();

            // The fields are checked in order: date, headcount, half day, charge mode. The first
            // one still showing the placeholder gets a toast, and the method returns without
            // sending.
            if(dateView.getText().equals("请选择")) {
                ToastUtil.showShort(context, "请填写完整信息");
                return;
            } else {
                params.put("traDate", dateView.getText().toString());
            }

            if(optionViews.get(0).getText().equals("请选择")) {
                ToastUtil.showShort(context, "请填写完整信息");
                return;
            } else {
                params.put("number", optionViews.get(0).getText().toString());
            }

            if(optionViews.get(1).getText().equals("请选择")) {
                ToastUtil.showShort(context, "请填写完整信息");
                return;
            } else {
                params.put("traTime", optionViews.get(1).getText().toString());
            }

            if(optionViews.get(2).getText().equals("请选择")) {
                ToastUtil.showShort(context, "请填写完整信息");
                return;
            } else {
                params.put("chargeway", optionViews.get(2).getText().toString());
            }

            // Each selected product is appended with a leading comma, and the first comma is
            // removed afterwards: selecting the first and third gives ",A,C", which becomes "A,C".
            StringBuffer stringBuffer = new StringBuffer();
            String[] options = {"房易贷", "融易贷", "快易贷"};
            if(loanTypeButtons.size() == 0) {
                ToastUtil.showShort(context, "请填写完整信息");
            } else {
                for(int i = 0; i < loanTypeButtons.size(); i++) {
                    if(loanTypeButtons.get(i).isSelected()) {
                        stringBuffer.append("," + options[i]);
                    }
                }
                // 未选择任何产品
                if (stringBuffer.length() == 0) {
                    ToastUtil.showShort(context, "请填写完整信息");
                    return;
                }
                stringBuffer.deleteCharAt(0);
                params.put("products", stringBuffer.toString());
                if (loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // The loading view goes to ResponseCallBack, and on success the handler shows a
                // toast and finishes the activity.
                HttpUtil.postByXUtil(params, ApiUrls.financialTrainUrl, new
                        ResponseCallBack(context, loadingView, new ResponseCallBack.DataHandler() {
                            @Override
                            public void handleData(JSONObject data) {
                                ToastUtil.showShort(context, "提交成功");
                                ((Activity) context).finish();
                            }
                        }));
            }

        }
    }

    @Override
    public void onClick(Boolean aBoolean, String year, String month, String day, String dateKind) {
        // Only a confirmed pick updates the date text, in the form year-month-day, and the popup
        // is dismissed either way.
        if(aBoolean) {
            String date = year + "-" + month + "-" + day;
            if(!StringUtil.isEmpty(date)) {
                dateView.setText(date);
            }
        }
        datePopup.dismiss();
    }
}
