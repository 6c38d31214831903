/*
 * Reuses the house list page but reports list type 1, so requests go to the rent URL.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;
import android.widget.TextView;

class AltHouseFangyuanbenListPage extends HouseFangyuanbenListPage {


    public AltHouseFangyuanbenListPage(Context context, TextView header) {
        super(context, header);
    }

    @Override
    protected int getListType() {
        return 1;
    }
}
