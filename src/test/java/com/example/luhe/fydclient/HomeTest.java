/*
 * Robolectric tests for MainActivity's home tab and the screens it leads to: banners, side images,
 * grid tiles, news ticker, recommended projects, the gesture gate of the business centre,
 * feedback, invitations, training and PC-version requests, and web and detail pages. Most tests
 * start a screen with Host.start, sign in through Replacement.signIn and tap views. They then turn
 * the last intent the app asked for into a short string with started and describe, so a whole
 * navigation is checked by one string comparison. Stored effects are read back from Backend
 * tables, and some tests edit table rows directly to act as back-office changes.
 */
package com.example.luhe.fydclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luhe.fydclient.activities.MainActivity;
import com.example.luhe.fydclient.activities.MineMakeSuggestionsActivity;
import com.example.luhe.fydclient.activities.SharedDetailCompanyActivity;
import com.example.luhe.fydclient.activities.SharedDetailMoreActivity;
import com.example.luhe.fydclient.activities.SharedDetailNoteActivity;
import com.example.luhe.fydclient.activities.SharedInviteColleaguesActivity;
import com.example.luhe.fydclient.activities.SharedOnSiteTrainingActivity;
import com.example.luhe.fydclient.activities.SharedOpenComputerVersionActivity;
import com.example.luhe.fydclient.activities.SharedWebActivity;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.broadReceiver.GestureSwitchBroadReceiver;
import com.example.luhe.fydclient.model.Loan;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.model.Note;
import com.example.luhe.fydclient.model.OneImageOneTest;
import com.example.luhe.fydclient.model.Suggestion;
import com.example.luhe.fydclient.util.BroadCastUtil;
import com.example.luhe.fydclient.util.SPUtil;
import com.fyduo.mhouse.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Set by setUp before each test; tests read and edit its tables.
	 */
	private Backend backend;
	/**
	 * The Robolectric application, used to build intents and, through shadowOf(app), to read
	 * started activities and popup windows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		backend = Replacement.start();
	}

	/** The home tab as StartActivity opens it, after its first load. */
	private MainActivity home() {
		MainActivity main = Host.start(MainActivity.class, new Intent(app, MainActivity.class));
		AdapterView<?> grid = main.findViewById(R.id.gv_items);
		// Waits up to 40 × 500 ms (20 s) for the grid to fill, stopping as soon as it has items,
		// then runs 4 s more for the rest of the tab.
		for (int i = 0; i < 40 && grid.getCount() == 0; i++) Host.run(Duration.ofMillis(500));
		Host.run(Duration.ofSeconds(4));
		return main;
	}

	/** The last screen the app asked for since the previous call, or null. */
	private Intent started() {
		Intent last = null;
		// Drains the started-activity queue and keeps only the last intent, so earlier intents
		// from the same action are dropped and the next call starts empty. Returns null when
		// nothing was started.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) last = i;
		return last;
	}

	private String describe(Intent i) {
		if (i == null) return "nothing";
		// Keeps only the name after the last dot, e.g. ".activities.LoginActivity" →
		// "LoginActivity".
		String s = i.getComponent().getShortClassName().replaceAll(".*\\.", "");
		// Extras are appended in a fixed order (tag, content, id, newHouse, loan, bool), which the
		// expected strings follow, e.g. "NiuguanjiaLoanActivity tag=抵押贷 id=4".
		if (i.hasExtra("tag")) s += " tag=" + i.getStringExtra("tag");
		if (i.hasExtra("content")) s += " content=" + i.getStringExtra("content");
		// getIntExtra gives -1 when the id extra is not an int.
		if (i.hasExtra("id")) s += " id=" + i.getIntExtra("id", -1);
		// NewHouse and Loan extras are shown as id/name.
		if (i.hasExtra("newHouse")) s += " newHouse=" + ((NewHouse) i.getSerializableExtra("newHouse")).ID + "/" + ((NewHouse) i.getSerializableExtra("newHouse")).name;
		if (i.hasExtra("loan")) s += " loan=" + ((Loan) i.getSerializableExtra("loan")).id + "/" + ((Loan) i.getSerializableExtra("loan")).name;
		if (i.hasExtra("bool")) s += " bool=" + i.getSerializableExtra("bool");
		return s;
	}

	private static void tap(AdapterView<?> list, int position) {
		// Passes the on-screen child for the position, offset by the first visible position; a row
		// outside the visible range gives a null child.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		Host.run(Duration.ofMillis(300));
	}

	private String tapTile(MainActivity main, String title) {
		AdapterView<?> grid = main.findViewById(R.id.gv_items);
		// positionOf throws when the title is absent. When the tile opens no screen, as with the
		// gesture advice dialog, the result is "nothing".
		tap(grid, positionOf(grid, title));
		return describe(started());
	}

	/** The row of a list whose item (tile, feedback) shows the text. */
	private static int positionOf(AdapterView<?> list, String text) {
		for (int p = 0; p < list.getCount(); p++) {
			Object o = list.getItemAtPosition(p);
			if (o instanceof OneImageOneTest && text.equals(((OneImageOneTest) o).getTitle())) return p;
			if (o instanceof Suggestion && text.equals(((Suggestion) o).content)) return p;
		}
		throw new AssertionError("no row " + text);
	}

	/** What a tap on each page of the banner pager opens, sorted. */
	private List<String> tapEveryBanner(MainActivity main) {
		// The pager holds only some pages as children at a time, so after each page change it
		// clicks the children it has not clicked yet. Identity keys keep separate views apart even
		// when they are equal. Sorting removes any dependence on page order but keeps duplicates,
		// such as the two LoginActivity entries.
		ViewPager pager = main.findViewById(R.id.vp_adv);
		Map<View, String> opened = new IdentityHashMap<>();
		for (int k = 0; k < pager.getAdapter().getCount(); k++) {
			// false means no smooth scroll, so the children change at once.
			pager.setCurrentItem(k, false);
			for (int c = 0; c < pager.getChildCount(); c++) {
				if (opened.containsKey(pager.getChildAt(c))) continue;
				pager.getChildAt(c).performClick();
				// started() right after each click takes only that click's intent.
				opened.put(pager.getChildAt(c), describe(started()));
			}
		}
		List<String> out = new ArrayList<>(opened.values());
		Collections.sort(out);
		return out;
	}

	@Test
	public void bannerPagerOpensEachBannersScreenAndAsksLoggedOutUsersToLogInExceptForProjects() throws Exception {
		MainActivity main = home();
		// Logged out, two banners lead to login, while the project banner opens without it.
		assertEquals("[LoginActivity, LoginActivity, SharedDetailNewHouseActivity newHouse=1/滨江花园]", tapEveryBanner(main).toString());

		Replacement.signIn(main, Replacement.account());
		assertEquals("[MineMakeSuggestionsActivity tag=提建议, SharedDetailNewHouseActivity newHouse=1/滨江花园, SharedWebActivity tag=房源多使用指南 content="
				+ ApiUrls.baseUrl + "/page/guide]", tapEveryBanner(main).toString());
	}

	@Test
	public void sideImagesOpenTheScreenOfEveryBannerNumberAfterTheHomeTabIsTappedAgain() throws Exception {
		// Each row holds banner id, title, target_url (with {base} replaced by ApiUrls.baseUrl)
		// and the expected describe() result. Rows run in pairs: the first of a pair is tapped on
		// iv_left and the second on iv_right. Banner 0 opens a web page only when it has a url;
		// banner 3 opens nothing.
		String[][] cases = {
				{"0", "活动", "{base}/page/a", "SharedWebActivity tag=活动 content={base}/page/a"}, {"0", "", "", "nothing"},
				{"1", "电脑版", "", "SharedOpenComputerVersionActivity"}, {"2", "", "", "MineMakeSuggestionsActivity tag=提建议"},
				{"3", "", "", "nothing"}, {"4", "", "", "SharedInviteColleaguesActivity tag=邀请同事"},
				{"5", "南山郡", "2", "SharedDetailNewHouseActivity newHouse=2/南山郡"}, {"6", "", "", "SharedRechargeActivity tag=充值"},
				{"7", "", "", "HomeNiuGuanJiaActivity"}, {"8", "", "", "SharedApplyVipActivity"},
				{"9", "房易贷", "3", "SharedDetailLoanActivity loan=3/房易贷"}, {"10", "抵押贷", "4", "NiuguanjiaLoanActivity tag=抵押贷 id=4"},
				{"11", "", "", "SharedAddCustomerLoanActivity"}, {"12", "", "", "SharedOnSiteTrainingActivity tag=上门培训"},
				{"13", "", "", "MineMyWalletActivity"}, {"14", "", "", "SharedDetailCompanyActivity tag=安居通"}};
		MainActivity main = home();
		Replacement.signIn(main, Replacement.account());
		JSONArray seeded = backend.table("banners");
		try {
			// Steps by two over 16 rows, giving 8 rounds.
			for (int c = 0; c < cases.length; c += 2) {
				// Copies the seeded table through toString, so removals never touch the array the
				// finally block restores.
				JSONArray banners = new JSONArray(seeded.toString());
				// Drops the last two seeded banners so the appended pair takes their places at the
				// end of the table, where the side images are expected to read them.
				banners.remove(banners.length() - 1);
				banners.remove(banners.length() - 1);
				// k < cases.length guards an odd number of rows.
				for (int k = c; k < c + 2 && k < cases.length; k++) {
					banners.put(new JSONObject().put("id", Integer.parseInt(cases[k][0])).put("title", cases[k][1])
							.put("target_url", cases[k][2].replace("{base}", ApiUrls.baseUrl)).put("image_url", ApiUrls.baseUrl + "/img/left.png"));
				}
				// Swaps the table in directly; the finally block puts the seeded array back even
				// when an assertion fails.
				backend.tables.put("banners", banners);
				// Tapping the home tab again reloads it, so the side images pick up the new pair
				// after 1.5 s.
				main.findViewById(R.id.rb_main_home).performClick();
				Host.run(Duration.ofMillis(1500));
				for (int k = c; k < c + 2 && k < cases.length; k++) {
					// k == c picks the left image for the first row of the pair.
					main.findViewById(k == c ? R.id.iv_left : R.id.iv_right).performClick();
					assertEquals("banner " + cases[k][0], cases[k][3].replace("{base}", ApiUrls.baseUrl), describe(started()));
				}
			}
		} finally {
			backend.tables.put("banners", seeded);
		}
	}

	@Test
	public void tilesOpenTheirScreensAndLoggedOutUsersOnlyReachTheFreeOnes() throws Exception {
		MainActivity main = home();
		assertEquals("HomeNewHouseActivity", tapTile(main, "新房"));
		assertEquals("HomeMortgageCalculationActivity tag=房贷计算", tapTile(main, "房贷计算"));
		assertEquals("HomeTaxCalculationActivity tag=税费计算", tapTile(main, "税费计算"));
		for (String locked : new String[]{"二手房源", "业务中心", "牛管家"}) {
			// Each locked tile both starts LoginActivity and shows the login toast.
			assertEquals(locked, "LoginActivity", tapTile(main, locked));
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		}

		// vip 2 opens the house-list tiles that send a plain account to the wallet in the next
		// test.
		Replacement.signIn(main, Replacement.account("vip", 2));
		assertEquals("HomeNiuGuanJiaActivity", tapTile(main, "牛管家"));
		assertEquals("HomeSecondHandHouseActivity tag=二手房源", tapTile(main, "二手房源"));
		assertEquals("HomeRentHouseActivity tag=出租房源", tapTile(main, "出租房源"));
		assertEquals("HomeSaveHouseActivity tag=收藏", tapTile(main, "收藏"));
	}

	@Test
	public void houseListTilesSendAnUnpaidUserToTheWallet() throws Exception {
		MainActivity main = home();
		Replacement.signIn(main, Replacement.account());
		for (String vipOnly : new String[]{"二手房源", "出租房源", "收藏"}) assertEquals(vipOnly, "MineMyWalletActivity", tapTile(main, vipOnly));
	}

	@Test
	public void newsTickerOpensTheNoteItShowsOnceLoggedIn() throws Exception {
		MainActivity main = home();
		TextView ticker = main.findViewById(R.id.tv_msg);
		ticker.performClick();
		assertEquals("LoginActivity", describe(started()));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		Replacement.signIn(main, Replacement.account());
		// The shown ticker text is looked up in notices by title to get the expected id and brief.
		String shown = ticker.getText().toString();
		JSONObject news = backend.find("notices", "title", shown);
		ticker.performClick();
		Intent note = started();
		assertEquals("SharedDetailNoteActivity", describe(note));
		assertEquals(shown, ((Note) note.getSerializableExtra("note")).title);
		// Note.id is a String, so the numeric id is compared as text.
		assertEquals(String.valueOf(news.getInt("id")), ((Note) note.getSerializableExtra("note")).id);
		Activity detail = Host.start(SharedDetailNoteActivity.class, note);
		Host.run(Duration.ofSeconds(2));
		assertTrue(Host.texts(detail).toString(), Host.texts(detail).toString().contains(news.getString("brief")));
	}

	@Test
	public void recommendedProjectOpensItsDetailWithoutLogin() {
		MainActivity main = home();
		AdapterView<?> list = main.findViewById(R.id.lv_guess_you_like);
		assertEquals(2, list.getCount());
		// Two recommended projects; position 1 opens the second one without sign-in.
		tap(list, 1);
		assertEquals("SharedDetailNewHouseActivity newHouse=2/南山郡", describe(started()));
	}

	@Test
	public void businessCentreAdvisesAGestureLockOnceAndVerifiesAStoredOne() throws Exception {
		MainActivity main = home();
		Replacement.signIn(main, Replacement.account());
		// With no gesture stored, the tile shows only a dialog mentioning 手势密码 and starts no
		// screen.
		assertEquals("nothing", tapTile(main, "业务中心"));
		AlertDialog advice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(advice).getMessage().toString().contains("手势密码"));
		// The negative button skips setup and opens the business centre.
		advice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.run(Duration.ofMillis(200));
		assertEquals("HomeBusinessCenterActivity", describe(started()));
		assertEquals("HomeBusinessCenterActivity", tapTile(main, "业务中心"));
		// The same dialog object means no new advice appeared, so the advice is shown once.
		assertSame(advice, ShadowAlertDialog.getLatestAlertDialog());

		// 手势密码已设置（GestureSetupPresenter 存的键），先验证；验证页通过后广播 true
		SPUtil.put(main, PrefKeys.businessGestureName, "[0,4,8]");
		// With a gesture stored, the tile opens verification with bool=false. The true broadcast
		// through GestureSwitchBroadReceiver then opens the business centre.
		assertEquals("SharedGestureSwitchActivity bool=false", tapTile(main, "业务中心"));
		BroadCastUtil.sendBroadcast(main, GestureSwitchBroadReceiver.class, true, GestureSwitchBroadReceiver.GESTURE_KEY);
		Host.run(Duration.ofMillis(300));
		assertEquals("HomeBusinessCenterActivity", describe(started()));
	}

	@Test
	public void acceptingTheGestureAdviceOpensTheGestureSetup() throws Exception {
		MainActivity main = home();
		Replacement.signIn(main, Replacement.account());
		tapTile(main, "业务中心");
		// Accepting the advice leads to the gesture setup screen instead.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(Duration.ofMillis(200));
		assertEquals("SharedGestureSwitchSettingActivity", describe(started()));
	}

	/** The feedback screen as banner 2 opens it, for a new signed-in agent. */
	private MineMakeSuggestionsActivity feedback(JSONObject user) throws Exception {
		// Starts the screen first and signs in on it, so the account is set on the live activity.
		MineMakeSuggestionsActivity screen = Host.start(MineMakeSuggestionsActivity.class, new Intent(app, MineMakeSuggestionsActivity.class).putExtra("tag", "提建议"));
		Replacement.signIn(screen, user);
		return screen;
	}

	private void submit(MineMakeSuggestionsActivity screen, String text) {
		((EditText) screen.findViewById(R.id.et_input_suggestion)).setText(text);
		// The title bar's right text view is the submit button; the 1 s run lets the request
		// finish.
		screen.getRightTextView().performClick();
		Host.run(Duration.ofSeconds(1));
	}

	@Test
	public void feedbackIsCappedAt150CharactersAndStored() throws Exception {
		JSONObject user = Replacement.account();
		MineMakeSuggestionsActivity screen = feedback(user);
		EditText input = screen.findViewById(R.id.et_input_suggestion);
		TextView counter = screen.findViewById(R.id.tv_remaining_number_of_words);
		StringBuilder tooLong = new StringBuilder();
		// 16 copies of a 10-character sentence give 160 characters. The input keeps the first 150,
		// and the counter reads 150/150.
		for (int i = 0; i < 16; i++) tooLong.append("房源信息更新要及时。");
		input.setText(tooLong);
		assertEquals("150/150", counter.getText().toString());
		assertEquals(tooLong.substring(0, 150), input.getText().toString());

		submit(screen, "希望增加学区筛选");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// A successful submit clears the input and resets the counter to 0/150.
		assertEquals("", input.getText().toString());
		assertEquals("0/150", counter.getText().toString());
		JSONObject stored = backend.find("feedback", "content", "希望增加学区筛选");
		assertEquals(user.getInt("id"), stored.getInt("userId"));
		// New feedback is stored with status 0 under the user's id.
		assertEquals(0, stored.getInt("status"));
	}

	@Test
	public void myFeedbackListsRepliesAndTheirPrize() throws Exception {
		MineMakeSuggestionsActivity screen = feedback(Replacement.account());
		submit(screen, "地图找房太慢");
		submit(screen, "希望支持导出客户");
		// 客服回复第一条（后台人员的操作）
		JSONObject replied = backend.find("feedback", "content", "地图找房太慢");
		// Edits the stored row in place to act as a reply: status 1, reply text, reply time,
		// adopted 1 and prize 10.
		replied.put("status", 1).put("replycontent", "已优化加载速度").put("replytime", "/Date(1767225600000)/").put("adopted", 1).put("prize", "10");

		screen.findViewById(R.id.rl_look_for_suggestions).performClick();
		Activity list = Host.next();
		Host.run(Duration.ofSeconds(2));
		List<String> texts = Host.texts(list);
		assertEquals("意见反馈", ((BaseActivity) list).getTitleText());
		// The feedback submitted later is listed first. Each status label follows its content, and
		// for the replied one a yyyy-MM-dd-shaped date follows the label.
		int waiting = texts.indexOf("希望支持导出客户"), done = texts.indexOf("地图找房太慢");
		assertTrue(texts.toString(), waiting >= 0 && done > waiting);
		assertEquals("等待回复", texts.get(waiting + 1));
		assertEquals("已回复", texts.get(done + 1));
		assertTrue(texts.get(done + 2).matches("\\d{4}-\\d{2}-\\d{2}"));

		AdapterView<?> rows = list.findViewById(R.id.lv_list);
		tap(rows, positionOf(rows, "地图找房太慢"));
		Activity detail = Host.next();
		Host.run(Duration.ofSeconds(1));
		texts = Host.texts(detail);
		// The prize sentence is built from prize 10 and shown with the reply.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("意见详情", "地图找房太慢", "您的意见/建议被采纳,收获10元红包。", "已优化加载速度", "2026-01-01")));
	}

	@Test
	public void anEmptyFeedbackListSaysSo() throws Exception {
		MineMakeSuggestionsActivity screen = feedback(Replacement.account());
		screen.findViewById(R.id.rl_look_for_suggestions).performClick();
		Activity list = Host.next();
		Host.run(Duration.ofSeconds(2));
		// With no rows, both the toast and the tv_explain view appear.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_explain).getVisibility());
	}

	@Test
	public void inviteCarriesTheAgentsPhoneInItsQrCodeAndSms() throws Exception {
		JSONObject user = Replacement.account("name", "李经纪");
		Activity screen = Host.start(SharedInviteColleaguesActivity.class, new Intent(app, SharedInviteColleaguesActivity.class));
		Replacement.signIn(screen, user);
		// The first start only hosts the sign-in. The screen is started again with the tag so it
		// reads the signed-in account's phone.
		screen = Host.start(SharedInviteColleaguesActivity.class, new Intent(app, SharedInviteColleaguesActivity.class).putExtra("tag", "邀请同事"));
		// The invitation code is the phone itself, and the link appends it as code to
		// ApiUrls.inviteShareUrl.
		String phone = user.getString("telphone"), link = ApiUrls.inviteShareUrl + "/?code=" + phone;
		assertEquals(phone, ((TextView) screen.findViewById(R.id.tv_invitation_code)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code_pict)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// Reads the QR bitmap's pixels and decodes them with ZXing's QRCodeReader to check that
		// the encoded text is exactly the link.
		assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

		// 微信分享经 WeChat SDK；此处没装微信，SDK 不发出请求，界面不动
		screen.findViewById(R.id.tv_share_weixin).performClick();
		screen.findViewById(R.id.tv_share_circle_of_friends).performClick();
		assertNull(started());
		screen.findViewById(R.id.tv_share_message).performClick();
		// SMS sharing is an ACTION_SENDTO intent with the link inside sms_body.
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("欢迎下载注册示例宜居：" + link, sms.getStringExtra("sms_body"));
		// Fetches the invite page itself and checks that it names the agent and carries the phone.
		String page = new String(new java.net.URL(link).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("李经纪") && page.contains(phone));
	}

	@Test
	public void trainingRequestNeedsEveryChoiceAndIsStored() throws Exception {
		JSONObject user = Replacement.account();
		Activity form = Host.start(SharedOnSiteTrainingActivity.class, new Intent(app, SharedOnSiteTrainingActivity.class).putExtra("tag", "上门培训"));
		Replacement.signIn(form, user);
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.tv_choose_date).performClick();
		ViewGroup picker = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		((DatePicker) picker.getChildAt(1)).updateDate(2027, 0, 5);
		ViewGroup bar = (ViewGroup) picker.getChildAt(0);
		// The popup's child 1 is the DatePicker and child 0 a bar whose last child confirms.
		// updateDate months count from 0, while the stored traDate uses the month plus one with no
		// zero padding.
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		int[][] choices = {{R.id.tv_training_number, 1}, {R.id.tv_choose_day, 1}, {R.id.tv_charge_mode, 0}};
		for (int[] choice : choices) {
			form.findViewById(choice[0]).performClick();
			// Items 1, 1 and 0 are stored as "2-5人", "下午" and "免费".
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice[1]);
		}
		// Reset so the next assertion sees a toast from this submit and not the earlier identical
		// one.
		ShadowToast.reset();
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		// Nothing is stored while no product is chosen.
		assertNull(backend.find("finTrainings", "userId", user.getInt("id")));

		form.findViewById(R.id.btn_easy_loan_by_house).performClick();
		form.findViewById(R.id.btn_fast_easy_loan).performClick();
		form.findViewById(R.id.btn_submit).performClick();
		Host.run(Duration.ofSeconds(1));
		JSONObject stored = backend.find("finTrainings", "userId", user.getInt("id"));
		assertEquals("2027-1-5 2-5人 下午 免费 房易贷,快易贷", stored.getString("traDate") + " " + stored.getString("number") + " "
				+ stored.getString("traTime") + " " + stored.getString("chargeway") + " " + stored.getString("products"));
		// The loading indicator is hidden again once the submit finishes.
		assertEquals(View.GONE, form.findViewById(R.id.loading_progress).getVisibility());
	}

	@Test
	public void pcVersionApplicationShowsTheOffersAndStoresTheChosenOne() throws Exception {
		JSONObject user = Replacement.account();
		Activity form = Host.start(SharedOpenComputerVersionActivity.class, new Intent(app, SharedOpenComputerVersionActivity.class));
		Replacement.signIn(form, user);
		Host.run(Duration.ofSeconds(1));
		assertEquals("申请使用", ((BaseActivity) form).getTitleText());
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_options).getVisibility());
		// Offer labels come from storeOffers: btn_shop_quarter shows row 3's sItem, and
		// btn_elite_month starts selected.
		assertEquals(backend.find("storeOffers", "id", 3).getString("sItem"), ((TextView) form.findViewById(R.id.btn_shop_quarter)).getText().toString());
		assertTrue(form.findViewById(R.id.btn_elite_month).isSelected());

		form.findViewById(R.id.btn_application_for_use).performClick();
		// An empty name and phone are refused before anything is sent.
		assertEquals("姓名、电话号码不能为空！", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.btn_shop_quarter).performClick();
		((EditText) form.findViewById(R.id.et_name)).setText("王店长");
		((EditText) form.findViewById(R.id.et_tel)).setText("13812345678");
		((EditText) form.findViewById(R.id.et_company_name)).setText("安居地产");
		form.findViewById(R.id.btn_application_for_use).performClick();
		Host.run(Duration.ofSeconds(1));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
		JSONObject stored = backend.find("storeApplications", "telphone", "13812345678");
		assertEquals(user.getInt("id"), stored.getInt("userId"));
		// Picking btn_shop_quarter stores version 3, the id of its storeOffers row.
		assertEquals(3, stored.getInt("version"));
		// The address field was left empty, so the joined string ends in a space.
		assertEquals("王店长 安居地产 ", stored.getString("name") + " " + stored.getString("company") + " " + stored.getString("address"));
	}

	@Test
	public void webBannerShowsItsPageUnderItsTitle() throws Exception {
		String url = ApiUrls.baseUrl + "/page/guide";
		Activity web = Host.start(SharedWebActivity.class, new Intent(app, SharedWebActivity.class).putExtra("tag", "房源多使用指南").putExtra("content", url));
		Host.run(Duration.ofMillis(500));
		assertEquals("房源多使用指南", ((BaseActivity) web).getTitleText());
		// The loaded URL is read from the WebView shadow, and the same page is then fetched
		// directly to check its title.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.activity_shared_web)).getLastLoadedUrl());
		try (java.io.InputStream page = new java.net.URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<title>使用指南</title>"));
		}
	}

	@Test
	public void companyIntroFillsTheScreenWidth() {
		Activity intro = Host.start(SharedDetailCompanyActivity.class, new Intent(app, SharedDetailCompanyActivity.class).putExtra("tag", "安居通"));
		assertEquals("安居通", ((BaseActivity) intro).getTitleText());
		Bitmap image = ((BitmapDrawable) ((ImageView) intro.findViewById(R.id.iv_detail_img)).getDrawable()).getBitmap();
		// The bitmap width must equal the display width within 1 pixel, which leaves room for
		// rounding in scaling.
		assertEquals(intro.getResources().getDisplayMetrics().widthPixels, image.getWidth(), 1);
	}

	@Test
	public void htmlDetailIsRenderedUnderItsTitle() {
		Activity more = Host.start(SharedDetailMoreActivity.class, new Intent(app, SharedDetailMoreActivity.class)
				.putExtra("tag", "项目详情").putExtra("content", "<p>近<b>地铁</b>，精装修</p>"));
		Host.run(Duration.ofMillis(500));
		assertEquals("项目详情", ((BaseActivity) more).getTitleText());
		// The HTML tags are rendered away, leaving plain text, and trim drops any surrounding
		// whitespace.
		assertEquals("近地铁，精装修", ((TextView) more.findViewById(R.id.tv_desc)).getText().toString().trim());
	}
}
