/*
 * Drives the customer-book screens end to end under Robolectric, against a fresh backend and a
 * signed-in account that each test sets up first. Each test seeds customers, recommended houses or
 * listing-book houses straight into the backend, opens a screen through Host, taps views, answers
 * dialogs, and then checks both the visible texts and the stored records. The private helpers
 * share one rhythm: every tap or start is followed by Host.run, which lets the screen's pending
 * network replies and UI work settle before the next assertion. The house picker, the crop screen
 * and other result-returning screens are answered by hand through the shadow activity.
 */
package com.example.luhe.fydclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.activities.HomeBusinessCenterActivity;
import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.activities.SharedAddCusterOtherTelActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerHouseNewUpdateActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerHouseRentActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerHouseSecondHandActivity;
import com.example.luhe.fydclient.activities.SharedBusinessCenterKehubenActivity;
import com.example.luhe.fydclient.activities.SharedChooseHouseRentActivity;
import com.example.luhe.fydclient.activities.SharedClipImageActivity;
import com.example.luhe.fydclient.activities.SharedCustomerNewHouseActivity;
import com.example.luhe.fydclient.activities.SharedCustomerRentHouseActivity;
import com.example.luhe.fydclient.activities.SharedCustomerSecondHandHouseActivity;
import com.example.luhe.fydclient.activities.SharedDetailCustomerHouseNewActivity;
import com.example.luhe.fydclient.activities.SharedDetailCustomerHouseRentActivity;
import com.example.luhe.fydclient.activities.SharedDetailCustomerHouseSecondHandActivity;
import com.example.luhe.fydclient.activities.SharedInfoCustomerActivity;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.Customer;
import com.example.luhe.fydclient.model.CustomerRelated;
import com.fyduo.mhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer book (客户本): overview, lists by status, add, detail, follow-ups, profile. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	/**
	 * Rebuilt before every test, so records seeded in one test never show up in another.
	 */
	private Backend backend;
	/**
	 * The signed-in account; its id owns every seeded row, and its name is the one shown on
	 * follow-ups.
	 */
	private JSONObject user;

	/**
	 * Status 3 is the account state under which the customer book opens;
	 * customerBookStaysClosedUntilTheAgentIsVerified replaces it with status 1 before signing in.
	 */
	@Before
	public void setUp() throws Exception {
		backend = Replacement.start();
		user = Replacement.account("name", "钱客户", "status", 3);
	}

	/** The home tab, signed in, with its tile 业务中心 tapped and the gesture tip declined: the business centre. */
	private Activity businessCentre() throws Exception {
		// Starts the real main screen and signs in on it, so the business centre is reached the
		// way a user would reach it.
		Activity main = Host.start(com.example.luhe.fydclient.activities.MainActivity.class, null);
		Host.run(Duration.ofSeconds(3));
		Replacement.signIn(main, user);
		Host.run(Duration.ofSeconds(2));
		android.widget.GridView grid = main.findViewById(R.id.gv_items);
		// Searches every grid tile by title and clicks each one that matches, so the test does not
		// depend on the tile's position.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("业务中心".equals(((com.example.luhe.fydclient.model.OneImageOneTest) grid.getAdapter().getItem(i)).getTitle())) {
				grid.performItemClick(null, i, i);
			}
		}
		// Tapping the tile first raises the gesture-tip dialog; its negative button is what lets
		// the business centre open.
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		Activity centre = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(HomeBusinessCenterActivity.class, centre.getClass());
		return centre;
	}

	private void signIn() throws Exception {
		// Signs in on a bare activity, for tests that open their screen directly instead of going
		// through the home tab.
		Replacement.signIn(Robolectric.setupActivity(Activity.class), user);
	}

	/** A customer of the user as the replacement keeps it, with one recommended house per name given. */
	private JSONObject customer(int type, String name, String phone, int status, String... houses) throws Exception {
		// One timestamp is shared by the customer row and all its recommends, so they sort as a
		// single change.
		long now = System.currentTimeMillis();
		JSONObject c = backend.insert("customers", new JSONObject().put("userId", user.getInt("id")).put("type", type)
				.put("name", name).put("phone", phone).put("sex", "男").put("remark", "").put("age", "").put("grades", "")
				.put("iconpath", "").put("updated", now).put("change", "新增客户：" + name));
		// The status applies to every recommend created here; with no house names no recommend is
		// stored and the status has no effect.
		for (String house : houses) {
			// Each recommend carries one related person, whose fields the new-house detail test
			// expects to see formatted back.
			backend.insert("recommends", new JSONObject().put("userId", user.getInt("id")).put("customerId", c.getInt("id"))
					.put("type", type).put("houseId", "9").put("housename", house).put("status", status).put("time", now)
					.put("created", now).put("misn", new JSONArray().put(new JSONObject().put("name", "李四")
							.put("phone", "138****5678").put("sex", "女").put("misnamed", "夫妻"))));
		}
		return c;
	}

	/** A house of the user's own listing book (the house-book helper's records), htype 0 sale / 1 rent. */
	private void bookHouse(int htype, String xiaoqu, String dong, String fang) throws Exception {
		// The picker shows these as xiaoqu, dong and fang joined, e.g. "阳光小区", "3", "301" comes
		// back as the housename "阳光小区3#301".
		backend.insert("bookEntries", new JSONObject().put("userId", user.getInt("id")).put("htype", htype).put("houseName", xiaoqu)
				.put("dongNo", dong).put("fangNo", fang).put("price", "120").put("mianji", "90").put("status", 2).put("isopen", 1)
				.put("updated", System.currentTimeMillis()).put("created", System.currentTimeMillis()));
	}

	/** In the house picker: ticks the row of that xiaoqu, then 确定(n) closes it; the caller is resumed. */
	private static void pick(Activity caller, String xiaoqu) {
		Activity picker = Host.next();
		Host.run(Duration.ofSeconds(2));
		ListView rows = (ListView) picker.findViewById(R.id.lv_list);
		// getChildCount covers only rows that are laid out, so a house must fit on the first
		// screen of the picker to be found.
		for (int i = 0; i < rows.getChildCount(); i++) {
			android.view.View button = rows.getChildAt(i).findViewById(R.id.btn_choose);
			if (button != null && xiaoqu.equals(((com.example.luhe.fydclient.model.HouseFangyuanben) button.getTag()).xiaoqu)) {
				button.performClick();
			}
		}
		// The counter in the button text proves exactly one row was ticked; a second row with the
		// same xiaoqu would make it 确定(2) and fail here.
		assertEquals("确定(1)", ((BaseActivity) picker).getRightTextView().getText().toString());
		toolbarRight(picker);
		assertTrue(picker.isFinishing());
		// The caller is resumed by hand so that it reacts to the picker's selection as it does on
		// returning from it.
		new android.app.Instrumentation().callActivityOnResume(caller);
		Host.run(Duration.ofSeconds(1));
	}

	private static Activity open(Class<? extends Activity> cls, Intent intent) {
		Activity a = Host.start(cls, intent);
		Host.run(Duration.ofSeconds(2));
		return a;
	}

	private static Intent with(Class<?> cls, String key, java.io.Serializable value) {
		// The package name matches the one the generated R class belongs to, so the intent names
		// the app's own component.
		return new Intent().setClassName("com.fyduo.mhouse", cls.getName()).putExtra(key, value);
	}

	private static List<String> texts(Activity a) {
		return Host.texts(a);
	}

	private static void toolbarRight(Activity a) {
		((BaseActivity) a).getRightTextView().performClick();
		Host.run(Duration.ofSeconds(1));
	}

	/** The list of the tab that is showing. */
	private static ListView shownList(Activity a) {
		// Returns the list of the first visible fragment, which is the tab currently selected.
		for (android.support.v4.app.Fragment f : ((BaseActivity) a).getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) return (ListView) f.getView().findViewById(R.id.lv_list);
		}
		throw new AssertionError("no tab shown");
	}

	private static void selectTab(Activity a, int index) {
		((TabLayout) a.findViewById(R.id.tl_options)).getTabAt(index).select();
		Host.run(Duration.ofSeconds(2));
	}

	/**
	 * Acts on the most recent alert dialog only, so it must be called before any other dialog
	 * opens.
	 */
	private static void dialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		Host.run(Duration.ofSeconds(1));
	}

	private static void dialogItem(String item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		// Matches the item text exactly and clicks the first match; a missing item fails the test
		// instead of being skipped.
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(items.getItemAtPosition(i))) {
				shadowOf(dialog).clickOnItem(i);
				Host.run(Duration.ofSeconds(1));
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.run(Duration.ofSeconds(1));
	}

	@Test
	public void businessCentreOpensTheOverviewWithTheLatestChangeOfEachType() throws Exception {
		// Status 1 is given to the second-hand customer's recommend; the overview's text for this
		// type comes from the customer's change field.
		customer(2, "张二手", "13811110001", 1, "阳光小区3栋");
		// The referral's user id is stored as a string, unlike the integer userId of the customer
		// tables.
		backend.insert("finReferrals", new JSONObject().put("uID", user.getString("id")).put("cName", "孙金融").put("status", 1)
				.put("lasttime", Backend.now()));
		Activity centre = businessCentre();
		click(centre, R.id.ll_kehuben);
		Activity book = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(SharedBusinessCenterKehubenActivity.class, book.getClass());
		assertEquals("新增客户：张二手", ((TextView) book.findViewById(R.id.tv_second_hand_house)).getText().toString());
		// The date is expected as yyyy-MM-dd HH:mm, e.g. 2024-05-01 09:30.
		assertTrue(((TextView) book.findViewById(R.id.tv_second_hand_house_date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// Rent and new-house types have no seeded customer, so their rows fall back to 暂无消息.
		assertEquals("暂无消息", ((TextView) book.findViewById(R.id.tv_rent_house)).getText().toString());
		assertEquals("暂无消息", ((TextView) book.findViewById(R.id.tv_new_house)).getText().toString());
		assertEquals("孙金融：确认中", ((TextView) book.findViewById(R.id.tv_finance)).getText().toString());
		assertTrue(texts(book).contains("客户类型"));
		click(book, R.id.ll_rent_house);
		// Only the start of the rent list is checked; that screen is not run here.
		assertEquals(SharedCustomerRentHouseActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void customerBookStaysClosedUntilTheAgentIsVerified() throws Exception {
		user = Replacement.account("name", "未认证", "status", 1);
		Activity centre = businessCentre();
		click(centre, R.id.ll_kehuben);
		// With account status 1 no screen is started, and a dialog is shown in its place.
		assertNull(shadowOf(centre).getNextStartedActivity());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void secondHandCustomersAreListedByStatusTab() throws Exception {
		customer(2, "张带看", "13811110002", 2, "阳光小区3栋");
		customer(2, "李待添", "13811110003", 0);
		// Type 3 is a rent customer, so it must not appear in the second-hand list.
		customer(3, "王租客", "13811110004", 1, "江景公寓");
		signIn();
		Activity a = open(SharedCustomerSecondHandHouseActivity.class, null);
		assertTrue(texts(a).contains("二手房客户"));
		List<String> all = texts(a);
		assertTrue(all.toString(), all.contains("张带看") && all.contains("李待添") && !all.contains("王租客"));
		// the user stops scrolling at the last row: the next page is empty
		((android.widget.AbsListView.OnScrollListener) shownList(a)).onScrollStateChanged(shownList(a), 0);
		Host.run(Duration.ofSeconds(2));
		assertEquals("数据加载完全", ShadowToast.getTextOfLatestToast());
		selectTab(a, 3);
		List<String> seen = texts(a);
		// Tab 3 is expected to hold the customer whose recommend has status 2, labelled 已带看.
		assertTrue(seen.toString(), seen.contains("张带看") && seen.contains("已带看") && seen.contains("阳光小区3栋") && !seen.contains("李待添"));
		selectTab(a, 1);
		seen = texts(a);
		// Tab 1 holds the customer with no recommend at all, labelled 待添加 with 等待添加房源.
		assertTrue(seen.toString(), seen.contains("李待添") && seen.contains("待添加") && seen.contains("等待添加房源") && !seen.contains("张带看"));
		selectTab(a, 7);
		// An empty tab is expected to report a count of exactly 2, i.e. two adapter entries beyond
		// the data rows.
		assertEquals(0, shownList(a).getAdapter().getCount() - 2);
	}

	@Test
	public void newHouseTabsAskForTheirOwnStatus() throws Exception {
		customer(1, "赵确认", "138****0005", 1, "滨江花园");
		customer(1, "孙结佣", "138****0006", 8, "南山郡");
		signIn();
		Activity a = open(SharedCustomerNewHouseActivity.class, null);
		selectTab(a, 1);
		List<String> seen = texts(a);
		// For new houses, status 1 is shown as 确认中 on tab 1, and status 8 as 已结佣 on tab 8.
		assertTrue(seen.toString(), seen.contains("赵确认") && seen.contains("确认中") && !seen.contains("孙结佣"));
		selectTab(a, 8);
		seen = texts(a);
		assertTrue(seen.toString(), seen.contains("孙结佣") && seen.contains("已结佣") && !seen.contains("赵确认"));
	}

	@Test
	public void longPressDeletesTheCustomer() throws Exception {
		JSONObject c = customer(2, "周删除", "13811110007", 1, "阳光小区3栋");
		signIn();
		Activity a = open(SharedCustomerSecondHandHouseActivity.class, null);
		ListView rows = shownList(a);
		// Position 1 is the first customer row, with the list holding only this customer.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
		assertEquals("是否删除该客户", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(texts(a).contains("周删除"));
		// Deleting the customer must also remove its recommends from the backend.
		assertNull(backend.find("customers", "id", c.getInt("id")));
		assertNull(backend.find("recommends", "customerId", c.getInt("id")));
	}

	@Test
	public void addSecondHandCustomerChecksTheFormThenStoresIt() throws Exception {
		bookHouse(0, "阳光小区", "3", "301");
		bookHouse(1, "江景公寓", "1", "101");
		signIn();
		Activity list = open(SharedCustomerSecondHandHouseActivity.class, null);
		toolbarRight(list);
		Activity a = Host.next();
		Host.run(Duration.ofSeconds(1));
		assertEquals(SharedAddCustomerHouseSecondHandActivity.class, a.getClass());
		assertTrue(texts(a).contains("添加二手房客户"));
		// Validation checks the name before the phone, so each empty field is reported in that
		// order.
		click(a, R.id.btn_true);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_name, "吴新客");
		click(a, R.id.btn_true);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_tel, "13811110008");
		type(a, R.id.et_remark, "想要三房");
		// The right switch selects 女, as the stored sex asserts later.
		click(a, R.id.btn_swith_right);
		click(a, R.id.rl_choose_your_hope_house);
		pick(a, "阳光小区");
		assertTrue(texts(a).contains("阳光小区"));
		click(a, R.id.btn_true);
		// An extra second lets the submit reply arrive before the toast is read.
		Host.run(Duration.ofSeconds(1));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		JSONObject c = backend.find("customers", "phone", "13811110008");
		assertEquals("吴新客", c.getString("name"));
		assertEquals("女", c.getString("sex"));
		assertEquals(2, c.getInt("type"));
		assertEquals("想要三房", c.getString("remark"));
		// The picked house is stored as the customer's recommend, in the xiaoqu + dong + "#" +
		// fang form.
		assertEquals("阳光小区3#301", backend.find("recommends", "customerId", c.getInt("id")).getString("housename"));
		Host.run(Duration.ofSeconds(2));
		// The list refreshes after the add screen closes, so the new customer appears without a
		// reload.
		assertTrue(texts(list).toString(), texts(list).contains("吴新客"));
	}

	@Test
	public void addRentCustomerPicksFromTheRentBookAndStoresTypeThree() throws Exception {
		signIn();
		Activity list = open(SharedCustomerRentHouseActivity.class, null);
		toolbarRight(list);
		Activity a = Host.next();
		Host.run(Duration.ofSeconds(1));
		assertEquals(SharedAddCustomerHouseRentActivity.class, a.getClass());
		assertTrue(texts(a).contains("添加租房客户"));
		click(a, R.id.rl_choose_your_hope_house);
		// The rent form opens its own rent picker; no house is picked, and the submit still
		// succeeds.
		assertEquals(SharedChooseHouseRentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		type(a, R.id.et_name, "郑租客");
		type(a, R.id.et_tel, "13811110009");
		click(a, R.id.btn_true);
		Host.run(Duration.ofSeconds(1));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject c = backend.find("customers", "phone", "13811110009");
		assertEquals(3, c.getInt("type"));
		// Without touching the sex switch the stored sex is 男.
		assertEquals("男", c.getString("sex"));
	}

	@Test
	public void detailShowsTheCustomerAndTakesFollowUpsAndStatusChanges() throws Exception {
		JSONObject c = customer(2, "冯详情", "13811110010", 1, "阳光小区3栋", "翠湖花园1栋");
		bookHouse(0, "金沙苑", "2", "202");
		signIn();
		Activity listPage = open(SharedCustomerSecondHandHouseActivity.class, null);
		shownList(listPage).performItemClick(null, 1, 0);
		Activity a = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(SharedDetailCustomerHouseSecondHandActivity.class, a.getClass());
		List<String> seen = texts(a);
		// In the second-hand detail, recommend status 1 is labelled 有意向.
		assertTrue(seen.toString(), seen.contains("客户详情") && seen.contains("冯详情") && seen.contains("13811110010")
				&& seen.contains("阳光小区3栋") && seen.contains("翠湖花园1栋") && seen.contains("有意向"));

		type(a, R.id.et_tarck, "客户周末看房");
		click(a, R.id.btn_follow_up);
		Host.run(Duration.ofSeconds(1));
		JSONObject follow = backend.find("customerFollows", "contents", "客户周末看房");
		// The follow-up's customerId is compared as a string, so its stored form need not match
		// the integer id's type.
		assertEquals(c.getString("id"), follow.getString("customerId"));
		assertFalse(follow.getString("t").isEmpty());
		assertTrue(texts(a).contains("客户周末看房"));
		// The follow-up row is expected to show the signed-in user's name as its author.
		assertTrue(texts(a).contains("钱客户"));

		ListView recommends = (ListView) a.findViewById(R.id.lv_related_recommend);
		Customer first = (Customer) recommends.getItemAtPosition(0);
		recommends.performItemClick(null, 0, 0);
		// Choosing 已二看 sets the recommend's status to 3.
		dialogItem("已二看");
		assertEquals(3, backend.find("recommends", "id", first.id).getInt("status"));
		assertTrue(texts(a).contains("已二看"));

		recommends.performItemClick(null, 0, 0);
		dialogItem("删除");
		assertEquals("是否删除该推荐", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		Host.run(Duration.ofSeconds(1));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(backend.find("recommends", "id", first.id));
		// The first recommend was 阳光小区3栋, so its row must be gone from the screen.
		assertFalse(texts(a).contains("阳光小区3栋"));

		click(a, R.id.ll_add_recommend);
		pick(a, "金沙苑");
		// Returning from the picker asks for confirmation before any recommend is stored.
		assertEquals("是否将所选房源推荐给该客户", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		Host.run(Duration.ofSeconds(2));
		assertTrue(texts(a).toString(), texts(a).contains("金沙苑2#202"));
		// The picker's selection is cleared from DataCache once the recommend is made, so a later
		// pick starts empty.
		assertTrue(com.example.luhe.fydclient.app.DataCache.getHouseFangyuanben().isEmpty());
		assertEquals(c.getInt("id"), backend.find("recommends", "housename", "金沙苑2#202").getInt("customerId"));
		// Counts occurrences of the phone in the table's text: one occurrence gives two split
		// parts, 2 - 1 = 1, so adding a recommend created no duplicate customer.
		assertEquals(1, backend.table("customers").toString().split("13811110010", -1).length - 1);
	}

	@Test
	public void rentDetailChangesStatusThroughTheRentAddress() throws Exception {
		JSONObject c = customer(3, "陈租客", "13811110011", 1, "江景公寓");
		signIn();
		// Only id and name are passed; the detail screen loads the rest from the backend.
		Customer row = new Customer(new JSONObject().put("id", c.getInt("id")).put("name", "陈租客"));
		Activity a = open(SharedDetailCustomerHouseRentActivity.class, with(SharedDetailCustomerHouseRentActivity.class, "customer", row));
		ListView recommends = (ListView) a.findViewById(R.id.lv_related_recommend);
		Customer rec = (Customer) recommends.getItemAtPosition(0);
		recommends.performItemClick(null, 0, 0);
		dialogItem("已签约");
		// In the rent detail, 已签约 sets status 5.
		assertEquals(5, backend.find("recommends", "id", rec.id).getInt("status"));
		click(a, R.id.iv_call_tel);
		// The call button starts a dial intent built from the stored phone.
		assertEquals("tel:13811110011", shadowOf(a).getNextStartedActivity().getData().toString());
		click(a, R.id.ll_add_recommend);
		assertEquals(SharedChooseHouseRentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailWithoutSessionSendsToLogin() throws Exception {
		JSONObject c = customer(2, "无会话", "13811110012", 1, "阳光小区3栋");
		Customer row = new Customer(new JSONObject().put("id", c.getInt("id")));
		// Sessions are cleared under the backend's lock, the same object other threads can lock
		// while serving requests.
		synchronized (backend) {
			backend.sessions.clear(); // every session has run out on the server
		}
		Activity a = open(SharedDetailCustomerHouseSecondHandActivity.class, with(SharedDetailCustomerHouseSecondHandActivity.class, "customer", row));
		// Polls for up to 100 seconds of host time until the offline toast appears.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) Host.run(Duration.ofSeconds(1));
		assertEquals("账号下线，请重新登录", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(a).getNextStartedActivity();
		while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(a).getNextStartedActivity();
		assertNotNull(next);
	}

	@Test
	public void newHouseReportDetailShowsRelatedPeopleAndTheStoredSexOnEdit() throws Exception {
		JSONObject c = customer(1, "林报备", "138****0013", 1, "滨江花园");
		signIn();
		Activity listPage = open(SharedCustomerNewHouseActivity.class, null);
		shownList(listPage).performItemClick(null, 1, 0);
		Activity a = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(SharedDetailCustomerHouseNewActivity.class, a.getClass());
		List<String> seen = texts(a);
		assertTrue(seen.toString(), seen.contains("推荐详情") && seen.contains("林报备") && seen.contains("滨江花园")
				&& seen.contains("1.姓名:李四;关系:夫妻;性别:女;电话:138****5678"));
		toolbarRight(a);
		Activity edit = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(SharedAddCustomerHouseNewUpdateActivity.class, edit.getClass());
		// The stored sex 男 appears on the edit form as the left switch selected.
		assertTrue(((Button) edit.findViewById(R.id.btn_swith_left)).isSelected());
		assertFalse(((Button) edit.findViewById(R.id.btn_swith_right)).isSelected());
	}

	@Test
	public void profileEditSavesFieldsAndTheCroppedPhoto() throws Exception {
		JSONObject c = customer(2, "黄资料", "13811110014", 1, "阳光小区3栋");
		signIn();
		Customer row = new Customer(new JSONObject().put("id", c.getInt("id")));
		Activity detail = open(SharedDetailCustomerHouseSecondHandActivity.class, with(SharedDetailCustomerHouseSecondHandActivity.class, "customer", row));
		click(detail, R.id.rl_header);
		Activity a = Host.next();
		Host.run(Duration.ofSeconds(1));
		assertEquals(SharedInfoCustomerActivity.class, a.getClass());
		assertEquals("黄资料", ((EditText) a.findViewById(R.id.et_name)).getText().toString());
		type(a, R.id.et_name, "黄改名");
		type(a, R.id.et_age, "35");
		click(a, R.id.customer_grade);
		dialogItem("B");
		click(a, R.id.tv_sex);
		// The sex picker uses a custom layout, so its title is read from its own view.
		assertEquals("请选择客户性别", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_title)).getText().toString());
		dialogItem("女");

		click(a, R.id.ri_header_img);
		dialogItem("相册");
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		java.io.File photo = new java.io.File(a.getCacheDir(), "photo.png");
		// A 200 by 200 image is written so the picker's result points at a real file.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returning the picked Uri starts the crop screen with that same file path.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
		Intent clip = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SharedClipImageActivity.class.getName(), clip.getComponent().getClassName());
		assertEquals(photo.getPath(), clip.getData().getPath());
		// The crop screen answers with the cropped file's Uri; under Java 17 its stream close needs
		// --add-opens java.base/java.io, so its answer is given here in its form.
		shadowOf(a).receiveResult(clip, Activity.RESULT_OK, new Intent());
		// The cropped file is written before its Uri is delivered, so the screen can read it on
		// the result.
		java.io.File cropped = new java.io.File(a.getCacheDir(), "cropped_1.jpg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(cropped)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(clip, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(cropped)));

		toolbarRight(a);
		Host.run(Duration.ofSeconds(1));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// c is checked without a new find, so the test relies on insert returning the stored
		// record that the save then updates.
		assertEquals("黄改名", c.getString("name"));
		assertEquals("35", c.getString("age"));
		assertEquals("B", c.getString("grades"));
		assertEquals("女", c.getString("sex"));
		// After the upload, the icon path points into the customer image route.
		assertTrue(c.getString("iconpath").startsWith("/api/customer/image/"));
		Host.run(Duration.ofSeconds(2));
		assertTrue(texts(detail).toString(), texts(detail).contains("黄改名") && texts(detail).contains("35"));
	}

	@Test
	public void otherPhoneNeedsElevenCharactersAndReturnsTheRelatedPerson() throws Exception {
		// The bool extra is passed as false.
		Intent intent = with(SharedAddCusterOtherTelActivity.class, "bool", false);
		Activity a = open(SharedAddCusterOtherTelActivity.class, intent);
		type(a, R.id.et_name, "李四");
		int[] boxes = {R.id.new_house_recommend_phoneNum1, R.id.new_house_recommend_phoneNum2, R.id.new_house_recommend_phoneNum3,
				R.id.new_house_recommend_phoneNum4, R.id.new_house_recommend_phoneNum5, R.id.new_house_recommend_phoneNum6};
		String digits = "138567";
		// Six boxes get one digit each: 1,3,8 then 5,6,7, giving 138****567, only 10 characters,
		// so the form refuses.
		for (int i = 0; i < boxes.length; i++) type(a, boxes[i], digits.substring(i, i + 1));
		click(a, R.id.btn_true);
		assertEquals("请按照要求正确填写手机号码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		// The seventh box completes 138****5678, 3 digits, 4 masks and 4 digits, 11 characters in
		// all.
		type(a, R.id.new_house_recommend_phoneNum7, "8");
		// The right switch sets the related person's sex to 女.
		click(a, R.id.btn_swith_right);
		click(a, R.id.tv_the_relationship_with_customer);
		dialogItem("夫妻");
		click(a, R.id.btn_true);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The result carries the related person as a serializable extra under customerRelated.
		CustomerRelated related = (CustomerRelated) shadowOf(a).getResultIntent().getSerializableExtra("customerRelated");
		assertEquals("138****5678", related.phone);
		assertEquals("女", related.sex);
		assertEquals("夫妻", related.misnamed);
	}
}
