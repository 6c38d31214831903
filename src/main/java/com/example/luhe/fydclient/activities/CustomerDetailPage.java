/*
 * Drives a customer detail screen inside a hosting Activity. It fills the header and the
 * recommendation list from a detail request, and loads and submits follow-up track records.
 * initContent finds every view in the Activity's layout and wires the listeners. initData uses
 * those list views, so it needs initContent to have run first. loadDetail posts to the info URL,
 * and DetailCallback binds the reply and swaps the loading view for the main layout. The
 * recommendation and track lists are shared with their adapters, and houseDetail stays null until
 * a code-200 reply arrives. release removes the pending tasks and unregisters the receiver that
 * initData registered.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.luhe.fydclient.adapter.ListAdapterCustomer;
import com.example.luhe.fydclient.adapter.ListAdapterTrackRecord;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.broadReceiver.UpdateInfoBroadReceiver;
import com.example.luhe.fydclient.model.Customer;
import com.example.luhe.fydclient.model.CustomerHouseDetail;
import com.example.luhe.fydclient.model.CustomerUser;
import com.example.luhe.fydclient.model.HouseFangyuanben;
import com.example.luhe.fydclient.model.TrackRecord;
import com.example.luhe.fydclient.network.KeyboardWatcher;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DensityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.PermissionUtil;
import com.example.luhe.fydclient.util.PhoneUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.example.luhe.fydclient.view.FCITRoundImageView;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles three kinds of events: item clicks on the recommendation list, track-record pages
 * delivered by ListResponseCallBack, and soft keyboard show and hide events.
 */
public class CustomerDetailPage extends BaseViewController implements AdapterView.OnItemClickListener, ListResponseCallBack.ListDataHandler, KeyboardWatcher.KeyboardListener {

