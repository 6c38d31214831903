/*
 * Shows a team member's name, phone and store, plus two tabs that switch between a new-house and a
 * finance performance fragment for that member. It also lets the user delete the member after
 * confirming in a dialog. The constructor builds one TeamMemberPerformanceFragment per title,
 * passing its index as the type, and adds a matching tab. Selecting a tab shows that fragment in
 * fl_content and hides the other, using the Activity's support FragmentManager. progressLayout
 * marks a delete in progress.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.base.BaseFragment;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.fragment.TeamMemberPerformanceFragment;
import com.example.luhe.fydclient.model.TeamMember;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：团员详情
 */
class TeamMemberDetailFragment extends BaseViewController implements TabLayout.OnTabSelectedListener {
    private TextView nameView;
    private TextView telView;
    private TextView companyView;
    private TabLayout tabLayout;
    private ViewGroup progressLayout;

    private List<BaseFragment> fragments;
    private FragmentManager fragmentManager;

    private String[] titles;

    private TeamMember member;

    /**
     * The views, titles and fragment list used here are assigned only in initContent and initData,
     * so those must already have run inside super(context). member is set before bindViews reads
     * it.
     */
    public TeamMemberDetailFragment(Context context, TeamMember member) {
        super(context);
        this.member = member;
        this.bindViews();
        for (int i = 0; i < titles.length; i++) {
            // Each fragment is added before its tab, because TabLayout selects the first tab put
            // into an empty layout. The onTabSelected call that follows reads fragments at that
            // index.
            fragments.add(this.createFragment(i));
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titles[i]);
            tabLayout.addTab(tab);
        }
    }

    private BaseFragment createFragment(int type) {
        return TeamMemberPerformanceFragment.newInstance(type, this.member);
    }

    /**
     * Shows the fragment at index and hides every other fragment that is already added, committing
     * one transaction for each. A fragment is added to fl_content the first time it is shown.
     * Example: with tab 0 showing, selecting tab 1 adds fragment 1 and hides fragment 0; selecting
     * tab 0 again only shows it and hides fragment 1.
     */
    private void showFragment(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                if (fragments.get(index).isAdded()) {
                    fragmentManager.beginTransaction().show(fragments.get(index)).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.fl_content, fragments.get(index)).commit();
                }
            } else {
                if (fragments.get(i).isAdded()) {
                    fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
                }
            }
        }
    }

    private void bindViews() {
        // An empty name, phone or company is shown as empty text rather than the raw value.
        nameView.setText(StringUtil.isEmpty(member.name) ? "" : member.name);
        telView.setText(StringUtil.isEmpty(member.phone) ? "" : member.phone);
        companyView.setText("所属公司门店:" + (StringUtil.isEmpty(member.company) ? "" : member.company));
    }

    @Override
    protected void initContent() {
        nameView = (TextView) ((Activity) context).findViewById(R.id.tv_name);
        telView = (TextView) ((Activity) context).findViewById(R.id.tv_tel);
        companyView = (TextView) ((Activity) context).findViewById(R.id.tv_company_name);
        tabLayout = (TabLayout) ((Activity) context).findViewById(R.id.tl_options);
        progressLayout = (ViewGroup) ((Activity) context).findViewById(R.id.rl_progress);
        // Hidden from the start; deleteMember makes it visible to mark a delete as busy.
        progressLayout.setVisibility(View.GONE);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    protected void initData() {
        fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
        fragments = new ArrayList<>();
        // Two titles give two tabs, with types 0 and 1 passed to
        // TeamMemberPerformanceFragment.newInstance.
        titles = new String[]{"新房业绩", "金融业绩"};
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {

    }

    public void deleteMember() {
        // A visible progress view means a delete is already pending, so a second call does
        // nothing. Cancelling the dialog hides the view again.
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
            DialogUtil.makeDialogShow((Activity) context, "提示", "您确定要删除该成员吗？", "取消", "确定", new DialogUtil.AltertDialogTrueChoosedBack() {
                @Override
                public void cancel() {
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void makeTrue() {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", member.id);
                    // The ResponseCallBack gets progressLayout. A handled reply shows the deleted
                    // toast and leaves through ActivityUtil.popPreviousActivity.
                    HttpUtil.postByXUtil(map, ApiUrls.goOutUrl, new ResponseCallBack(context, progressLayout, new ResponseCallBack.DataHandler() {
                        @Override
                        public void handleData(JSONObject data) {
                            ToastUtil.showShort(context, "删除成功");
                            ActivityUtil.popPreviousActivity(context);
                        }
                    }));
                }
            });
        }
    }

    public void refresh() {

    }
}
