/*
 * Drives a three-tab bottom bar: each check on the radio group sets the header title and action
 * text, then swaps that tab's fragment into the content frame through the host's fragment helper.
 * The constructor stores both header views before clicking the home button, so the check handler,
 * once registered in initContent, has them to write to. The context must be an Activity, and a
 * BaseActivity for the fragment swap to work.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.fragment.NiuguanjiaCommissionFragment;
import com.example.luhe.fydclient.fragment.NiuguanjiaHomeFragment;
import com.example.luhe.fydclient.fragment.NiuguanjiaRecommendFragment;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

public class NavigationBarPresenter extends BaseViewController implements RadioGroup.OnCheckedChangeListener{

    /**
     * Found in initContent, which registers this controller as its check listener.
     */
    private RadioGroup navigationBar;

    private TextView titleView;

    private TextView actionView;

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {

    }

    public NavigationBarPresenter(Context context, TextView titleView, TextView actionView) {
        super(context);
        this.titleView = titleView;
        this.actionView = actionView;
        // The home button must be in the host activity's layout; a null result would fail on
        // performClick.
        RadioButton homeButton = (RadioButton) ((Activity) context).findViewById(R.id.rb_niuguanjia_home);
        homeButton.performClick();
    }

    @Override
    protected void initContent() {

        navigationBar = (RadioGroup) ((Activity) context).findViewById(R.id.rg_niuguanjia_navigation_bar);
        navigationBar.setOnCheckedChangeListener(this);

    }

    /**
     * Maps the checked id to a title, an action text and a fragment class. An id outside the three
     * cases sets none of these and only makes the title visible.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        try {
            Class fragmentClass = null;
            switch (checkedId) {
                case R.id.rb_niuguanjia_home:
                    // The home tab clears the last tab's action; NiuguanjiaHomePage.refreshData
                    // then shows its own link title there.
                    titleView.setText("房产金服");
                    actionView.setText("");
                    fragmentClass = NiuguanjiaHomeFragment.class;
                    break;
                case R.id.rb_recommend_customer:
                    titleView.setText("推荐客户");
                    actionView.setText("");
                    fragmentClass = NiuguanjiaRecommendFragment.class;
                    break;
                case R.id.rb_my_commission:
                    titleView.setText("我的客户");
                    // Only this tab leaves text in the action view; the other two clear it.
                    actionView.setText("添加");
                    fragmentClass = NiuguanjiaCommissionFragment.class;
                    break;
            }
            titleView.setVisibility(View.VISIBLE);
            // Skipped when no case matched, so the current fragment stays in place.
            if (fragmentClass != null) {
                ((BaseActivity) context).getFragmentUtil().toggle(R.id.fl_content, null, fragmentClass);
            }
        } catch (Exception e) {
            // Failures, such as a context that is not a BaseActivity, are only logged; the button
            // stays checked and the fragment unchanged.
            LogUtil.e(className, e.getMessage());
        }
    }
}
