/*
 * Shows recently opened houses with a title drop-down that filters by sale or rent history.
 * Tapping the title opens a popup of the two options, and any change to the title text goes
 * through afterTextChanged into the SecondHandHouseListFragment's rent filter. If AppContext.db is
 * null at setup, a dialog offers to request storage permission, and both the grant callback and
 * onRequestPermissionsResult call AppContext.initDb.
 */
package com.example.luhe.fydclient.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

public class SharedBusinessCenterRecentOpenHouseActivity extends BaseActivity implements TextWatcher ,View.OnClickListener,DialogUtil.AltertDialogTrueChoosedBack{
    /**
     * Order matters: index 0 maps to filter 0 and index 1 to filter 1 in afterTextChanged, and the
     * same array feeds the popup.
     */
    private String[] historyOptions = {"历史记录(出售)","历史记录(租房)"};
    private SecondHandHouseListFragment presenter = null;
    @Override
    protected void onRightClick() {

    }

    @Override
    protected void initData() {
        setBackButton(null,null);
        setTitleWithIcon(null, R.drawable.icon_base_pull_down);
        getTitleView().setOnClickListener(this);
        getTitleView().addTextChangedListener(this);
        presenter = new SecondHandHouseListFragment(this);
        if(AppContext.db == null){
            // The activity itself is passed as the dialog callback; its makeTrue requests storage
            // permission and its cancel is empty.
            DialogUtil.makeDialogShow(this,"提示","存储权限受限,影响浏览记录功能,是否打开存储权限","取消",this);
        }
    }

    @Override
    protected void onAutoRefresh() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void makeTrue() {
        // Request code 7 must match the check in onRequestPermissionsResult, which also
        // initialises the database on a grant.
        PermissionUtil.requestPermission(SharedBusinessCenterRecentOpenHouseActivity.this, 7, new PermissionUtil.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
                AppContext.initDb();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        // Each check overrides the one before: the sale option gives 0, the rent option gives 1,
        // and any other text leaves null, which is passed to setRentFilter as is.
        Integer houseParam = null;
        houseParam= s.toString().equals(historyOptions[0]) ? Integer.valueOf(0): null;
        houseParam= s.toString().equals(historyOptions[1]) ? Integer.valueOf(1): houseParam;
        presenter.setRentFilter(houseParam );
    }
    @Override
    public void onClick(View v) {
        // Example: on a 1080-pixel-wide window the popup is 360 pixels wide; integer division
        // drops any remainder.
        int width = DensityUtil.getWindowWidth(this);
        //长度是屏幕三分之一
        DialogUtil.showPopupWindow(this,historyOptions,getTitleView(),getToolbarContainer(), width/3);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.shared_house_show);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 7) {
            // Only the first grant result is checked, and an empty result array counts as a denial
            // and shows the warning toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppContext.initDb();
            } else {
                ToastUtil.showShort(SharedBusinessCenterRecentOpenHouseActivity.this, "存储权限受限，影响浏览记录功能,请谨慎拒绝");
            }
        }
    }
    @Override
    public void cancel() {

    }
}
