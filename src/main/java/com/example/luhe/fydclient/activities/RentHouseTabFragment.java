/*
 * Rent variant of HouseTypeTabFragment: returning 1 from getType makes initData build
 * HouseSecondHandListFragment tabs.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

class RentHouseTabFragment extends HouseTypeTabFragment {

    public RentHouseTabFragment(Context mContext) {
        super(mContext);
    }

    @Override
    public Integer getType() {
        return 1;
    }
}
