/*
 * Edit form for an existing new-house recommendation. A Customer passed in the 'customer' extra
 * seeds a CustomerEditPage helper. The helper is asked to load until it reports loaded, is
 * refreshed on every auto-refresh and is reset on release. Related contacts returned under request
 * code 5 are added to it.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.Customer;
import com.example.luhe.fydclient.model.CustomerRelated;
import com.fyduo.mhouse.R;

public class SharedAddCustomerHouseNewUpdateActivity extends BaseActivity {
    /**
     * Taken from the 'customer' extra. It stays null when the intent has no extras and is handed
     * to the helper unchanged.
     */
    private Customer customer;
    private CustomerEditPage houseHelper;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("推荐客户(新房)");
        houseHelper = new CustomerEditPage(this, customer);
    }

    @Override
    protected void onAutoRefresh() {
        // The customer is fetched until a load succeeds. The view is refreshed either way.
        if (!houseHelper.isLoaded()) {
            houseHelper.loadCustomer();
        }
        houseHelper.refreshView();
    }

    @Override
    protected void onRelease() {
        houseHelper.resetHouses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_add_customer_new_house);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra is cast to Customer, so the caller must have stored a Customer object
            // under 'customer'.
            customer = (Customer) extras.get("customer");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5:
                    // With RESULT_OK and request code 5, the intent's extras must hold a
                    // CustomerRelated under 'customerRelated'. A null value is skipped, and other
                    // codes fall through untouched.
                    CustomerRelated customerRelated = (CustomerRelated) intent.getExtras().get("customerRelated");
                    if (customerRelated != null) {
                        houseHelper.addRelationCustomer(customerRelated);
                    }
                    break;
            }
        }
    }
}
