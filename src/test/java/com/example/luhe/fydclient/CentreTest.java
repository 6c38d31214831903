/*
 * Robolectric tests for the business centre's account features: its figures and tile gates, the
 * gesture lock, the strength score and weekly reward, real-name and organisation-code
 * verification, the message centre and push handling. Each test starts a Replacement backend and
 * makes an account. It then either opens MainActivity after signing in, or starts
 * HomeBusinessCenterActivity directly through centre, which skips the gesture offer. Helpers act
 * on views and on the latest dialog, then advance time with run; nextClass reads the queued start
 * intents. Outcomes are checked on screen texts, toasts, shared preferences, and the backend's
 * tables and account objects.
 */
package com.example.luhe.fydclient;
import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;
import cn.jpush.android.api.JPushInterface;
import com.example.luhe.fydclient.activities.*;
import com.example.luhe.fydclient.app.*;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.OneImageOneTest;
import com.example.luhe.fydclient.util.SPUtil;
import com.fyduo.mhouse.R;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import backend.Backend;
import launcher.Host;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Business centre, gesture lock, strength score, real-name verification, messages, push. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Replacement.start();
	}

	static Activity home(JSONObject user) throws Exception {
		// A throwaway activity supplies the context for signing in, so MainActivity starts with
		// the session already set; three seconds let the home load.
		Activity a = Robolectric.setupActivity(Activity.class);
		Replacement.signIn(a, user);
		Activity main = Host.start(MainActivity.class, null);
		run(3000);
		return main;
	}

	static void tile(Activity main, String title) {
		// Clicks every tile whose title matches; the grid items are OneImageOneTest entries.
		GridView grid = main.findViewById(R.id.gv_items);
		for (int i = 0; i < grid.getCount(); i++)
			if (title.equals(((OneImageOneTest) grid.getItemAtPosition(i)).getTitle())) grid.performItemClick(null, i, i);
	}

	static void dialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		run(300);
	}

	static String dialogMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static void draw(Activity screen, int... points) {
		View lock = screen.findViewById(R.id.gv_gestureLockViewGroup);
		// The lock is a 3×3 grid centred in the view: point p lies in column p % 3 and row p / 3,
		// and each touch lands at a cell centre. For a 300×300 view, cell is 100, so point 5 is at
		// x 250, y 150. The first point sends ACTION_DOWN and later ones ACTION_MOVE, with
		// ACTION_UP on the last point ending the gesture.
		float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			float x = (lock.getWidth() - cell * 3) / 2f + cell * (points[i] % 3 + 0.5f);
			float y = (lock.getHeight() - cell * 3) / 2f + cell * (points[i] / 3 + 0.5f);
			lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == points.length - 1) lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		}
		run(800);
	}

	static void run(long ms) {
		Host.run(Duration.ofMillis(ms));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Asserts each text separately and names it, together with the whole screen's text list, in
	 * the failure message.
	 */
	static void has(Activity a, String... texts) {
		for (String t : texts) assertTrue(t + " in " + Host.texts(a), Host.texts(a).contains(t));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String guide(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_guide_description)).getText().toString();
	}

	@Test
	public void centreShowsTheUsersFigures() throws Exception {
		JSONObject user = Replacement.account("name", "张中心", "vip", 2, "status", 3, "company", "安居房产", "score", 1500, "lastRanking", 1000);
		Activity main = home(user);
		tile(main, "业务中心");
		assertTrue(dialogMessage().contains("开启手势密码"));
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		Activity centre = Host.next();
		run(2000);
		// The expected rank is 1, plus every user scoring above 1500, plus ties in all rows but
		// the table's last, which the test treats as this account. With two higher users, the rank
		// is 3, and with lastRanking 1000 the screen shows ↑997.
		int ranking = 1;
		JSONArray users = backend.table("users");
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).optInt("score") > 1500 || users.getJSONObject(i).optInt("score") == 1500 && i < users.length() - 1) ranking++;
		has(centre, "张中心", "安居房产", "1500", "分,排名" + ranking + "位,今日", "↑" + (1000 - ranking));
	}

	@Test
	public void gestureLockSetAskedChangedClosed() throws Exception {
		JSONObject user = Replacement.account("name", "张手势", "vip", 2, "status", 3);
		Activity main = home(user);
		tile(main, "业务中心");
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		BaseActivity centre = (BaseActivity) Host.next();
		// The centre's right text button offers to set a gesture.
		centre.getRightTextView().performClick();
		assertEquals("是否开启手势", dialogMessage());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		Activity set = Host.next();
		// A first draw asks for a repeat, and a different repeat fails and starts over. Two equal
		// draws then save the points as "[0,4,8]" in shared preferences and close the screen.
		draw(set, 0, 4, 8);
		assertEquals("请再划一次！", guide(set));
		draw(set, 0, 4, 5);
		assertEquals("验证手势失败，请重新再划！", guide(set));
		draw(set, 0, 4, 8);
		draw(set, 0, 4, 8);
		assertTrue(set.isFinishing());
		assertEquals("[0,4,8]", SPUtil.get(main, PrefKeys.businessGestureName, "null"));

		// next entry asks for the gesture
		tile(main, "业务中心");
		BaseActivity verify = (BaseActivity) Host.next();
		draw(verify, 0, 1, 2);
		assertEquals("手势锁打开失败，请重试！", toast());
		draw(verify, 0, 4, 8);
		assertTrue(verify.isFinishing());
		assertEquals(HomeBusinessCenterActivity.class, Host.next().getClass());

		// change: verify screen "设置" -> 修改 -> old gesture -> new gesture twice -> centre
		tile(main, "业务中心");
		verify = (BaseActivity) Host.next();
		run(1000);
		verify.getRightTextView().performClick();
		Activity options = Host.next();
		click(options, R.id.rl_update_gesture);
		Activity old = Host.next();
		draw(old, 0, 4, 8);
		assertEquals("请重新设置手势！", toast());
		Activity reset = Host.next();
		draw(reset, 2, 4, 6);
		draw(reset, 2, 4, 6);
		assertEquals("手势设置成功！", guide(reset));
		// All four screens in the change chain finish together.
		assertTrue(reset.isFinishing() && old.isFinishing() && options.isFinishing() && verify.isFinishing());
		assertEquals("[2,4,6]", SPUtil.get(main, PrefKeys.businessGestureName, "null"));
		Host.next();

		// close: 关闭 -> confirm -> the gesture -> removed
		tile(main, "业务中心");
		verify = (BaseActivity) Host.next();
		run(1000);
		verify.getRightTextView().performClick();
		options = Host.next();
		click(options, R.id.rl_close_gesture);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		Activity close = Host.next();
		draw(close, 2, 4, 6);
		assertEquals("关闭手势成功！", toast());
		// Closing removes the stored pattern, so the lookup falls back to its default "null".
		assertEquals("null", SPUtil.get(main, PrefKeys.businessGestureName, "null"));
	}

	static String nextClass() {
		android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Strips everything up to the last dot, leaving the simple class name such as
		// MineMyWalletActivity, or null when no start is queued; each call takes one intent off
		// Robolectric's queue.
		return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	static Activity centre(JSONObject user) throws Exception {
		Activity main = home(user);
		// Starts the centre directly, bypassing the tile and its gesture dialog.
		Activity centre = Host.start(HomeBusinessCenterActivity.class, new Intent(main, HomeBusinessCenterActivity.class));
		run(2000);
		return centre;
	}

	@Test
	public void centreTilesFollowTheirGates() throws Exception {
		// vip 1, status 1, days 0: four tiles show 未开通, the book tile offers a two-item dialog
		// instead of opening, and 小区提醒 leads to the wallet.
		Activity c = centre(Replacement.account("name", "张门槛", "vip", 1, "status", 1, "days", 0));
		assertEquals(4, Collections.frequency(Host.texts(c), "未开通"));
		click(c, R.id.ll_fangyuanben);
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		click(c, R.id.ll_xiaoqutixing);
		assertEquals("MineMyWalletActivity", nextClass());

		// A verified vip 1 is refused 热搜小区 and 赚金币 with toasts, and the latter also starts the VIP
		// application.
		c = centre(Replacement.account("vip", 1, "status", 3, "days", 5));
		click(c, R.id.ll_resouxiaoqu);
		assertEquals("请开通Vip，以获取该功能", toast());
		click(c, R.id.ll_zhuanjinbi);
		assertEquals("该功能仅供Vip用户使用，请开通Vip", toast());
		assertEquals("SharedApplyVipActivity", nextClass());

		// vip 2 opens both lists.
		c = centre(Replacement.account("vip", 2, "status", 3, "days", 5));
		click(c, R.id.ll_resouxiaoqu);
		assertEquals("BaseOnlyListViewActivity", nextClass());
		click(c, R.id.ll_zhuanjinbi);
		assertEquals("SharedBusinessCenterZhuanjinbiActivity", nextClass());
	}

	/** The reward list as the user opens it: business centre → strength score → 上周奖励名单. */
	static Activity rewardList(JSONObject user) throws Exception {
		click(centre(user), R.id.tv_strength_score);
		Activity score = Host.next();
		run(3000);
		click(score, R.id.tv_reward_name_list);
		Activity list = Host.next();
		run(2000);
		return list;
	}

	@Test
	public void strengthScoreAndRewardClaim() throws Exception {
		JSONArray weeks = backend.table("weekRankings");
		while (weeks.length() > 0) weeks.remove(0); // a new week: its ranking is fixed at the first look
		// The new account scores 100 above the current top, so it is first when the week's ranking
		// is fixed.
		int top = 0;
		JSONArray users = backend.table("users");
		for (int i = 0; i < users.length(); i++) top = Math.max(top, users.getJSONObject(i).optInt("score"));
		JSONObject user = Replacement.account("name", "张实力", "score", top + 100, "status", 3, "days", 2);
		Activity c = centre(user);
		click(c, R.id.tv_strength_score);
		Activity score = Host.next();
		run(3000);
		has(score, String.valueOf(top + 100), "1/4");
		click(score, R.id.tv_reward_name_list);
		Activity list = Host.next();
		run(2000);
		has(list, "第1名，获取'VIP月卡'一张");
		// btn_get stays unselected until the claim; claiming the first prize adds 30 days (2 → 32)
		// and a wallet row with receive 0.
		View get = list.findViewById(R.id.btn_get);
		assertTrue(!get.isSelected());
		get.performClick();
		run(1000);
		assertTrue(get.isSelected());
		assertEquals(32, user.getInt("days"));
		JSONObject entry = backend.find("wallet", "userId", user.getInt("id"));
		assertEquals(0, entry.getInt("receive"));
		// overtaking the first place later in the week wins no second prize for it
		JSONObject later = Replacement.account("name", "李实力", "score", top + 200, "status", 3, "days", 2);
		// A later account scoring higher still gets no first-prize line and no wallet row.
		Activity list2 = rewardList(later);
		assertFalse(Host.texts(list2).toString(), Host.texts(list2).contains("第1名，获取'VIP月卡'一张"));
		assertNull(backend.find("wallet", "userId", later.getInt("id")));
	}

	static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		run(300);
	}

	static void text(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	static String toastAfterClick(Activity a, int id) {
		a.findViewById(id).performClick();
		run(2000);
		return ShadowToast.getTextOfLatestToast();
	}

	static void photo(Activity form, int id) throws Exception {
		form.findViewById(id).performClick();
		// Answers the camera intent: it writes an 80×60 PNG to the file named by EXTRA_OUTPUT and
		// reports RESULT_OK with no data, so the picture reaches the form only through that file.
		ShadowActivity.IntentForResult shot = shadowOf(form).getNextStartedActivityForResult();
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void manualVerificationThenDetails() throws Exception {
		JSONObject user = Replacement.account("name", "张认证", "vip", 2, "status", 1, "days", 5);
		Activity main = home(user);
		// Built through a controller so that pause().resume() can later bring the page back, as
		// after returning from the form.
		ActivityController<SharedStrengthScoreActivity> page =
				Robolectric.buildActivity(SharedStrengthScoreActivity.class, new Intent(main, SharedStrengthScoreActivity.class)).setup();
		Activity score = page.get();
		run(2000);
		click(score, R.id.rl_real_name_authentication);
		assertEquals("您的信息未认证，是否前去认证？", dialogMessage());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		// Item 0 opens the form that takes a card photo.
		choose(0);
		Activity form = Host.next();
		// Submit reports the photo, then the name, then the position, and each later toast follows
		// one more filled step.
		assertEquals("请录入名片照片", toastAfterClick(form, R.id.activity_reIdentification_submit));
		photo(form, R.id.activity_reidentification_camera);
		assertEquals("姓名不能为空", toastAfterClick(form, R.id.activity_reIdentification_submit));
		text(form, R.id.activity_reIdentification_InputName, "张认证");
		text(form, R.id.activity_reIdentification_InputCompany, "安居房产");
		text(form, R.id.activity_reIdentification_InputStore, "政务区店");
		text(form, R.id.activity_reIdentification_InputManageName, "王经理");
		text(form, R.id.activity_reIdentification_InputManagePhone, "13955550001");
		assertEquals("请选择相应职位选项", toastAfterClick(form, R.id.activity_reIdentification_submit));
		click(form, R.id.activity_ReIdentification_Ichoose);
		// Position item 1 shows later as 业务主任; success sets the account's status to 2.
		choose(1);
		assertEquals("提交成功，等待审核", toastAfterClick(form, R.id.activity_reIdentification_submit));
		assertTrue(form.isFinishing());
		assertEquals(2, user.getInt("status"));

		page.pause().resume(); // back on the strength score page
		run(2000);
		assertEquals("您的实名认证正在审核中", toastAfterClick(score, R.id.rl_real_name_authentication));
		Activity info = Host.next();
		run(2000);
		has(info, "张认证", "安居房产", "政务区店", "王经理", "13955550001", "业务主任", "审核中", user.getString("telphone"));
	}

	@Test
	public void organisationCodeVerification() throws Exception {
		// Status 4 shows the rejected label; item 1 of the company-name dialog opens the
		// organisation-code form.
		JSONObject user = Replacement.account("name", "张机构", "vip", 2, "status", 4, "days", 5);
		Activity c = centre(user);
		has(c, "被拒绝(重新认证)");
		click(c, R.id.tv_company_name);
		choose(1);
		Activity form = Host.next();
		photo(form, R.id.activity_NumIdentification_camera);
		text(form, R.id.activity_NumIdentification_InputName, "张机构");
		assertEquals("机构码不能为空", toastAfterClick(form, R.id.activity_NumIdentification_submit));
		click(form, R.id.activity_NumIdentification_lookatNum);
		ShadowActivity.IntentForResult look = shadowOf(form).getNextStartedActivityForResult();
		// The test starts the lookup screen itself rather than the form, so its result intent is
		// handed back to the form with receiveResult.
		BaseActivity search = (BaseActivity) Host.start(SharedSearchCompanyCodeActivity.class, look.intent);
		// Searching by phone: an unknown number toasts 未找到该机构码, and a known one lists the code
		// AJ1002.
		search.getInputEdit().setText("13955550009");
		search.getRightTextView().performClick();
		run(1000);
		assertEquals("未找到该机构码", toast());
		search.getInputEdit().setText("13955550002");
		search.getRightTextView().performClick();
		run(1000);
		has(search, "AJ1002");
		click(search, R.id.item_button_add);
		assertTrue(search.isFinishing());
		shadowOf(form).receiveResult(look.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("请选择您的职位", toastAfterClick(form, R.id.activity_NumIdentification_submit));
		click(form, R.id.activity_NumIdentification_Ichoose);
		choose(2);
		// An unknown typed code is refused. AJ1002 files an identities row with that code, its
		// store name, and job 2 from the chosen position.
		text(form, R.id.activity_NumIdentification_InputNum, "ZZ9999");
		assertEquals("机构码不存在", toastAfterClick(form, R.id.activity_NumIdentification_submit));
		text(form, R.id.activity_NumIdentification_InputNum, "AJ1002");
		assertEquals("提交成功,等待审核", toastAfterClick(form, R.id.activity_NumIdentification_submit));
		JSONObject request = backend.find("identities", "userId", user.getInt("id"));
		assertEquals("AJ1002", request.getString("seq"));
		assertEquals("滨湖店", request.getString("comName"));
		assertEquals(2, request.getInt("job"));
		assertEquals(2, user.getInt("status"));
	}

	@Test
	public void messageCentreListsAndOpensNotes() throws Exception {
		JSONObject user = Replacement.account("name", "张消息", "vip", 1);
		// 22 notices, i from 0 to 21, each a minute later than the last in the /Date(ms)/ form.
		// Only the last has type 4, and all start with lookstatus 1.
		for (int i = 0; i <= 21; i++) {
			backend.insert("notices", new JSONObject().put("userId", user.getInt("id")).put("type", i == 21 ? 4 : 0).put("tag", "通知")
					.put("title", "系统通知" + i).put("brief", "第" + i + "条").put("content", "认证已通过，<a href=\"info\">查看</a>")
					.put("adtime", "/Date(" + (1765843200000L + i * 60000L) + ")/").put("lookstatus", 1));
		}
		Activity main = home(user);
		// Tapping home and then mine shows the mine tab with its note entry.
		click(main, R.id.rb_main_home);
		click(main, R.id.rb_main_mine);
		run(2000);
		click(main, R.id.tv_mine_note);
		Activity centre = Host.next();
		run(2000);
		has(centre, "22", "系统通知21");
		click(centre, R.id.ll_house_note);
		assertEquals("该功能需要Vip账户才能使用！", dialogMessage());
		click(centre, R.id.ll_system_note);
		BaseActivity list = (BaseActivity) Host.next();
		run(2000);
		ListView rows = list.findViewById(R.id.lv_list);
		// Two adapter items are not notices, so 20 is one page; the footer's first child loads the
		// remaining 2, making 22.
		assertEquals(20, rows.getAdapter().getCount() - 2);
		View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		((ViewGroup) footer).getChildAt(0).performClick(); // "加载更多" at the end of the list
		run(2000);
		assertEquals(22, rows.getAdapter().getCount() - 2);
		// The right text button must set lookstatus 0 on every notice of this user.
		list.getRightTextView().performClick();
		run(1000);
		for (int i = 0; i < backend.table("notices").length(); i++)
			if (backend.table("notices").getJSONObject(i).optInt("userId") == user.getInt("id")) assertEquals(0, backend.table("notices").getJSONObject(i).optInt("lookstatus"));
		// Position 1 is the first notice after the header, the newest one, 系统通知21.
		rows.performItemClick(null, 1, 1);
		Activity detail = Host.next();
		run(2000);
		has(detail, "系统通知21");
		// Clicks the first link span in the notice body, the <a> in its content, which must open
		// the real-name info screen.
		TextView desc = detail.findViewById(R.id.tv_message_desc);
		((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);
		assertEquals("SharedAuthenticationInfoRealNameActivity", nextClass());
	}

	@Test
	public void referralAndRewardClaimNotesLandInTheirKinds() throws Exception {
		// Uses FinanceTest's helpers. A pre-inserted wallet reward with receive 1 is claimed, so
		// the note centre shows both a referral note and a claim note.
		JSONObject user = FinanceTest.agent("name", "张提醒");
		backend.insert("wallet", new JSONObject().put("userId", user.getInt("id")).put("name", "邀请同事奖励").put("money", 5).put("receive", 1).put("time", Backend.now()));
		Activity main = FinanceTest.home(user);
		Activity finance = FinanceTest.financeHome(main);
		FinanceTest.click(finance, R.id.rb_recommend_customer);
		FinanceTest.fill(finance, "郑提醒", "1391235", "80");
		FinanceTest.click(finance, R.id.btn_true);
		FinanceTest.dialog(DialogInterface.BUTTON_NEGATIVE);
		click(main, R.id.rb_main_mine);
		run(2000);
		click(main, R.id.tv_mine_wallet);
		Activity wallet = Host.next();
		run(2000);
		click(wallet, R.id.btn_receive);
		run(2000);
		click(main, R.id.tv_mine_note);
		Activity centre = Host.next();
		run(2000);
		assertEquals("金融客户推荐成功", ((TextView) centre.findViewById(R.id.tv_customer_desc)).getText().toString());
		assertEquals("奖励已领取", ((TextView) centre.findViewById(R.id.tv_reward_desc)).getText().toString());
	}

	@Test
	public void pushOpensListAndRefreshesProfile() throws Exception {
		JSONObject user = Replacement.account("vip", 2);
		Activity main = home(user);
		// Fakes the running task list with MainActivity on top before broadcasting JPush intents
		// in the app's category.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(main, MainActivity.class);
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// messagetype 4 on an opened notification must start the list titled 系统提醒.
		main.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.fyduo.mhouse")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"messagetype\":4}"));
		run(1000);
		Activity list = Host.next();
		assertEquals("系统提醒", ((BaseActivity) list).getTitleText());
		// Days change on the account object, then a received message of type 3 must refresh the
		// stored profile, read back through UserInfoUtil.
		user.put("days", 9);
		main.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.fyduo.mhouse")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"messagetype\":3}"));
		run(2000);
		assertEquals(9, (int) UserInfoUtil.getDays(main));
	}
}
