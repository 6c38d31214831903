/*
 * Robolectric tests drive the finance screens reached from the home grid. Each test takes a
 * Backend from Replacement.start, builds an account with agent and signs in through home. It then
 * moves through the app by tapping tiles, list rows and buttons, running Host.run after each
 * action so the screen can load before its texts are read. Results are checked on screen (texts,
 * toasts, the latest dialog, started intents) and in backend tables such as finReferrals and
 * finTrainings. Host.next is read right after the tap that should start a screen, so that tap must
 * come first.
 */
package com.example.luhe.fydclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.support.design.widget.TabLayout;

import com.example.luhe.fydclient.activities.HomeNiuGuanJiaActivity;
import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.activities.MainActivity;
import com.example.luhe.fydclient.activities.NiuGuanJiaMyCommissionActivity;
import com.example.luhe.fydclient.activities.NiuguanjiaLoanActivity;
import com.example.luhe.fydclient.activities.SharedAddCustomerLoanActivity;
import com.example.luhe.fydclient.activities.SharedDetailCustomerMyCommissionActivity;
import com.example.luhe.fydclient.activities.SharedDetailLoanActivity;
import com.example.luhe.fydclient.activities.SharedOnSiteTrainingActivity;
import com.example.luhe.fydclient.activities.SharedWebActivity;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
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
import java.util.List;

