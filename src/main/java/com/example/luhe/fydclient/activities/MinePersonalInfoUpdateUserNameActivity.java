/*
 * Lets the user change their display name. Each auto-refresh puts the stored name into the input.
 * The toolbar's 保存 button posts a changed name to the name-update endpoint while a progress bar is
 * shown.
 */
package com.example.luhe.fydclient.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.network.UserInfoUpdateCallBack;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.fyduo.mhouse.R;

import java.util.HashMap;
import java.util.Map;

/**
* 描述: 修改昵称
*/
public class MinePersonalInfoUpdateUserNameActivity extends BaseActivity {
    private EditText nameInput;
    private ProgressBar progressBar;

    /**
     * Holds the name read from UserInfoUtil on the last auto-refresh. onRightClick compares the
     * input against it, so an unchanged name sends no request.
     */
    private String originalName;
    @Override
    protected void onRightClick() {
        String newName = nameInput.getText().toString();
        // Input that StringUtil.isEmpty rejects, or input equal to originalName, does nothing: no
        // spinner and no request. For example, with 'Tom' stored and 'Tom' typed, the save is
        // skipped.
        if (!StringUtil.isEmpty(newName) && !newName.equals(originalName)) {
            progressBar.setVisibility(View.VISIBLE);
            Map<String, Object> updateUserNameVo = new HashMap<>();
            updateUserNameVo.put("name", newName);
            // The request body carries only the 'name' key. UserInfoUpdateCallBack is handed the
            // progress bar that was just made visible.
            HttpUtil.postByXUtil(updateUserNameVo, ApiUrls.modNameUrl, new UserInfoUpdateCallBack(this, progressBar));
        }
    }

    @Override
    protected void initData() {
        setBackButton(null, null);
        setRightTextColor(R.color.colorWhiter);
        setRightButton("保存", null, true);
        nameInput = (EditText) findViewById(R.id.et_input_user_name);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // The progress bar stays hidden until a save request starts.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onAutoRefresh() {
        originalName = UserInfoUtil.getName(this);
        // A stored name that isEmpty rejects is shown as an empty field rather than as whatever
        // getName returned.
        nameInput.setText(StringUtil.isEmpty(originalName)? "" : originalName);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_personal_info_update_user_name);
    }
}
