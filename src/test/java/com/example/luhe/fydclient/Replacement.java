package com.example.luhe.fydclient;

import android.app.Activity;
import android.content.Context;

import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.app.DataCache;
import com.example.luhe.fydclient.app.PrefKeys;
import com.example.luhe.fydclient.app.UserInfoUtil;
import com.example.luhe.fydclient.util.HttpUtil;
import com.example.luhe.fydclient.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import launcher.Host;

/** The backend replacement for the tests: one per test JVM on a free loopback port, ApiUrls pointed at it. */
public final class Replacement {

	private static Backend backend;
	private static int accounts;

	/** Call before the app touches ApiUrls (first thing in @Before). */
	public static synchronized Backend start() throws Exception {
		if (backend == null) {
			int port;
			try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
				port = socket.getLocalPort();
			}
			System.setProperty("mhouse.baseUrl", "http://127.0.0.1:" + port);
			backend = new Backend().start(port);
		}
		Host.allowPermissions();
		// each test is a new start of the app: its static caches start empty, as in a new process
		DataCache.getHouseFangyuanben().clear();
		DataCache.clearNewHouses();
		return backend;
	}

	/** A new account in the replacement's records (the test's own call), with the fields given as key, value. */
	public static synchronized JSONObject account(Object... fields) throws Exception {
		JSONObject user = new JSONObject().put("telphone", String.valueOf(13900000000L + ++accounts)).put("password", "123456")
				.put("name", "测试经纪人").put("sex", "男").put("iconpath", "").put("status", 1).put("vip", 1)
				.put("vipLevel", 0).put("days", 0).put("isbind", false).put("isManager", false).put("score", 0)
				.put("userStatus", 1).put("tags", new JSONArray()).put("company", "").put("comName", "")
				.put("storeName", "").put("verId", "");
		for (int i = 0; i < fields.length; i += 2) user.put((String) fields[i], fields[i + 1]);
		return backend.insert("users", user);
	}

	/**
	 * Logs the app in as the user through its own calls: LOGIN, then the profile that UserInfoUtil stores. A new app's
	 * first requests each get a session cookie, and one that answers after LOGIN replaces its cookie: then it is tried again.
	 */
	public static void signIn(Activity activity, JSONObject user) throws Exception {
		Map<String, Object> params = new HashMap<>();
		params.put("mobile", user.getString("telphone"));
		params.put("password", user.getString("password"));
		Context app = RuntimeEnvironment.getApplication();
		for (int attempt = 0; attempt < 3; attempt++) {
			final boolean[] answered = {false, false};
			HttpUtil.postByXUtil(params, ApiUrls.LOGIN, new HttpUtil.CallBack() {
				public void onSuccess(String result) {
					answered[0] = true;
				}

				public void onFailure(Throwable t) {
					answered[0] = true;
				}
			});
			for (int i = 0; i < 500 && !answered[0]; i++) Host.run(Duration.ofMillis(100));
			SPUtil.remove(app, PrefKeys.userInfoName);
			UserInfoUtil.updateUserInfo(activity, new UserInfoUtil.UserInfoCallback() {
				public void onSuccess() {
					answered[1] = true;
				}

				public void onFailure() {
					answered[1] = true;
				}
			});
			for (int i = 0; i < 500 && !answered[1]; i++) Host.run(Duration.ofMillis(100));
			if (AppContext.getLoginState(app)) return;
			Host.run(Duration.ofSeconds(2));
		}
		throw new IllegalStateException("not signed in");
	}

}
