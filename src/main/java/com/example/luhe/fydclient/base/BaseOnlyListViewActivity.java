/*
 * Hosts one list screen whose controller is chosen from the toolbar title, which BaseActivity set
 * from the "tag" extra. onCreate adds the list layout and reads the "id" and "content" extras. The
 * first onStart then builds the matching controller and sets up the back and right buttons. Right
 * clicks and auto-refresh are passed on to the controller.
 */
package com.example.luhe.fydclient.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.luhe.fydclient.activities.FollowedHouseListFragment;
import com.example.luhe.fydclient.activities.VillageListFragment;
import com.example.luhe.fydclient.activities.StrengthScoreListView;
import com.example.luhe.fydclient.activities.SuggestionListPresenter;
import com.example.luhe.fydclient.activities.NoticeListPage;
import com.fyduo.mhouse.R;

public class BaseOnlyListViewActivity extends BaseActivity {

    private BaseListController controller = null;
    private Integer targetId;
    private String content;

    @Override
    protected void onRightClick() {
        // Only notice and team-member controllers receive right clicks.
        if (this.controller instanceof NoticeListPage){
            this.controller.onRightClick();
        }
        if (this.controller instanceof TeamMemberListController){
            this.controller.onRightClick();
        }
    }

    @Override
    protected void initData() {
        String title = getTitleText();
        if (this.controller == null){
            // Four notice titles share NoticeListPage with targetId. A title matching none of the
            // branches leaves controller null.
            if (title.equals("房源提醒") || title.equals("客户状态提醒") || title.equals("奖励提现") || title.equals("系统提醒")){
                this.controller = new NoticeListPage(this,targetId);
            }
            else if (title.equals("意见反馈")){
                this.controller = new SuggestionListPresenter(this);
            }
            else if (title.equals("跟进房源")){
                this.controller = new FollowedHouseListFragment(this);
            }
            else if (title.equals("热搜小区")){
                this.controller = new VillageListFragment(this);
            }
            else if (title.equals("上周奖励名单")){
                this.controller = new StrengthScoreListView(this,content);
            }
            else if (title.equals("团队成员")){
                this.controller = new TeamMemberListController(this);
            }
            setBackButton(null, null);
            if (this.controller instanceof NoticeListPage){
                // Every notice list except "房源提醒" gets a "全部已读" right button, sized down to 14 and
                // widened to weight 2.4.
                if (!title.equals("房源提醒")){
                    //清空未读消息
                    setRightButton("全部已读", null, true);
                    getRightTextView().setTextSize(14);
                    ViewGroup view = (ViewGroup)getRightTextView().getParent();
                    LinearLayout.LayoutParams layout_parent = (LinearLayout.LayoutParams)view.getLayoutParams();
                    layout_parent.weight = 2.4f;
                    view.setLayoutParams(layout_parent);
                }
            }
            if (this.controller instanceof TeamMemberListController){
                // The team-member list shows an add icon instead of text.
                setRightButton(null, R.mipmap.icon_tag_add, true);
            }
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onAutoRefresh() {
        // Calls setRefreshing on the controller's list only while its adapter is empty.
        if (!this.controller.hasData()){
            this.controller.listView.setRefreshing();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so the inflater and base container exist. The extras are
        // read here, before onStart calls initData, so targetId and content are set when
        // controllers are built.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_only_list_view);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // getInt yields 0 when "id" is absent from a non-null bundle.
            this.targetId = bundle.getInt("id");
        }
        if (bundle != null){
            this.content = bundle.getString("content");
        }
    }
}
