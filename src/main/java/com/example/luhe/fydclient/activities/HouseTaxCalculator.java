/*
 * Drives a house-transaction tax calculator screen. Four radio groups set the integer codes
 * houseType, ownershipType, solderSellType and boughtHouseType through onCheckedChanged, and two
 * text fields supply an assessed value and an area. initContent finds the views, attaches
 * listeners and then checks default buttons, so the codes are set before any calculation. The
 * calculate button validates the text and dispatches on houseType to the commercial, residential
 * or house-for-house routine, each filling a TaxCalculateResult with two-decimal strings. A result
 * opens the result activity; otherwise a toast is shown.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.TaxCalculateResult;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.Locale;

/**
 * Serves as the listener for all four radio groups, and initContent also registers it as the click
 * handler of both buttons.
 */
public class HouseTaxCalculator extends BaseViewController implements RadioGroup.OnCheckedChangeListener {

    private EditText governmentPricityInput;
    private EditText houseAreaInput;
    /**
     * Held as a field because after removeView the activity can no longer find it by id, and this
     * same instance is re-added when house-for-house is chosen.
     */
    private LinearLayout solderSellLayout;
    private LinearLayout mainLayout;
    private Button calculateButton;
    private Button resetButton;

    //房屋类型：0--住宅；1--商业；2--房换房
    private Integer houseType;
    //房产证：0--未满两年；1--满两年；2--满五年唯一住房
    private Integer ownershipType;
    //是否出售：0--是；1--否
    private Integer solderSellType;
    //购房类型：0--首套；1--二套；2--三套及以上
    private Integer boughtHouseType;


    public HouseTaxCalculator(Context context) {
        super(context);
    }

