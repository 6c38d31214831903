/*
 * Hosts an image crop page titled for move-and-zoom, whose mode comes from clipType.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;

import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;

public class SharedClipImageActivity extends BaseActivity {
    private ImageCropPage presenter;
    /**
     * Defaults to 1; onCreate replaces it with the intent's type extra, again 1 when absent, and
     * initData passes whatever the field holds at that moment to ImageCropPage.
     */
    private Integer clipType = 1;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setToolbarTitle("移动缩放");
        presenter = new ImageCropPage(this,clipType);

    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shared_clip_image);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            clipType = bundle.getInt("type",1);
        }
    }
}
