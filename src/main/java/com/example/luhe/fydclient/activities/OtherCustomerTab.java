/*
 * Customer detail page whose getCustomerType reports type 3; everything else comes from
 * CustomerDetailPage.
 */
package com.example.luhe.fydclient.activities;

import android.content.Context;

import com.example.luhe.fydclient.model.Customer;

/**
 * 客户类型为3的详情页
 */
class OtherCustomerTab extends CustomerDetailPage {

	public OtherCustomerTab(Context context, Customer customer) {
		super(context, customer);
	}

	@Override
	protected Integer getCustomerType() {
		return 3;
	}
}
