/*
 * Same web page as SharedWebActivity, but the toolbar is recoloured to colorPrimary after the
 * parent's setup.
 */
package com.example.luhe.fydclient.activities;

import com.fyduo.mhouse.R;

public class SharedWebBlueToolBarActivity extends SharedWebActivity {
    @Override
    protected void initData() {
        super.initData();
        setToolbarColor(R.color.colorPrimary);
    }
}
