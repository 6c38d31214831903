/*
 * Fills the tax result screen: initContent finds the total and per-item views, the constructor
 * sets the note for the property kind, and showTaxResult writes each amount and their sum. Missing
 * amounts are shown as "0.00" and count as zero in the total.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.TaxCalculateResult;
import com.fyduo.mhouse.R;

public class TaxResultView extends BaseViewController {

    /**
     * Shows the total of all eight amounts rather than a title.
     */
    private TextView headerTitle;

    private TextView individualTaxView;

    private TextView salesTaxView;

    private TextView valueAddedTaxView;

    private TextView deedTaxView;

    private TextView counterFeeView;

    private TextView registrationFeeView;

    private TextView stampDutyView;

    private TextView landIncomeView;

    private TextView explainView;

    @Override
    protected void initData() {

    }

    /**
     * explainView is written right after super, so it must already be found by initContent; a kind
     * of null or outside 0 to 2 leaves the note as the layout has it.
     */
    public TaxResultView(Context context, Integer taxPropertyKind) {

        super(context);
        if (taxPropertyKind != null) {
            switch (taxPropertyKind) {
                case 0:
                    explainView.setText(context.getResources().getString(R.string.tax_calculator_result_annotation_living));
                    break;
                case 1:
                    explainView.setText(context.getResources().getString(R.string.tax_calculator_result_annotation_business));
                    break;
                case 2:
                    explainView.setText(context.getResources().getString(R.string.tax_calculator_result_annotation_house_by_house));
                    break;
            }
        }
    }

    @Override
    protected void initContent() {
        Activity activity = ((Activity) context);
        headerTitle = (TextView) activity.findViewById(R.id.tv_header_title);
        individualTaxView = (TextView) activity.findViewById(R.id.tv_individual_tax);
        salesTaxView = (TextView) activity.findViewById(R.id.tv_tax_sales_tax);
        valueAddedTaxView = (TextView) activity.findViewById(R.id.tv_value_added_tax);
        deedTaxView = (TextView) activity.findViewById(R.id.tv_deed_tax);
        counterFeeView = (TextView) activity.findViewById(R.id.tv_counter_fee);
        registrationFeeView = (TextView) activity.findViewById(R.id.tv_registration_fee);
        stampDutyView = (TextView) activity.findViewById(R.id.tv_stamp_duty);
        landIncomeView = (TextView) activity.findViewById(R.id.tv_land_income);
        explainView = (TextView) activity.findViewById(R.id.tv_explain);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected Integer[] getViewIds() {
        // No view ids are registered, so onClick has no views to handle.
        return new Integer[0];
    }

    /**
     * Missing amounts are filled with "0.00" in the passed object itself, so the caller sees the
     * defaults afterwards.
     */
    public void showTaxResult(TaxCalculateResult taxResult) {
        String normal = "0.00";
        taxResult.individualIncomeTax = taxResult.individualIncomeTax != null ? taxResult.individualIncomeTax : normal;
        taxResult.salesTax = taxResult.salesTax != null ? taxResult.salesTax : normal;
        taxResult.valueAddedTax = taxResult.valueAddedTax != null ? taxResult.valueAddedTax : normal;
        taxResult.deedTax = taxResult.deedTax != null ? taxResult.deedTax : normal;
        taxResult.counterFee = taxResult.counterFee != null ? taxResult.counterFee : normal;
        taxResult.registrationFee = taxResult.registrationFee != null ? taxResult.registrationFee : normal;
        taxResult.stampDuty = taxResult.stampDuty != null ? taxResult.stampDuty : normal;
        taxResult.landIncome = taxResult.landIncome != null ? taxResult.landIncome : normal;

        // Each amount must be a number string, since parseDouble throws NumberFormatException
        // otherwise and nothing is shown. For example, an individual tax of "1200.5", a deed tax
        // of "3000" and the rest missing sum to 4200.5, shown as "4200.50".
        Double sum = Double.parseDouble(taxResult.individualIncomeTax) + Double.parseDouble(taxResult.salesTax)
                + Double.parseDouble(taxResult.valueAddedTax) + Double.parseDouble(taxResult.deedTax)
                + Double.parseDouble(taxResult.counterFee) + Double.parseDouble(taxResult.registrationFee)
                + Double.parseDouble(taxResult.stampDuty) + Double.parseDouble(taxResult.landIncome);
        headerTitle.setText(String.format("%.2f", sum));
        // Items are shown exactly as received, not rounded to two places, so "3000" stays "3000".
        individualTaxView.setText(taxResult.individualIncomeTax);
        salesTaxView.setText(taxResult.salesTax);
        valueAddedTaxView.setText(taxResult.valueAddedTax);
        deedTaxView.setText(taxResult.deedTax);
        counterFeeView.setText(taxResult.counterFee);
        registrationFeeView.setText(taxResult.registrationFee);
        stampDutyView.setText(taxResult.stampDuty);
        landIncomeView.setText(taxResult.landIncome);
    }

}
