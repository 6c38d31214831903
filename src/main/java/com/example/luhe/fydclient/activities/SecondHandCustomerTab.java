/*
 * Second-hand list page: TabbedPage gets eight status titles and one
 * SecondHandCustomerListFragment per type id, and openAddPage opens the second-hand add screen.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.fragment.SecondHandCustomerListFragment;
import com.example.luhe.fydclient.util.ActivityUtil;

/**
 * 保存的是二手房类型的“所有客户”的tab页
 */
class SecondHandCustomerTab extends TabbedPage {
	public SecondHandCustomerTab(Context context) {
		super(context);
	}

	@Override
	protected BaseListFragment createFragment(Integer typeId) {
		return SecondHandCustomerListFragment.newInstance(typeId);
	}

	@Override
	protected String[] getTabTitles() {
		// RentCustomerTab inherits these titles, so editing them also changes the rental page.
		return new String[] { "全部", "待添加", "有意向", "已带看", "已二看", "已确定", "已签约",
				"无意向" };
	}

	public void openAddPage() {
		ActivityUtil.pushNextActivity(context,
				SharedAddCustomerHouseSecondHandActivity.class);
	}
}
