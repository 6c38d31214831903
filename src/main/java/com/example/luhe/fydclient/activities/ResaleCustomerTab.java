/*
 * Uses the same thirteen status titles as NewHouseCustomerTab but builds each page with
 * TeamerPerformanceNewHouseFragment. openAddPage does nothing, so this page opens no add screen.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.fragment.TeamerPerformanceNewHouseFragment;

/**
 * 按新房状态分类的tab页，没有添加页面
 */
class ResaleCustomerTab extends TabbedPage {
	public ResaleCustomerTab(Context context) {
		super(context);
	}

	@Override
	protected BaseListFragment createFragment(Integer typeId) {
		return TeamerPerformanceNewHouseFragment.newInstance(typeId);
	}

	@Override
	protected String[] getTabTitles() {
		return new String[] { "全部", "确认中", "有效", "有意向", "已到访", "已认筹", "已认购", "已签约",
				"已结佣", "已带看", "无意向", "无效", "失效" };
	}

	public void openAddPage() {
		
	}
}
