/*
 * Supplies the new-house list page: TabbedPage gets thirteen status titles from getTabTitles and
 * one CustomerListFragment per type id from createFragment, and openAddPage opens the new-house
 * add screen.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.fragment.CustomerListFragment;
import com.example.luhe.fydclient.util.ActivityUtil;

/**
 * 保存的是新房类型的“所有客户”的tab页
 */
class NewHouseCustomerTab extends TabbedPage {
	public NewHouseCustomerTab(Context context) {
		super(context);
	}

	@Override
	protected BaseListFragment createFragment(Integer typeId) {
		// The type id is passed unchanged to the fragment factory.
		return CustomerListFragment.newInstance(typeId);
	}

	@Override
	protected String[] getTabTitles() {
		return new String[] { "全部", "确认中", "有效", "有意向", "已到访", "已认筹", "已认购", "已签约",
				"已结佣", "已带看", "无意向", "无效", "失效" };
	}

	public void openAddPage() {
		ActivityUtil.pushNextActivity(context,
				SharedAddCustomerHouseNewActivity.class);
	}
}
