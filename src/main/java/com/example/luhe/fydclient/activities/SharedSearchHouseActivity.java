/*
 * Second-hand or rental house search screen: the "bool" extra picks rent mode and its layout, and
 * a SearchPanel does the searching and keeps the search records. Search history needs the local
 * database. If the database is missing, initData asks for a storage permission with request code
 * 7, and either the grant callback or onRequestPermissionsResult calls AppContext.initDb. The
 * toolbar's search button passes the typed keyword to the panel.
 */
package com.example.luhe.fydclient.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

public class SharedSearchHouseActivity extends BaseActivity {

    /**
     * Read from the "bool" extra in onCreate; it chooses the rent layout and is passed to the
     * panel.
     */
    private Boolean isRent;
    private SearchPanel searchHelper;

    @Override
    protected void onRightClick() {
        String keyword = getInputEdit().getText().toString();
        searchHelper.search(keyword);
    }

    @Override
    protected void initData() {
        setInputHint("输入小区名称、简称");
        setRightButton("搜索", null, true);
        setBackButton(null, null);

        searchHelper = new SearchPanel(this, getInputEdit());
        searchHelper.setRent(isRent);

        // Request code 7 here must match the check in onRequestPermissionsResult.
        if (AppContext.db == null)
            PermissionUtil.requestPermission(this, 7, new PermissionUtil.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    AppContext.initDb();
                }
            });
    }

    @Override
    protected void onAutoRefresh() {
        // Records are reloaded only once the database exists, so without the permission the
        // history stays as it is.
        if (AppContext.db != null)
            searchHelper.refreshRecords();
    }

    @Override
    protected void onRelease() {
        // Drops the panel's current record when the screen is released.
        searchHelper.clearCurrentRecord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isRent = getIntent().getExtras().getBoolean("bool", false);

        setContentLayout(isRent ? R.layout.activity_shared_search_house_rent :
                R.layout.activity_shared_search_house_second_hand);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
            String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 7) {
            // an interrupted request delivers an empty result array
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppContext.initDb();
            }
            else {
                // On denial the search still works but history is unavailable, and the toast tells
                // the user why.
                ToastUtil.showShort(this, "存储权限受限，影响搜索历史功能,请谨慎拒绝");
            }
        }
    }
}
