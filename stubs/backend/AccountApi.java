/*
 * Part of the backend replacement (see Backend.java): accounts, sessions and the stored profile; the forgotten-password
 * reset, the profile changes (avatar, name, sex, password), logout and the exclusive contact of the settings page.
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Random;

class AccountApi {

	/** Where the uploaded avatars are served: the path is the record id in "icons". */
	static final String ICON_PATH = "/api/user/icon/";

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

	/** The phone whose reset this session asked for last (forgetUrl), or null. */
	static String resetPhone(Backend b, Backend.Request r) throws Exception {
		JSONArray resets = b.table("passwordResets");
		for (int i = resets.length() - 1; i >= 0; i--) {
			if (r.session.equals(resets.getJSONObject(i).optString("session"))) return resets.getJSONObject(i).optString("telphone");
		}
		return null;
	}

	/** The reset steps answer "OK" in message when the code is the last one sent to the session's phone. */
	static boolean codeMatches(Backend b, Backend.Request r) throws Exception {
		String phone = resetPhone(b, r);
		return phone != null && r.get("mobileCode", "").equals(b.smsCodes.get(phone));
	}

	static JSONObject okMessage() throws Exception {
		return new JSONObject().put("code", 200).put("message", "OK");
	}

	static void register(final Backend b) throws Exception {
		b.load("seed-account.json");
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
			// one device per account: a login from another device ends the account's other sessions
			if (!r.get("udid", "").equals(user.optString("udid"))) b.endOtherSessions(r, user);
			user.put("udid", r.get("udid", ""));
			b.login(r, user);
			return Backend.ok(null);
		});
		b.on(ApiUrls.USER_INFO, true, r -> Backend.ok(profile(r.user)));
		b.on(ApiUrls.AFTER_LOGIN, true, r -> {
			r.user.put("lastLogin", Backend.now());
			return Backend.ok(null);
		});
		// 未登录的设备也答 200，isLogin 为 false（启动时据此保持未登录）
		b.on(ApiUrls.initializeUrl, false, r -> Backend.ok(r.user == null ? new JSONObject().put("isLogin", false) : profile(r.user)));

		// 找回密码：发验证码给已注册的手机号，记下本会话要找回的号码（之后两步只带验证码）
		b.on(ApiUrls.forgetUrl, false, r -> {
			String phone = r.get("telphone", "");
			if (b.find("users", "telphone", phone) == null) return Backend.fail("该手机号未注册");
			sendCode(b, phone);
			b.insert("passwordResets", new JSONObject().put("session", r.session).put("telphone", phone)
					.put("udid", r.get("udid", "")).put("time", Backend.now()));
			return Backend.ok(null);
		});
		b.on(ApiUrls.checkCodeUrl, false, r -> codeMatches(b, r) ? okMessage() : Backend.fail("验证码错误"));
		b.on(ApiUrls.mobileVerifyUrl, false, r -> {
			if (!codeMatches(b, r)) return Backend.fail("验证码错误");
			String password = r.get("password", "");
			if (password.length() < 6 || password.length() > 18) return Backend.fail("密码须为6-18位");
			String phone = resetPhone(b, r);
			b.find("users", "telphone", phone).put("password", password);
			b.smsCodes.remove(phone);
			return okMessage();
		});

		// 个人信息的修改
		b.on(ApiUrls.modIconUrl, true, r -> {
			byte[] image = r.files.get("iconpath");
			if (image == null || image.length == 0) return Backend.fail("请选择图片");
			JSONObject icon = b.insert("icons", new JSONObject().put("userId", r.user.optInt("id"))
					.put("data", Base64.getEncoder().encodeToString(image)).put("time", Backend.now()));
			r.user.put("iconpath", ICON_PATH + icon.getInt("id"));
			return Backend.ok(null);
		});
		b.on(ApiUrls.baseUrl + ICON_PATH, false, r -> {
			JSONObject icon = b.find("icons", "id", r.arg(0));
			return icon == null ? Backend.fail("没有该图片") : Base64.getDecoder().decode(icon.getString("data"));
		});
		b.on(ApiUrls.modNameUrl, true, r -> {
			String name = r.get("name", "").trim();
			if (name.isEmpty()) return Backend.fail("姓名不能为空");
			r.user.put("name", name);
			return Backend.ok(null);
		});
		b.on(ApiUrls.modSexUrl, true, r -> {
			String sex = r.get("sex", "");
			if (!sex.equals("男") && !sex.equals("女")) return Backend.fail("性别只能是男或女");
			r.user.put("sex", sex);
			return Backend.ok(null);
		});
		b.on(ApiUrls.modPassUrl, true, r -> {
			if (!r.user.optString("password").equals(r.get("opassword"))) return Backend.fail("原密码错误");
			String password = r.get("password", "");
			if (password.length() < 6 || password.length() > 18) return Backend.fail("密码须为6-18位");
			r.user.put("password", password);
			return Backend.ok(null);
		});
		b.on(ApiUrls.quitUrl, false, r -> {
			b.login(r, null);
			return Backend.ok(null);
		});
		// 专属联系人：负责该用户所在公司的联系人（没有则不带 name）
		b.on(ApiUrls.bdUrl, true, r -> {
			String company = r.user.optString("company");
			JSONObject contact = company.isEmpty() ? null : b.find("bdContacts", "company", company);
			JSONObject out = new JSONObject().put("code", 200);
			return contact == null ? out : out.put("name", contact.getString("name")).put("phone", contact.getString("phone"));
		});
	}
}
