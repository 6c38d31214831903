package com.example.luhe.fydclient.fragment;

import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.base.BaseFragment;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

/**
 * "Mine" page whose header is handled by MineHeaderHolder, created in initData.
 */
public class MineFragment extends BaseFragment {
    private String tag = getClass().getSimpleName();

    private MineHeaderHolder mineHelper = null;

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    protected void initData() {
        mineHelper = new MineHeaderHolder(getRootView());
    }

    @Override
    protected void refreshIfEmpty() {
        LogUtil.e(tag, "resetData");
        try {
            // Logged-out users get a toast and the login screen. The catch keeps exceptions from
            // the helper inside this method.
            if (!AppContext.getLoginState(getContext())) {
                ToastUtil.showShort(getContext(), "请先登录");
                ActivityUtil.pushNextActivity(getContext(), LoginActivity.class);
            } else {
                mineHelper.refreshUserInfo();
                mineHelper.bindViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mineHelper.releaseMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, whether or not the user is logged in.
        mineHelper.refreshUserInfo();
        mineHelper.bindViews();
    }
}
