/*
 * Shows a house from the store's fangyuanben team book. onCreate uses the "houseFangyuanben" extra
 * to pick the rent or second-hand layout. initData adds a delete icon only for managers and sets
 * the title from the xiaoqu name. It then builds a MyHouseDetailBase presenter, or a MyHouseDetail
 * presenter for sale listings, both with type 1. onAutoRefresh loads the entry only until the
 * presenter reports that it has detail.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

/**
 * 门店房源本团队
 */
public class SharedDetailHouseFangyuanbenTeamActivity extends BaseActivity{
    private String tag = getClass().getSimpleName();
    private HouseFangyuanben house;
    private MyHouseDetailBase presenter;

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
        presenter.release();
    }

    @Override
    protected void initData() {
        setBackButton(null, null);

        if (UserInfoUtil.isManager(this)) { //是管理员有权删除门店本房源
            ImageView imgDelete = new ImageView(this);
            imgDelete.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgDelete.setImageBitmap(ImageUtil.imageFromResource(this, R.mipmap.icon_fyb_delete));
            // The click only opens a confirmation dialog. Deletion runs when the user picks 删除,
            // and choosing 取消 does nothing.
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.makeDialogShow(SharedDetailHouseFangyuanbenTeamActivity.this, "提示", "确定删除该房源", "取消", "删除",
                            new DialogUtil.AltertDialogTrueChoosedBack() {
                                @Override
                                public void cancel() {

                                }
                                @Override
                                public void makeTrue() {
                                    // presenter is read at click time, and it is assigned later in
                                    // initData, before any click can happen, even though this
                                    // listener is created first.
                                    presenter.confirmDelete();
                                }
                            });
                }
            });
            addRightOption(imgDelete);
        }

        //设置标题
        String xiaoqu = null;
        if (null != house) {
            xiaoqu = house.xiaoqu;
        }
        // With no house, or an empty xiaoqu, the title falls back to the generic house-detail
        // text.
        setToolbarTitle(StringUtil.isEmpty(xiaoqu) ? "房源详情" : xiaoqu);

        // Rentals get the base presenter and sale listings get MyHouseDetail; both are given type
        // 1 and the toolbar's right text view.
        if (house.isRent) {
            presenter = new MyHouseDetailBase(this, 1, getRightTextView());
        } else {
            presenter = new MyHouseDetail(this, 1, getRightTextView());
        }

    }

    @Override
    protected void onRightClick() {

    }

}
