/*
 * Shows a shared fangyuanben house with delete and share icons on the toolbar. onCreate reads the
 * "houseFangyuanben" extra and picks the rent or second-hand layout. initData registers an
 * UpdateInfoBroadReceiver, adds both icons and builds a SharedHouseDetailBase presenter, or a
 * SharedHouseDetail presenter for sale listings. The entry is loaded on refresh until the
 * presenter has detail, and again each time onInfoUpdated is called; onRelease unregisters the
 * receiver.
 */
package com.example.luhe.fydclient.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

/**
 * 分享的房源本
 */

public class SharedDetailHouseFanyuanbenActivity extends BaseActivity implements UpdateInfoBroadReceiver.UpdateInfoListener{

    private HouseFangyuanben house;
    private SharedHouseDetailBase presenter;

    /**
     * 广播接收器
     */
    private UpdateInfoBroadReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            house = (HouseFangyuanben) bundle.get("houseFangyuanben");
        }
        setContentLayout(house.isRent ? R.layout.activity_shared_detail_house_rent : R.layout.activity_shared_detail_house_second_hand);
    }

    @Override
    protected void onAutoRefresh() {
        if (!presenter.hasDetail() && null != house) {
            presenter.loadFangyuanben(house);
        }
    }

    @Override
    protected void onRelease() {
        // Unregistering here pairs with the registration in initData, so the receiver must already
        // have been registered when release runs.
        unregisterReceiver(receiver);
    }

    @Override
    protected void initData() {

        receiver = new UpdateInfoBroadReceiver(this);
        // The filter's action is the receiver class's simple name, so this activity only gets
        // broadcasts sent with exactly that action string.
        IntentFilter intentFilter = new IntentFilter(UpdateInfoBroadReceiver.class.getSimpleName());
        registerReceiver(receiver,intentFilter);

        //右角添加删除按钮
        ImageView imgDelete = new ImageView(this);
        imgDelete.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgDelete.setImageBitmap(ImageUtil.imageFromResource(this, R.mipmap.icon_fyb_delete));
        // Delete and share each ask once, in the presenter's own confirmation dialog.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is looked up when the click happens, after initData has assigned it
                // further down.
                presenter.confirmDelete();
            }
        });
        addRightOption(imgDelete);

        //右角添加分享按钮
        ImageView imgShare = new ImageView(this);
        imgShare.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgShare.setImageBitmap(ImageUtil.imageFromResource(this, R.mipmap.icon_fyb_share));
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share icon goes through presenter.showRule instead of sharing directly.
                presenter.showRule();
            }
        });
        addRightOption(imgShare);


        //设置标题
        setToolbarTitle(StringUtil.isEmpty(null == house ? "" : house.xiaoqu) ? "房源详情" : house.xiaoqu);

        setBackButton(null, null);


        if (house.isRent) {
            presenter = new SharedHouseDetailBase(this, 1, getRightTextView());
        } else {
            presenter = new SharedHouseDetail(this, 1, getRightTextView());
        }

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    public void onInfoUpdated() {
        if (null != house) {
            // This reload runs whether or not detail is already shown, unlike onAutoRefresh, which
            // stops loading once the presenter has detail.
            presenter.loadFangyuanben(house);
        }
    }
}
