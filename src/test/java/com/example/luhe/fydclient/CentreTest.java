package com.example.luhe.fydclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.example.luhe.fydclient.activities.HomeBusinessCenterActivity;
import com.example.luhe.fydclient.activities.MainActivity;
import com.example.luhe.fydclient.activities.SharedGestureSwitchActivity;
import com.example.luhe.fydclient.activities.SharedGestureSwitchFromSettingActivity;
import com.example.luhe.fydclient.activities.SharedGestureSwitchOptionsListActivity;
import com.example.luhe.fydclient.activities.SharedGestureSwitchSettingActivity;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.OneImageOneTest;
import com.example.luhe.fydclient.util.SPUtil;
import com.fyduo.mhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 12: business centre, gesture lock, strength score, real-name verification, messages, push. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Replacement.start();
	}

	/** The home tab, signed in as the user. */
	static Activity home(JSONObject user) throws Exception {
		Activity main = Host.start(MainActivity.class, null);
		Replacement.signIn(main, user);
		Host.run(Duration.ofSeconds(2));
		return main;
	}

	/** Taps the home grid tile with that title. */
	static void tile(Activity main, String title) {
		GridView grid = main.findViewById(R.id.gv_items);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (title.equals(((OneImageOneTest) adapter.getItem(i)).getTitle())) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no tile " + title);
	}

	static void dialogButton(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		Host.run(Duration.ofMillis(300));
	}

	static String dialogMessage() {
		return String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Draws the pattern on the screen's 9-dot lock as a finger would. */
	static void draw(Activity screen, int... points) {
		View lock = screen.findViewById(R.id.gv_gestureLockViewGroup);
		float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			float x = (lock.getWidth() - cell * 3) / 2f + cell * (points[i] % 3 + 0.5f);
			float y = (lock.getHeight() - cell * 3) / 2f + cell * (points[i] / 3 + 0.5f);
			lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == points.length - 1) lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		}
		Host.run(Duration.ofMillis(800));
	}

	static String guide(Activity screen) {
		return ((android.widget.TextView) screen.findViewById(R.id.tv_guide_description)).getText().toString();
	}

	@Test
	public void businessCentreShowsTheUsersFiguresAfterTheFirstVisitTip() throws Exception {
		JSONObject user = Replacement.account("name", "张中心", "vip", 2, "status", 3, "company", "安居房产", "score", 1500, "lastRanking", 1000);
		Activity main = home(user);
		tile(main, "业务中心");
		assertTrue(dialogMessage().contains("开启手势密码"));
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		Activity centre = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(HomeBusinessCenterActivity.class, centre.getClass());
		int ranking = 1;
		JSONArray users = backend.table("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (u.optInt("score") > 1500 || u.optInt("score") == 1500 && u.optInt("id") < user.getInt("id")) ranking++;
		}
		List<String> texts = Host.texts(centre);
		assertTrue(texts.toString(), texts.contains("张中心"));
		assertTrue(texts.toString(), texts.contains("安居房产"));
		assertTrue(texts.toString(), texts.contains("1500"));
		assertTrue(texts.toString(), texts.contains("分,排名" + ranking + "位,今日"));
		assertTrue(texts.toString(), texts.contains("↑" + (1000 - ranking)));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_vip_tag).getVisibility());
	}

	@Test
	public void gestureLockIsSetThenAskedOnEntryThenChangedAndClosed() throws Exception {
		JSONObject user = Replacement.account("name", "张手势", "vip", 2, "status", 3);
		Activity main = home(user);
		tile(main, "业务中心");
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		BaseActivity centre = (BaseActivity) Host.next();
		centre.getRightTextView().performClick();
		assertEquals("是否开启手势", dialogMessage());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		Activity set = Host.next();
		assertEquals(SharedGestureSwitchSettingActivity.class, set.getClass());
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
		assertEquals(SharedGestureSwitchActivity.class, verify.getClass());
		draw(verify, 0, 1, 2);
		assertEquals("手势锁打开失败，请重试！", ShadowToast.getTextOfLatestToast());
		draw(verify, 0, 4, 8);
		assertTrue(verify.isFinishing());
		assertEquals(HomeBusinessCenterActivity.class, Host.next().getClass());

		// change: verify screen "设置" -> 修改 -> old gesture -> new gesture twice -> centre
		tile(main, "业务中心");
		verify = (BaseActivity) Host.next();
		verify.getRightTextView().performClick();
		Activity options = Host.next();
		assertEquals(SharedGestureSwitchOptionsListActivity.class, options.getClass());
		options.findViewById(R.id.rl_update_gesture).performClick();
		Activity old = Host.next();
		assertEquals(SharedGestureSwitchFromSettingActivity.class, old.getClass());
		draw(old, 0, 4, 8);
		assertEquals("请重新设置手势！", ShadowToast.getTextOfLatestToast());
		Activity reset = Host.next();
		draw(reset, 2, 4, 6);
		draw(reset, 2, 4, 6);
		assertTrue(reset.isFinishing() && old.isFinishing() && options.isFinishing() && verify.isFinishing());
		assertEquals("[2,4,6]", SPUtil.get(main, PrefKeys.businessGestureName, "null"));
		assertEquals(HomeBusinessCenterActivity.class, Host.next().getClass());

		// close: 关闭 -> confirm -> the gesture -> removed
		tile(main, "业务中心");
		verify = (BaseActivity) Host.next();
		verify.getRightTextView().performClick();
		options = Host.next();
		options.findViewById(R.id.rl_close_gesture).performClick();
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		Activity close = Host.next();
		draw(close, 2, 4, 6);
		assertEquals("关闭手势成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("null", SPUtil.get(main, PrefKeys.businessGestureName, "null"));
		assertFalse(SPUtil.get(main, PrefKeys.businessGestureName, "null").equals("[2,4,6]"));
	}
}
