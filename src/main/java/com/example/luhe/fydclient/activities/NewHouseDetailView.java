/*
 * Fills in the detail screen for one new-house listing and handles the taps on it. initContent
 * finds the widgets in the host Activity, and initData creates the consultant list adapter, the
 * Handler and the floor-plan auto-slide runnable. requestDetail posts to the detail URL, and
 * ResponseCallBack hands the JSON back to handleData. handleData builds a NewHouseDetail, fills
 * every section, sets up the two image pagers, and attaches click listeners only to sections that
 * have text. handleData needs the views from initContent and the objects from initData, so both
 * must run before a response arrives; onClick then routes taps by view id, and releaseImages frees
 * bitmaps and stops the slide.
 */
package com.example.luhe.fydclient.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.luhe.fydclient.adapter.ListAdapterServantInCase;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseViewController;
import com.example.luhe.fydclient.model.MFSLatLng;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.model.NewHouseDetail;
import com.example.luhe.fydclient.model.ServantInCase;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.ActivityUtil;
import com.example.luhe.fydclient.util.DialogUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.ImageUtil;
import com.example.luhe.fydclient.util.ListViewUtil;
import com.example.luhe.fydclient.util.LogUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;
import com.example.luhe.fydclient.util.ToastUtil;
import com.fyduo.mhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewHouseDetailView extends BaseViewController implements ResponseCallBack.DataHandler {

	/**
	 * Pager for the property photos; its page counter is imageFraction.
	 */
	private ViewPager imagePager;
	/**
	 * Floor-plan page index advanced by slideRunnable; it counts pages of huxingPager, not
	 * imagePager.
	 */
	private Integer currentImageIndex = 0;
	private PagerAdapter imageAdapter;
	private ImageView mapView;
	private TextView summary;
	private ViewPager huxingPager;
	private PagerAdapter huxingAdapter;
	private TextView keepOnRecordText;
	private RelativeLayout summaryLayout;
	private Handler handler;
	private TextView allCommonProblem;
	
	/**
	 * Null until handleData runs. The detail-more cases in onClick read it only for views that get
	 * their listener inside handleData, after it is set.
	 */
	private NewHouseDetail houseDetail;
	/**
	 * Set by requestDetail; handleData reads its allnum flag and the recommend button places it in
	 * DataCache.
	 */
	private NewHouse newHouse;

	private TextView commission;
	private TextView unitPrice;
	private TextView imageFraction;
	private TextView itemName;
	private TextView allNum;
	private TextView area;
	private TextView houseKind;
	private TextView houseStyle;
	private TextView validity;
	private TextView requirement;
	private LinearLayout noteLayout;
	private TextView note;
	private TextView filingRules;
	private TextView address;
	private TextView openingTime;
	private TextView propertyForm;
	private TextView houseResources;
	private TextView storePhone;
	private TextView huxingFraction;
	private TextView rewardPolicy;
	private TextView allRewardPolicy;
	private TextView sellingPoint;
	private TextView allSellingPoint;
	private TextView commonProblem;
	private ListView consultantList;
	private ListAdapterServantInCase consultantAdapter;
	private TextView recommendButton;
	private TextView myCustomerButton;

	/**
	 * Self-rescheduling task that pages huxingPager; releaseImages cancels it.
	 */
	private Runnable slideRunnable;

	/**
	 * Handed to ResponseCallBack with each request and hidden by handleData once data is shown.
	 */
	private ViewGroup loadingView;
	private LinearLayout mainLayout;

	public NewHouseDetailView(Context context) {
		super(context);
	}

	/**
	 * Backing list shared with consultantAdapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<ServantInCase> servantList;

	/**
	 * Builds one ImageView per JSON entry and stores its full URL (baseUrl plus "url") in the
	 * view's tag, so images load only when a page is instantiated. Both pagers use this helper,
	 * and the page listener chooses which counter to update by pager id. With 5 images, selecting
	 * position 2 shows "3/5". Returns null if reading the JSON throws.
	 */
	private PagerAdapter setupPager(final ViewPager pager, final JSONArray images) {
		PagerAdapter adapter = null;
		try {
			// The adapter owns these views and reuses the same instance whenever a page is created
			// again.
			final List<ImageView> imageViews = new ArrayList<ImageView>();
			for (int i = 0; i < images.length(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				JSONObject object = images.getJSONObject(i);
				imageView.setTag(ApiUrls.baseUrl + object.getString("url"));
				imageViews.add(imageView);
			}
			adapter = new PagerAdapter() {
				@Override
				public int getCount() {
					return imageViews.size();
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					try {
						final ImageView view = imageViews.get(position);
						// Index 0 puts the page first among the container's children; the pager
						// lays pages out by position, not child order.
						container.addView(imageViews.get(position), 0);
						String url = (String) view.getTag();
						// Each instantiation requests the image again and replaces the click
						// listener.
						HttpUtil.getImg(view, url);
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									 // With no drawable yet, or one that is not a BitmapDrawable,
									 // the exception is caught below and logged, so nothing opens.
									 BitmapDrawable bitmapDrawable = (BitmapDrawable) (view.getDrawable()); 
									 if(bitmapDrawable.getBitmap()!=null){
										 // Passes every image URL of this pager, in JSON order, to
										 // the shared image viewer.
										 String[] listImage = new String[images.length()];
										 for(int i=0;i<images.length();i++){
											 listImage[i]=ApiUrls.baseUrl+images.optJSONObject(i).getString("url");
										 }
										 ActivityUtil.pushNextActivity(context, SharedImageShowPageActivity.class,listImage);
									 }
								} catch (Exception e) {
									LogUtil.e(className, e.getMessage() + "/" + e.getCause());
								}
							}
						});
					} catch (Exception e) {
						LogUtil.e(className, e.getMessage() + "/" + e.getCause());
					}

					return imageViews.get(position);
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					// The view is only detached; it stays in imageViews for later reuse.
					container.removeView(imageViews.get(position));
				}

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// Identity check works because instantiateItem returns the page view itself as
					// its key.
					return arg0 == arg1;
				}
			};
			pager.setAdapter(adapter);
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int position) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Pagers with any other id update no counter.
					switch (pager.getId()) {
						case R.id.vp_images:
							imageFraction.setText((position + 1) + "/" + images.length());
							break;
						case R.id.vp_huxing:
							huxingFraction.setText((position + 1) + "/" + images.length());
							break;
					}
				}
			});
		} catch (Exception e) {
			LogUtil.e(className, e.getMessage() + "/" + e.getCause());
		}
		return adapter;
	}

	/**
	 * The context must be an Activity, because the views are looked up in its layout. The main
	 * layout stays hidden until handleData shows it.
	 */
	@Override
	protected void initContent() {
		Activity activity = (Activity) context;
		loadingView = (ViewGroup) activity.findViewById(R.id.loading_progress);
		mainLayout = (LinearLayout) activity.findViewById(R.id.ll_main);
		mainLayout.setVisibility(View.GONE);
		imagePager = (ViewPager) activity.findViewById(R.id.vp_images);
		commission = (TextView) activity.findViewById(R.id.tv_commission);
		unitPrice = (TextView) activity.findViewById(R.id.tv_new_house_unit_price);
		imageFraction = (TextView) activity.findViewById(R.id.tv_fraction);
		itemName = (TextView) activity.findViewById(R.id.tv_item_name);
		allNum = (TextView) activity.findViewById(R.id.tv_all_num);
		area = (TextView) activity.findViewById(R.id.tv_area);
		houseKind = (TextView) activity.findViewById(R.id.tv_house_kind);
		houseStyle = (TextView) activity.findViewById(R.id.tv_house_style);
		validity = (TextView) activity.findViewById(R.id.tv_term_of_validity);
		requirement = (TextView) activity.findViewById(R.id.tv_requirement);
		noteLayout = (LinearLayout) activity.findViewById(R.id.ll_note);
		note = (TextView) activity.findViewById(R.id.tv_note);
		filingRules = (TextView) activity.findViewById(R.id.tv_filing_rules);
		keepOnRecordText = (TextView) activity.findViewById(R.id.tv_keep_on_record);
		address = (TextView) activity.findViewById(R.id.tv_address);
		mapView = (ImageView) activity.findViewById(R.id.bmapView);
		summaryLayout = (RelativeLayout) activity.findViewById(R.id.rl_summary);
		summary = (TextView) activity.findViewById(R.id.tv_summary);
		openingTime = (TextView) activity.findViewById(R.id.tv_time_opening_quotation);
		propertyForm = (TextView) activity.findViewById(R.id.tv_property_form);
		houseResources = (TextView) activity.findViewById(R.id.tv_in_the_sale_of_houses);
		storePhone = (TextView) activity.findViewById(R.id.tv_case_field_phone);
		huxingPager = (ViewPager) activity.findViewById(R.id.vp_huxing);
		huxingFraction = (TextView) activity.findViewById(R.id.tv_huxing_fraction);
		rewardPolicy = (TextView) activity.findViewById(R.id.tv_built_developers_define_rules);
		allRewardPolicy = (TextView) activity.findViewById(R.id.tv_all_built_developers_define_rules);
		sellingPoint = (TextView) activity.findViewById(R.id.tv_project_selling_point);
		allSellingPoint = (TextView) activity.findViewById(R.id.tv_all_project_selling_point);
		commonProblem = (TextView) activity.findViewById(R.id.tv_common_problem);
		allCommonProblem = (TextView) activity.findViewById(R.id.tv_all_common_problem);
		consultantList = (ListView) activity.findViewById(R.id.lv_consultant_for_your_services);
		recommendButton = (TextView) activity.findViewById(R.id.tv_recommend_immediately);
		myCustomerButton = (TextView) activity.findViewById(R.id.tv_my_customer);
		// Both buttons route into onClick below, which tells them apart by id.
		recommendButton.setOnClickListener(this);
		myCustomerButton.setOnClickListener(this);
	}

	/**
	 * Sends an empty POST body with the house ID formatted into the URL. The reply comes back
	 * through ResponseCallBack to handleData, since this class is the DataHandler.
	 */
	public void requestDetail(NewHouse house) {
		newHouse = house;
		Map<String, String> map = new HashMap<String, String>();
		HttpUtil.postByXUtil(map, String.format(ApiUrls.newHouseDetailUrl, house.ID), new ResponseCallBack(context, loadingView, this));
	}

	@Override
	protected Integer[] getViewIds() {
		// Returns no ids.
		return new Integer[0];
	}

	@Override
	protected void initData() {
		servantList = new ArrayList<>();
		consultantAdapter = new ListAdapterServantInCase(context, servantList, consultantList);
		consultantList.setAdapter(consultantAdapter);
		// Created on the thread that calls initData; slideRunnable is posted to it.
		handler = new Handler();
		// Advances the floor plan pager every three seconds, wrapping to the first page
		slideRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs only while the pager has attached pages; otherwise it stops rescheduling
				// itself. With 3 plans the index goes 1, 2, 0, 1 and so on.
				if (huxingPager.getChildCount() >= 1) {
					currentImageIndex++;
					if (currentImageIndex == huxingAdapter.getCount()) {
						currentImageIndex = 0;
					}
					huxingPager.setCurrentItem(currentImageIndex);
					// Schedules itself again, making a loop that lasts until releaseImages removes
					// it.
					handler.postDelayed(slideRunnable, 3000);
				}
			}
		};
	}

	public boolean hasDetail() {
		return houseDetail != null;
	}
	
	/**
	 * Frees the map image and only the pager pages attached at this moment. It also empties the
	 * shared DataCache bitmap and house list, cancels the slide, then drops the handler.
	 */
	public void releaseImages(){
		ImageUtil.releaseImgMemory(mapView);
		for (int i = 0; i < imagePager.getChildCount(); i++) {
			ImageUtil.releaseImgMemory((ImageView)imagePager.getChildAt(i));
		}
		for (int i = 0; i < huxingPager.getChildCount(); i++) {
			ImageUtil.releaseImgMemory((ImageView)huxingPager.getChildAt(i));
		}
		DataCache.setBitmap(null);
		DataCache.clearNewHouses();
		// Pending callbacks are removed before the handler reference is dropped.
		handler.removeCallbacks(slideRunnable);
		handler = null;
	}
	
	/**
	 * Everything runs inside one try, so an exception at any step is logged and the sections after
	 * it stay unfilled.
	 */
	@Override
	public void handleData(JSONObject response) {
		try {
			houseDetail = new NewHouseDetail(response);
			if (houseDetail != null) {
				loadingView.setVisibility(View.GONE);
				mainLayout.setVisibility(View.VISIBLE);
				// The counter starts at "1/N" because the pager opens at position 0 and
				// onPageSelected fires only on changes.
				if (houseDetail.propertyImageLines != null && houseDetail.propertyImageLines.length() > 0) {
					imageFraction.setText("1/" + houseDetail.propertyImageLines.length());
					imageAdapter = setupPager(imagePager, houseDetail.propertyImageLines);
				} else {
					imageFraction.setText("");
				}
				String commissionStr;
				// Logged-out users see a login prompt instead of the commission remark.
				if (!AppContext.getLoginState(context)) {
					commissionStr = "请登录查看";
				} else {
					if (!StringUtil.isEmpty(houseDetail.priceRemark)) {
						commissionStr = houseDetail.priceRemark;
					} else {
						commissionStr = "未定";
					}
				}
				commission.setText("佣金：" + commissionStr);
				// The label prefix is 3 characters, so the red span runs from 3 to 3 plus the
				// value's length. For "未定" (2 characters) that is 3 to 5, covering the whole
				// value.
				SpannableStringBuilder ssb = new SpannableStringBuilder(commission.getText().toString());
				ssb.setSpan(new ForegroundColorSpan(Color.RED),
						3, (commissionStr + "").length() + 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				commission.setText(ssb);

				unitPrice.setText(!StringUtil.isEmpty(houseDetail.price) ? "均价" + houseDetail.price + "元／平方" : "");

				itemName.setText(!StringUtil.isEmpty(houseDetail.name) ? houseDetail.name : "");
				// This flag comes from the list item passed to requestDetail, not from the detail
				// response.
				if (newHouse.allnum) {
					allNum.setVisibility(View.VISIBLE);
				} else {
					allNum.setVisibility(View.GONE);
				}
				area.setText(!StringUtil.isEmpty(houseDetail.dname) ? houseDetail.dname : "");
				String houseKindStr = "";
				if (!StringUtil.isEmpty(houseDetail.estateNames)) {
					houseKindStr = houseDetail.estateNames;
					// Drops one trailing comma, so "A,B," becomes "A,B".
					if (houseKindStr.endsWith(",")) {
						houseKindStr = houseKindStr.substring(0, houseKindStr.length() - 1);
					}
				}
				houseKind.setText(houseKindStr);
				String houseStyleStr = "";
				if (!StringUtil.isEmpty(houseDetail.thrTages)) {
					houseStyleStr = houseDetail.thrTages;
					if (houseStyleStr.endsWith(",")) {
						houseStyleStr = houseStyleStr.substring(0, houseStyleStr.length() - 1);
					}
				}
				houseStyle.setText(houseStyleStr);
				// Times arrive wrapped like "/Date(millis)/"; the wrapper is stripped before formatting
				String validityStr = "";
				if (!StringUtil.isEmpty(houseDetail.startTime)) {
					String timestamp = houseDetail.startTime;
					// Strips the 6-character prefix and the 2-character suffix, so "/Date(123)/"
					// becomes "123". The formatted result is then cut to its first ten characters.
					timestamp = timestamp.substring(6, timestamp.length() - 2);
					String strTime = TimeUtil.getStrTime(timestamp, null);
					strTime = strTime.substring(0, 10);
					validityStr = strTime;
				}
				// Start only gives "start", end only gives "到end", both give "start到end", and
				// neither shows "暂无".
				if (!StringUtil.isEmpty(houseDetail.endTime)) {
					String timestamp = houseDetail.endTime;
					timestamp = timestamp.substring(6, timestamp.length() - 2);
					String strTime = TimeUtil.getStrTime(timestamp, null);
					strTime = strTime.substring(0, 10);
					validityStr += "到" + strTime;
				}
				validity.setText(StringUtil.isEmpty(validityStr) ? "暂无" : validityStr);
				String requirementStr = "";
				if (!StringUtil.isEmpty(houseDetail.oneTages)) {
					requirementStr = houseDetail.oneTages;
					if (requirementStr.endsWith(",")) {
						requirementStr = requirementStr.substring(0, requirementStr.length() - 1);
					}
				}
				requirement.setText(requirementStr);

				// Without note text the row's children are removed and it gets no listener.
				if (!StringUtil.isEmpty(houseDetail.isDongtai)) {
					note.setText(houseDetail.isDongtai);
					noteLayout.setOnClickListener(this);
				} else {
					noteLayout.removeAllViews();
				}

				if (!StringUtil.isEmpty(houseDetail.isBaobei)) {
					filingRules.setOnClickListener(this);
				}

				// The label prefix is 3 characters, so for 12 the text is "已报备12人" and the red
				// span 3 to 5 covers "12".
				Integer refereeSum = houseDetail.refereeSum != null ? houseDetail.refereeSum : 0;
				String keepOnRecord = "已报备" + refereeSum + "人";
				keepOnRecordText.setText(keepOnRecord);
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(keepOnRecordText.getText().toString());
				spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
						3, (refereeSum + "").length() + 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				keepOnRecordText.setText(spannableStringBuilder);

				// The screen width in pixels becomes the static map's width.
				int scaleWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
				if (scaleWidth == 1080) scaleWidth = 1024;

				address.setText(StringUtil.isEmpty(houseDetail.address) ? "地址未知" : houseDetail.address);
				// The map loads only when both coordinates are present. Non-numeric text makes
				// parseDouble throw, which skips every later section. The Baidu static image URL
				// lists longitude before latitude for both center and marker.
				if (!StringUtil.isEmpty(houseDetail.latipoint) && !StringUtil.isEmpty(houseDetail.loginpoint)) {
					final LatLng latLng = new LatLng(Double.parseDouble(houseDetail.latipoint), Double.parseDouble(houseDetail.loginpoint));
					String mapUrl = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=YOUR_BAIDU_MCODE&width=" + scaleWidth + "&height=" + context.getResources().getDimension(R.dimen.new_house_location_map_height) + "&center=" + latLng.longitude + "," + latLng.latitude + "&markers=" + latLng.longitude + "," + latLng.latitude + "&zoom=16&markerStyles=l,,0xff6347";
					// Logs only the part of the URL from the width parameter onward.
					LogUtil.e(className, "mapUrl:" + mapUrl.substring(mapUrl.indexOf("&width=")));
					HttpUtil.getImg(mapView, mapUrl);
					mapView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Opens the map page with these coordinates and the project name.
							ActivityUtil.pushNextActivity(context, SharedMapActivity.class, new MFSLatLng(latLng, houseDetail.name));
						}
					});
				}

				summary.setText((houseDetail.isXiangqing != null && houseDetail.isXiangqing.length() > 0) ?
						houseDetail.isXiangqing : "暂无");
				if (!StringUtil.isEmpty(houseDetail.isXiangqing)) {
					// The summary row opens the full text only when there is text.
					summaryLayout.setOnClickListener(this);
				}

				if (!StringUtil.isEmpty(houseDetail.openTime)) {
					String timestamp = houseDetail.openTime;
					// Same "/Date(...)/" unwrapping and ten-character cut as the validity dates.
					timestamp = timestamp.substring(6, timestamp.length() - 2);
					String strTime = TimeUtil.getStrTime(timestamp, null);
					strTime = strTime.substring(0, 10);
					openingTime.setText(strTime);
				} else {
					openingTime.setText("");
				}

				String propertyFormStr = "";
				// Reads estateNames just like houseKind, so both fields show the same text.
				if (!StringUtil.isEmpty(houseDetail.estateNames)) {
					propertyFormStr = houseDetail.estateNames;
					if (propertyFormStr.endsWith(",")) {
						propertyFormStr = propertyFormStr.substring(0, propertyFormStr.length() - 1);
					}
				}
				propertyForm.setText(propertyFormStr);

				houseResources.setText((houseDetail.houseResources != null && houseDetail.houseResources.length() > 0) ?
						houseDetail.houseResources : "暂无");

				storePhone.setText((houseDetail.storephone != null && houseDetail.storephone.length() > 0) ?
						houseDetail.storephone : "暂无");

				if (houseDetail.houseimageLines != null && houseDetail.houseimageLines.length() > 0) {
					huxingFraction.setText("1/" + houseDetail.houseimageLines.length());
					huxingAdapter = setupPager(huxingPager, houseDetail.houseimageLines);
				} else {
					huxingFraction.setText("");
				}
				if (houseDetail.houseimageLines != null) {
					setupPager(huxingPager, houseDetail.houseimageLines);
					// Auto-slide starts only with two or more plans; the runnable uses
					// huxingAdapter, which is set a few lines above.
					if (houseDetail.houseimageLines.length() > 1) {
						handler.postDelayed(slideRunnable, 3000);
					}
				}

				Spanned rewardPolicyHtml = null;
				if (!StringUtil.isEmpty(houseDetail.rewardPolicy)) {
					// API 24 and up take the mode flag; older versions use the single-argument
					// form.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						rewardPolicyHtml = Html.fromHtml(houseDetail.rewardPolicy, Html.FROM_HTML_MODE_LEGACY);
					} else {
						rewardPolicyHtml = Html.fromHtml(houseDetail.rewardPolicy);
					}
				}
				LogUtil.e(className, "rewardPolicy:" + rewardPolicyHtml);
				// Shows "暂无" when there is no policy text.
				rewardPolicy.setText(rewardPolicyHtml != null ? rewardPolicyHtml : "暂无");
				if (!StringUtil.isEmpty(houseDetail.rewardPolicy)) {
					allRewardPolicy.setOnClickListener(this);
				}

				// Clearing first keeps a repeated response from adding consultants twice.
				servantList.clear();
				if (houseDetail.propertyonsite != null && houseDetail.propertyonsite.length() > 0) {
					for (int i = 0; i < houseDetail.propertyonsite.length(); i++) {
						JSONObject object = houseDetail.propertyonsite.getJSONObject(i);
						ServantInCase servantInCase = new ServantInCase(object);
						servantList.add(servantInCase);
					}
				}
				consultantAdapter.notifyDataSetChanged();
				// Runs after the adapter is notified, so the new rows are measured.
				ListViewUtil.setListViewHeight(consultantList);

				// Missing selling points render as an empty string rather than "暂无".
				Spanned spannedSellingPoint = Html.fromHtml((houseDetail.sellingPoint != null && houseDetail.sellingPoint.length() > 0) ?
						houseDetail.sellingPoint : "");
				sellingPoint.setText(spannedSellingPoint);
				if (!StringUtil.isEmpty(houseDetail.sellingPoint)) {
					allSellingPoint.setOnClickListener(this);
				}

				Spanned spannedAsk = Html.fromHtml(!StringUtil.isEmpty(houseDetail.ask) ? houseDetail.ask : "");
				commonProblem.setText(spannedAsk);
				if(!StringUtil.isEmpty(houseDetail.ask)){
					allCommonProblem.setOnClickListener(this);
				}
			} else {
				ToastUtil.showShort(context, "房源详情加载失败");
			}
		} catch (Exception e) {
			LogUtil.e(className, e.getMessage() + "/" + e.getCause());
		}
	}

	/**
	 * The six text sections open SharedDetailMoreActivity with a title and the full content.
	 * My-customer shows a bottom dialog when logged in and the login page otherwise. Recommend,
	 * when logged in, opens the add-customer page itself; logged out, it goes to login. Every
	 * other route ends at the single push below.
	 */
	@Override
	public void onClick(View view) {
		String title = null;
		Class destinationClass = null;
		String content = null;
		switch (view.getId()) {
			case R.id.ll_note:
				title = "相关优惠";
				content = houseDetail.isDongtai;
				destinationClass = SharedDetailMoreActivity.class;
				break;
			case R.id.tv_filing_rules:
				title = "报备规则";
				content = houseDetail.isBaobei;
				destinationClass = SharedDetailMoreActivity.class;
				break;
			case R.id.rl_summary:
				title = "项目详情";
				content = houseDetail.isXiangqing;
				destinationClass = SharedDetailMoreActivity.class;
				break;
			case R.id.tv_all_built_developers_define_rules:
				title = "关于佣金";
				content = houseDetail.rewardPolicy;
				destinationClass = SharedDetailMoreActivity.class;
				break;
			case R.id.tv_all_project_selling_point:
				title = "项目卖点";
				content = houseDetail.sellingPoint;
				destinationClass = SharedDetailMoreActivity.class;
				break;
			case R.id.tv_all_common_problem:
				title = "常见问题";
				content = houseDetail.ask;
				destinationClass = SharedDetailMoreActivity.class;
				break;
			case R.id.tv_my_customer:
				if (AppContext.getLoginState(context)) {
					DialogUtil.showPopWindowMyCustomerFromBottom(context, 0);
				} else {
					ToastUtil.showShort(context, "请先登录");
					destinationClass = LoginActivity.class;
				}

				break;
			case R.id.tv_recommend_immediately:
				try {
					if (!AppContext.getLoginState(context)){
						destinationClass = LoginActivity.class;
					}else{
						// Clearing first leaves this house as the only entry the add-customer page
						// finds in DataCache.
						DataCache.clearNewHouses();
						DataCache.addNewHouse(newHouse);
						ActivityUtil.pushNextActivity(context, SharedAddCustomerHouseNewActivity.class);
					}
					
				} catch (Exception e) {
					LogUtil.e(className, e.getMessage() + "/" + e.getCause());
				}
				break;
		}
		// Login routes reach here with a null title and content.
		if (destinationClass != null) {
			ActivityUtil.pushNextActivity(context, destinationClass, title, content);
		}
	}
}
