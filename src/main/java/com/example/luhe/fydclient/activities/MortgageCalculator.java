/*
 * Runs a home-loan calculator screen for commercial, housing-fund or combined loans. It wires the
 * activity's radio groups, spinners, text fields and buttons to itself as listener. The listeners
 * keep shared state in mortgageType, repaymentType, businessRate and fundRate. calculate() reads
 * that state and the text fields and builds a MortgageCalculateResult with either the single-loan
 * or the combined-loan formulas. It then opens the result activity, or shows a prompt toast when
 * no result could be built. Amounts are entered in units of 10,000, terms in years and rates as
 * annual percentages.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.MortgageCalculateResult;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

public class MortgageCalculator extends BaseViewController implements TextWatcher, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Set only by onCheckedChanged for the loan-type group. initContent clicks the commercial
     * button so that the value starts at 0.
     */
    private Integer mortgageType; // 0 - 商贷; 1 - 公积金; 2 - 组合

    private LinearLayout mainLayout;

    // 商业银行
    private LinearLayout businessQuotaLayout;
    private EditText businessAmountInput;
    private LinearLayout businessRateLayout;
    private Spinner businessRateSpinner;
    /**
     * Annual percentage used by calculate(). A preset spinner position fills it from
     * discountRates, the manual-entry position sets it to null, and parseBusinessRate fills it at
     * calculation time.
     */
    private Float businessRate;
    private EditText businessRateInput;
    private TextView businessRateLabel;
    private static Float baseRate = 4.90f;
    /**
     * One entry per preset option in businessRateOptions, in the same order. For example, index 2
     * is 4.90 × 0.95 ≈ 4.655. With five entries, the sixth option (manual entry) sits at index
     * discountRates.length, which is how both onItemSelected and parseBusinessRate recognise it.
     */
    private static Float[] discountRates = {baseRate, (float) (baseRate * 0.98), (float) (baseRate * 0.95), (float) (baseRate * 0.93), (float) (baseRate * 0.90)};
    /**
     * The last label must stay the manual-entry option, at index discountRates.length.
     */
    private static String[] businessRateOptions = {"最新基准利率无折扣", "最新基准利率98折", "最新基准利率95折", "最新基准利率93折", "最新基准利率90折", "手动输入"};

    // 住房公积金
    private LinearLayout fundQuotaLayout;
    private EditText fundAmountInput;
    private LinearLayout fundRateLayout;
    private Spinner fundRateSpinner;
    private Float fundRate;
    private EditText fundRateInput;
    private TextView fundRateLabel;
    private static Float fundBaseRate = 3.25f;
    /**
     * Spinner position 0 maps to this single base rate. Position 1 is manual entry and has no
     * entry here.
     */
    private static Float[] fundBaseRates = {fundBaseRate};
    private static String[] fundRateOptions = {"最新基准利率", "手动输入"};

    // 贷款年限
    private EditText termInput;
    // 还款方式
    private Integer repaymentType;  // 0 - 等额本息；1 - 等额本金
    /**
     * repaymentType above is written only by this group's listener. It is 0 for equal instalments
     * and 1 for equal principal, and both calculators branch on it.
     */
    private RadioGroup repaymentMethodGroup;

    private Button calculateButton;
    private Button resetButton;

    public MortgageCalculator(Context context) {
        super(context);
    }

    /**
     * Binds the option labels to the spinner with a simple item layout and makes this object the
     * selection listener. That listener is what turns a chosen preset into businessRate or
     * fundRate.
     */
    private Spinner createSpinner(int spinner_id, String[] optionDatas) {
        Spinner spinner = (Spinner) ((BaseActivity) context).findViewById(spinner_id);
        // 建立数据源
        ArrayAdapter<String> businessRateAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_simple, optionDatas);
        // 绑定 Adapter到控件
        spinner.setAdapter(businessRateAdapter);
        spinner.setOnItemSelectedListener(this);
        return spinner;
    }

    // 单笔贷款试算
    private MortgageCalculateResult calculateSingleLoan(String amountInput, String termInput, float rate) {
        MortgageCalculateResult mortgageCalculateResult = new MortgageCalculateResult();
        try {
            Double L = Double.parseDouble(amountInput); // 单位：万元
            Double T = Double.parseDouble(termInput);   // 单位：年
            if (T <= 0) {
                return null;
            }
            Double firstMonthRepayment;
            switch (repaymentType) {
                case 0: // 等额本息
                    // Annuity payment P·r·(1+r)^n / ((1+r)^n − 1). Example: L = 100 (1,000,000), T
                    // = 30, rate = 4.9 gives r ≈ 0.0040833 and n = 360. That makes (1+r)^360 ≈
                    // 4.334, a payment of about 5,307, a total of about 1,910,600 and interest of
                    // about 910,600.
                    firstMonthRepayment = L * 10000 * (rate / 12) * 0.01 * Math.pow(1 + rate / 12 * 0.01, T * 12) / (Math.pow(1 + rate / 12 * 0.01, T * 12) - 1);
                    mortgageCalculateResult.firstMonthRepayment = String.format("%.2f", firstMonthRepayment);
                    mortgageCalculateResult.totalLoan = String.format("%.2f", L * 10000);
                    mortgageCalculateResult.totalPayment = String.format("%.2f", firstMonthRepayment * T * 12);
                    mortgageCalculateResult.bankInterest = String.format("%.2f", firstMonthRepayment * T * 12 - L * 10000);
                    // Months keep two decimals, so 30 years shows as 360.00 and a fractional term
                    // such as 2.5 years gives 30.00.
                    mortgageCalculateResult.repaymentMonths = String.format("%.2f", T * 12);
                    // Every instalment is equal, so the decline is zero.
                    mortgageCalculateResult.monthlyDecline = String.format("%.2f", 0.0);
                    break;

                case 1: // 等额本金
                    // 还款总额
                    Double totalPayment = ((L * 10000 / (T * 12) + L * 10000 * (rate / 12) * 0.01 + L * 10000 / (T * 12) * (1 + rate / 12 * 0.01)) / 2) * T * 12;

                    mortgageCalculateResult.totalLoan = String.format("%.2f", L * 10000);
                    mortgageCalculateResult.totalPayment = String.format("%.2f", totalPayment);
                    mortgageCalculateResult.bankInterest = String.format("%.2f", totalPayment - L * 10000);
                    mortgageCalculateResult.repaymentMonths = String.format("%.2f", T * 12);
                    // 首月月供
                    mortgageCalculateResult.firstMonthRepayment = String.format("%.2f", L * 10000 / (T * 12) + L * 10000 * (rate / 12) * 0.01);
                    // 后每月递减
                    mortgageCalculateResult.monthlyDecline = String.format("%.2f", L * 10000 / (T * 12) * (rate / 12) * 0.01);

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any parse or arithmetic exception ends up here and yields null. calculate() then
            // shows its prompt toast.
            LogUtil.e(className, "choose_not_combination_loan:" + e.getMessage() + "/" + e.getCause());
            return null;
        }
        return mortgageCalculateResult;
    }

    // 组合贷款试算
    private MortgageCalculateResult calculateCombinedLoan(String businessAmountText, String fundAmountText, String termText, Float businessRate, Float fundRate) {
        MortgageCalculateResult mortgageCalculateResult = new MortgageCalculateResult();
        try {
            Double industrialLoan = Double.parseDouble(businessAmountText);
            Double gongjijinLoan = Double.parseDouble(fundAmountText);
            Double loanYears = Double.parseDouble(termText);
            if (loanYears <= 0) {
                return null;
            }

            if (repaymentType == 0) { //等额本息
                // Sum of two annuity payments. Example: 60 at 4.9% and 40 at 3.25% over 30 years
                // give about 3,184.36 + 1,740.83 ≈ 4,925.19 a month.
                Double firstMonthRepayment = gongjijinLoan * 10000 * (fundRate / 12) * 0.01 * Math.pow(1 + fundRate / 12 * 0.01, loanYears * 12) / (Math.pow(1 + fundRate / 12 * 0.01, loanYears * 12) - 1) + industrialLoan * 10000 * (businessRate / 12) * 0.01 * Math.pow(1 + businessRate / 12 * 0.01, loanYears * 12) / (Math.pow(1 + businessRate / 12 * 0.01, loanYears * 12) - 1);
                mortgageCalculateResult.totalLoan = String.format("%.2f", (industrialLoan + gongjijinLoan) * 10000);
                mortgageCalculateResult.totalPayment = String.format("%.2f", firstMonthRepayment * loanYears * 12);
                mortgageCalculateResult.bankInterest = String.format("%.2f", firstMonthRepayment * loanYears * 12 - (industrialLoan + gongjijinLoan) * 10000);
                mortgageCalculateResult.repaymentMonths = String.format("%.2f", loanYears * 12);
                mortgageCalculateResult.firstMonthRepayment = String.format("%.2f", firstMonthRepayment);
                mortgageCalculateResult.monthlyDecline = String.format("%.2f", 0.0);
            } else if (repaymentType == 1) { //等额本金

                // Each part uses the same first-plus-last average as the single loan, and the two
                // totals are added.
                Double totalPayment = ((gongjijinLoan * 10000 / (loanYears * 12) + gongjijinLoan * 10000 * (fundRate / 12) * 0.01 + gongjijinLoan * 10000 / (loanYears * 12) * (1 + fundRate / 12 * 0.01)) / 2) * loanYears * 12 + ((industrialLoan * 10000 / (loanYears * 12) + industrialLoan * 10000 * (businessRate / 12) * 0.01 + industrialLoan * 10000 / (loanYears * 12) * (1 + businessRate / 12 * 0.01)) / 2) * loanYears * 12;

                mortgageCalculateResult.totalLoan = String.format("%.2f", (industrialLoan + gongjijinLoan) * 10000);
                mortgageCalculateResult.totalPayment = String.format("%.2f", totalPayment);
                mortgageCalculateResult.bankInterest = String.format("%.2f", totalPayment - (industrialLoan + gongjijinLoan) * 10000);
                mortgageCalculateResult.repaymentMonths = String.format("%.2f", loanYears * 12);
                mortgageCalculateResult.firstMonthRepayment = String.format("%.2f", (gongjijinLoan * 10000 / (loanYears * 12) + gongjijinLoan * 10000 * (fundRate / 12) * 0.01 + industrialLoan * 10000 / (loanYears * 12) + industrialLoan * 10000 * (businessRate / 12) * 0.01));
                // The combined monthly decline is the sum of each part's P/n × r.
                double gongjijinDecline = gongjijinLoan * 10000 / (loanYears * 12) * (fundRate / 12) * 0.01;
                mortgageCalculateResult.monthlyDecline = String.format("%.2f", (industrialLoan * 10000 / (loanYears * 12) * (businessRate / 12) * 0.01 + gongjijinDecline));
            }
        } catch (Exception e) {
            LogUtil.e(className, "choose_combination_loan:" + e.getMessage() + "/" + e.getCause());
            return null;
        }
        return mortgageCalculateResult;
    }

    /**
     * Reads only the inputs that belong to the current mortgageType. For manual entry it re-parses
     * the rate text on every call. A loan part is computed only when its rate is positive. An
     * unparseable manual rate throws out of parseBusinessRate or parseFundRate and lands in the
     * outer catch. That path only logs: there is no toast and no navigation.
     */
    public void calculate() {
        try {
            MortgageCalculateResult mortgageCalculateResult = null;
            switch (mortgageType) {
                case 0:
                    String businessAmountText = businessAmountInput.getText().toString();
                    String termText = termInput.getText().toString();
                    parseBusinessRate();
                    // For a preset, businessRate was already set by onItemSelected. For manual
                    // entry it holds whatever parseBusinessRate just read, and zero or negative
                    // input is rejected here.
                    if (businessRate != null && businessRate > 0) {
                        mortgageCalculateResult = calculateSingleLoan(businessAmountText, termText, businessRate);
                    }

                    break;
                case 1:
                    String amountInput = fundAmountInput.getText().toString();

                    // The term field is shared by every loan type.
                    String fundTermText = termInput.getText().toString();
                    parseFundRate();
                    if (fundRate != null && fundRate > 0)
                        mortgageCalculateResult = calculateSingleLoan(amountInput, fundTermText, fundRate);
                    break;
                case 2:
                    String businessAmountText2 = businessAmountInput.getText().toString();
                    String fundAmountText = fundAmountInput.getText().toString();
                    String termText2 = termInput.getText().toString();
                    parseBusinessRate();
                    parseFundRate();
                    // Combined mode needs both rates to be positive, or no calculation is made.
                    if (businessRate != null && businessRate > 0 && fundRate != null && fundRate > 0) {
                        mortgageCalculateResult = calculateCombinedLoan(businessAmountText2, fundAmountText, termText2, businessRate, fundRate);
                    }
                    break;
                default:
                    break;
            }

            // 非空验证
            String validText = mortgageCalculateResult == null ? "请输入贷款金额和年限" : "";
            // The toast fires for every null result: a missing or unparseable amount or term, a
            // term of zero or less, or a non-positive rate. It is not limited to the empty fields
            // the message names.
            if (!StringUtil.isEmpty(validText)) {
                ToastUtil.showShort(context, validText);
            }
            if (mortgageCalculateResult != null) {
                // The result object is handed to HomeMortgageCalculationResultActivity through
                // ActivityUtil.
                ActivityUtil.pushNextActivity(context, HomeMortgageCalculationResultActivity.class, mortgageCalculateResult);
            }
        } catch (Exception e) {
            LogUtil.e(className, "calculate:" + e.getMessage() + "/" + e.getCause());
        }
    }

    // 解析商业利率
    private void parseBusinessRate() {
        // Only the manual-entry option reads the text field, on every calculation. Empty or
        // non-numeric text throws NumberFormatException, which is caught and logged in
        // calculate(), and then no result is pushed.
        if (businessRateSpinner.getSelectedItemPosition() == discountRates.length) {
            businessRate = Float.parseFloat(businessRateInput.getText().toString());
        }
    }

    // 解析住房公积金利率
    private void parseFundRate() {
        // Same rule as parseBusinessRate: position 1 is manual entry. A preset rate is kept as is.
        if (fundRateSpinner.getSelectedItemPosition() == 1) {
            fundRate = Float.parseFloat(fundRateInput.getText().toString());
        }
    }

    @Override
    protected void initContent() {
        // Every view field is looked up before the default clicks below. Those clicks run
        // onCheckedChanged, which touches mainLayout, the layouts, the inputs and the spinners
        // through initData.
        BaseActivity activity = (BaseActivity)context;

        mainLayout = (LinearLayout) activity.findViewById(R.id.ll_main);

        // 贷款类型
        RadioGroup mortgageTypeGroup = (RadioGroup) activity.findViewById(R.id.gr_mortgage_type);
        // Loan-type and repayment-method changes both arrive at onCheckedChanged, which tells them
        // apart by group id.
        mortgageTypeGroup.setOnCheckedChangeListener(this);

        // 商业贷款额度
        businessQuotaLayout = (LinearLayout) activity.findViewById(R.id.ll_quota_1th);
        businessAmountInput = (EditText) activity.findViewById(R.id.et_quota_1th);

        // 公积金贷款额度
        fundQuotaLayout = (LinearLayout) activity.findViewById(R.id.ll_quota_2th);
        fundAmountInput = (EditText) activity.findViewById(R.id.et_quota_2th);

        // 年限
        termInput = (EditText) activity.findViewById(R.id.et_term);
        // Caps the term at 30 years; see afterTextChanged.
        termInput.addTextChangedListener(this);

        // 商业基准利率
        businessRateLayout = (LinearLayout) activity.findViewById(R.id.ll_interest_rate_choose_1th);
        businessRateSpinner = createSpinner(R.id.sp_interest_rate_choose_1th, businessRateOptions);
        businessRateInput = (EditText) activity.findViewById(R.id.et_input_interest_rate_1th);
        businessRateLabel = (TextView) activity.findViewById(R.id.tv_interest_rate_choose_write_1th);

        // 公积金基准利率
        fundRateLayout = (LinearLayout) activity.findViewById(R.id.ll_interest_rate_choose_2th);
        fundRateSpinner = createSpinner(R.id.sp_interest_rate_choose_2th, fundRateOptions);
        fundRateInput = (EditText) activity.findViewById(R.id.et_input_interest_rate_2th);
        fundRateLabel = (TextView) activity.findViewById(R.id.tv_interest_rate_choose_write_2th);

        // 还款方式
        repaymentMethodGroup = (RadioGroup) activity.findViewById(R.id.rg_repayment_method);
        repaymentMethodGroup.setOnCheckedChangeListener(this);

        // Set default values
        RadioButton rbBusiness = (RadioButton) activity.findViewById(R.id.rb_business);
        // If these buttons start unchecked, performClick checks them and fires onCheckedChanged.
        // That selects commercial mode and equal instalments, so mortgageType and repaymentType
        // have values before the first calculation.
        rbBusiness.performClick();
        RadioButton rbAverageCapitalPlusInterest = (RadioButton) activity.findViewById(R.id.rb_average_capital_plus_interest);
        rbAverageCapitalPlusInterest.performClick();

        calculateButton = (Button) activity.findViewById(R.id.btn_calculate);
        // Both buttons route to onClick, which tells them apart by view id.
        calculateButton.setOnClickListener(this);

        resetButton = (Button) activity.findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 期限
        String termInputStr = termInput.getText().toString();
        // An empty field is ignored, which also covers initData clearing the text. Typing 35
        // becomes 30. The setText call re-enters this method, but 30 is not greater than 30, so it
        // stops there. Text that does not parse, such as a lone ".", is only logged.
        if (termInputStr.length() > 0) {
            try {
                if (Double.parseDouble(termInputStr) > 30) {
                    termInput.setText("30");
                }
            } catch (NumberFormatException e) {
                LogUtil.e(className, "afterTextChanged:" + e.getMessage());
            }
        }
    }

    @Override
    protected Integer[] getViewIds() {
        // This controller looks up its views itself in initContent, so it supplies no ids here.
        return new Integer[0];
    }

    public void onLoad() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void initData() {
        // Clears the amount and term fields and moves both spinners back to their first preset
        // rate. It runs on reset and after each change of loan type.
        businessAmountInput.setText("");
        fundAmountInput.setText("");
        termInput.setText("");

        businessRateSpinner.setSelection(0);
        fundRateSpinner.setSelection(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Adds and removes layouts to show only the loan parts that apply. The findViewById null
        // checks stop a layout that is already a child from being added again. The fixed indices
        // 1, 2, 4 and 5 follow the child order of ll_main.
        if (group.getId() == R.id.gr_mortgage_type) { // 贷款类型
            switch (checkedId) {
                case R.id.rb_business: // 商业贷款
                    this.mortgageType = 0;
                    // 如果已隐藏商业贷款，显示商业贷款
                    if (mainLayout.findViewById(R.id.ll_quota_1th) == null) {
                        mainLayout.addView(businessQuotaLayout, 1);
                    }
                    if (mainLayout.findViewById(R.id.ll_interest_rate_choose_1th) == null) {
                        mainLayout.addView(businessRateLayout, 4);
                    }
                    // 隐藏公积金贷款
                    mainLayout.removeView(fundQuotaLayout);
                    mainLayout.removeView(fundRateLayout);
                    break;
                case R.id.rb_accumulation_fund: // 公积金贷款
                    this.mortgageType = 1;
                    // 如果已隐藏公积金贷款，显示公积金贷款
                    if (mainLayout.findViewById(R.id.ll_quota_2th) == null) {
                        mainLayout.addView(fundQuotaLayout, 2);
                    }
                    if (mainLayout.findViewById(R.id.ll_interest_rate_choose_2th) == null) {
                        mainLayout.addView(fundRateLayout, 5);
                    }
                    // 隐藏商业贷款
                    mainLayout.removeView(businessQuotaLayout);
                    mainLayout.removeView(businessRateLayout);
                    break;
                case R.id.rb_combination: // 组合贷款
                    this.mortgageType = 2;
                    // 显示所有贷款
                    if (mainLayout.findViewById(R.id.ll_quota_1th) == null) {
                        mainLayout.addView(businessQuotaLayout, 1);
                    }

                    if (mainLayout.findViewById(R.id.ll_quota_2th) == null) {
                        mainLayout.addView(fundQuotaLayout, 2);
                    }

                    if (mainLayout.findViewById(R.id.ll_interest_rate_choose_1th) == null) {
                        mainLayout.addView(businessRateLayout, 4);
                    }
                    if (mainLayout.findViewById(R.id.ll_interest_rate_choose_2th) == null) {
                        mainLayout.addView(fundRateLayout, 5);
                    }
                default:
                    break;
            }

            // Any loan-type switch clears the amounts and term, so values from the previous mode
            // are not carried over.
            initData();
        } else if (group.getId() == R.id.rg_repayment_method) { // 还款方式
            switch (checkedId) {
                case R.id.rb_average_capital_plus_interest: // 等额本息
                    this.repaymentType = 0;
                    break;
                case R.id.rb_equality_corpus: // 等额本金
                    this.repaymentType = 1;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Calculate runs the whole flow. Reset only clears the inputs through initData and leaves
        // the loan type and repayment method unchanged.
        switch (v.getId()) {
            case R.id.btn_calculate:
                calculate();
                break;
            case R.id.btn_reset:
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A preset position stores its rate at once and hides the manual field. For example,
        // position 2 shows a label of about 4.655%. The manual position sets businessRate to null
        // and shows an empty input, so calculate() must parse the text.
        if (parent.getId() == R.id.sp_interest_rate_choose_1th) { // 选择商业基准利率
            if (position != discountRates.length) {
                businessRate = discountRates[position];
                businessRateInput.setEnabled(false);
                businessRateInput.setText("");
                businessRateInput.setVisibility(View.GONE);
                businessRateLabel.setText(discountRates[position] + "%");
            } else {
                businessRate = null;
                businessRateLabel.setText("%");
                businessRateInput.setEnabled(true);
                businessRateInput.setText("");
                businessRateInput.setVisibility(View.VISIBLE);
            }
        } else if (parent.getId() == R.id.sp_interest_rate_choose_2th) { // 选择住房公积金基准利率
            // The fund spinner has only two items, so position is 0 (base rate) or 1 (manual
            // entry).
            switch (position) {
                case 0:
                    fundRateInput.setEnabled(false);
                    fundRateInput.setText("");
                    fundRateInput.setVisibility(View.GONE);
                    fundRateLabel.setText(fundBaseRates[0] + "%");
                    break;
                case 1:
                    fundRateLabel.setText("%");
                    fundRateInput.setEnabled(true);
                    fundRateInput.setText("");
                    fundRateInput.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Position 0 stores the base rate of 3.25. Manual entry stores null until
            // parseFundRate reads the field during calculate().
            if (position != 1) {
                fundRate = fundBaseRates[position];
            } else {
                fundRate = null;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
