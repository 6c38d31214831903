/*
 * Adds a related-customers list and a WeChat share action to the inherited customer detail page.
 * initContent looks up the share button and list view, and initData then builds the lists and
 * adapter and registers a broadcast receiver, so initContent must run first. onRelatedData refills
 * the lists from a JSON array, and loadTrackRecords and each broadcast post a detail request when
 * needed. The share button builds a text report with masked phone numbers, and release unregisters
 * the receiver registered in initData.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterSimple;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.Customer;
import com.example.luhe.fydclient.model.CustomerRelated;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.WXUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerRelatedFragment extends CustomerDetailPage {
	/**
	 * Parallel to relatedLabels: entry i of each list describes the same related customer. Both
	 * are null until initData runs.
	 */
	private List<CustomerRelated> relatedCustomers;
	/**
	 * Display strings handed to relatedAdapter; the list is cleared and refilled in place, never
	 * replaced, followed by notifyDataSetChanged.
	 */
	private List<String> relatedLabels;
	private ListAdapterSimple relatedAdapter;
	/**
	 * Registered in initData and unregistered in release, so each initData call needs exactly one
	 * matching release.
	 */
	private UpdateInfoBroadReceiver updateReceiver2;

	private TextView shareButton;
	private ListView relatedListView;

	public CustomerRelatedFragment(Context context, Customer customer) {
		super(context, customer);
	}

	/**
	 * 微信分享客户报备信息（电话号码打码）
	 */
	private void shareReport() {
		try {
			// 关联客户
			StringBuffer extraMessageSb = new StringBuffer();
			if (relatedCustomers.size() > 0) {
				for (int i = 0; i < relatedCustomers.size(); i++) {
					CustomerRelated relatedCustomer = relatedCustomers.get(i);
					String sName = relatedCustomer.name;
					String sPhone = relatedCustomer.phone;
					// Masks only 11-character numbers not already masked. The first three and last
					// four digits are kept, so 12345678901 becomes 123****8901.
					if (!sPhone.contains("****") && sPhone.length() == 11) {
						String pre = sPhone.substring(0, 3);
						String suf = sPhone.substring(7, 11);
						sPhone = pre + "****" + suf;
					}
					// Each related customer adds a name line and a phone line; an empty list adds
					// nothing to the report.
					extraMessageSb.append("\n关联客户姓名：" + sName).append(
							"\n关联客户号码:" + sPhone);
				}
			}

			// 客户电话打码
			String sPhone = "";
			// A null or empty phone leaves sPhone as "", which fails the 11-character check and
			// goes into the report empty.
			if (!StringUtil.isEmpty(recommendedCustomer.phone)) {
				sPhone = recommendedCustomer.phone;
			}
			if (!sPhone.contains("****") && sPhone.length() == 11) {
				String pre = sPhone.substring(0, 3);
				String suf = sPhone.substring(7, 11);
				sPhone = pre + "****" + suf;
			}
			// The sex text picks the suffix: text containing 男 appends 先生, text containing 女
			// appends 女士, anything else appends nothing.
			String sMessage = "渠道：示例房产" + "\n报备门店:"
					+ (StringUtil.isEmpty(UserInfoUtil.getCompany(context)) ? ""
							: UserInfoUtil.getCompany(context)) + "\n报备项目："
					+ (StringUtil.isEmpty(recommendedCustomer.HouseName) ? ""
							: recommendedCustomer.HouseName) + "\n客户姓名："
					+ (StringUtil.isEmpty(recommendedCustomer.name) ? ""
							: recommendedCustomer.name)
					+ (getSexText().contains("男") ? "先生" : getSexText()
							.contains("女") ? "女士" : "") + "\n客户电话："
					+ sPhone + extraMessageSb.toString() + "\n"
					+ (StringUtil.isEmpty(recommendedCustomer.comtime) ? ""
							: recommendedCustomer.comtime)
					+ "\n下载软件及报备流程:http://house-demo.example/app/bb";
			WXUtil.wechatShare(context, 0, "示例房产新房客户报备", sMessage);
		} catch (Exception e) {
			// Any exception, such as a related customer with a null phone, is logged and the share
			// is dropped.
			LogUtil.e(className, e.getMessage() + "/" + e.getCause());

		}
	}

	// -------------------------------------- life -----------------------------

	@Override
	protected void initContent() {
		super.initContent();
		// The context must be an Activity whose current layout contains tv_share and
		// lv_related_customer, or the cast or the lookups fail.
		Activity activity = (Activity) context;
		shareButton = (TextView) activity.findViewById(R.id.tv_share);
		relatedListView = (ListView) activity
				.findViewById(R.id.lv_related_customer);

		// Clicks are routed to onClick below, which lets the parent handle its ids first.
		shareButton.setOnClickListener(this);
	}

	@Override
	protected void onRelatedData(JSONArray customerRelatedArray) {
		try {
			// 填充关联客户
			relatedCustomers.clear();
			relatedLabels.clear();
			// Both lists were cleared just above, so a response replaces the old entries rather
			// than adding to them.
			for (int i = 0; i < customerRelatedArray.length(); i++) {
				JSONObject obj = customerRelatedArray.optJSONObject(i);
				CustomerRelated relatedCustomer = new CustomerRelated(obj);
				// Labels are numbered from 1, so the first entry reads "1.姓名:…;关系:…;性别:…;电话:…".
				String related = (i + 1) + ".姓名:" + relatedCustomer.name
						+ ";关系:" + relatedCustomer.misnamed + ";性别:"
						+ relatedCustomer.sex + ";电话:" + relatedCustomer.phone;
				relatedCustomers.add(relatedCustomer);
				relatedLabels.add(related);
			}
			relatedAdapter.notifyDataSetChanged();
			// Resized after the adapter is notified, so the height is measured with the new rows.
			ListViewUtil.setListViewHeight(relatedListView);
		} catch (Exception e) {
			// An exception partway through leaves the lists holding only the entries added before
			// it.
			LogUtil.e(className, "handleCustomerRelatedData:" + e.getMessage()
					+ "/" + e.getCause());
		}

	}

	@Override
	protected void initData() {
		super.initData();
		// Created here, so onRelatedData, shareReport and loadTrackRecords all depend on initData
		// having run.
		relatedCustomers = new ArrayList<CustomerRelated>();
		relatedLabels = new ArrayList<String>();
		relatedAdapter = new ListAdapterSimple(context, relatedLabels, "");

		relatedListView.setAdapter(relatedAdapter);
		// 添加广播接收器
		updateReceiver2 = new UpdateInfoBroadReceiver(
				new UpdateInfoBroadReceiver.UpdateInfoListener() {
					@Override
					public void onInfoUpdated() {
						// 加载客户详细信息
						LogUtil.e(CustomerRelatedFragment.this.className,
								"2:" + String.format(ApiUrls.mInfoUrl, customer.reid));
						// Each broadcast posts the same detail request as loadTrackRecords, with
						// no parameters and no empty-list check.
						HttpUtil.postByXUtil(
								new HashMap<>(),
								String.format(ApiUrls.mInfoUrl, customer.reid),
								new DetailCallback(2));
					}
				});
		// The action is the receiver's simple class name, so senders must broadcast with exactly
		// that string.
		IntentFilter filter = new IntentFilter(
				UpdateInfoBroadReceiver.class.getSimpleName());
		context.registerReceiver(updateReceiver2, filter);
	}

	// -------------------------------- others -------------------------

	public void openUpdatePage() {
		ActivityUtil.pushNextActivity(context,
				SharedAddCustomerHouseNewUpdateActivity.class, customer);
	}

	@Override
	public void loadTrackRecords() {
		super.loadTrackRecords();

		// 关联客户列表为空时加载
		if (relatedLabels.size() == 0) {
			// Requested only while no related labels exist; if the response holds an empty array,
			// every later call requests again.
			LogUtil.e(className, "2:" + String.format(ApiUrls.mInfoUrl, customer.reid));
			HttpUtil.postByXUtil(new HashMap<>(),
					String.format(ApiUrls.mInfoUrl, customer.reid),
					new DetailCallback(2));
		}

	}

	@Override
	public void release() {
		super.release();
		// Matches the registration in initData; calling release before initData passes a null
		// receiver.
		context.unregisterReceiver(updateReceiver2);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The parent handles the click first, then only tv_share is handled here.
		switch (v.getId()) {

		case R.id.tv_share:// 微信分享
			// shareReport dereferences recommendedCustomer, so it must not be null.
			if (recommendedCustomer != null) {
				shareReport();
			}
			break;
		}
	}

}