    /**
     * 商业性质
     * @param houseValue 政府评估价
     */
    private TaxCalculateResult calculateBusinessTax(String houseValue) {
        TaxCalculateResult businessResult = new TaxCalculateResult();
        try{
            // Each rate is applied as value / 100 * rate and then multiplied by 10000; for a value
            // of 200 this gives 20000.00 at 1%, 112000.00 at 5.6%, 90000.00 at 4.5%, 80000.00 at
            // 4%, 16000.00 at 0.8% and 1000.00 at 0.05%. Locale.US keeps the decimal separator a
            // dot whatever the device locale.
            businessResult.individualIncomeTax = String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100) * (double)10000);
            businessResult.salesTax = String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100 * 5.6) * (double)10000);
            businessResult.valueAddedTax = String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100 * 4.5) * (double)10000);
            businessResult.deedTax = String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100 * (double)4) * (double)10000);
            businessResult.counterFee = String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100 * 0.8) * (double)10000);
            // Registration is a flat 550 and does not depend on the input.
            businessResult.registrationFee = String.format(Locale.US, "%.2f", (double)550);
            businessResult.stampDuty = String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100 * 0.05) * (double)10000);
        }catch (Exception e) {
            // A parse failure leaves the later fields unset but still returns the object, and
            // calculate treats any non-null result as a success.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }

        return businessResult;
    }

    /**
     * Residential rules. The rates depend on ownershipType and boughtHouseType, which must already
     * hold codes from onCheckedChanged. A null code throws on unboxing, is caught below, and a
     * partly filled result is returned.
     */
    private TaxCalculateResult calculateLivingTax(String houseValue, String houseArea) {
        TaxCalculateResult livingResult = new TaxCalculateResult();

        try{
            // divide strips a 5% factor from the value, and every tax here for certificate code 0
            // (under two years) uses that reduced base. Example: a value of 105 gives divide 100,
            // so income tax is 100 * 0.01 * 10000 = 10000.00.
            double divide = Double.parseDouble(houseValue) / (1 + 0.05);
            //个人所得税
            if(ownershipType != 2) {
                livingResult.individualIncomeTax = ownershipType!=0 ?
                        (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100) * (double)10000)) :
                        (String.format(Locale.US, "%.2f", (divide * 0.01) * (double)10000));
            }
            //增值税
            if(ownershipType == 0) {
                livingResult.valueAddedTax = String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 1.05 / 100 * 5.6) * (double) 10000);
            }
            //契税
            if(boughtHouseType == 2) {
                livingResult.deedTax = ownershipType!=0 ?
                        (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100 * (double) 4) * (double) 10000)) :
                        (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 1.05 / 100 * (double) 4) * (double) 10000));
            } else {
                if(Double.parseDouble(houseArea) <= 90) {
                    livingResult.deedTax = ownershipType!=0 ?
                            (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100) * (double) 10000)) :
                            (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 1.05 / 100) * (double) 10000));
                } else {
                    if(boughtHouseType == 0) {
                        livingResult.deedTax = ownershipType!=0 ?
                                (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100 * 1.5) * (double) 10000)) :
                                (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 1.05 / 100 * 1.5) * (double) 10000));
                    } else if(boughtHouseType == 1) {
                        livingResult.deedTax = ownershipType!=0 ?
                                (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue)  / 100 * (double) 2) * (double) 10000)) :
                                (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue)  / 1.05 / 100 * (double) 2) * (double) 10000));
                    }
                }
            }
            //柜台费
            livingResult.counterFee = String.format(Locale.US, "%.2f", Double.parseDouble(houseArea) * 3);
            //登记费
            livingResult.registrationFee = String.format(Locale.US, "%.2f", (double)50);
            //印花税
            livingResult.stampDuty = String.format(Locale.US, "%.2f", (double)5);
        } catch (Exception e) {
            // Any exception ends the calculation here, and the fields set so far are kept in the
            // returned result.
            LogUtil.e(className, "choose_living_house:" + e.getMessage() + "/" + e.getCause());
        }

        return livingResult;
    }

    /**
     * Uses the same branches and rates as calculateLivingTax, plus a landIncome line that depends
     * on solderSellType.
     */
    private TaxCalculateResult calculateHouseToHouseTax(String houseValue, String houseArea) {
        TaxCalculateResult houseToHouseResult = new TaxCalculateResult();

        try{
            double divide = Double.parseDouble(houseValue) / (1 + 0.05);
            //个人所得税
            if(ownershipType != 2) {
                houseToHouseResult.individualIncomeTax = ownershipType!=0 ?
                        (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100) * (double)10000)) :
                        (String.format(Locale.US, "%.2f", (divide * 0.01) * (double)10000));
            }
            //增值税
            if(ownershipType == 0) {
                houseToHouseResult.valueAddedTax = String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 1.05 / 100 * 5.6) * (double) 10000);
            }
            //契税
            if(boughtHouseType == 2) {
                houseToHouseResult.deedTax = ownershipType!=0 ?
                        (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100 * (double) 4) * (double) 10000)) :
                        (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 1.05 / 100 * (double) 4) * (double) 10000));
            } else {
                if(Double.parseDouble(houseArea) <= 90) {
                    houseToHouseResult.deedTax = ownershipType!=0 ?
                            (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100) * (double) 10000)) :
                            (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 1.05 / 100) * (double) 10000));
                } else {
                    if(boughtHouseType == 0) {
                        houseToHouseResult.deedTax = ownershipType!=0 ?
                                (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100 * 1.5) * (double) 10000)) :
                                (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue)  / 1.05 / 100 * 1.5) * (double) 10000));
                    } else if(boughtHouseType == 1) {
                        //2%，二套，90平米以上
                        houseToHouseResult.deedTax = ownershipType!=0 ?
                                (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 100 * (double) 2) * (double) 10000)) :
                                (String.format(Locale.US, "%.2f", (Double.parseDouble(houseValue) / 1.05 / 100 * (double) 2) * (double) 10000));
                    }
                }
            }
            //柜台费
            houseToHouseResult.counterFee = String.format(Locale.US, "%.2f", Double.parseDouble(houseArea) * 3);
            //登记费
            houseToHouseResult.registrationFee = String.format(Locale.US, "%.2f", (double)50);
            //印花税
            houseToHouseResult.stampDuty = String.format(Locale.US, "%.2f", (double)5);
            //土地收入，仅出售时计算
            if(solderSellType == 0) {
                // Land income is 1% of the value times 10000, and it is set only for code 0
                // (selling). A value of 150 gives 15000.00, while choosing not to sell leaves the
                // field unset.
                houseToHouseResult.landIncome = String.format(Locale.US, "%.2f", Double.parseDouble(houseValue) / 100 * (double)10000);
            }
        } catch (Exception e) {
            // As in the other routines, a failure partway through still returns the partly filled
            // result.
            LogUtil.e(className, e.getMessage() + "/" + e.getCause());
        }

        return houseToHouseResult;
    }

    /**
     * Clears both fields and restores the default choices of groups 1 to 3, indexed in the order
     * getViewIds lists them. The house-type group is left alone, so this can run from inside that
     * group's change callback. Each check that changes a selection fires onCheckedChanged, which
     * resets the matching code.
     */
    private void resetInputs(){
        governmentPricityInput.setText("");
        houseAreaInput.setText("");
        ((RadioGroup)views.get(1)).check(R.id.rb_inside_two_year);
        ((RadioGroup)views.get(2)).check(R.id.rb_solder_sell_yes);
        ((RadioGroup)views.get(3)).check(R.id.rb_bought_house_first);
    }

    /**
     * Reads the inputs only inside the houseType switch. A null houseType throws on unboxing and
     * ends in the catch below, so nothing is shown.
     */
    private void calculate() {
        try {
            TaxCalculateResult taxCalculateResult = null;
            String errorMsg = "请正确填写评估价和面积";

            switch (houseType) {
                case 0: {//住宅
                    // Both inputs must be non-empty and numeric for every type, including
                    // commercial.
                    String houseValue = governmentPricityInput.getText().toString();
                    String houseArea = houseAreaInput.getText().toString();

                    //校验
                    if(!StringUtil.isEmpty(houseValue) && !StringUtil.isEmpty(houseArea)
                            && StringUtil.isNumber(houseValue) && StringUtil.isNumber(houseArea)) {
                        taxCalculateResult = calculateLivingTax(houseValue, houseArea);
                    }
                    break;
                }
                case 1: {//商业地产
                    String houseValue = governmentPricityInput.getText().toString();
                    String houseArea = houseAreaInput.getText().toString();

                    //校验
                    if(!StringUtil.isEmpty(houseValue) && !StringUtil.isEmpty(houseArea)
                            && StringUtil.isNumber(houseValue) && StringUtil.isNumber(houseArea)) {
                        // The commercial routine takes only the value; the area is checked above
                        // but not passed.
                        taxCalculateResult = calculateBusinessTax(houseValue);
                    }
                    break;
                }
                case 2: {//房换房
                    String houseValue = governmentPricityInput.getText().toString();
                    String houseArea = houseAreaInput.getText().toString();

                    //校验
                    if(!StringUtil.isEmpty(houseValue) && !StringUtil.isEmpty(houseArea)
                            && StringUtil.isNumber(houseValue) && StringUtil.isNumber(houseArea)) {
                        taxCalculateResult = calculateHouseToHouseTax(houseValue, houseArea);
                    }
                    break;
                }
            }
            // A failed check, or a houseType outside 0 to 2 (the switch has no default), leaves
            // the result null, so the prompt appears.
            if(taxCalculateResult == null && !StringUtil.isEmpty(errorMsg)) {
                ToastUtil.showShort(context, errorMsg);
            }
            // Failed validation leaves the result null, so nothing opens and the message is shown.
            if(taxCalculateResult != null) {
                // Passes the result and the houseType code to the result activity.
                ActivityUtil.pushNextActivity(context, HomeTaxCalculateResultActivity.class, taxCalculateResult, houseType);
            }
        } catch (Exception e) {
            LogUtil.e(className, "calculate:" + e.getMessage() + "/" + e.getCause());
        }
    }

    @Override
    protected void initContent() {
        // Order matters here. mainLayout, the inputs and solderSellLayout are looked up, and
        // listeners attached, before the default checks at the end. Each check fires
        // onCheckedChanged, which uses mainLayout and solderSellLayout and may call resetInputs on
        // both inputs. Checking rb_living sets houseType to 0 and detaches the sell block.
        mainLayout = ((Activity)context).findViewById(R.id.ll_main);
        // Every view from getViewIds is cast to RadioGroup, so each listed id must name a radio
        // group.
        for(View view : views) {
            ((RadioGroup)view).setOnCheckedChangeListener(this);
        }
        governmentPricityInput = ((Activity)context).findViewById(R.id.et_government_pricing);
        houseAreaInput = ((Activity)context).findViewById(R.id.et_house_area);
        solderSellLayout = ((Activity)context).findViewById(R.id.ll_solder_sell);

        calculateButton = ((Activity)context).findViewById(R.id.btn_calculate);
        calculateButton.setOnClickListener(this);
        resetButton = ((Activity)context).findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);

        ((RadioGroup)views.get(0)).check(R.id.rb_living);
        ((RadioGroup)views.get(1)).check(R.id.rb_inside_two_year);
        ((RadioGroup)views.get(2)).check(R.id.rb_solder_sell_yes);
        ((RadioGroup)views.get(3)).check(R.id.rb_bought_house_first);
    }

    @Override
    protected Integer[] getViewIds() {
        // initContent and resetInputs index the groups 0 to 3 in this order: house type,
        // certificate, sell choice, purchase count.
        return new Integer[] {
                R.id.rg_house_type,
                R.id.rg_ownership_certificate,
                R.id.rg_solder_sell,
                R.id.rg_bought_house
        };
    }

    /**
     * Nothing is loaded here, because every value comes from the radio groups and text fields at
     * calculation time.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button of each group to its integer code. A checked id not listed
        // leaves the code as it was.
        switch (group.getId()) {
            case R.id.rg_house_type: {
                switch (checkedId) {
                    case R.id.rb_living: {
                        // The presence test stops the block being removed when it is already
                        // absent, and the one below stops it being added twice; addView throws if
                        // the view already has a parent.
                        if(mainLayout.findViewById(R.id.ll_solder_sell)!=null){
                            mainLayout.removeView(solderSellLayout);
                        }
                        houseType = 0;
                        break;
                    }
                    case R.id.rb_business: {
                        if(mainLayout.findViewById(R.id.ll_solder_sell)!=null){
                            mainLayout.removeView(solderSellLayout);
                        }
                        houseType = 1;
                        break;
                    }
                    case R.id.rb_house_to_house: {
                        if(mainLayout.findViewById(R.id.ll_solder_sell)==null){
                            // Index 4 reinserts the block at a fixed child position within
                            // mainLayout.
                            mainLayout.addView(solderSellLayout, 4);
                        }
                        houseType = 2;
                        break;
                    }
                }
                // Any house-type change clears both inputs and re-checks the defaults on the other
                // groups. This fires this method again for each group whose selection changes, so
                // their codes follow what is shown.
                resetInputs();
                break;
            }
            case R.id.rg_ownership_certificate: {
                switch (checkedId) {
                    case R.id.rb_inside_two_year: {
                        ownershipType = 0;
                        break;
                    }
                    case R.id.rb_out_two_year: {
                        ownershipType = 1;
                        break;
                    }
                    case R.id.rb_out_five_year_and_only_one: {
                        ownershipType = 2;
                        break;
                    }
                }
                break;
            }
            case R.id.rg_solder_sell: {
                switch (checkedId) {
                    case R.id.rb_solder_sell_yes: {
                        solderSellType = 0;
                        break;
                    }
                    case R.id.rb_solder_sell_no: {
                        solderSellType = 1;
                        break;
                    }
                }
                break;
            }
            case R.id.rg_bought_house: {
                switch (checkedId) {
                    case R.id.rb_bought_house_first: {
                        boughtHouseType = 0;
                        break;
                    }
                    case R.id.rb_bought_house_second: {
                        boughtHouseType = 1;
                        break;
                    }
                    case R.id.rb_bought_house_third_and_more: {
                        boughtHouseType = 2;
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id.
        switch (v.getId()) {
            case R.id.btn_calculate: {
                calculate();
                break;
            }
            case R.id.btn_reset: {
                resetInputs();
                break;
            }
        }
    }
}
