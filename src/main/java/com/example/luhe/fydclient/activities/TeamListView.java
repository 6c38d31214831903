/*
 * Shows the team member list under three tabs, all, pending and joined, at indices 0, 1 and 2.
 * Each tab has its own cache list. Selecting a tab fills the shared displayed list from that
 * cache, or clears it and requests that tab's members, passing the tab index through
 * ListResponseCallBack so onDataLoaded knows which cache to fill. The adapter is bound to the
 * displayed list, which is cleared and refilled in place. Tapping a row opens the member detail
 * screen.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.luhe.fydclient.adapter.ListAdapterTeamer;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.Teamer;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamListView extends BaseViewController
        implements TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener, ListResponseCallBack.ListDataHandler {

    private String tag = getClass().getSimpleName();
    private TabLayout tabLayout;
    private ListView listView;
    private String[] tabTitles;
    /**
     * The rows the adapter shows; this list is only ever refilled with copies of one cache list's
     * entries.
     */
    private List<Teamer> teamers;
    private ListAdapterTeamer teamerAdapter;
    private ViewGroup loadingContainer;
    /**
     * Cache for tab index 0; the next two fields cache indices 1 (pending) and 2 (joined).
     */
    private List<Teamer> allTeamers;
    private List<Teamer> pendingTeamers;
    private List<Teamer> joinedTeamers;

    public TeamListView(Context context) {
        super(context);
        // initTabs dereferences listView and tabLayout, so both must already be set when the
        // constructor body runs.
        initTabs();
    }

    @Override
    protected void initContent() {
        tabLayout = (TabLayout) ((Activity) context).findViewById(R.id.tl_options);
        tabLayout.addOnTabSelectedListener(this);

        loadingContainer = (ViewGroup) ((Activity) context).findViewById(R.id.loading_progress);
        listView = (ListView) ((Activity) context).findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void refreshList(Integer position) {
        filterTeamers(position);
        teamerAdapter.notifyDataSetChanged();
    }

    private void requestTeamers(Integer position) {
        // Clears the visible rows first so the previous tab's members are not shown while this tab
        // loads.
        teamers.clear();
        teamerAdapter.notifyDataSetChanged();
        loadingContainer.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        // Tab 0 sends no status filter; tabs 1 and 2 send their index as the status value.
        if (position != 0) {
            params.put("status", position);
        }
        // The position travels with the callback and comes back in onDataLoaded.
        HttpUtil.postByXUtil(params, ApiUrls.teamUrl,
                new ListResponseCallBack(context, position, loadingContainer, teamerAdapter, this));
    }

    /**
     * Copies the cache for the given index into the displayed list; an unknown index leaves it
     * empty because it is cleared first.
     */
    private void filterTeamers(Integer position) {
        teamers.clear();
        switch (position) {
            case 0: {
                for (Teamer teamer : allTeamers) {
                    teamers.add(teamer);
                }
                break;
            }
            case 1: {
                for (Teamer teamer : pendingTeamers) {
                    teamers.add(teamer);
                }
                break;
            }
            case 2: {
                for (Teamer teamer : joinedTeamers) {
                    teamers.add(teamer);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Uses the cache for the index from tab.getPosition() when it holds rows, otherwise requests. An empty
     * reply is stored as an empty cache, so that tab requests again on every selection.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Integer position = tab.getPosition();
        LogUtil.e(tag, position + "");
        switch (position) {
            case 0: {
                if (allTeamers.size() == 0) {
                    requestTeamers(position);
                } else {
                    refreshList(position);
                }
                break;
            }
            case 1: {
                if (pendingTeamers.size() == 0) {
                    requestTeamers(position);
                } else {
                    refreshList(position);
                }
                break;
            }
            case 2: {
                if (joinedTeamers.size() == 0) {
                    requestTeamers(position);
                } else {
                    refreshList(position);
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    @Override
    public void onDataLoaded(JSONArray response, Integer position) {
        // Replaces the cache for the tab the request was made for, whichever tab is selected now.
        switch (position) {
            case 0: {
                allTeamers.clear();
                // Each array element becomes one Teamer; optJSONObject gives null for an element
                // that is not an object, and that null is passed to the constructor.
                for (int i = 0; i < response.length(); ++i) {
                    JSONObject jsonObject = response.optJSONObject(i);
                    Teamer teamer = new Teamer(jsonObject);
                    allTeamers.add(teamer);
                }
                break;
            }
            case 1: {
                pendingTeamers.clear();
                for (int i = 0; i < response.length(); ++i) {
                    JSONObject jsonObject = response.optJSONObject(i);
                    Teamer teamer = new Teamer(jsonObject);
                    pendingTeamers.add(teamer);
                }
                break;
            }
            case 2: {
                joinedTeamers.clear();
                for (int i = 0; i < response.length(); ++i) {
                    JSONObject jsonObject = response.optJSONObject(i);
                    Teamer teamer = new Teamer(jsonObject);
                    joinedTeamers.add(teamer);
                }
                break;
            }
            default: {
                break;
            }
        }
        // Only the selected tab's reply is copied into the displayed list, so a late reply for a
        // tab the user has left does not overwrite the rows on screen.
        if (position == tabLayout.getSelectedTabPosition()) {
            filterTeamers(position);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Integer[] getViewIds() {
        return new Integer[0];
    }

    @Override
    public void onClick(View v) {

    }

    public void openDrawMoney() {
        // Opens the withdrawable projects screen with its title.
        ActivityUtil.pushNextActivity(context, SharedDrawMoneyActivity.class, "可提现项目");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at the tapped position is cast to Teamer and passed to the detail
        // screen.
        Teamer teamer = (Teamer) parent.getItemAtPosition(position);
        ActivityUtil.pushNextActivity(context, SharedDetailTeamActivity.class, teamer);
    }

    private void initTabs() {
        teamers = new ArrayList<>();
        teamerAdapter = new ListAdapterTeamer(context, teamers);
        // The adapter is bound once here; later updates change the teamers list in place.
        listView.setAdapter(teamerAdapter);
        allTeamers = new ArrayList<>();
        pendingTeamers = new ArrayList<>();
        joinedTeamers = new ArrayList<>();
        // The tab order here fixes the meaning of the index used by every switch in this class.
        tabTitles = new String[]{"全部", "等待验证", "已加入"};
        for (int i = 0; i < tabTitles.length; ++i) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }
        tabLayout.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