import backend.Backend;
import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finance (牛管家) — loan categories and products, referrals, my finance customers, training requests. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

	/**
	 * Backend handle set by setUp before every test. Tests seed it with insert and read it back
	 * with table and find.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Called before each test, so every test gets its own Backend handle.
		backend = Replacement.start();
	}

	/** A new account with these fields; real-name verified (status 3) with a company unless given. */
	static JSONObject agent(Object... fields) throws Exception {
		// Defaults go in first so later puts override them. agent("status", 1) replaces status 3,
		// and agent("vip", 2) adds vip beside the defaults.
		JSONObject user = Replacement.account("status", 3, "company", "安居地产");
		// Fields arrive as name/value pairs read two at a time. An odd count throws
		// ArrayIndexOutOfBoundsException on the last name, and a non-String name throws
		// ClassCastException.
		for (int i = 0; i < fields.length; i += 2) user.put((String) fields[i], fields[i + 1]);
		return user;
	}

	/** The home tab, signed in as the user. */
	static Activity home(JSONObject user) throws Exception {
		// Starts with a null intent; the sign-in then happens on the live activity.
		Activity main = Host.start(MainActivity.class, null);
		Replacement.signIn(main, user);
		// Two seconds of Host.run after sign-in, before callers look for tiles.
		Host.run(Duration.ofSeconds(2));
		return main;
	}

	/** Taps the home grid tile with that title, once the grid has loaded. */
	static void tile(Activity main, String title) {
		GridView grid = main.findViewById(R.id.gv_items);
		// Polls up to 20 times, 500 ms apart (about 10 s), because the grid adapter may be null or
		// empty until the home data arrives.
		for (int wait = 0; wait < 20; wait++) {
			ListAdapter adapter = grid.getAdapter();
			// The null check sits in the loop condition, so a null adapter skips straight to the
			// wait.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Items are cast to OneImageOneTest; any other item type throws
				// ClassCastException.
				if (title.equals(((OneImageOneTest) adapter.getItem(i)).getTitle())) {
					// Clicks by position with no view, passing the position as the id too.
					grid.performItemClick(null, i, i);
					return;
				}
			}
			Host.run(Duration.ofMillis(500));
		}
		// Reached only after all 20 rounds miss the title.
		throw new AssertionError("no tile " + title);
	}

	/** The finance home opened from the home tile. */
	static Activity financeHome(Activity main) {
		tile(main, "牛管家");
		// Taken right after the tile tap; the 2 s run lets the finance home's lists load before
		// callers read them.
		Activity finance = Host.next();
		Host.run(Duration.ofSeconds(2));
		return finance;
	}

	/**
	 * Starts an activity directly with the given intent (null is passed in referralDetail...) and
	 * waits 2 s for it to load.
	 */
	static Activity open(Class<? extends Activity> cls, Intent intent) {
		Activity a = Host.start(cls, intent);
		Host.run(Duration.ofSeconds(2));
		return a;
	}

	/**
	 * Looks the view up on each call, so a missing id gives NullPointerException. One second of
	 * Host.run follows so dialogs, toasts and started screens are in place for the next assertion.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.run(Duration.ofSeconds(1));
	}

	/**
	 * Builds each row fresh from the adapter with no convertView and matches on its joined texts.
	 * A row matches when the text lies inside any one of its TextViews. The first match wins.
	 */
	static void item(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			// This freshly built row, not the one on screen, is the view passed to
			// performItemClick.
			View row = list.getAdapter().getView(i, null, list);
			if (textsOf(row).contains(text)) {
				list.performItemClick(row, i, i);
				Host.run(Duration.ofSeconds(1));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Depth-first walk that appends each TextView's text followed by '|'; EditTexts and Buttons
	 * count too, since they are TextViews. A row like the referral list entry becomes
	 * "周客户|贷款金额：50万|…".
	 */
	static String textsOf(View v) {
		StringBuilder out = new StringBuilder();
		if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(textsOf(((ViewGroup) v).getChildAt(i)));
		return out.toString();
	}

	/**
	 * Reads the latest AlertDialog's message before pressing anything, so the text survives the
	 * dialog closing. Button 0 only reads it, as in referralFormChecks...; otherwise a
	 * DialogInterface.BUTTON_* constant is clicked and 1 s runs. A dialog must already have been
	 * shown.
	 */
	static String dialog(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null message into "null" instead of throwing.
		String message = String.valueOf(shadowOf(d).getMessage());
		if (button != 0) {
			d.getButton(button).performClick();
			Host.run(Duration.ofSeconds(1));
		}
		return message;
	}

	/** Fills the referral form: phone boxes get 3 + 4 digits around the fixed "****". */
	static void fill(Activity a, String name, String phone7, String money) {
		((EditText) a.findViewById(R.id.et_name)).setText(name);
		// Seven boxes hold the digits before and after the fixed middle. "1385678" fills them
		// 1,3,8,5,6,7,8 and is stored as "138****5678".
		int[] boxes = {R.id.et_phoneNum1, R.id.et_phoneNum2, R.id.et_phoneNum3, R.id.et_phoneNum4, R.id.et_phoneNum5, R.id.et_phoneNum6, R.id.et_phoneNum7};
		// Writes only as many boxes as phone7 has characters, so "13856" fills five and leaves the
		// last two as they were. More than seven characters overruns boxes with
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < phone7.length(); i++) ((EditText) a.findViewById(boxes[i])).setText(phone7.substring(i, i + 1));
		((EditText) a.findViewById(R.id.et_money)).setText(money);
	}

	/**
	 * Scans finReferrals for rows whose cName equals name; optString means rows without cName
	 * never match. Results keep table order, so get(0) is the first stored match.
	 */
	List<JSONObject> referrals(String name) throws Exception {
		List<JSONObject> out = new java.util.ArrayList<>();
		JSONArray t = backend.table("finReferrals");
		for (int i = 0; i < t.length(); i++) if (name.equals(t.getJSONObject(i).optString("cName"))) out.add(t.getJSONObject(i));
		return out;
	}

	@Test
	public void financeHomeShowsTheUsersTotalTickersCategoriesAndItsLink() throws Exception {
		JSONObject me = agent();
		// The payout row carries this user's id and name, so the finance home can show its 500 in
		// the total and ticker.
		backend.insert("commissionPayouts", new JSONObject().put("userId", me.getInt("id")).put("grantdate", "/Date(1765756800000)/")
				.put("Ucompany", "安居地产").put("uName", me.getString("name")).put("money", 500));
		Activity finance = financeHome(home(me));
		assertEquals(HomeNiuGuanJiaActivity.class, finance.getClass());
		List<String> texts = Host.texts(finance);
		assertTrue(texts.toString(), texts.contains("500"));
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("安居地产 测试经纪人赚佣500元")));
		assertTrue(texts.toString(), texts.contains("房产抵押贷") && texts.contains("信用贷"));
		assertEquals("金服攻略", ((BaseActivity) finance).getRightTextView().getText().toString());
		((BaseActivity) finance).getRightTextView().performClick();
		Host.run(Duration.ofSeconds(1));
		// getNextStartedActivity pops the queue, so the web intent is read here before the dial
		// intent below.
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SharedWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(ApiUrls.baseUrl + "/page/finance.html", web.getStringExtra("content"));
		click(finance, R.id.btn_contact_customer_service);
		// The positive button confirms the call, and the dial intent becomes the next started
		// activity.
		assertEquals("您确定要拨打客服电话吗", dialog(DialogInterface.BUTTON_POSITIVE));
		assertEquals("tel:4008001234", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void financeHomeNeedsLogin() throws Exception {
		Activity main = Host.start(MainActivity.class, null);
		Host.run(Duration.ofSeconds(2));
		// Without signIn, the tile gives the toast and starts LoginActivity instead of the finance
		// home.
		tile(main, "牛管家");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, Host.next().getClass());
	}

	@Test
	public void categoryOpensItsProductsWithTheCommissionOfTheMembersLevel() throws Exception {
		Activity finance = financeHome(home(agent("vip", 2)));
		item(finance.findViewById(R.id.house_fance_home_list), "房产抵押贷");
		Activity loans = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(NiuguanjiaLoanActivity.class, loans.getClass());
		List<String> texts = Host.texts(loans);
		// The 房产抵押贷 category lists 房易贷 and 融易贷 but not 快易贷, which belongs to 信用贷 in the next test.
		assertTrue(texts.toString(), texts.contains("房易贷") && texts.contains("融易贷") && !texts.contains("快易贷"));
		assertTrue(texts.toString(), texts.contains("0.8%") && texts.contains("贷款额度：≦500万") && texts.contains("热门"));
		item(loans.findViewById(R.id.lv_list), "融易贷");
		Activity detail = Host.next();
		Host.run(Duration.ofSeconds(2));
		texts = Host.texts(detail);
		// The detail shows the product's own rate next to the 普通会员 rate.
		assertTrue(texts.toString(), texts.contains("300万") && texts.contains("0.9%") && texts.contains("普通会员：0.6%"));
		assertTrue(texts.toString(), texts.contains("市场价2.5%") && texts.contains("王经理"));
	}

	@Test
	public void unverifiedAgentsSeeNoCommission() throws Exception {
		// status 1 replaces the default 3 and marks the agent unverified.
		Activity finance = financeHome(home(agent("status", 1)));
		// a category with one product opens that product directly
		item(finance.findViewById(R.id.house_fance_home_list), "信用贷");
		Activity detail = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(SharedDetailLoanActivity.class, detail.getClass());
		List<String> texts = Host.texts(detail);
		// Commission is replaced by 认证查看, and the 1% rate is absent.
		assertTrue(texts.toString(), texts.contains("快易贷") && texts.contains("认证查看") && !texts.contains("1%"));
		// status 4 with vip 2 still shows 认证查看, both for the commission and on the 普通会员 line, so
		// vip alone does not reveal rates.
		Activity vip = financeHome(home(agent("status", 4, "vip", 2)));
		item(vip.findViewById(R.id.house_fance_home_list), "信用贷");
		// Here the started intent is popped and opened with open instead of Host.next.
		texts = Host.texts(open(SharedDetailLoanActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
		assertTrue(texts.toString(), texts.contains("认证查看") && texts.contains("普通会员：认证查看"));
	}

	@Test
	public void referralIsStoredListedByStatusAndRefusedTwice() throws Exception {
		Activity finance = financeHome(home(agent()));
		click(finance, R.id.btn_goto_make_money);
		Activity form = Host.next();
		Host.run(Duration.ofSeconds(1));
		assertEquals(SharedAddCustomerLoanActivity.class, form.getClass());
		assertTrue(Host.texts(form).contains("安居地产"));
		// Name, seven phone digits and amount 50, stored as "50万".
		fill(form, "周客户", "1385678", "50");
		((EditText) form.findViewById(R.id.et_remark)).setText("急用");
		// btn_swith_right switches the sex. This referral is stored as "女", while the unswitched
		// one in referralDetail... shows "男".
		click(form, R.id.btn_swith_right);
		click(form, R.id.btn_true);
		// The negative button declines sharing, yet the form still finishes.
		assertEquals("提交成功，是否分享到微信", dialog(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(form.isFinishing());
		JSONObject f = referrals("周客户").get(0);
		assertEquals("138****5678", f.getString("cPhone"));
		assertEquals("50万", f.getString("loan"));
		assertEquals("女", f.getString("cSex"));
		// A new referral starts with status 1, listed as 确认中.
		assertEquals(1, f.getInt("status"));
		// the same phone again, from a screen opened with a title only
		Activity again = open(SharedAddCustomerLoanActivity.class, new Intent().putExtra("tag", "推荐客户"));
		fill(again, "周客户", "1385678", "30");
		click(again, R.id.btn_true);
		// The duplicate phone is refused, and the positive button leads to the commission list.
		assertEquals("该客户已被您推荐,是否查看已推荐客户", dialog(DialogInterface.BUTTON_POSITIVE));
		Activity mine = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(NiuGuanJiaMyCommissionActivity.class, mine.getClass());
		// Still one row: the duplicate with amount 30 was not stored.
		assertEquals(1, referrals("周客户").size());
		List<String> texts = Host.texts(mine);
		assertTrue(texts.toString(), texts.contains("周客户") && texts.contains("贷款金额：50万") && texts.contains("确认中"));
		// 已放款 has none; 确认中 has it
		TabLayout tl = mine.findViewById(R.id.tl_options);
		// Tabs are chosen by index; the status-1 referral is absent from tab 6 and present in tab
		// 1.
		tl.getTabAt(6).select();
		Host.run(Duration.ofSeconds(1));
		assertFalse(Host.texts(mine).contains("周客户"));
		tl.getTabAt(1).select();
		Host.run(Duration.ofSeconds(1));
		assertTrue(Host.texts(mine).contains("周客户"));
		// 添加 from this screen: a duplicate only toasts
		((BaseActivity) mine).getRightTextView().performClick();
		Activity add = Host.next();
		fill(add, "周客户", "1385678", "10");
		click(add, R.id.btn_true);
		assertEquals("该客户已被您推荐", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void referralFormChecksItsFieldsAndTheRealNameState() throws Exception {
		home(agent("status", 1));
		Activity form = open(SharedAddCustomerLoanActivity.class, new Intent().putExtra("tag", "推荐客户"));
		assertTrue(Host.texts(form).contains("未认证"));
		click(form, R.id.btn_true);
		assertEquals("请填写客户姓名", ShadowToast.getTextOfLatestToast());
		// Checks run in order: name, then a full seven-digit phone, then amount, and only then the
		// real-name state.
		fill(form, "吴客户", "13856", "");
		click(form, R.id.btn_true);
		assertEquals("请正确填写客户号码", ShadowToast.getTextOfLatestToast());
		fill(form, "吴客户", "1385678", "");
		click(form, R.id.btn_true);
		assertEquals("请填写贷款金额", ShadowToast.getTextOfLatestToast());
		fill(form, "吴客户", "1385678", "20");
		click(form, R.id.btn_true);
		assertEquals("您的账户尚未实名认证，请实名认证后提交报备", dialog(0));
		// The refused referral leaves nothing in finReferrals.
		assertTrue(referrals("吴客户").isEmpty());
	}

	@Test
	public void referralFromTheTabShowsInTheMyCustomersTab() throws Exception {
		Activity finance = financeHome(home(agent()));
		// rb_my_commission switches the finance home to its customers tab, whose right text
		// becomes 添加.
		click(finance, R.id.rb_my_commission);
		assertEquals("添加", ((BaseActivity) finance).getRightTextView().getText().toString());
		assertFalse(Host.texts(finance).contains("郑客户"));
		click(finance, R.id.rb_recommend_customer);
		fill(finance, "郑客户", "1391234", "80");
		click(finance, R.id.btn_true);
		dialog(DialogInterface.BUTTON_NEGATIVE);
		// When the form is submitted inside the tab, its fields are cleared rather than the screen
		// finishing.
		assertEquals("", ((EditText) finance.findViewById(R.id.et_name)).getText().toString());
		click(finance, R.id.rb_my_commission);
		Host.run(Duration.ofSeconds(1));
		assertTrue(Host.texts(finance).toString(), Host.texts(finance).contains("郑客户"));
	}

	@Test
	public void referralDetailShowsTheApplicationAndTakesFollowUps() throws Exception {
		home(agent());
		Activity form = open(SharedAddCustomerLoanActivity.class, new Intent().putExtra("tag", "推荐客户"));
		fill(form, "冯客户", "1370001", "60");
		click(form, R.id.btn_true);
		dialog(DialogInterface.BUTTON_NEGATIVE);
		// Opened with a null intent.
		Activity mine = open(NiuGuanJiaMyCommissionActivity.class, null);
		item(mine.findViewById(R.id.lv_list), "冯客户");
		Activity detail = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(SharedDetailCustomerMyCommissionActivity.class, detail.getClass());
		List<String> texts = Host.texts(detail);
		// Sex shows 男 when the switch is never pressed.
		assertTrue(texts.toString(), texts.contains("冯客户") && texts.contains("60万") && texts.contains("男"));
		((EditText) detail.findViewById(R.id.et_tarck)).setText("已电话联系");
		click(detail, R.id.btn_follow_up);
		Host.run(Duration.ofSeconds(1));
		assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("已电话联系"));
		// The follow-up appears on the detail and is stored in customerFollows under contents.
		assertEquals("已电话联系", backend.find("customerFollows", "contents", "已电话联系").getString("contents"));
	}

	@Test
	public void trainingRequestNeedsEveryFieldAndIsStored() throws Exception {
		Activity finance = financeHome(home(agent()));
		click(finance, R.id.btn_on_site_training);
		Activity form = Host.next();
		assertEquals(SharedOnSiteTrainingActivity.class, form.getClass());
		click(form, R.id.btn_submit);
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		click(form, R.id.tv_choose_date);
		// The date picker is a popup window; its 确定 confirms the preset date, and the label text
		// found afterwards is used to look up the stored row.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		clickText(picker, "确定");
		String date = ((TextView) form.findViewById(R.id.tv_choose_date)).getText().toString();
		// Choice indexes map to stored values: number 1 → "2-5人", day 1 → "下午", charge 0 → "免费".
		choose(form, R.id.tv_training_number, 1);
		choose(form, R.id.tv_choose_day, 1);
		choose(form, R.id.tv_charge_mode, 0);
		click(form, R.id.btn_submit);
		// Still refused, because no product has been picked yet.
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		// The two product buttons together give products "房易贷,快易贷".
		click(form, R.id.btn_easy_loan_by_house);
		click(form, R.id.btn_fast_easy_loan);
		click(form, R.id.btn_submit);
		Host.run(Duration.ofSeconds(1));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		JSONObject t = backend.find("finTrainings", "traDate", date);
		assertEquals("2-5人", t.getString("number"));
		assertEquals("下午", t.getString("traTime"));
		assertEquals("免费", t.getString("chargeway"));
		assertEquals("房易贷,快易贷", t.getString("products"));
	}

	/**
	 * Opens the choice dialog by clicking the field, then clicks position which in the latest
	 * AlertDialog's list. The click must have shown a list dialog.
	 */
	static void choose(Activity a, int id, int which) {
		click(a, id);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getListView().performItemClick(null, which, which);
		Host.run(Duration.ofMillis(300));
	}

	/**
	 * Depth-first search that clicks every TextView whose text equals text exactly. It does not
	 * stop at the first match, so all matches get clicked.
	 */
	static void clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
			Host.run(Duration.ofMillis(300));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
		}
	}
}
