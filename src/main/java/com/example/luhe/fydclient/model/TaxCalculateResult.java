/*
 * Plain Serializable holder for eight tax and fee amounts, all as strings, with no parsing or
 * logic.
 */
package com.example.luhe.fydclient.model;

import java.io.Serializable;

public class TaxCalculateResult implements Serializable {
    public String deedTax;
    public String valueAddedTax;
    public String landIncome;
    public String stampDuty;
    public String individualIncomeTax;
    public String registrationFee;
    public String salesTax;
    public String counterFee;
}
