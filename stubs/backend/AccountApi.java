/*
 * Part of the backend replacement (see Backend.java): accounts, sessions and the stored profile.
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONObject;

class AccountApi {

	/** The profile that the app keeps under PrefKeys.userInfoName (the keys UserInfoUtil reads). */
	static JSONObject profile(JSONObject user) throws Exception {
		JSONObject p = new JSONObject(user.toString());
		p.remove("password");
		return p.put("isLogin", true);
	}

	static void register(final Backend b) {
		b.on(ApiUrls.initializeUrl, true, r -> Backend.ok(profile(r.user)));
	}
}
