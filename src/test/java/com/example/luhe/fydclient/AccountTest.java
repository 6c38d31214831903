/*
 * Robolectric tests of the account screens: login, registration, password recovery and change,
 * profile edits, settings and logout, each driven by typing into views and clicking as a user
 * would. Every test gets a Backend from Replacement.start() and reads its tables, sessions and SMS
 * codes to check what the app sent. Toasts, started activities, dialogs and saved preferences show
 * what the app did. Each click is followed by Host.run with a time limit before the next
 * assertion, and helpers such as start, signedIn, profile and settings chain these steps to reach
 * a screen.
 */
package com.example.luhe.fydclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.activities.LoginForgetPasswordActivityStep03;
import com.example.luhe.fydclient.activities.LoginRegisterActivity;
import com.example.luhe.fydclient.activities.MainActivity;
import com.example.luhe.fydclient.activities.MinePersonalInfoActivity;
import com.example.luhe.fydclient.activities.MineSettingActivity;
import com.example.luhe.fydclient.activities.StartActivity;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.util.SPUtil;
import com.fyduo.mhouse.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import backend.Backend;
import launcher.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Used by the tests to look up records by field and to read the SMS codes the app requested.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Replacement.start();
		// 每个测试从未登录的会话开始（xUtils 的 cookie 可能留在上一个测试的会话上）
		backend.sessions.clear();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Only the latest toast is read, so each assertion checks the message left by the last click.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Typing starts no request, so no Host.run follows it.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Gives the request and UI work started by the click time to complete before the
		// assertions read the result.
		Host.run(Duration.ofSeconds(2));
	}

	private static void clickDialog(int button) {
		// Acts on the most recently shown dialog, so it must come right after the click that
		// opened it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Host.run(Duration.ofSeconds(2));
	}

	private static Intent nextIntent() {
		// Takes the next started activity's intent off the application's record, so each call
		// returns a new intent.
		return shadowOf((android.app.Application) app()).getNextStartedActivity();
	}

	/** Start screen → home: what StartActivity stores (service tel, newest version) is in place. */
	private static MainActivity start() {
		Host.start(StartActivity.class, null);
		// A longer wait than after clicks, covering the start screen's requests and its move to
		// the home screen.
		Host.run(Duration.ofSeconds(5));
		return (MainActivity) Host.next();
	}

	/** The home screen with the user logged in through the app's own calls. */
	private static MainActivity signedIn(JSONObject user) throws Exception {
		MainActivity main = start();
		// The user must already exist in the backend, so callers pass an account made by
		// Replacement.account.
		Replacement.signIn(main, user);
		return main;
	}

	private static void mineTab(MainActivity main) {
		// Selecting home first makes the mine click a real tab change even when mine was already
		// selected.
		click(main, R.id.rb_main_home);
		click(main, R.id.rb_main_mine);
	}

	/** The user comes back to a screen that was covered. */
	private static void back(Activity a) {
		// Pause followed by resume, so the screen's resume work runs again as it does when the
		// user returns to it.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		Host.run(Duration.ofSeconds(2));
	}

	private static String newPhone() {
		// nextInt(100000000) gives 0 to 99999999, zero-padded to 8 digits: 42 becomes 13700000042,
		// always 11 digits. Being random, each call is likely a phone the backend has not seen.
		return "137" + String.format("%08d", new Random().nextInt(100000000));
	}

	private static void login(Activity login, String phone, String password) {
		type(login, R.id.et_account_number, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
	}

	/** Mine tab → header → the profile screen. */
	private static MinePersonalInfoActivity profile(MainActivity main) {
		mineTab(main);
		click(main, R.id.ll_mine_header);
		MinePersonalInfoActivity info = (MinePersonalInfoActivity) Host.next();
		// Lets the profile screen load the account before the tests read its texts.
		Host.run(Duration.ofSeconds(1));
		return info;
	}

	@Test
	public void mineTabAsksForLoginThenShowsTheProfileOfWhoLoggedIn() throws Exception {
		// The tests log in with 123456 for accounts from Replacement.account; the password-change
		// test checks that this is the stored password.
		JSONObject user = Replacement.account("name", "张三", "company", "滨江地产", "status", 3, "vip", 2);
		MainActivity main = start();
		click(main, R.id.rb_main_mine);
		assertEquals("请先登录", toast());
		Activity login = Host.next();
		assertEquals(LoginActivity.class, login.getClass());

		login(login, user.getString("telphone"), "123456");
		assertEquals("登录成功", toast());
		assertTrue(login.isFinishing());
		assertTrue(AppContext.getLoginState(app()));
		// The phone used to log in is saved as the account preference.
		assertEquals(user.getString("telphone"), SPUtil.get(app(), PrefKeys.ACCOUNT, ""));

		mineTab(main);
		List<String> texts = Host.texts(main);
		// Passing the list as the message shows the actual texts if the check fails.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("我的", "张三", user.getString("telphone"), "滨江地产", "VIP")));
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndOffersRegisteringAnUnknownPhone() throws Exception {
		JSONObject user = Replacement.account();
		Activity login = Host.start(LoginActivity.class, null);
		login(login, user.getString("telphone"), "");
		assertEquals("账号或密码不能为空！", toast());

		login(login, user.getString("telphone"), "654321");
		assertEquals("亲，您输入的密码错误，请重新输入", toast());
		// A wrong password empties the password field and leaves the app logged out.
		assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
		assertFalse(AppContext.getLoginState(app()));

		String phone = newPhone();
		login(login, phone, "123456");
		// An unknown phone brings up a dialog whose confirm button opens registration with that
		// phone already filled in.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Activity register = Host.next();
		assertEquals(LoginRegisterActivity.class, register.getClass());
		assertTrue(Host.texts(register).contains("注册"));
		assertEquals(phone, ((EditText) register.findViewById(R.id.et_register_tel)).getText().toString());
	}

	@Test
	public void registeringFillsTheLoginAndTheFirstLoginShowsTheNewcomerTip() throws Exception {
		JSONObject inviter = Replacement.account();
		MainActivity main = start();
		click(main, R.id.rb_main_mine);
		Activity login = Host.next();
		click(login, R.id.ll_register);
		Activity register = Host.next();

		String phone = newPhone();
		type(register, R.id.et_register_tel, phone);
		click(register, R.id.btn_register_get_code);
		assertEquals("验证码已发送", toast());
		// The code is read from what the backend recorded for this phone.
		type(register, R.id.et_register_code, backend.smsCodes.get(phone));
		type(register, R.id.et_register_password, "abc123");
		type(register, R.id.et_register_inviter, inviter.getString("telphone"));
		click(register, R.id.btn_register);
		assertEquals("注册成功", toast());
		assertTrue(register.isFinishing());
		JSONObject created = backend.find("users", "telphone", phone);
		assertEquals("abc123", created.getString("password"));
		assertEquals(inviter.getString("telphone"), created.getString("inviter"));

		// Robolectric does not hand results back by itself, so the register screen's result is
		// passed to login by hand; login then fills in the new phone.
		shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertEquals(phone, ((EditText) login.findViewById(R.id.et_account_number)).getText().toString());
		type(login, R.id.et_password, "abc123");
		click(login, R.id.btn_login);
		assertEquals("登录成功", toast());

		// Returning to the home screen after the first login brings up the newcomer tip.
		back(main);
		List<String> tip = new ArrayList<>();
		// The tip is searched for among all views attached to the window manager, matched by the
		// id of its button; exactly one is expected.
		for (android.view.View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (v.findViewById(R.id.tv_get_down) != null) tip.add(((TextView) v.findViewById(R.id.tv_get_down)).getText().toString());
		}
		assertEquals("[去消息中心看看]", tip.toString());
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_main_home)).isChecked());
		// Reading back the default shows that no value is stored under registerNumName after that
		// first login.
		assertEquals("null", SPUtil.get(app(), PrefKeys.registerNumName, "null"));
	}

	@Test
	public void registerRefusesShortPhoneTakenPhoneAndWrongCode() throws Exception {
		JSONObject user = Replacement.account();
		Activity register = Host.start(LoginRegisterActivity.class, null);
		// A seven-digit phone is refused before any code is sent.
		type(register, R.id.et_register_tel, "1390000");
		click(register, R.id.btn_register_get_code);
		assertEquals("请输入11位手机号", toast());

		type(register, R.id.et_register_tel, user.getString("telphone"));
		click(register, R.id.btn_register_get_code);
		assertEquals("该手机号已注册", toast());

		String phone = newPhone();
		type(register, R.id.et_register_tel, phone);
		type(register, R.id.et_register_code, "wrong");
		type(register, R.id.et_register_password, "abc123");
		click(register, R.id.btn_register);
		assertEquals("验证码错误", toast());
		// With a wrong code no user is created and the register screen stays open.
		assertEquals(null, backend.find("users", "telphone", phone));
		assertFalse(register.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCodeAndThenLogsIn() throws Exception {
		JSONObject user = Replacement.account();
		String phone = user.getString("telphone");
		Activity login = Host.start(LoginActivity.class, null);
		click(login, R.id.tv_forget_password);
		Activity step1 = Host.next();
		assertTrue(Host.texts(step1).contains("找回密码(1/3)"));
		type(step1, R.id.et_input_tel, "13600000000");
		click(step1, R.id.btn_get_verification_code);
		assertEquals("该手机号未注册", toast());
		// An unregistered phone keeps the flow on step one: no next screen is started.
		assertEquals(null, Host.next());
		type(step1, R.id.et_input_tel, phone);
		click(step1, R.id.btn_get_verification_code);
		Activity step2 = Host.next();
		assertTrue(Host.texts(step2).contains("找回密码(2/3)"));

		type(step2, R.id.et_input_verification_code, "wrong");
		click(step2, R.id.btn_submit_verification_code);
		// A wrong code is reported with the generic request-failure toast.
		assertEquals("请求失败", toast());
		type(step2, R.id.et_input_verification_code, backend.smsCodes.get(phone));
		click(step2, R.id.btn_submit_verification_code);
		Activity step3 = Host.next();
		assertTrue(Host.texts(step3).contains("找回密码(3/3)"));

		type(step3, R.id.et_new_password, "newpass1");
		type(step3, R.id.et_make_true_new_password, "newpass1");
		click(step3, R.id.btn_submit);
		assertEquals("提交新密码成功，请登录！", toast());
		// Submitting the new password closes all three steps and leaves login on top.
		assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());
		assertEquals("newpass1", backend.find("users", "telphone", phone).getString("password"));

		login(login, phone, "newpass1");
		assertEquals("登录成功", toast());
	}

	@Test
	public void newPasswordMustBe6To18AndConfirmed() throws Exception {
		// Step three is opened directly with the extras it expects, skipping the SMS steps.
		Intent intent = new Intent(app(), LoginForgetPasswordActivityStep03.class).putExtra("tag", "找回密码").putExtra("content", "123456");
		Activity step3 = Host.start(LoginForgetPasswordActivityStep03.class, intent);
		// Five characters is below the 6 to 18 range.
		type(step3, R.id.et_new_password, "12345");
		type(step3, R.id.et_make_true_new_password, "12345");
		click(step3, R.id.btn_submit);
		assertEquals("请按要求设置密码", toast());
		type(step3, R.id.et_new_password, "123456");
		// Only the new field changes, so it now reads 123456 while the confirmation still holds
		// 12345.
		click(step3, R.id.btn_submit);
		assertEquals("密码确认失败，请重新确认", toast());
	}

	@Test
	public void serviceTelFromTheStartIsDialedFromLogin() throws Exception {
		// Runs the start screen first so the service number it stores is available to the login
		// screen.
		start();
		Activity login = Host.start(LoginActivity.class, null);
		click(login, R.id.tv_service_tel);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number dialed is the servicetel of the first row in the backend's app table.
		assertEquals("tel:" + backend.table("app").getJSONObject(0).getString("servicetel"), call.getDataString());
	}

	@Test
	public void profileShowsTheAccountAndTheNameChangeIsSaved() throws Exception {
		JSONObject user = Replacement.account("name", "王五", "sex", "女");
		MinePersonalInfoActivity info = profile(signedIn(user));
		assertTrue(Host.texts(info).containsAll(java.util.Arrays.asList("个人信息", user.getString("telphone"), "王五", "女")));

		click(info, R.id.rl_user_name);
		BaseActivity edit = (BaseActivity) Host.next();
		Host.run(Duration.ofSeconds(1));
		assertTrue(Host.texts(edit).containsAll(java.util.Arrays.asList("修改姓名", "保存", "王五")));
		type(edit, R.id.et_input_user_name, "王小五");
		// The save action is the right-hand text of the shared toolbar, not a button in the
		// layout.
		edit.getRightTextView().performClick();
		Host.run(Duration.ofSeconds(2));
		assertEquals("更改成功", toast());
		// The new name must reach both the backend record and the locally stored user info.
		assertEquals("王小五", backend.find("users", "id", user.getInt("id")).getString("name"));
		assertEquals("王小五", UserInfoUtil.getName(app()));
	}

	@Test
	public void sexChosenInTheDialogIsSaved() throws Exception {
		JSONObject user = Replacement.account("sex", "男");
		MinePersonalInfoActivity info = profile(signedIn(user));
		click(info, R.id.rl_sex);
		// Item 1 of the dialog is expected to be 女, replacing the account's 男.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Host.run(Duration.ofSeconds(2));
		assertEquals("更改成功", toast());
		assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
		assertEquals("女", backend.find("users", "id", user.getInt("id")).getString("sex"));
	}

	@Test
	public void avatarPickedFromTheGalleryIsCroppedUploadedAndServed() throws Exception {
		JSONObject user = Replacement.account();
		MinePersonalInfoActivity info = profile(signedIn(user));
		click(info, R.id.ri_header_img);
		// Item 0 of the avatar dialog leads to the gallery pick intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.run(Duration.ofSeconds(1));
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A 200×200 PNG is written to the cache directory and returned as the data of the pick
		// result.
		File picture = new File(info.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Activity crop = Host.next();
		assertTrue(Host.texts(crop).contains("移动缩放"));
		click(crop, R.id.bt_ok);
		assertTrue(crop.isFinishing());
		// As with registration, the crop result is delivered by hand; the upload follows, so the
		// wait is longer.
		shadowOf(info).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		Host.run(Duration.ofSeconds(3));

		assertEquals("更改成功", toast());
		String iconPath = backend.find("users", "id", user.getInt("id")).getString("iconpath");
		assertTrue(iconPath, iconPath.startsWith("/api/user/icon/"));
		assertEquals(iconPath, UserInfoUtil.getIconPath(app()));
		// The icon record's id is the last path segment, and the bytes served at that path must
		// equal its Base64-decoded data.
		JSONObject icon = backend.find("icons", "id", iconPath.substring(iconPath.lastIndexOf('/') + 1));
		try (InputStream in = new URL(ApiUrls.baseUrl + iconPath).openStream()) {
			assertArrayEquals(java.util.Base64.getDecoder().decode(icon.getString("data")), in.readAllBytes());
		}
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordAndMatchingNewOnes() throws Exception {
		JSONObject user = Replacement.account();
		MinePersonalInfoActivity info = profile(signedIn(user));
		click(info, R.id.rl_update_password);
		Activity change = Host.next();
		assertTrue(Host.texts(change).contains("修改密码"));

		type(change, R.id.et_original_password, "123456");
		type(change, R.id.et_new_password, "abcdef");
		type(change, R.id.et_make_true_new_password, "abcdeg");
		click(change, R.id.btn_submit);
		// Mismatched new passwords get the requirement toast.
		assertEquals("密码不符合要求，请重新填写", toast());

		type(change, R.id.et_original_password, "000000");
		type(change, R.id.et_make_true_new_password, "abcdef");
		click(change, R.id.btn_submit);
		assertEquals("更改失败", toast());
		// A wrong old password leaves the stored password unchanged.
		assertEquals("123456", backend.find("users", "id", user.getInt("id")).getString("password"));

		type(change, R.id.et_original_password, "123456");
		click(change, R.id.btn_submit);
		assertEquals("更改成功", toast());
		assertEquals("abcdef", backend.find("users", "id", user.getInt("id")).getString("password"));
	}

	/** Mine tab → the settings button of its toolbar. */
	@Test
	public void aLoginOnAnotherDeviceSignsThisOneOut() throws Exception {
		JSONObject user = Replacement.account("status", 3);
		MainActivity main = signedIn(user);
		Host.run(Duration.ofSeconds(2));
		// A login from another device: the same phone and password are posted straight to the
		// login URL with a different udid.
		java.net.HttpURLConnection other = (java.net.HttpURLConnection) new URL(ApiUrls.LOGIN).openConnection();
		other.setDoOutput(true);
		other.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		other.getOutputStream().write(("mobile=" + user.getString("telphone") + "&password=123456&udid=another-device").getBytes("UTF-8"));
		assertEquals(200, new JSONObject(new String(other.getInputStream().readAllBytes(), "UTF-8")).getInt("code"));
		// The next request the app makes, here from the finance home of FinanceTest, is expected
		// to end in the forced-offline toast and the start of the login screen.
		FinanceTest.financeHome(main);
		assertEquals("账号异地登录，被迫下线", toast());
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	private static MineSettingActivity settings(MainActivity main) {
		mineTab(main);
		// The settings button is the right-hand text of the home screen's toolbar on the mine tab.
		main.getRightTextView().performClick();
		MineSettingActivity setting = (MineSettingActivity) Host.next();
		Host.run(Duration.ofSeconds(2));
		return setting;
	}

	@Test
	public void settingsShowVersionContactsAndDialTheServiceTel() throws Exception {
		JSONObject app = backend.table("app").getJSONObject(0);
		MineSettingActivity setting = settings(signedIn(Replacement.account("company", "滨江地产")));
		// Expects version 1.0, the service number with its tap hint, the service QQ, and an
		// exclusive-contact line for an account with this company.
		assertTrue(Host.texts(setting).toString(), Host.texts(setting).containsAll(java.util.Arrays.asList("设置", "1.0",
				app.getString("servicetel") + "(点击拨打)", app.getString("serviceqq"), "王经理 13800001111")));

		click(setting, R.id.ll_tel);
		assertEquals("tel:" + app.getString("servicetel"), nextIntent().getDataString());
		click(setting, R.id.ll_official_website);
		// The website row opens ApiUrls.webUrl.
		assertEquals(ApiUrls.webUrl, nextIntent().getDataString());
		click(setting, R.id.tv_version_update);
		// The app row's unchanged version counts as current.
		assertEquals("软件已是最新版本", toast());
	}

	@Test
	public void exclusiveContactRowStaysHiddenWithoutAContact() throws Exception {
		MineSettingActivity setting = settings(signedIn(Replacement.account()));
		// Without a company, the exclusive-contact row stays hidden.
		assertEquals(android.view.View.GONE, setting.findViewById(R.id.ll_only_you_tel).getVisibility());
	}

	@Test
	public void newerVersionIsOfferedDownloadedFromTheReplacementAndInstalled() throws Exception {
		JSONObject app = backend.table("app").getJSONObject(0);
		String version = app.getString("version");
		// A higher version in the app row makes the settings screen offer an update, which the
		// positive button accepts; the change is undone in finally so later tests read the
		// original version.
		app.put("version", "9.9");
		try {
			MineSettingActivity setting = settings(signedIn(Replacement.account()));
			clickDialog(AlertDialog.BUTTON_POSITIVE);
			Host.run(Duration.ofSeconds(2));
			Intent install = nextIntent();
			// The downloaded file is handed to the installer with the APK MIME type and must not
			// be empty.
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(new File(install.getData().getPath()).length() > 0);
		} finally {
			app.put("version", version);
		}
	}

	@Test
	public void logoutEndsTheSessionAndOpensLogin() throws Exception {
		JSONObject user = Replacement.account();
		MineSettingActivity setting = settings(signedIn(user));
		click(setting, R.id.btn_exit);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class, Host.next().getClass());
		assertTrue(setting.isFinishing());
		assertFalse(AppContext.getLoginState(app()));
		// Logout must also remove the user's session from the backend.
		assertFalse(backend.sessions.containsValue(user.getInt("id")));
	}
}
