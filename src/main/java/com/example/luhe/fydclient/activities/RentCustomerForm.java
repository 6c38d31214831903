/*
 * Rental variant of the customer form: type 3 opens the rental house chooser and is posted as the
 * type field.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

class RentCustomerForm extends CustomerFormBase {
    public RentCustomerForm(Context context) {
        super(context);
    }

    @Override
    protected Integer getHouseType() {
        return 3;
    }
}
