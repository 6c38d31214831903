/*
 * Screen for recommending a new-house customer. A NewHouseRecommendActivity helper does the form
 * work: it is refreshed on each auto-refresh and reset on release. It also receives related
 * contacts returned by a child screen.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.CustomerRelated;
import com.fyduo.mhouse.R;

public class SharedAddCustomerHouseNewActivity extends BaseActivity {
    private NewHouseRecommendActivity houseHelper;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setToolbarTitle("推荐新房客户");
        houseHelper = new NewHouseRecommendActivity(this);
    }

    @Override
    protected void onAutoRefresh() {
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 5 carries a CustomerRelated result under the 'customerRelated'
                // extra. Any other code, or any result other than RESULT_OK, is ignored.
                case 5:
                    // getExtras is dereferenced without a check, so a child returning RESULT_OK
                    // for code 5 must supply an intent with extras.
                    CustomerRelated customerRelated = (CustomerRelated) intent.getExtras().get("customerRelated");
                    // A null related contact is not passed to the helper.
                    if (customerRelated != null) {
                        houseHelper.addRelationCustomer(customerRelated);
                    }
                    break;
            }
        }
    }
}
