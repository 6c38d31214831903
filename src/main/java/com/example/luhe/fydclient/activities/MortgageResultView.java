/*
 * Binds the text views of a mortgage calculation result screen and fills them from a
 * MortgageCalculateResult. showResult writes into the views found in initContent, so it must be
 * called after initContent. The controller registers no view ids and handles no clicks.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.MortgageCalculateResult;
import com.fyduo.mhouse.R;

public class MortgageResultView extends BaseViewController
{

    private TextView firstPayText;
    private TextView totalLoanText;
    private TextView totalPayText;
    private TextView bankInterestText;
    private TextView payMonthsText;
    private TextView firstPayItemText;
    private TextView monthlyDeclineText;

    public MortgageResultView(Context context)
    {
        super(context);
    }

    @Override
    protected void initContent()
    {
        // The context must be an Activity whose layout contains these ids.
        Activity act = (Activity) context;

        firstPayText = (TextView) act.findViewById(R.id.tv_money_first_pay);
        totalLoanText = (TextView) act.findViewById(R.id.tv_mortgage_total);
        totalPayText = (TextView) act.findViewById(R.id.tv_pay_total);
        bankInterestText = (TextView) act.findViewById(R.id.tv_bank_interest);
        payMonthsText = (TextView) act.findViewById(R.id.tv_pay_months_number);
        firstPayItemText = (TextView) act.findViewById(R.id.tv_money_first_pay_item);
        monthlyDeclineText = (TextView) act.findViewById(R.id.tv_decline_monthly);
    }

    public void showResult(MortgageCalculateResult result)
    {
        // firstMonthRepayment is shown in two places, the summary and the itemised first payment.
        // The other fields map one to one.
        firstPayText.setText(result.firstMonthRepayment);
        totalLoanText.setText(result.totalLoan);
        totalPayText.setText(result.totalPayment);
        bankInterestText.setText(result.bankInterest);
        payMonthsText.setText(result.repaymentMonths);
        firstPayItemText.setText(result.firstMonthRepayment);
        monthlyDeclineText.setText(result.monthlyDecline);
    }

    @Override
    protected Integer[] getViewIds()
    {
        // No view ids are returned, which matches the empty onClick.
        return new Integer[0];
    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void onClick(View v)
    {

    }
}
