/*
 * Unit tests of the shared rules: empty-string handling, the login state taken from the stored
 * profile, parsing of the server's date form, and how ResponseCallBack and ListResponseCallBack
 * route a reply by its code.
 */
package com.example.luhe.fydclient;

import android.app.Activity;
import android.content.Context;

import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.network.ListResponseCallBack;
import com.example.luhe.fydclient.network.ResponseCallBack;
import com.example.luhe.fydclient.util.SPUtil;
import com.example.luhe.fydclient.util.StringUtil;
import com.example.luhe.fydclient.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that every screen rests on: stored values, dates, and how replies are routed by their code. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Collects every payload passed to a handler, in order, so an index identifies which reply
	 * produced it.
	 */
	private final List<Object> handled = new ArrayList<>();

	@Test
	public void nullTextIsEmptyAndTheStoredProfileDecidesTheLoginState() throws Exception {
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		// The literal text "null" counts as empty, while "0" does not.
		assertTrue(StringUtil.isEmpty("null"));
		assertFalse(StringUtil.isEmpty("0"));
		Context context = RuntimeEnvironment.getApplication();
		// The login state follows the stored profile: absent means logged out, and a stored
		// profile with isLogin true means logged in.
		assertFalse(AppContext.getLoginState(context));
		SPUtil.put(context, PrefKeys.userInfoName, new JSONObject().put("isLogin", true).put("name", "张三"));
		assertTrue(AppContext.getLoginState(context));
		assertEquals("张三", new JSONObject((String) SPUtil.get(context, PrefKeys.userInfoName, "null")).getString("name"));
		SPUtil.remove(context, PrefKeys.userInfoName);
		assertFalse(AppContext.getLoginState(context));
	}

	@Test
	public void datesAreCutOutOfTheServersDateForm() {
		long ms = 1765843200000L;
		// The milliseconds inside "/Date(…)/" are formatted with the given pattern, so the result
		// must equal formatting that value directly.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms)), TimeUtil.getStrTime("/Date(" + ms + ")/", "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void objectRepliesGoToTheHandlerByCode() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ResponseCallBack callBack = new ResponseCallBack(activity, null, data -> handled.add(data));
		callBack.onSuccess("{\"code\":200,\"message\":\"ok\",\"data\":{\"a\":1}}");
		callBack.onSuccess("{\"code\":200,\"datas\":{\"b\":2}}");
		// With no data or datas, the whole reply object reaches the handler.
		callBack.onSuccess("{\"code\":200,\"message\":\"done\"}");
		assertEquals(1, ((JSONObject) handled.get(0)).getInt("a"));
		// The data object also carries the reply's message.
		assertEquals("ok", ((JSONObject) handled.get(0)).getString("message"));
		assertEquals(2, ((JSONObject) handled.get(1)).getInt("b"));
		assertEquals("done", ((JSONObject) handled.get(2)).getString("message"));

		callBack.onSuccess("{\"code\":405,\"message\":\"余额不足\"}");
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		// A 405 reply shows its message as a toast and never reaches the handler, so the count
		// stays at 3.
		assertEquals(3, handled.size());

		callBack.onSuccess("{\"code\":400}");
		assertEquals("账号下线，请重新登录", ShadowToast.getTextOfLatestToast());
		// A 400 reply shows a toast and starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		callBack.onSuccess("{\"code\":100}");
		// A 100 reply opens an alert dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void listRepliesTakeOnlyArrays() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ListResponseCallBack callBack = new ListResponseCallBack(activity, null, (data, listId) -> handled.add(data));
		callBack.onSuccess("{\"code\":200,\"data\":[1,2]}");
		callBack.onSuccess("{\"code\":200,\"datas\":[3]}");
		callBack.onSuccess("{\"code\":200,\"data\":{\"a\":1}}");
		// Object data is dropped, so only the two array replies reach the handler.
		assertEquals(2, handled.size());
		assertEquals(2, ((JSONArray) handled.get(0)).length());
		assertEquals(3, ((JSONArray) handled.get(1)).getInt(0));

		callBack.onSuccess("{\"code\":400}");
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		// A 400 reply starts exactly one activity: the second poll finds nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
