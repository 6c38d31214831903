/*
 * Robolectric tests that drive the new-house screens end to end against the backend replacement
 * that setUp starts. The helpers open screens with Host.start, pick up each newly started activity
 * with Host.next, and call wait so replies and posted work can land before any assertion. Rows,
 * buttons and dialogs are found by their visible text. The tests check what is shown and also read
 * the backend's tables through the field b. Each test signs in, when it needs to, through
 * Replacement.signIn, and that must come before any screen that checks the login state.
 */
package com.example.luhe.fydclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.activities.HomeNewHouseActivity;
import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.activities.MainActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerHouseNewActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerHouseNewUpdateActivity;
import com.example.luhe.fydclient.activities.SharedBusinessCenterKehubenActivity;
import com.example.luhe.fydclient.activities.SharedDetailMoreActivity;
import com.example.luhe.fydclient.activities.SharedDetailNewHouseActivity;
import com.example.luhe.fydclient.activities.SharedImageShowPageActivity;
import com.example.luhe.fydclient.activities.SharedMapActivity;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.Customer;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.model.OneImageOneTest;
import com.example.luhe.fydclient.util.HttpUtil;
import com.fyduo.mhouse.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewHouseTest {

	/**
	 * The one backend that Replacement.start returns. reports() and the b.find calls read its
	 * tables directly to check what the app stored.
	 */
	private Backend b;

	@Before
	public void setUp() throws Exception {
		// This must run before the app reads ApiUrls, because Replacement.start sets the base-URL
		// system property on its first call. Later calls reuse the same backend and only clear the
		// static caches.
		b = Replacement.start();
		DataCache.clearNewHouses();
	}

	private static void wait(int seconds) {
		// Runs Host for the given span so that queued HTTP replies and UI posts are processed.
		// Tests that skip it would assert before the screens fill in.
		Host.run(Duration.ofSeconds(seconds));
	}

	private static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		// Only non-empty TextViews count, and their text is trimmed. An assertion must therefore
		// use the trimmed text.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().trim());
		// Views that are not visible return before this recursion, so a GONE or INVISIBLE group
		// hides its whole subtree from the collected texts.
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The list row (a child view) that shows the text. */
	private static View row(ListView list, String text) {
		// Only the rows currently attached as children are searched, so a row scrolled out of view
		// is not found. The failure message lists every visible text in the list.
		for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		throw new AssertionError(text + " not in " + texts(list));
	}

	private static void clickRow(ListView list, String text) {
		View row = row(list, text);
		// The child index and the adapter position differ once the list has scrolled, so the click
		// uses the adapter position.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static AlertDialog dialog() {
		// The cast assumes the latest dialog is an AlertDialog; any other dialog type throws
		// ClassCastException here.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message() {
		// String.valueOf turns a missing message into "null" instead of throwing, so the equality
		// assertion fails with a readable value.
		return String.valueOf(shadowOf(dialog()).getMessage());
	}

	/** The new-house list, opened the way the home tile "新房" opens it. */
	private static HomeNewHouseActivity list() {
		// A null intent starts the list as the home tile would, with no extras.
		HomeNewHouseActivity list = Host.start(HomeNewHouseActivity.class, null);
		wait(2);
		return list;
	}

	private static Activity detail(HomeNewHouseActivity list, String name) {
		clickRow((ListView) list.findViewById(R.id.lv_list), name);
		// The detail screen is whatever activity the row click started next.
		Activity detail = Host.next();
		wait(2);
		return detail;
	}

	private static void pickOption(Activity a, int option, String value) {
		a.findViewById(option).performClick();
		wait(1);
		clickRow((ListView) a.findViewById(R.id.lv_options_list), value);
		wait(1);
	}

	private JSONObject signedIn(Activity a, Object... fields) throws Exception {
		JSONObject user = Replacement.account(fields);
		Replacement.signIn(a, user);
		return user;
	}

	/** Fills the report form: name, the 3 + 4 digit boxes, and a visit time through the picker's 确定. */
	private static void fillForm(Activity form, String name, String digits) {
		((EditText) form.findViewById(R.id.et_name)).setText(name);
		// The phone number is split across 3 + 4 boxes. Each character of digits goes into the box
		// at its index, so "13" fills only the first two boxes, and more than seven characters
		// would overrun this array.
		int[] boxes = {R.id.new_house_recommend_phoneNum1, R.id.new_house_recommend_phoneNum2, R.id.new_house_recommend_phoneNum3,
				R.id.new_house_recommend_phoneNum4, R.id.new_house_recommend_phoneNum5, R.id.new_house_recommend_phoneNum6,
				R.id.new_house_recommend_phoneNum7};
		for (int i = 0; i < digits.length(); i++) ((EditText) form.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
		form.findViewById(R.id.ll_add_visit_time).performClick();
		// The visit-time picker opens in a popup window, so it is taken from the application's
		// latest popup rather than from the activity. Only direct children of its content are
		// checked for a DatePicker.
		ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < picker.getChildCount(); i++) {
			// DatePicker months are zero-based, so month 0 appears as month 1 in the comtime
			// string that the report test expects.
			if (picker.getChildAt(i) instanceof DatePicker) ((DatePicker) picker.getChildAt(i)).updateDate(2026, 0, 20);
		}
		// clickText clicks every TextView whose text matches, so it relies on the picker showing
		// only one "确定".
		clickText(picker, "确定");
	}

	private static void clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			return;
		}
		// After a match, the search still continues into the siblings, because the return only
		// stops descent below the matched view.
		if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
	}

	private List<JSONObject> reports(JSONObject user) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray t = b.table("recommends");
		// A row without a userId reads as 0 through optInt. Rows are kept only when that value
		// equals the user's id.
		for (int i = 0; i < t.length(); i++) if (t.getJSONObject(i).optInt("userId") == user.getInt("id")) out.add(t.getJSONObject(i));
		return out;
	}

	/** A verified agent's report to project 2 (南山郡), sent to the report endpoint as the form sends it. */
	private void report(String name, String phone) throws Exception {
		// The report is posted straight to the save endpoint with no callback, so its reply is
		// ignored and the wait only gives the backend time to store it.
		Map<String, Object> p = new HashMap<>();
		p.put("name", name);
		p.put("sex", "男");
		p.put("remark", "");
		p.put("phone", phone);
		p.put("type", 1);
		p.put("company", "示例公司江北店");
		p.put("comtime", "2026/1/2/周末到访");
		// propertyInfo and otherInfo are JSON arrays sent as strings. Project id "2" is the
		// project the tests open as 南山郡, and submittedReportIsEditedInItsForm checks houseId "2".
		p.put("propertyInfo", "[{\"id\":\"2\",\"name\":\"南山郡\"}]");
		// The related person given here reappears as "夫妻:… 139****0000" in the edit form and in
		// the shared text of the customer sheet.
		p.put("otherInfo", "[{\"name\":\"李四\",\"phone\":\"139****0000\",\"sex\":\"女\",\"misnamed\":\"夫妻\"}]");
		HttpUtil.postByXUtil(p, ApiUrls.recommendSaveUrl, null);
		wait(1);
	}

	/**
	 * These are key, value pairs for Replacement.account. Status 3 passes the verification check
	 * that formRefusesIncompleteInputAndUnverifiedAgents fails with status 1, and company and
	 * comName appear joined on the forms.
	 */
	private static final Object[] VERIFIED = {"status", 3, "company", "示例公司", "comName", "江北店"};

	private static Intent banner(String id, String name) {
		NewHouse house = new NewHouse();
		house.ID = id;
		house.name = name;
		// The intent carries a NewHouse holding only ID and name. The detail tests expect the
		// remaining fields to be loaded for that ID, for example the image pager and the
		// commission text.
		return new Intent(RuntimeEnvironment.getApplication(), SharedDetailNewHouseActivity.class).putExtra("newHouse", house);
	}

	private static String day(long ms) {
		// The default time zone is used, so the expected dates follow the JVM's zone just as the
		// app's own formatting would.
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(ms));
	}

	/** The report form as the project detail's "立即推荐" opens it. */
	private static Activity form(String project) {
		// The form is reached through the list, then the project's detail, then its "立即推荐" button,
		// so the project must be one of the listed names.
		Activity detail = detail(list(), project);
		detail.findViewById(R.id.tv_recommend_immediately).performClick();
		Activity form = Host.next();
		wait(1);
		return form;
	}

	@Test
	public void homeTileOpensTheProjectListWhichFiltersAndSearches() {
		MainActivity main = Host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		wait(4);
		AbsListView grid = main.findViewById(R.id.gv_items);
		for (int i = 0; i < 20 && grid.getChildCount() == 0; i++) wait(1); // a cold JVM answers the first requests late
		for (int p = 0; p < grid.getCount(); p++) {
			// The tile is matched by its title, not its position. The clicked view's index is the
			// adapter position minus the first visible position.
			if ("新房".equals(((OneImageOneTest) grid.getItemAtPosition(p)).getTitle())) {
				grid.performItemClick(grid.getChildAt(p - grid.getFirstVisiblePosition()), p, grid.getItemIdAtPosition(p));
			}
		}
		HomeNewHouseActivity list = (HomeNewHouseActivity) Host.next();
		wait(2);
		ListView rows = list.findViewById(R.id.lv_list);
		// The expected order is the order in which the backend serves the projects.
		assertEquals(Arrays.asList("滨江花园", "南山郡", "城西商业中心"), names(rows));
		// "请登录查看" appears because no one is signed in in this test.
		assertTrue(texts(rows).toString(), texts(rows).containsAll(Arrays.asList("均价18500元／平", "包河区", "近地铁,精装修", "请登录查看")));
		list.getInputEdit().setText("滨江");
		wait(1);
		assertEquals(Collections.singletonList("滨江花园"), names(rows));
		list.getInputEdit().setText("");
		wait(1);
		list.findViewById(R.id.tv_price).performClick();
		wait(1);
		ListView districts = list.findViewById(R.id.lv_options_list);
		// The count covers every district, but only the attached rows are compared, through the
		// subList cut to the number of visible texts.
		assertEquals(DataCache.districts.length, districts.getCount());
		assertEquals(Arrays.asList(DataCache.districts).subList(0, texts(districts).size()), texts(districts));
		// The tv_price button opens the district options here, and picking one narrows the list to
		// the projects in that district.
		clickRow((ListView) list.findViewById(R.id.lv_options_list), "庐阳区");
		wait(1);
		assertEquals(Collections.singletonList("南山郡"), names(rows));
		pickOption(list, R.id.tv_area, "2%以下");
		// A filter with no match clears the list and shows the "暂无房源数据" toast.
		assertEquals("暂无房源数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, names(rows).size());
		// Each filter is reset to "全部" before the next one, so the last filter applies on its own.
		pickOption(list, R.id.tv_price, "全部");
		pickOption(list, R.id.tv_area, "全部");
		pickOption(list, R.id.tv_floor, "2万以上");
		assertEquals(Collections.singletonList("城西商业中心"), names(rows));
	}

	@Test
	public void mapIconShowsEveryLoadedProject() throws Exception {
		HomeNewHouseActivity list = list();
		list.getRightTextView().performClick();
		Activity map = Host.next();
		wait(1);
		assertEquals(SharedMapActivity.class, map.getClass());
		// markers is private, so reflection reads it. Its size of 3 means one marker for every
		// project the list loaded.
		java.lang.reflect.Field f = SharedMapActivity.class.getDeclaredField("markers");
		f.setAccessible(true);
		List<?> markers = (List<?>) f.get(map);
		assertEquals(3, markers.size());
		com.baidu.mapapi.model.LatLng first = ((com.baidu.mapapi.map.Marker) markers.get(0)).getPosition();
		assertEquals(31.8100, first.latitude, 1e-6);
		assertEquals(117.2700, first.longitude, 1e-6);
	}

	@Test
	public void projectDetailShowsTheProjectAndTheCommissionToAgents() throws Exception {
		HomeNewHouseActivity list = list();
		signedIn(list, VERIFIED);
		Activity detail = detail(list, "滨江花园");
		// refereeSum is read from the backend, so the expected "已报备…人" text follows the stored
		// data.
		JSONObject p = b.find("newHouses", "ID", "1");
		List<String> shown = Host.texts(detail);
		// Both dates go through day() so the expected text matches the zone the app formats in.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("佣金：1.5%", "均价18500元／平方", "1/2", "滨江花园",
				day(1764547200000L) + "到" + day(1798675200000L), "已报备" + p.getInt("refereeSum") + "人", "合肥市包河区滨江路88号",
				"认筹享98折", "王置业", "13800000001")));
	}

	@Test
	public void loggedOutDetailHidesCommissionAndSendsActionsToLogin() {
		Activity detail = Host.start(SharedDetailNewHouseActivity.class, banner("3", "城西商业中心"));
		wait(2);
		List<String> shown = Host.texts(detail);
		assertTrue(shown.toString(), shown.contains("佣金：请登录查看"));
		// Only an end date is expected for this project, shown as "到" followed by that date with
		// nothing before it.
		assertTrue(shown.toString(), shown.contains("到" + day(1798675200000L)));
		detail.findViewById(R.id.tv_recommend_immediately).performClick();
		// Reporting while logged out starts LoginActivity directly, with no toast.
		assertEquals(LoginActivity.class, Host.next().getClass());
		detail.findViewById(R.id.tv_my_customer).performClick();
		// The my-customer button shows "请先登录" before starting the login screen.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, Host.next().getClass());
	}

	@Test
	public void tappedImageOpensTheGalleryWhichSavesOnLongPress() {
		Activity detail = Host.start(SharedDetailNewHouseActivity.class, banner("1", "滨江花园"));
		wait(3);
		ViewGroup pager = detail.findViewById(R.id.vp_images);
		pager.getChildAt(0).performClick();
		Activity gallery = Host.next();
		assertEquals(SharedImageShowPageActivity.class, gallery.getClass());
		wait(2);
		ViewGroup dots = gallery.findViewById(R.id.ll_point);
		// There is one dot per image, two in all, and the first dot is selected for the first
		// page.
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		ViewGroup pages = gallery.findViewById(R.id.vp_imgs);
		pages.getChildAt(0).performLongClick();
		assertEquals("是否下载该图片", message());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		wait(1);
		wait(2);
		String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
		// The toast is the download prefix followed by the saved file path.
		assertTrue(toast, toast.startsWith("图片下载到:") && toast.endsWith(".png"));
		// The prefix "图片下载到:" is 6 characters, so substring(6) leaves the path, and the saved file
		// must be non-empty.
		assertTrue(new java.io.File(toast.substring(6)).length() > 0);
	}

	@Test
	public void rulesTextAndMapOpenFromTheDetail() throws Exception {
		Activity detail = Host.start(SharedDetailNewHouseActivity.class, banner("1", "滨江花园"));
		wait(2);
		detail.findViewById(R.id.tv_filing_rules).performClick();
		Activity more = Host.next();
		wait(1);
		assertEquals(SharedDetailMoreActivity.class, more.getClass());
		assertTrue(Host.texts(more).toString(), Host.texts(more).containsAll(Arrays.asList("报备规则", "报备后3日内带看有效")));
		detail.findViewById(R.id.bmapView).performClick();
		Activity map = Host.next();
		wait(1);
		assertTrue(Host.texts(map).contains("滨江花园"));
		java.lang.reflect.Field f = SharedMapActivity.class.getDeclaredField("markers");
		f.setAccessible(true);
		// A map opened from one project's detail holds exactly one marker.
		assertEquals(1, ((List<?>) f.get(map)).size());
		ToolsTest.tapMap(map, 31.8100, 117.2700, 31.8100, 117.2700, 15);
		assertEquals(2, Collections.frequency(Host.texts(map), "滨江花园")); // the title and the marker's popup
	}

	/** WeChat stands outside the app: its API object only records what the app hands it to share. */
	private static List<String> catchShares() {
		List<String> shared = new ArrayList<>();
		// The WeChat API is replaced by a proxy that records the description of every sendReq.
		// Methods returning boolean get true, methods returning int get 0, and all others get
		// null.
		AppContext.wxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> {
			if (m.getName().equals("sendReq")) shared.add(((SendMessageToWX.Req) args[0]).message.description);
			return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? (Object) 0 : null;
		});
		return shared;
	}

	@Test
	public void agentReportsABuyerForTheProjectAndSharesIt() throws Exception {
		HomeNewHouseActivity list = list();
		JSONObject user = signedIn(list, VERIFIED);
		List<String> shared = catchShares();
		// The count is taken before the report so that the increment can be checked at the end.
		int before = b.find("newHouses", "ID", "1").getInt("refereeSum");
		Activity detail = detail(list, "滨江花园");
		detail.findViewById(R.id.tv_recommend_immediately).performClick();
		Activity form = Host.next();
		wait(1);
		List<String> shown = Host.texts(form);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("推荐新房客户", "滨江花园", "示例公司江北店",
				form.getString(R.string.baobei_rule_new_house_all_num))));
		// Empty digits leave the split boxes untouched, because this project takes the full number
		// in et_tel instead.
		fillForm(form, "王五", "");
		((EditText) form.findViewById(R.id.et_tel)).setText("13855556666");
		// The right side of the switch is what makes the stored sex "女" and the shared text read
		// "女士".
		form.findViewById(R.id.btn_swith_right).performClick();
		((EditText) form.findViewById(R.id.et_remark)).setText("周末看房");
		form.findViewById(R.id.btn_true).performClick();
		wait(2);
		assertEquals("提交成功，是否分享到微信", message());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		wait(1);
		assertTrue(form.isFinishing());
		// The shared phone keeps the first three and last four digits: 13855556666 becomes
		// 138****6666.
		assertTrue(shared.toString(), shared.get(0).contains("滨江花园") && shared.get(0).contains("客户姓名：王五女士\n客户电话：138****6666"));
		List<JSONObject> reports = reports(user);
		assertEquals(1, reports.size());
		JSONObject rec = reports.get(0);
		assertEquals("滨江花园", rec.getString("housename"));
		// comtime is the picked day in y/m/d form followed by "近期到访", because the picker was used
		// rather than a preset.
		assertEquals("2026/1/20/近期到访", rec.getString("comtime"));
		assertEquals("示例公司江北店", rec.getString("company"));
		JSONObject customer = b.find("customers", "id", rec.getInt("customerId"));
		assertEquals("13855556666", customer.getString("phone"));
		assertEquals("女", customer.getString("sex"));
		// A saved report raises the project's refereeSum by exactly one.
		assertEquals(before + 1, b.find("newHouses", "ID", "1").getInt("refereeSum"));
	}

	@Test
	public void chooserKeepsFullNumberProjectsApartAndReturnsTheChoice() throws Exception {
		Activity start = list();
		signedIn(start, VERIFIED);
		// The controller is kept so that pause().resume() can later make the form take up the
		// chooser's result.
		ActivityController<SharedAddCustomerHouseNewActivity> c = Robolectric.buildActivity(SharedAddCustomerHouseNewActivity.class, null).setup();
		Activity form = c.get();
		wait(1);
		form.findViewById(R.id.rl_choose_your_hope_house).performClick();
		BaseActivity chooser = (BaseActivity) Host.next();
		wait(2);
		ListView rows = chooser.findViewById(R.id.lv_list);
		row(rows, "滨江花园").findViewById(R.id.btn_choose).performClick();
		row(rows, "南山郡").findViewById(R.id.btn_choose).performClick();
		// The right button shows the number of selected projects in brackets.
		assertEquals("确定(2)", chooser.getRightTextView().getText().toString());
		chooser.getRightTextView().performClick();
		// A full-number project and a split-number project cannot be reported together. The
		// negative button closes the warning and leaves both selected until 南山郡 is deselected
		// below.
		assertEquals("全号报备不能和非全号报备一起报备", message());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		wait(1);
		row(rows, "南山郡").findViewById(R.id.btn_choose).performClick();
		pickOption(chooser, R.id.tv_price, "包河区");
		assertEquals(Collections.singletonList("滨江花园"), names(rows));
		// Filtering the chooser keeps the earlier selection on the rows that remain.
		assertTrue(row(rows, "滨江花园").findViewById(R.id.btn_choose).isSelected());
		chooser.getRightTextView().performClick();
		assertTrue(chooser.isFinishing());
		c.pause().resume();
		wait(1);
		// With only a full-number project chosen, et_tel is shown and ll_tel is hidden.
		assertEquals(View.VISIBLE, form.findViewById(R.id.et_tel).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.ll_tel).getVisibility());
		List<String> shown = Host.texts(form);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("滨江花园", form.getString(R.string.baobei_rule_new_house_all_num))));
	}

	/** The projects the list holds, in order. */
	private static List<String> names(ListView rows) {
		List<String> out = new ArrayList<>();
		for (int p = 0; p < rows.getCount(); p++) {
			// Items that are not NewHouse, such as a header or footer, are skipped, so only
			// projects are listed.
			if (rows.getItemAtPosition(p) instanceof NewHouse) out.add(((NewHouse) rows.getItemAtPosition(p)).name);
		}
		return out;
	}

	@Test
	public void relatedPersonIsAddedToTheReport() throws Exception {
		Activity start = list();
		signedIn(start, VERIFIED);
		Activity form = form("南山郡");
		form.findViewById(R.id.ll_add_other_tel).performClick();
		// The related-person screen is started for a result with request code 5.
		ShadowActivity.IntentForResult asked = shadowOf(form).peekNextStartedActivityForResult();
		assertEquals(5, asked.requestCode);
		Activity other = Host.next();
		((EditText) other.findViewById(R.id.et_name)).setText("李四");
		int[] boxes = {R.id.new_house_recommend_phoneNum1, R.id.new_house_recommend_phoneNum2, R.id.new_house_recommend_phoneNum3,
				R.id.new_house_recommend_phoneNum4, R.id.new_house_recommend_phoneNum5, R.id.new_house_recommend_phoneNum6,
				R.id.new_house_recommend_phoneNum7};
		// Seven digits fill the 3 + 4 boxes, so "1390000" is shown masked as 139****0000.
		for (int i = 0; i < 7; i++) ((EditText) other.findViewById(boxes[i])).setText("1390000".substring(i, i + 1));
		other.findViewById(R.id.tv_the_relationship_with_customer).performClick();
		// The first relationship item is the one that shows as "父亲".
		shadowOf(dialog()).clickOnItem(0);
		other.findViewById(R.id.btn_true).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
		// The result is handed to the form by hand, with the request's own intent and the other
		// screen's result intent.
		shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(other).getResultIntent());
		wait(1);
		assertTrue(Host.texts(form).toString(), Host.texts(form).contains("父亲:李四 139****0000"));
	}

	@Test
	public void formRefusesIncompleteInputAndUnverifiedAgents() throws Exception {
		Activity start = list();
		// Status 1 is shown on the form as "未认证".
		JSONObject user = signedIn(start, "status", 1);
		Activity form = form("南山郡");
		assertTrue(Host.texts(form).contains("未认证"));
		// The checks run in this order: empty name, then an incomplete phone, then the
		// verification dialog.
		form.findViewById(R.id.btn_true).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		fillForm(form, "周八", "13");
		form.findViewById(R.id.btn_true).performClick();
		assertEquals("请按照要求正确填写手机号码", ShadowToast.getTextOfLatestToast());
		fillForm(form, "周八", "1381111");
		form.findViewById(R.id.btn_true).performClick();
		assertEquals("您的账户尚未实名认证，请实名认证后提交报备", message());
		wait(1);
		// A refused submission stores nothing for this user.
		assertEquals(0, reports(user).size());
	}

	@Test
	public void reportNeedsAVisitTimeAndIsRefusedTwice() throws Exception {
		Activity start = list();
		JSONObject user = signedIn(start, VERIFIED);
		// The earlier report stores the masked number, which the form's 138 + 9999 boxes match, so
		// the second submit is refused as a duplicate.
		report("吴九", "138****9999");
		Activity form = form("南山郡");
		((EditText) form.findViewById(R.id.et_name)).setText("吴九");
		int[] boxes = {R.id.new_house_recommend_phoneNum1, R.id.new_house_recommend_phoneNum2, R.id.new_house_recommend_phoneNum3,
				R.id.new_house_recommend_phoneNum4, R.id.new_house_recommend_phoneNum5, R.id.new_house_recommend_phoneNum6,
				R.id.new_house_recommend_phoneNum7};
		for (int i = 0; i < 7; i++) ((EditText) form.findViewById(boxes[i])).setText("1389999".substring(i, i + 1));
		// With a valid name and phone but no visit time, submitting is refused before any request.
		form.findViewById(R.id.btn_true).performClick();
		assertEquals("请选择到访时间", ShadowToast.getTextOfLatestToast());
		fillForm(form, "吴九", "1389999");
		form.findViewById(R.id.btn_true).performClick();
		wait(2);
		assertEquals("该新房源已被您推荐，您是否查看已推荐房源", message());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		wait(1);
		// Accepting the duplicate dialog opens the list of reported customers.
		assertEquals(SharedBusinessCenterKehubenActivity.class, Host.next().getClass());
		// The duplicate attempt leaves only the first report stored.
		assertEquals(1, reports(user).size());
	}

	@Test
	public void submittedReportIsEditedInItsForm() throws Exception {
		Activity start = list();
		JSONObject user = signedIn(start, VERIFIED);
		report("赵六", "137****1234");
		JSONObject rec = reports(user).get(0);
		// The edit screen gets only the customer id and the report id, as id and reid, and loads
		// the rest itself.
		Customer customer = new Customer(new JSONObject().put("id", rec.getInt("customerId")).put("reid", rec.getInt("id")));
		Activity edit = Host.start(SharedAddCustomerHouseNewUpdateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SharedAddCustomerHouseNewUpdateActivity.class).putExtra("customer", customer));
		wait(2);
		List<String> shown = Host.texts(edit);
		// "137****1234" fills the boxes, which are listed as separate texts. containsAll ignores
		// repeats, so "1", "3", "7", "4" cover them.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("推荐客户(新房)", "赵六", "1", "3", "7", "4", "夫妻:李四 139****0000",
				"2026/1/2/周末到访", "南山郡", "示例公司江北店")));
		((EditText) edit.findViewById(R.id.et_name)).setText("赵六六");
		edit.findViewById(R.id.btn_true).performClick();
		wait(2);
		assertEquals("修改成功，是否分享到微信", message());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		wait(1);
		assertTrue(edit.isFinishing());
		assertEquals("赵六六", b.find("customers", "id", rec.getInt("customerId")).getString("name"));
		// rec was read before the edit, so this checks the stored houseId of the original report.
		assertEquals("2", rec.getString("houseId"));
		// The phone is left untouched when only the name is edited.
		assertEquals("137****1234", b.find("customers", "id", rec.getInt("customerId")).getString("phone"));
	}

	@Test
	public void myCustomerSheetSumsUpTheReports() throws Exception {
		HomeNewHouseActivity list = list();
		signedIn(list, VERIFIED);
		report("孙七", "13622223333");
		List<String> shared = catchShares();
		Activity detail = detail(list, "南山郡");
		detail.findViewById(R.id.tv_my_customer).performClick();
		wait(2);
		// The my-customer sheet is a popup window, so its texts are read from the latest popup and
		// not from the activity.
		View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		List<String> shown = texts(sheet);
		// A new report shows as "确认中", with a commission of 0 and a score still "统计中".
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("新房总计", "孙七", "13622223333", "南山郡", "确认中", "新房赚取佣金0元", "实力分:统计中")));
		clickText(sheet, "分享");
		assertEquals("是否确定分享到微信", message());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		wait(1);
		// The shared text masks the customer's phone, 13622223333 as 136****3333, and appends the
		// related person from the report.
		assertTrue(shared.toString(), shared.get(0).contains("客户电话：136****3333\n关联客户姓名：李四\n关联客户号码:139****0000"));
		clickText(sheet, "切换金融");
		// "切换金融" redraws the same sheet with the finance totals.
		assertTrue(texts(sheet).contains("金融总计"));
	}
}
