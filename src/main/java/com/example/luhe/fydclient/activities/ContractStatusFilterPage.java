/*
 * Tabbed list of contract states: getTabTitles supplies ten tab titles, beginning with the
 * all-states tab, and createFragment builds a TeamerPerformanceFinanceFragment from the index it
 * is given.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.base.BaseListFragment;
import com.example.luhe.fydclient.fragment.TeamerPerformanceFinanceFragment;

class ContractStatusFilterPage extends TabbedPage {

	public ContractStatusFilterPage(Context context) {
		super(context);
	}

	@Override
	protected BaseListFragment createFragment(Integer i) {
		 return TeamerPerformanceFinanceFragment.newInstance(i);
	}

	@Override

	protected String[] getTabTitles() {
		return new String[]{"全部", "确认中", "收单中", "已面签", "初审中", "已终审", "已放款", "可提现", "已完成", "未通过"};
	}

	public void onRefresh() {

	}
}
