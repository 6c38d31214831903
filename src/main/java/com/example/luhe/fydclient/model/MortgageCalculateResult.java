/*
 * Carries the figures of one mortgage calculation as text fields, all null until a caller sets
 * them.
 */
package com.example.luhe.fydclient.model;

import java.io.Serializable;

public class MortgageCalculateResult implements Serializable {
    public String totalLoan;
    public String bankInterest;
    public String repaymentMonths;
    public String monthlyDecline;
    public String firstMonthRepayment;
    public String totalPayment;
}
