/*
 * Part of the backend replacement (see Backend.java): accounts, sessions and the stored profile.
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

class AccountApi {

	/** The profile that the app keeps under PrefKeys.userInfoName (the keys UserInfoUtil reads). */
	static JSONObject profile(JSONObject user) throws Exception {
		JSONObject p = new JSONObject(user.toString());
		p.remove("password");
		return p.put("isLogin", true);
	}

	/** The sign-in stand-in: a new code for the phone, printed to the log. */
	static String sendCode(Backend b, String phone) {
		String code = String.format("%06d", new Random().nextInt(1000000));
		b.smsCodes.put(phone, code);
		System.out.println("backend replacement: SMS code for " + phone + " is " + code);
		return code;
	}

	static void register(final Backend b) throws Exception {
		b.on(ApiUrls.registerCodeUrl, false, r -> {
			if (b.find("users", "telphone", r.get("telphone")) != null) return Backend.fail("该手机号已注册");
			sendCode(b, r.get("telphone"));
			return Backend.ok(null);
		});
		b.on(ApiUrls.registerUrl, false, r -> {
			String phone = r.get("telphone", "");
			if (b.find("users", "telphone", phone) != null) return Backend.fail("该手机号已注册");
			if (!r.get("mobileCode", "").equals(b.smsCodes.get(phone))) return Backend.fail("验证码错误");
			b.smsCodes.remove(phone);
			JSONObject user = new JSONObject().put("telphone", phone).put("password", r.get("password", ""))
					.put("name", phone).put("sex", "男").put("iconpath", "").put("inviter", r.get("code", ""))
					.put("status", 1).put("vip", 1).put("vipLevel", 0).put("days", 0).put("isbind", false)
					.put("isManager", false).put("score", 0).put("userStatus", 1).put("tags", new JSONArray())
					.put("company", "").put("comName", "").put("storeName", "").put("verId", "");
			b.insert("users", user);
			return Backend.ok(null);
		});
		b.on(ApiUrls.LOGIN, false, r -> {
			JSONObject user = b.find("users", "telphone", r.get("mobile"));
			if (user == null) return new JSONObject().put("code", 400).put("message", "userNone");
			if (!user.optString("password").equals(r.get("password"))) {
				return new JSONObject().put("code", 400).put("message", "user_failed");
			}
			b.login(r, user);
			return Backend.ok(null);
		});
		b.on(ApiUrls.USER_INFO, true, r -> Backend.ok(profile(r.user)));
		b.on(ApiUrls.AFTER_LOGIN, true, r -> Backend.ok(null));
		b.on(ApiUrls.initializeUrl, true, r -> Backend.ok(profile(r.user)));
	}
}
