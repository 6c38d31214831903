/*
 * Robolectric tests that drive the house-book screens against a replacement backend, tapping views
 * and dialogs and then checking both the screens' texts and the rows the backend stored. Each test
 * starts a backend in setUp, makes accounts with Replacement.account and signs one in. It then
 * either walks from the home grid through the business centre or opens a screen directly with a
 * tag extra. Helpers follow one pattern: perform a UI action, then advance the host's clock with
 * Host.run so replies and dialogs appear, while until and shows poll when the moment is uncertain.
 * Rows made by entry are read again after app actions as the stored records.
 */
package com.example.luhe.fydclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luhe.fydclient.activities.*;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.model.OneImageOneTest;
import com.fyduo.mhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import backend.Backend;
import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The house book (房源本), its forms, store entries, ranking, settings, 赚金币 and the pickers. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

	/**
	 * Backend returned by Replacement.start; tests insert rows into it and read tables such as
	 * bookEntries, bookFollows and bookOptions to check what the screens sent.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Replacement.start();
	}

	// ---- helpers ----

	static Activity home(JSONObject user) throws Exception {
		// Starts the main screen first and signs in against it; the one-second run lets the
		// sign-in and the home tiles settle before callers look at them.
		Activity main = Host.start(MainActivity.class, null);
		Replacement.signIn(main, user);
		Host.run(Duration.ofSeconds(1));
		return main;
	}

	/** Home tile 业务中心, past the first-visit gesture tip, into the business centre. */
	static Activity centre(JSONObject user) throws Exception {
		Activity main = home(user);
		GridView grid = main.findViewById(R.id.gv_items);
		ListAdapter adapter = grid.getAdapter();
		// Clicks every tile whose title matches. The dialog that follows is the first-visit
		// gesture offer, and its negative button declines it, so the centre opens without a lock.
		for (int i = 0; i < adapter.getCount(); i++) {
			if ("业务中心".equals(((OneImageOneTest) adapter.getItem(i)).getTitle())) grid.performItemClick(null, i, i);
		}
		button(AlertDialog.BUTTON_NEGATIVE);
		Activity centre = Host.next();
		Host.run(Duration.ofSeconds(1));
		return centre;
	}

	static Activity open(Class<? extends Activity> cls, String tag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// The tag extra carries the string each test passes, such as "房源本"; a null tag leaves it
		// unset, as the pickers are opened.
		if (tag != null) intent.putExtra("tag", tag);
		Activity a = Host.start(cls, intent);
		Host.run(Duration.ofSeconds(2));
		return a;
	}

	/**
	 * Returns the same activity so calls chain, as in click(centre(user), R.id.ll_fangyuanben).
	 */
	static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.run(Duration.ofSeconds(1));
		return a;
	}

	static void button(int which) {
		// Acts on the most recently shown alert dialog only; which is AlertDialog.BUTTON_POSITIVE
		// or BUTTON_NEGATIVE.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		Host.run(Duration.ofSeconds(1));
	}

	static void item(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = d.getListView();
		// Compares each adapter item to text with equals, so the options must be the plain strings
		// offered. The first match is clicked and the search stops; no match fails the test at
		// once rather than leaving a later step to fail obscurely.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i))) {
				shadowOf(d).clickOnItem(i);
				Host.run(Duration.ofSeconds(1));
				return;
			}
		}
		throw new AssertionError("no item " + text);
	}

	/** Lets the looper and the replies run until the condition holds (at most ~10 s). */
	static void until(java.util.function.BooleanSupplier condition) {
		// Checks the condition before each step and stops at the first true result. After 300
		// rounds of 100 ms it returns quietly, leaving the caller's assertion to report the
		// failure.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) Host.run(Duration.ofMillis(100));
	}

	/** The screen's texts once all the wanted ones are shown. */
	static List<String> shows(Activity a, String... wanted) {
		// Polls until every wanted string is among the screen's texts, then returns the whole list
		// so callers can also assert on texts that must be absent.
		until(() -> Host.texts(a).containsAll(java.util.Arrays.asList(wanted)));
		return Host.texts(a);
	}

	static void toast(String expected) {
		// Waits for the latest toast to equal the text, so an earlier toast from the same screen,
		// such as a validation message, does not satisfy it; the assert then reports both strings
		// if it never appears.
		until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	static String message() {
		// Waits until a dialog is both present and showing. String.valueOf turns the message into
		// a String, and a dialog without a message yields "null".
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Taps the n-th toolbar icon (after the right text button). */
	static void icon(Activity a, int n) {
		((android.view.ViewGroup) a.findViewById(R.id.ll_right_options)).getChildAt(n + 1).performClick();
		// icon(a, 0) taps child 1, the first icon; the tests use 0 for delete and 1 for share. The
		// short run is enough for the confirmation dialog that callers read next with message or
		// button.
		Host.run(Duration.ofMillis(300));
	}

	/**
	 * Sets the text directly, with no key events and no looper time; the value only matters when a
	 * later click reads the field.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Fills the house form as the agent does, pickers through their dialogs. */
	static void fill(Activity form, String name, String dong, String fang, String price, String visibility) {
		// Fixed values for the rest of the form: area 120, floor 5 of 18, owner 李业主 with an
		// 11-digit phone. Tests overwrite single fields afterwards to provoke one validation
		// message at a time.
		type(form, R.id.et_house_name, name);
		type(form, R.id.et_house_dongHao, dong);
		type(form, R.id.et_house_fangHao, fang);
		type(form, R.id.et_house_adress, "长江西路88号");
		type(form, R.id.et_house_the_measure_of_area, "120");
		type(form, R.id.et_floor_inside, "5");
		type(form, R.id.et_floor_all, "18");
		type(form, R.id.et_house_price, price);
		type(form, R.id.et_person_name, "李业主");
		type(form, R.id.et_person_tel, "13912345678");
		// Each picker opens a list dialog, and item selects the option by its text.
		click(form, R.id.tv_house_area);
		item("蜀山区");
		click(form, R.id.tv_house_type);
		item("三室两厅");
		click(form, R.id.tv_renovation);
		item("精装");
		// Null keeps the form's default visibility, which the sale form shows as 仅自己看.
		if (visibility != null) {
			click(form, R.id.tv_release_to_public);
			item(visibility);
		}
	}

	/** A book entry of the user, as the replacement stores what the forms send (the test's own record). */
	JSONObject entry(JSONObject user, int htype, String name, String dong, int teams) throws Exception {
		// Fills every column the screens display, so rows render like those saved through the
		// forms. htype 0 is a sale priced "150", which is shown as 150万; any other htype is a rent
		// priced "3000", shown as 3000元／月. teams 1 marks the row as shared with the store. With
		// mianji 100, the sale list shows 150万 / 100 = 15000元/平. Tests keep the returned object,
		// change it (sharedAt) and read it again after app actions.
		long now = System.currentTimeMillis();
		return backend.insert("bookEntries", new JSONObject().put("userId", user.getInt("id")).put("houseName", name)
				.put("dongNo", dong).put("fangNo", "502").put("address", "长江西路88号").put("mianji", "100").put("floor", "5")
				.put("allfloor", "18").put("price", htype == 0 ? "150" : "3000").put("contact", "李业主").put("tel", "13912345678")
				.put("quyu", "蜀山区").put("housetype", "三室两厅").put("decorated", "精装").put("htype", htype).put("teams", teams)
				.put("isopen", 1).put("status", 2).put("comid", "0").put("photourl", "").put("created", now).put("updated", now)
				.put("sharedAt", now));
	}

	JSONObject stored(String name) throws Exception {
		// Linear scan that returns the first row with that house name, or null. Tests use the null
		// to prove that nothing was saved or that a row was deleted.
		JSONArray t = backend.table("bookEntries");
		for (int i = 0; i < t.length(); i++) if (name.equals(t.getJSONObject(i).optString("houseName"))) return t.getJSONObject(i);
		return null;
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.lv_list);
	}

	static Activity tapRow(Activity a, int position) {
		ListView list = list(a);
		// position counts data rows only: the wait subtracts header and footer views, and the
		// click adds the header count back, so position 0 under one header clicks adapter index 1.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > position);
		list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
		// The screen the click started; the two seconds let it fetch the entry.
		Activity next = Host.next();
		Host.run(Duration.ofSeconds(2));
		return next;
	}

	// ---- tests ----

	@Test
	public void dashboardAddsASaleHouseAndSummarisesItWhileUnverifiedAgentsAreStopped() throws Exception {
		// Status 3 passes the real-name gate that the end of this test checks with status 1; this
		// non-manager's board has no 设置 link.
		JSONObject user = Replacement.account("status", 3, "name", "赵录入");
		click(centre(user), R.id.ll_fangyuanben);
		Activity board = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(SharedBusinessCenterFangyuanbenActivity.class, board.getClass());
		List<String> texts = shows(board, "暂无消息");
		assertTrue(texts.toString(), texts.contains("房源本") && texts.contains("暂无消息") && !texts.contains("设置"));

		// ll_sold_record opens the sale form. Its visibility picker starts at 仅自己看, and saving
		// without a choice stores htype 0 and teams 0.
		click(board, R.id.ll_sold_record);
		Activity form = Host.next();
		Host.run(Duration.ofSeconds(1));
		assertTrue(Host.texts(form).contains("添加个人房源(出售)"));
		assertEquals("仅自己看", text(form, R.id.tv_release_to_public));
		fill(form, "滨江花园", "3", "502", "150", null);
		click(form, R.id.btn_save);
		toast("保存成功");
		assertTrue(form.isFinishing());
		JSONObject e = stored("滨江花园");
		assertEquals(user.getInt("id"), e.getInt("userId"));
		assertEquals(0, e.getInt("htype"));
		assertEquals(0, e.getInt("teams"));
		assertEquals("三室两厅", e.getString("housetype"));
		assertEquals("18", e.getString("allfloor"));

		// The reopened board summarises the stored row as name plus dong#fang, 滨江花园3#502, with the
		// count of entries.
		texts = shows(open(SharedBusinessCenterFangyuanbenActivity.class, "房源本"), "共1套房源");
		assertTrue(texts.toString(), texts.contains("最新录入：滨江花园3#502") && texts.contains("共1套房源"));

		// An account with status 1 gets the verification dialog instead, and no activity start is
		// queued.
		Activity gated = centre(Replacement.account("status", 1));
		click(gated, R.id.ll_fangyuanben);
		assertEquals("实名认证,享受更多功能", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_title)).getText().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void rentFormChecksEachFieldFilesARentHouseSharedWithTheStoreAndRefusesADuplicate() throws Exception {
		JSONObject user = Replacement.account("status", 3, "storeName", "租店");
		home(user);
		Activity mine = open(SharedBusinessCenterFangyuanbenFangYuanActivity.class, "我的房源");
		// tv_goto on 我的房源 asks for the kind of house; choosing 出租 opens the rent form, priced per
		// month.
		mine.findViewById(R.id.tv_goto).performClick();
		assertEquals("请选择添加房源类型", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_title)).getText().toString());
		item("出租");
		Activity form = Host.next();
		Host.run(Duration.ofSeconds(1));
		assertEquals("元／月", text(form, R.id.tv_price_measure));
		// An empty save reports the house name first. Each later step breaks one field: a 7-digit
		// phone, then a total floor that is not a number, which stores nothing.
		click(form, R.id.btn_save);
		toast("请填写小区名称");
		// Choosing 共享门店 stores teams 1 alongside htype 1.
		fill(form, "南山郡", "8", "1101", "3200", "共享门店");
		type(form, R.id.et_person_tel, "1391234");
		click(form, R.id.btn_save);
		toast("请填写完整联系人电话");
		type(form, R.id.et_person_tel, "13912345678");
		type(form, R.id.et_floor_all, "十八");
		click(form, R.id.btn_save);
		assertNull(stored("南山郡"));
		type(form, R.id.et_floor_all, "18");
		click(form, R.id.btn_save);
		toast("保存成功");
		JSONObject e = stored("南山郡");
		assertEquals(1, e.getInt("htype"));
		assertEquals(1, e.getInt("teams"));

		// Same name, dong 8 and fang 1101 as the saved row: the form shows a message containing
		// 已经存在 and stays open, and the stored price stays 3200 rather than 2800.
		form = open(SharedEditeHouseRentAddToFangyuanbenActivity.class, "房源录入(出租)");
		fill(form, "南山郡", "8", "1101", "2800", null);
		click(form, R.id.btn_save);
		assertTrue(message(), message().contains("已经存在"));
		assertFalse(form.isFinishing());
		assertEquals("3200", stored("南山郡").getString("price"));

		// ApiUrls.bookTargetUrl is a static field, so it is restored in finally to keep later
		// tests in the JVM unaffected. While it points at a path ending in /missing, the save must
		// still report 保存成功 and store teams 0.
		String targets = ApiUrls.bookTargetUrl;
		ApiUrls.bookTargetUrl = targets + "/missing";
		try {
			form = open(SharedEditeHouseRentAddToFangyuanbenActivity.class, "房源录入(出租)");
			fill(form, "北山郡", "9", "1101", "2800", null);
			click(form, R.id.btn_save);
			toast("保存成功");
			assertEquals(0, stored("北山郡").getInt("teams"));
		} finally {
			ApiUrls.bookTargetUrl = targets;
		}
	}

	@Test
	public void myEntriesListOpenTheDetailWhereAFollowUpAndSharingAreSaved() throws Exception {
		JSONObject user = Replacement.account("status", 3, "storeName", "一店");
		home(user);
		// One sale and one rent entry. The 我的房源 list shows only htype 0, so the rent row 翡翠湾租7#502
		// stays hidden.
		JSONObject e = entry(user, 0, "翡翠湾", "6", 0);
		entry(user, 1, "翡翠湾租", "7", 0);
		Activity mine = open(SharedBusinessCenterFangyuanbenFangYuanActivity.class, "我的房源");
		List<String> texts = shows(mine, "翡翠湾6#502");
		assertTrue(texts.toString(), texts.contains("翡翠湾6#502") && texts.contains("150万") && texts.contains("15000元/平"));
		assertFalse(texts.toString(), texts.contains("翡翠湾租7#502"));

		Activity detail = tapRow(mine, 0);
		assertEquals(SharedDetailHouseFanyuanbenActivity.class, detail.getClass());
		texts = shows(detail, "翡翠湾6#502", "修改");
		assertTrue(texts.toString(), texts.contains("长江西路88号") && texts.contains("150万") && texts.contains("修改"));
		// The note is stored in bookFollows with hID holding the entry id as a string, and it
		// appears on the detail after the reload.
		type(detail, R.id.et_tarck, "业主周末可看房");
		click(detail, R.id.btn_follow_up);
		Host.run(Duration.ofSeconds(1));
		assertTrue(shows(detail, "业主周末可看房").contains("业主周末可看房"));
		assertEquals(String.valueOf(e.getInt("id")), backend.find("bookFollows", "content", "业主周末可看房").getString("hID"));

		// Icon 1 is share: confirming sets the entry's teams to 1 and closes the detail.
		icon(detail, 1);
		assertEquals("确定共享该房源", message());
		button(AlertDialog.BUTTON_POSITIVE);
		toast("共享成功");
		assertTrue(detail.isFinishing());
		assertEquals(1, e.getInt("teams"));
	}

	@Test
	public void myEntryIsEditedInPlaceAndDeletedAfterOneConfirmation() throws Exception {
		JSONObject user = Replacement.account("status", 3);
		home(user);
		JSONObject e = entry(user, 0, "金色池塘", "2", 0);
		Activity detail = tapRow(open(SharedBusinessCenterFangyuanbenFangYuanActivity.class, "我的房源"), 0);
		shows(detail, "金色池塘2#502");
		// Editing opens the second-hand book form filled from the row, with the save button
		// reading 提交修改. A price of 138 updates the same row, and the detail shows 138万 on return.
		detail.findViewById(R.id.tv_edit).performClick();
		Activity form = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(SharedEditeHouseSecondHandFangyuanbenActivity.class, form.getClass());
		assertEquals("2", text(form, R.id.et_house_dongHao));
		assertEquals("502", text(form, R.id.et_house_fangHao));
		assertEquals("精装", text(form, R.id.tv_renovation));
		assertEquals("提交修改", text(form, R.id.btn_save));
		type(form, R.id.et_house_price, "138");
		click(form, R.id.btn_save);
		toast("保存成功");
		assertEquals("138", e.getString("price"));
		Host.run(Duration.ofSeconds(1));
		assertTrue(shows(detail, "138万").contains("138万"));

		// Counting shown dialogs before the delete icon and after confirming proves that exactly
		// one dialog, the confirmation, appeared before the row vanished.
		int dialogs = ShadowAlertDialog.getShownDialogs().size();
		icon(detail, 0);
		assertEquals("确定删除该房源", message());
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(dialogs + 1, ShadowAlertDialog.getShownDialogs().size());
		toast("删除成功");
		assertNull(stored("金色池塘"));
	}

	@Test
	public void storeEntriesShowMembersSharedHousesAndOnlyAManagerRemovesOne() throws Exception {
		JSONObject boss = Replacement.account("status", 3, "storeName", "二店", "isManager", true, "name", "钱店长");
		JSONObject member = Replacement.account("status", 3, "storeName", "二店", "name", "孙经纪");
		JSONObject other = Replacement.account("status", 3, "storeName", "三店", "name", "周外店");
		// Only the member's shared 香樟苑 belongs on 二店's list: 私藏苑 has teams 0, and 别店苑 is another
		// store's.
		JSONObject shared = entry(member, 0, "香樟苑", "1", 1);
		entry(member, 0, "私藏苑", "1", 0);
		entry(other, 0, "别店苑", "1", 1);
		home(boss);
		Activity team = open(SharedBusinessCenterFangyuanbenTeamActivity.class, "本店房源");
		List<String> texts = shows(team, "香樟苑1#502", "统计");
		// Rows carry the sharer's name in brackets, and the manager sees 统计.
		assertTrue(texts.toString(), texts.contains("香樟苑1#502") && texts.contains("[孙经纪]") && texts.contains("统计"));
		assertFalse(texts.toString(), texts.contains("私藏苑1#502") || texts.contains("别店苑1#502"));

		Activity detail = tapRow(team, 0);
		assertEquals(SharedDetailHouseFangyuanbenTeamActivity.class, detail.getClass());
		shows(detail, "香樟苑1#502");
		// On the store detail, edit is hidden. The manager's delete only unshares (teams back to
		// 0) and leaves the row in the member's book.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_edit).getVisibility());
		icon(detail, 0);
		button(AlertDialog.BUTTON_POSITIVE);
		toast("删除成功");
		assertEquals(0, shared.getInt("teams"));
		assertTrue(stored("香樟苑") != null);

		entry(boss, 0, "店长苑", "1", 1);
		// Signed in as the plain member, there is no 统计. The detail's right options hold one
		// child, the text button, so there are no delete or share icons.
		Replacement.signIn(team, member);
		team = open(SharedBusinessCenterFangyuanbenTeamActivity.class, "本店房源");
		assertFalse(shows(team, "店长苑1#502").contains("统计"));
		detail = tapRow(team, 0);
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.ll_right_options)).getChildCount());
		assertTrue(shows(detail, "店长苑1#502").contains("店长苑1#502"));
	}

	@Test
	public void settingsOpenTheRankingWhichCountsSharesPerMemberByMonth() throws Exception {
		JSONObject boss = Replacement.account("status", 3, "storeName", "四店", "isManager", true, "name", "吴店长");
		JSONObject member = Replacement.account("status", 3, "storeName", "四店", "name", "郑经纪");
		// Current-month sale shares are 郑经纪 2 (一号院, 二号院) and 吴店长 1 (三号院). 四号院 is a rent share, and
		// 五号院 is moved to January by overwriting sharedAt on the returned record.
		entry(member, 0, "一号院", "1", 1);
		entry(member, 0, "二号院", "2", 1);
		entry(boss, 0, "三号院", "3", 1);
		entry(boss, 1, "四号院", "4", 1);
		// Only the month changes; the year and the day stay today's.
		Calendar jan = Calendar.getInstance();
		jan.set(Calendar.MONTH, Calendar.JANUARY);
		entry(boss, 0, "五号院", "5", 1).put("sharedAt", jan.getTimeInMillis());
		home(boss);
		Activity board = open(SharedBusinessCenterFangyuanbenActivity.class, "房源本");
		board.findViewById(R.id.tv_goto).performClick();
		Activity settings = Host.next();
		Host.run(Duration.ofSeconds(2));
		// The switch is read only after the settings' progress view is gone.
		until(() -> settings.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
		android.widget.Switch rank = settings.findViewById(R.id.sv_open_rank_switch);
		assertFalse(rank.isChecked());
		// The switch starts off, and one click must write bookranking 1 into 四店's bookOptions row.
		rank.performClick();
		until(() -> backend.find("bookOptions", "storeName", "四店").optInt("bookranking") == 1);
		assertEquals(1, backend.find("bookOptions", "storeName", "四店").getInt("bookranking"));

		// With ranking on, the member sees 统计, which opens the stats headed with the current
		// month.
		Replacement.signIn(settings, member);
		Activity team = open(SharedBusinessCenterFangyuanbenTeamActivity.class, "本店房源");
		assertTrue(shows(team, "统计").contains("统计"));
		team.findViewById(R.id.tv_goto).performClick();
		Activity stats = Host.next();
		Host.run(Duration.ofSeconds(2));
		List<String> texts = shows(stats, "郑经纪");
		// Calendar.MONTH is 0-based, hence the + 1.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		assertTrue(texts.toString(), texts.contains(month + "月") && texts.contains("出售共享排名"));
		// In January, 五号院 would fall into the current month and change the counts, so the order
		// and the 1月 switch are checked only in other months. There, January holds just 吴店长's 1套.
		if (month != 1) {
			assertTrue(texts.toString(), texts.indexOf("郑经纪") < texts.indexOf("吴店长"));
			assertTrue(texts.toString(), texts.contains("2套") && texts.contains("1套"));
			stats.findViewById(R.id.tv_goto).performClick();
			item("1月");
			until(() -> !Host.texts(stats).contains("郑经纪"));
			texts = shows(stats, "吴店长");
			assertTrue(texts.toString(), texts.contains("吴店长") && !texts.contains("郑经纪") && texts.contains("1套"));
		}
	}

	@Test
	public void earnCoinsNeedsVipThenAddsAndPublishesHouses() throws Exception {
		// vip 1 is refused with a toast and sent to SharedApplyVipActivity; vip 2 with days 10
		// reaches the list, where the unpublished entry offers 可发布.
		Activity gated = centre(Replacement.account("status", 3, "vip", 1));
		click(gated, R.id.ll_zhuanjinbi);
		toast("该功能仅供Vip用户使用，请开通Vip");
		assertEquals(SharedApplyVipActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		JSONObject user = Replacement.account("status", 3, "vip", 2, "days", 10);
		entry(user, 0, "待发布苑", "9", 0);
		click(centre(user), R.id.ll_zhuanjinbi);
		Activity coins = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(SharedBusinessCenterZhuanjinbiActivity.class, coins.getClass());
		assertTrue(shows(coins, "可发布").contains("可发布"));

		coins.findViewById(R.id.tv_goto).performClick();
		Activity form = Host.next();
		Host.run(Duration.ofSeconds(1));
		fill(form, "金币苑", "1", "101", "99", null);
		// rb_release_to_public relabels the save button 发布. The saved row gets isopen 2, and the
		// list shows 审核中.
		click(form, R.id.rb_release_to_public);
		assertEquals("发布", text(form, R.id.btn_save));
		click(form, R.id.btn_save);
		toast("保存成功");
		assertEquals(2, stored("金币苑").getInt("isopen"));
		Host.run(Duration.ofSeconds(1));
		assertTrue(shows(coins, "审核中").contains("审核中"));

		ListView list = list(coins);
		// Scans the list's child views, the rows currently laid out, and clicks each 可发布 label;
		// confirming sets 待发布苑's isopen to 2 and the label disappears.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(R.id.tv_already_looked);
			if ("可发布".equals(label.getText().toString())) label.performClick();
		}
		assertEquals("确定发布", message());
		button(AlertDialog.BUTTON_POSITIVE);
		toast("发布成功");
		assertEquals(2, stored("待发布苑").getInt("isopen"));
		until(() -> !Host.texts(coins).contains("可发布"));
		assertFalse(Host.texts(coins).contains("可发布"));
	}

	@Test
	public void earnCoinsHouseOpensAsItsBookEntryIsEditedAndDeleted() throws Exception {
		JSONObject user = Replacement.account("status", 3, "vip", 2, "days", 10);
		home(user);
		entry(user, 0, "金沙苑", "4", 0);
		// A row of the 赚金币 list opens the general house detail with 删除. Its edit leads to the 赚金币
		// form, whose remark is saved into the same book row, and tv_goto then deletes the row
		// after one confirmation.
		Activity detail = tapRow(open(SharedBusinessCenterZhuanjinbiActivity.class, "赚金币"), 0);
		assertEquals(SharedDetailHouseActivity.class, detail.getClass());
		List<String> texts = shows(detail, "金沙苑4#502");
		assertTrue(texts.toString(), texts.contains("金沙苑4#502") && texts.contains("长江西路88号") && texts.contains("删除"));

		detail.findViewById(R.id.tv_edit).performClick();
		Activity form = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(SharedEditeHouseSecondHandZhuanjinbiActivity.class, form.getClass());
		assertEquals("金沙苑", text(form, R.id.et_house_name));
		type(form, R.id.et_remark, "南北通透");
		click(form, R.id.btn_save);
		toast("保存成功");
		assertEquals("南北通透", stored("金沙苑").getString("remark"));

		detail.findViewById(R.id.tv_goto).performClick();
		button(AlertDialog.BUTTON_POSITIVE);
		toast("删除成功");
		assertNull(stored("金沙苑"));
	}

	@Test
	public void aViewedListingIsCopiedByAVipPrefilledAndASecondCopyOffersTheBook() throws Exception {
		Activity main = home(Replacement.account("status", 3, "vip", 1));
		JSONObject listing = null;
		JSONArray houses = backend.table("houses");
		// Walks the table backwards and overwrites listing at each sale row, so it ends on the
		// sale listing with the lowest index.
		for (int i = houses.length() - 1; i >= 0; i--) if ("sale".equals(houses.getJSONObject(i).optString("kind"))) listing = houses.getJSONObject(i);
		Intent show = new Intent(main, SharedDetailHouseActivity.class).putExtra("house", new House(listing, false));
		Activity detail = Host.start(SharedDetailHouseActivity.class, show);
		shows(detail, listing.getString("xiaoqu") + listing.getString("donghao"));
		click(detail, R.id.tv_edit);
		toast("该功能只能vip用户使用");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// After signing in again as vip 2, the edit button starts a copy form; that intent is
		// captured once and used to start the form twice.
		Replacement.signIn(detail, Replacement.account("status", 3, "vip", 2));
		click(detail, R.id.tv_edit);
		Intent copy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// donghao holds building and room joined by #, so 3#502 splits into dong 3 and fang 502.
		// The form shows the room, and the stored row gets the building as dongNo.
		String[] dong = listing.getString("donghao").split("#");
		// The first save stores the copy. The second finds it already there and asks whether to go
		// to the book to change it.
		for (int round = 0; round < 2; round++) {
			Activity form = Host.start(SharedEditeHouseSecondHandAddToFangyuanbenActivity.class, copy);
			Host.run(Duration.ofSeconds(2));
			assertTrue(Host.texts(form).contains("添加个人房源(出售)"));
			assertEquals(listing.getString("xiaoqu"), text(form, R.id.et_house_name));
			assertEquals(dong[1], text(form, R.id.et_house_fangHao));
			assertEquals(listing.getString("quyu"), text(form, R.id.tv_house_area));
			assertEquals(listing.getString("tel"), text(form, R.id.et_person_tel));
			click(form, R.id.btn_save);
		}
		assertTrue(message(), message().contains("您需要前往房源本进行修改吗"));
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(SharedBusinessCenterFangyuanbenActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
		// The stored row links back to the listing through comid and keeps photourl without
		// ApiUrls.baseUrl at its front.
		JSONObject e = stored(listing.getString("xiaoqu"));
		assertEquals(listing.getString("id"), e.getString("comid"));
		assertEquals(dong[0], e.getString("dongNo"));
		assertEquals(listing.getString("photourl").replace(com.example.luhe.fydclient.app.ApiUrls.baseUrl, ""), e.getString("photourl"));
		assertEquals(0, e.getInt("htype"));
	}

	@Test
	public void pickersListOnlyOwnEntriesOfTheirKindAndKeepTheTickedOnes() throws Exception {
		JSONObject user = Replacement.account("status", 3);
		home(user);
		entry(user, 0, "甲苑", "1", 0);
		entry(user, 1, "乙苑", "1", 0);
		entry(Replacement.account("status", 3), 0, "丙苑", "1", 1);
		// DataCache holds the ticked houses across screens, so it is cleared first; the rent
		// picker opened afterwards still shows 确定(1) from the tick made here.
		DataCache.clearHouseFangyuanben();
		Activity pick = open(SharedChooseHouseSecondHandActivity.class, null);
		List<String> texts = shows(pick, "甲苑1#502");
		assertTrue(texts.toString(), texts.contains("甲苑1#502") && !texts.contains("乙苑1#502") && !texts.contains("丙苑1#502"));
		ListView list = list(pick);
		// Ticks the first data row by skipping the header views among the list's children.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_choose).performClick();
		Host.run(Duration.ofMillis(300));
		assertEquals("确定(1)", text(pick, R.id.tv_goto));
		assertEquals("甲苑", DataCache.getHouseFangyuanben().get(0).xiaoqu);

		texts = shows(open(SharedChooseHouseRentActivity.class, null), "乙苑1#502");
		assertTrue(texts.toString(), texts.contains("乙苑1#502") && texts.contains("3000元／月") && texts.contains("确定(1)"));
	}

	@Test
	public void withoutSignInTheBookSendsTheAgentToLogIn() throws Exception {
		// no session left over from an earlier test of this JVM
		org.xutils.http.cookie.DbCookieStore.INSTANCE.removeAll();
		// With no session cookie, the book's request ends in the offline toast and a started
		// LoginActivity.
		open(SharedBusinessCenterFangyuanbenActivity.class, "房源本");
		Host.run(Duration.ofSeconds(2));
		toast("账号下线，请重新登录");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
