/*
 * List controller for team members. initData creates an empty list, binds it to an adapter and
 * turns pull-to-load-more off. loadData posts to the member URL with a ListResponseCallBack that
 * is given this controller as its data handler. onDataLoaded rebuilds the list from the returned
 * JSON array. Tapping a row opens that member's detail screen, and the right toolbar action opens
 * the add-member screen.
 */
package com.example.luhe.fydclient.base;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.example.luhe.fydclient.activities.SharedAddTeamMemberActivity;
import com.example.luhe.fydclient.activities.SharedDetailTeamMemberActivity;
import com.example.luhe.fydclient.adapter.ListAdapterTeamMember;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.model.TeamMember;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团队成员列表
 */
class TeamMemberListController extends BaseListController implements ListResponseCallBack.ListDataHandler {
	private List<TeamMember> teamMembers;//团队成员表
	private Integer pageIndex; //页码
	private ListAdapterTeamMember adapter;

	public TeamMemberListController(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		// getItemAtPosition asks the list's adapter, and a null item makes the tap do nothing.
		TeamMember teamMember = (TeamMember) parent.getItemAtPosition(index);
		if (null != teamMember) {
			ActivityUtil.pushNextActivity(context, SharedDetailTeamMemberActivity.class, teamMember);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRightClick() {
		//添加成员
		ActivityUtil.pushNextActivity(context, SharedAddTeamMemberActivity.class);
	}

	/**
	 * Replaces the rows with the items in array order (load-more is off, so every load is a
	 * refresh). listId is not used.
	 */
	@Override
	public void onDataLoaded(JSONArray items, Integer listId) {
		teamMembers.clear();
		for (int i = 0; i < items.length(); i++) {
			// optJSONObject yields null for an entry that is not a JSON object, and that null is
			// passed to the TeamMember constructor as is.
			JSONObject item = items.optJSONObject(i);
			TeamMember teamMember = new TeamMember(item);
			teamMembers.add(teamMember);
		}
	}

	@Override
	protected void initData() {
		listView.setPullLoadEnable(false); //加载更多:禁用
		listView.setPullRefreshing(true);
		// The adapter is given this same list instance, which onDataLoaded clears and refills in
		// place, so the field must not be replaced with a new list later.
		teamMembers = new ArrayList<>();
		adapter = new ListAdapterTeamMember(context, teamMembers);
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData(boolean isRefreshing) {
		if (isRefreshing) { //刷新
			// A refresh restarts at page 1, and a load-more would advance the counter by one, for
			// example from 1 to 2.
			pageIndex = 1;
		} else { //加载更多
			pageIndex++;
		}
		//组装参数
		HashMap<String, Object> params = new HashMap<>();
		HttpUtil.postByXUtil(params, ApiUrls.memberUrl, new ListResponseCallBack(context, null, listView, adapter, this));
	}
}