	/**
	 * Built from the recommend object of a detail reply when one is present, and exposed to
	 * subclasses.
	 */
	protected Customer recommendedCustomer;
	/**
	 * The id of this customer builds every request URL on the page, both detail and follow-up.
	 */
	protected Customer customer;
	/**
	 * Replaced on each successful detail bind. loadTrackRecords treats null as the signal to load,
	 * and header clicks read its user, so they rely on a completed load.
	 */
	private CustomerHouseDetail houseDetail;
	private EditText trackInput;
	private Button followUpButton;
	private ViewGroup loadingView;
	private ScrollView scrollView;
	private LinearLayout mainLayout;
	private RelativeLayout headerLayout;
	private FCITRoundImageView avatarImage;
	private TextView nameText;
	private TextView sexText;
	private TextView ageText;
	private TextView gradeText;
	private TextView phoneText;
	private TextView remarkText;
	private ImageView messageButton;
	private ImageView callButton;
	private List<Customer> recommendList;
	private ListView recommendListView;
	private ListAdapterCustomer recommendAdapter;
	private LinearLayout addRecommendLayout;
	private List<TrackRecord> trackRecords;
	private ListView trackListView;
	private ListAdapterTrackRecord trackAdapter;
	/**
	 * Created without a looper argument, so its tasks run on the thread that built the page.
	 * release sets it to null.
	 */
	private Handler handler = new Handler();
	/**
	 * Posted when the keyboard appears. It scrolls to the end so the track input stays visible
	 * above the keyboard, and it focuses the input only if it lacks focus.
	 */
	private Runnable scrollToBottomTask = new Runnable() {
		@Override
		public void run() {
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			if (!trackInput.isFocused()) {
				trackInput.requestFocus();
			}
		}
	};
	private Runnable scrollToTopTask = new Runnable() {
		@Override
		public void run() {
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	};
	/**
	 * Posted after a recommendation is deleted, so the whole detail, recommendations included, is
	 * reloaded from the server.
	 */
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			showLoading();
			loadDetail();
		}
	};
	/**
	 * Registered in initData and unregistered in release, so the two calls must pair.
	 */
	private UpdateInfoBroadReceiver updateReceiver;

	public CustomerDetailPage(Context context, Customer customer) {
		super(context);
		this.customer = customer;
	}

	@Override
	protected void initContent() {
		// Every lookup goes through the hosting Activity, so context must be an Activity. Only the
		// call button, message button and add-recommend row are null-checked; the other views must
		// exist in the layout.
		loadingView = (ViewGroup) ((Activity) context).findViewById(R.id.loading_progress);
		scrollView = (ScrollView) ((Activity) context).findViewById(R.id.scrollview);
		mainLayout = (LinearLayout) ((Activity) context).findViewById(R.id.ll_main);
		headerLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.rl_header);
		avatarImage = (FCITRoundImageView) ((Activity) context).findViewById(R.id.iv_mine_header_pict);
		nameText = (TextView) ((Activity) context).findViewById(R.id.tv_customer_name);
		sexText = (TextView) ((Activity) context).findViewById(R.id.tv_sex);
		ageText = (TextView) ((Activity) context).findViewById(R.id.tv_old);
		gradeText = (TextView) ((Activity) context).findViewById(R.id.customer_grade);
		phoneText = (TextView) ((Activity) context).findViewById(R.id.tv_tel);
		messageButton = (ImageView) ((Activity) context).findViewById(R.id.iv_send_message);
		callButton = (ImageView) ((Activity) context).findViewById(R.id.iv_call_tel);
		remarkText = (TextView) ((Activity) context).findViewById(R.id.tv_customer_remark);
		recommendListView = (ListView) ((Activity) context).findViewById(R.id.lv_related_recommend);
		addRecommendLayout = (LinearLayout) ((Activity) context).findViewById(R.id.ll_add_recommend);
		trackListView = (ListView) ((Activity) context).findViewById(R.id.lv_track_record);
		trackInput = (EditText) ((Activity) context).findViewById(R.id.et_tarck);
		followUpButton = (Button) ((Activity) context).findViewById(R.id.btn_follow_up);
		headerLayout.setOnClickListener(this);
		if (callButton != null) {
			callButton.setOnClickListener(this);
		}
		if (messageButton != null) {
			messageButton.setOnClickListener(this);
		}
		followUpButton.setOnClickListener(this);
		if (addRecommendLayout != null) {
			addRecommendLayout.setOnClickListener(this);
			// Item clicks on recommendations are wired only when the add-recommend row exists in
			// this layout.
			recommendListView.setOnItemClickListener(this);
		}

		KeyboardWatcher.setKeyboardListener((Activity) context, this);
	}

	@Override
	protected Integer[] getViewIds() {
		return new Integer[0];
	}

	@Override
	protected void initData() {
		recommendList = new ArrayList<>();
		recommendAdapter = new ListAdapterCustomer(context, recommendList);
		recommendListView.setAdapter(recommendAdapter);
		trackRecords = new ArrayList<>();
		trackAdapter = new ListAdapterTrackRecord(context, trackRecords);
		trackListView.setAdapter(trackAdapter);

		// 注册信息更新的广播监听
		updateReceiver = new UpdateInfoBroadReceiver(new UpdateInfoBroadReceiver.UpdateInfoListener() {
			@Override
			public void onInfoUpdated() {
				showLoading();
				loadDetail();
			}
		});
		// The filter action is the receiver class's simple name, so only broadcasts sent with that
		// exact action trigger a reload.
		IntentFilter intentFilter = new IntentFilter(UpdateInfoBroadReceiver.class.getSimpleName());
		context.registerReceiver(updateReceiver, intentFilter);
	}

	/**
	 * Starts a detail load if none has bound yet. It fetches track records only while the local
	 * list is empty, so repeat calls do not refetch; rows arrive in onDataLoaded with mode 0.
	 */
	public void loadTrackRecords() {
		if (houseDetail == null) {
			showLoading();
			loadDetail();
		}

		if (trackRecords.size() == 0) {
			HttpUtil.postByXUtil(new HashMap(), String.format(ApiUrls.followByIdUrl, customer.id), new ListResponseCallBack(context, 0, trackListView, trackAdapter, this));
		}
	}

	//释放回调
	public void release() {
		// Call once when the page goes away. It also empties the shared house selection cache, so
		// any pending selection is dropped.
		if (handler != null) {
			if (scrollToBottomTask != null) {
				handler.removeCallbacks(scrollToBottomTask);
			}
			if (scrollToTopTask != null) {
				handler.removeCallbacks(scrollToTopTask);
			}
			if (refreshTask != null) {
				handler.removeCallbacks(refreshTask);
			}
			handler = null;
		}
		// 清空缓存中的房屋信息
		DataCache.clearHouseFangyuanben();

		// 反注册广播
		context.unregisterReceiver(updateReceiver);
	}

	/**
	 * Does nothing unless the shared cache holds selected houses. Both answers clear the cache so
	 * the same selection is not offered again.
	 */
	public void confirmSave() {
		if (DataCache.getHouseFangyuanben().size() > 0) {
			DialogUtil.makeDialogShow((Activity) context, "提示", "是否将所选房源推荐给该客户", "取消", new DialogUtil.AltertDialogTrueChoosedBack() {
				@Override
				public void makeTrue() {
					// 保存新推荐的客户信息
					submitNewCustomer();
					// Clearing must come after submitNewCustomer, because that method reads the
					// cache to build propertyInfo.
					DataCache.clearHouseFangyuanben();
				}

				@Override
				public void cancel() {
					DataCache.clearHouseFangyuanben();

				}
			});
		}
	}

	public String getSexText() {
		return sexText.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_header:
				// Reads houseDetail, so this branch relies on a detail load having bound first.
				CustomerUser user = houseDetail.user;
				if (user != null) {
					ActivityUtil.pushNextActivity(context, SharedInfoCustomerActivity.class, user);
				}

				break;
			case R.id.btn_follow_up:
				submitFollowUp();
				break;
			case R.id.iv_send_message:
				final String phone = phoneText.getText().toString();
				// Numbers shorter than 11 characters are ignored; for example, a 10-digit number
				// opens nothing. Request codes 1 and 2 keep the message and call permission
				// requests apart.
				if (!StringUtil.isEmpty(phone) && phone.length() >= 11) {
					PermissionUtil.requestPermission(context, 1, new PermissionUtil.PermissionGrant() {
						@Override
						public void onPermissionGranted(int requestCode) {
							PhoneUtil.sendMessageToSomebody((Activity) context, phone);
						}
					});
				}
				break;
			case R.id.iv_call_tel:
				final String phone2 = phoneText.getText().toString();
				if (!StringUtil.isEmpty(phone2) && phone2.length() >= 11) {
					PermissionUtil.requestPermission(context, 2, new PermissionUtil.PermissionGrant() {
						@Override
						public void onPermissionGranted(int requestCode) {
							PhoneUtil.callTel((Activity) context, phone2);
						}
					});
				}
				break;
			case R.id.ll_add_recommend:
				openTypeActivity();
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
		final Customer customer = (Customer) parent.getItemAtPosition(position);
		// The array order defines the status codes. The label at index i maps to status i + 1, and
		// the last label, status 7, means delete.
		final String[] items = new String[]{"有意向", "已带看", "已二看", "已确定", "已签约", "无意向", "删除"};
		DialogUtil.showListCenterDialog(context, items, null, new DialogUtil.DialogListItemChoosedBack() {
			@Override
			public void choosed(String string) {
				// For example, tapping the second label gives status 2, and the callback later
				// maps it back with items[2 - 1].
				Integer newStatus = null;
				if (string.equals(items[0])) {
					newStatus = 1;
				} else if (string.equals(items[1])) {
					newStatus = 2;
				} else if (string.equals(items[2])) {
					newStatus = 3;
				} else if (string.equals(items[3])) {
					newStatus = 4;
				} else if (string.equals(items[4])) {
					newStatus = 5;
				} else if (string.equals(items[5])) {
					newStatus = 6;
				} else if (string.equals(items[6])) {
					newStatus = 7;
				}

				if (newStatus != null) {
					// Delete asks for confirmation. On success the row is removed locally and
					// refreshTask reloads the full detail.
					if (newStatus == 7) {
						DialogUtil.makeDialogShow((Activity) context, "提示", "是否删除该推荐", "取消", "删除", new DialogUtil.AltertDialogTrueChoosedBack() {
							@Override
							public void makeTrue() {
								HttpUtil.postByXUtil(new HashMap(), String.format(ApiUrls.recommendDelStrUrl, customer.id),
										new ResponseCallBack(context, null, new ResponseCallBack.DataHandler() {
											@Override
											public void handleData(JSONObject object) {
												ToastUtil.showShort(context, "删除成功");
												recommendList.remove(customer);
												recommendAdapter.notifyDataSetChanged();
												handler.post(refreshTask);
											}
										}));
							}

							@Override
							public void cancel() {

							}
						});
					} else {
						Map<String, Object> params = new HashMap<>();
						params.put("status", newStatus);
						String url = "";
						// Only customer types 2 and 3 have a status URL. Any other type leaves url
						// empty, and no request is sent.
						if (getCustomerType() == 2) {
							url = ApiUrls.recommendChangeStrUrl;
						} else if (getCustomerType() == 3) {
							url = ApiUrls.recommendChangeRentUrl;
						}
						if (!StringUtil.isEmpty(url)) {
							final Integer finalnewStatus = newStatus;

							HttpUtil.postByXUtil(params, String.format(url, customer.id),
									new ResponseCallBack(context, null, new ResponseCallBack.DataHandler() {
										@Override
										public void handleData(JSONObject object) {
											// Maps the status back to its label, so status 4 shows
											// items[3] without reloading the page.
											customer.stepname = items[finalnewStatus - 1];
											recommendAdapter.notifyDataSetChanged();
										}
									}));
						}
					}
				}
			}
		});
	}

	/**
	 * An empty icon path shows the bundled default avatar; otherwise the image loads from baseUrl
	 * plus the path. Any exception, including a null user, is only logged, and fields already set
	 * keep their values.
	 */
	private void bindUser(CustomerUser user) {
		try {
			if (StringUtil.isEmpty(user.iconpath)) {
				avatarImage.setImageBitmap(ImageUtil.imageFromResource(context, R.drawable.icon_base_defalut_header_pict));
			} else {
				HttpUtil.getRoundImg(avatarImage, ApiUrls.baseUrl + user.iconpath);
			}
			nameText.setText(StringUtil.isEmpty(user.name) ? "" : user.name);
			sexText.setText(StringUtil.isEmpty(user.sex) ? "" : user.sex);
			ageText.setText(StringUtil.isEmpty(user.age) ? "" : user.age + "");
			gradeText.setText(StringUtil.isEmpty(user.grades) ? "" : user.grades);
			phoneText.setText(StringUtil.isEmpty(user.phone) ? "" : user.phone);
			remarkText.setText(StringUtil.isEmpty(user.remark) ? "" : user.remark);
		} catch (Exception e) {
			LogUtil.e(className, "handleUserData:" + e.getMessage() + "/" + e.getCause());
		}
	}

	/**
	 * Each reply replaces houseDetail before binding, so header clicks always see the latest user.
	 */
	private void bindHouseDetail(JSONObject object) {
		houseDetail = new CustomerHouseDetail(object);
		bindUser(houseDetail.user);
		bindRecommendList(houseDetail.recommendList);
	}

	/**
	 * Clears and rebuilds the same list instance the adapter holds, then notifies the adapter. The
	 * list must stay that instance, or the adapter would lose track of the data.
	 */
	private void bindRecommendList(JSONArray array) {
		try {
			recommendList.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				Customer recommendCustomer = new Customer(object);
				recommendList.add(recommendCustomer);
			}
			recommendAdapter.notifyDataSetChanged();
			ListViewUtil.setListViewHeight(recommendListView);
		} catch (Exception e) {
			LogUtil.e(className, "handleCustomerData:" + e.getMessage() + "/" + e.getCause());
		}
	}

	/**
	 * Hook for subclasses: receives the clicentmisn array from a detail reply. It is empty here.
	 */
	protected void onRelatedData(JSONArray array) {

	}

	@Override
	public void onKeyboardShown(int height) {
		LogUtil.e(className, height + "");
		// Keyboard show and hide both set the same height, the window height minus the action bar
		// height. The height argument is only logged.
		setScrollHeight(DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context));
		handler.post(scrollToBottomTask);
	}

	@Override
	public void onDataLoaded(JSONArray array, Integer mode) {
		try {
			if (mode == 0) {
				trackRecords.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					TrackRecord trackRecord = new TrackRecord(object);
					trackRecords.add(trackRecord);
				}
				trackInput.setText("");
			}

		} catch (Exception e) {
			LogUtil.e(className, e.getMessage() + "/" + e.getCause());
		}
	}

	@Override
	public void onKeyboardHidden(int height) {
		LogUtil.e(className, height + "");
		setScrollHeight(DensityUtil.getWindowHeight(context) - DensityUtil.getActionBarHeight(context));
		handler.post(scrollToTopTask);
	}

	/**
	 * Changes only the height in the existing layout params, then sets them back so the layout is
	 * redone.
	 */
	private void setScrollHeight(int height) {
		ViewGroup.LayoutParams params = scrollView.getLayoutParams();
		params.height = height;
		scrollView.setLayoutParams(params);
	}

	/**
	 * Empty input sends nothing. On success the full track list is fetched again, and its arrival
	 * through onDataLoaded clears the input.
	 */
	private void submitFollowUp() {
		String contents = trackInput.getText().toString();
		if (!StringUtil.isEmpty(contents)) {
			String createTime = TimeUtil.getTimeTag(TimeUtil.getDataTime(null), null);
			long customerId = new Long(customer.id);
			Map<String, Object> params = new HashMap<>();
			params.put("contents", contents);
			params.put("t", createTime);
			HttpUtil.postByXUtil(params, ApiUrls.saveFollowUrl + customerId, new ResponseCallBack(context, null, new ResponseCallBack.DataHandler() {
				@Override
				public void handleData(JSONObject object) {
					HttpUtil.postByXUtil(new HashMap(), String.format(ApiUrls.followByIdUrl, customerId), new ListResponseCallBack(context, 0, trackListView, trackAdapter, CustomerDetailPage.this));
				}
			}));
		}
	}

	/**
	 * Default type 2. Subclasses override it, and 3 selects the rent URLs and the rent chooser.
	 */
	protected Integer getCustomerType() {
		return 2;
	}

	/**
	 * Type 2 opens the second-hand house chooser and type 3 the rent chooser.
	 */
	private void openTypeActivity() {
		Integer type = getCustomerType();
		Class<? extends Activity> nextActivity = null;
		switch (type) {
			case 2:
				nextActivity = SharedChooseHouseSecondHandActivity.class;
				break;
			case 3:
				nextActivity = SharedChooseHouseRentActivity.class;
				break;
			default:
				break;
		}
		ActivityUtil.pushNextActivity(context, nextActivity);
	}

	/**
	 * Builds the recommendation from the header fields as displayed. Each cached house becomes an
	 * object with its id and a name joined from xiaoqu and donghao, with null parts treated as
	 * empty; for example, xiaoqu "A" and a null donghao give "A". otherInfo is always an empty
	 * array.
	 */
	private void submitNewCustomer() {
		try {
			String name = nameText.getText().toString();
			String remark = remarkText.getText().toString();
			String phone = phoneText.getText().toString();
			String sex = sexText.getText().toString();

			JSONArray housearray = new JSONArray();
			List<HouseFangyuanben> fangyuanbens = DataCache.getHouseFangyuanben();
			for (HouseFangyuanben houseFangyuanben : fangyuanbens) {
				JSONObject object = new JSONObject();
				object.put("id", houseFangyuanben.id);
				object.put("name", (houseFangyuanben.xiaoqu == null ? "" : houseFangyuanben.xiaoqu) + (houseFangyuanben.donghao == null ? "" : houseFangyuanben.donghao));
				housearray.put(object);
			}
			String housearrayStr = housearray.toString();
			String otherarrayStr = new JSONArray().toString();

			String message = null;
			// An empty name or phone only shows a toast, and no request is sent.
			if (StringUtil.isEmpty(name) || StringUtil.isEmpty(phone)) {
				message = "姓名和号码不能为空！";
			} else {
				Map<String, Object> params = new HashMap<>();
				params.put("name", name);
				params.put("remark", remark);
				params.put("phone", phone);
				params.put("sex", sex);
				params.put("propertyInfo", housearrayStr);
				params.put("otherInfo", otherarrayStr);
				params.put("type", "" + getCustomerType());

				HttpUtil.postByXUtil(params, ApiUrls.recommendSaveUrl, new HttpUtil.CallBack() {
					@Override
					public void onSuccess(String result) {
						// Reloads the detail so the new recommendation appears. The mode only
						// changes the log text, and 0 marks this path.
						HttpUtil.postByXUtil(new HashMap(), ApiUrls.infoUrl + customer.id, new DetailCallback(0));
					}

					@Override
					public void onFailure(Throwable throwable) {
						ToastUtil.showShort(context, "提交失败");
					}
				});
			}
			if (!StringUtil.isEmpty(message)) {
				ToastUtil.showShort(context, message);
			}
		} catch (Exception e) {
			LogUtil.e(className, e.getMessage() + "/" + e.getCause());
		}
	}

	// 隐藏主体内容并显示加载进度
	private void showLoading() {
		if (mainLayout.getVisibility() == View.VISIBLE) {
			mainLayout.setVisibility(View.GONE);
		}
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the content first. DetailCallback shows it again on success, while a failure hides
	 * only the progress view.
	 */
	private void loadDetail() {
		LogUtil.e(className, "1:" + ApiUrls.infoUrl + customer.id);
		HttpUtil.postByXUtil(new HashMap(), ApiUrls.infoUrl + customer.id, new DetailCallback(1));
	}

	/**
	 * Parses a detail reply. The recommend and clicentmisn fields are read whatever the code is,
	 * and a parsed reply always ends with the main layout visible and scrolled to the top.
	 */
	protected class DetailCallback implements HttpUtil.CallBack {
		private Integer mode;

		public DetailCallback(Integer mode) {
			this.mode = mode;
		}

		@Override
		public void onSuccess(String result) {
			LogUtil.e(className, mode + "--onSuccess:" + result);
			try {
				JSONObject responseObject = new JSONObject(result);
				Class<? extends Activity> loginClazz = null;
				String message = null;
				Integer code = responseObject.getInt("code");
				JSONObject dataObject = null;
				// Codes 100 and 400 both show a message and open the login screen after the views
				// are restored. Code 200 binds data, and other codes bind nothing.
				if (code == 100) {
					message = "账号异地登录，被迫下线";
					loginClazz = LoginActivity.class;
				} else if (code == 400) {
					message = "账号下线，请重新登录";
					loginClazz = LoginActivity.class;
				} else if (code == 200) {
					JSONObject datas = null;
					// data wins over datas when a reply has both keys.
					if (responseObject.has("data")) {
						datas = responseObject.optJSONObject("data");
					} else if (responseObject.has("datas")) {
						datas = responseObject.optJSONObject("datas");
					}
					if (datas != null) {
						bindHouseDetail(datas);
					}
				}

				JSONArray clientArray = null;
				if (responseObject.has("clicentmisn")) {
					clientArray = responseObject.optJSONArray("clicentmisn");
				}
				if (responseObject.has("recommend")) {
					dataObject = responseObject.optJSONObject("recommend");
				}

				if (dataObject != null) {
					recommendedCustomer = new Customer(dataObject);
				}

				if (clientArray != null) {
					onRelatedData(clientArray);
				}

				if (loadingView.getVisibility() != View.GONE) {
					loadingView.setVisibility(View.GONE);
				}
				if (mainLayout.getVisibility() != View.VISIBLE) {
					mainLayout.setVisibility(View.VISIBLE);
				}
				scrollView.scrollTo(0, 0);

				if (message != null) {
					ToastUtil.showShort(context, message);
				}

				if (loginClazz != null) {
					ActivityUtil.pushNextActivity(context, loginClazz, (String) null);
				}
			} catch (JSONException e) {
				LogUtil.e(className, "JSONException:" + e.getMessage() + "/" + e.getCause());
				onFailure(e);
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			LogUtil.e(className, mode + "---onFailure:" + throwable.getMessage() + "/" + throwable.getCause());
			loadingView.setVisibility(View.GONE);
			ToastUtil.showShort(context, "请求失败");
		}
	}
}
