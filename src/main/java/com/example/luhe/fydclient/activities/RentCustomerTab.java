/*
 * Rental variant of SecondHandCustomerTab: it keeps the parent's eight tab titles but builds
 * RentCustomerListFragment pages and opens the rental add screen.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.fragment.RentCustomerListFragment;
import com.example.luhe.fydclient.util.ActivityUtil;

/**
 * 保存的是租房类型的“所有客户”的tab页
 */
class RentCustomerTab extends SecondHandCustomerTab {

	public RentCustomerTab(Context context) {
		super(context);
	}

	@Override
	protected BaseListFragment createFragment(Integer typeId) {
		return RentCustomerListFragment.newInstance(typeId);
	}

	@Override
	public void openAddPage() {
		// Overrides the second-hand add screen, so the add action on this page opens the rental
		// form.
		ActivityUtil.pushNextActivity(context,
				SharedAddCustomerHouseRentActivity.class);
	}
}
