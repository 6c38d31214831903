/*
 * Part of the backend replacement (see Backend.java): the small screens of the home tab — feedback and its replies
 * (table feedback; a staff reply sets status 1, replycontent, replytime, adopted and prize), the PC-version offers
 * (seed-home.json) and applications (storeApplications), and the invite page that the invite link and QR code lead to.
 * The home tab's own lists (banners, tiles, news, recommended projects) are in Api.java; the training request is in
 * FinanceApi.java.
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class HomeApi {

	static void register(final Backend b) throws Exception {
		b.load("seed-home.json");
		// 提建议：150 字以内
		b.on(ApiUrls.commentsUrl, true, r -> {
			String content = r.get("content", "").trim();
			if (content.isEmpty()) return Backend.fail("请输入您的意见或建议");
			if (content.length() > 150) return Backend.fail("意见或建议不能超过150字");
			b.insert("feedback", new JSONObject().put("userId", r.user.optInt("id")).put("content", content)
					.put("addtime", Backend.now()).put("status", 0));
			return Backend.ok(null);
		});
		// 我的意见反馈：当前用户的全部反馈，新的在前（不分页）
		b.on(ApiUrls.feedbackPostsUrl, true, r -> {
			JSONArray all = b.table("feedback");
			JSONArray out = new JSONArray();
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject f = all.getJSONObject(i);
				if (f.optInt("userId") == r.user.optInt("id")) out.put(f);
			}
			return Backend.ok(out);
		});
		// 电脑版套餐，按 id
		b.on(ApiUrls.storeListUrl, false, r -> {
			List<JSONObject> offers = new ArrayList<>();
			JSONArray all = b.table("storeOffers");
			for (int i = 0; i < all.length(); i++) offers.add(all.getJSONObject(i));
			offers.sort((x, y) -> Integer.compare(x.optInt("id"), y.optInt("id")));
			return Backend.ok(new JSONArray(offers));
		});
		// 申请使用电脑版：姓名、电话必填，version 为所选套餐
		b.on(ApiUrls.storeUrl, true, r -> {
			if (r.get("name", "").isEmpty() || r.get("telphone", "").isEmpty()) return Backend.fail("姓名、电话号码不能为空！");
			JSONObject offer = b.find("storeOffers", "id", r.get("version", ""));
			if (offer == null) return Backend.fail("请选择版本");
			b.insert("storeApplications", new JSONObject().put("userId", r.user.optInt("id")).put("name", r.get("name"))
					.put("telphone", r.get("telphone")).put("address", r.get("address", "")).put("company", r.get("company", ""))
					.put("version", offer.optInt("id")).put("sItem", offer.optString("sItem")).put("addtime", Backend.now()));
			return Backend.ok(null);
		});
		// 邀请页：inviteShareUrl + "/?code=" + 邀请人手机号；注册时以 code 记下邀请人（AccountApi registerUrl）
		b.on(ApiUrls.inviteShareUrl + "/", false, r -> {
			JSONObject inviter = b.find("users", "telphone", r.get("code", ""));
			if (inviter == null) return "<html><body><p>邀请码无效</p></body></html>";
			String apk = ApiUrls.baseUrl + "/" + b.table("app").getJSONObject(0).optString("note");
			return "<html><body><p>" + inviter.optString("name") + " 邀请您加入房源多</p><p>邀请码：" + inviter.optString("telphone")
					+ "</p><p><a href=\"" + apk + "\">下载安装</a>，注册时填写邀请码</p></body></html>";
		});
	}
}
