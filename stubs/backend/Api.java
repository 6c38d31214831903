/*
 * Part of the backend replacement (see Backend.java): the endpoints of the start and of the home tab.
 * Each area of the app adds its endpoints from its own class, registered here.
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api {

	static void register(final Backend b) throws Exception {
		// 在线统计：只记下来访
		b.on(ApiUrls.onlineUrl, false, r -> Backend.ok(null));
		// 版本、客服电话/QQ、启动广告（顶层键）
		b.on(ApiUrls.appInfoUrl, false, r -> {
			JSONObject app = b.table("app").getJSONObject(0);
			return new JSONObject(app.toString()).put("code", 200);
		});
		b.on(ApiUrls.HOME_BANNERS, false, r -> Backend.ok(b.table("banners")));
		b.on(ApiUrls.HOT_ITEMS, false, r -> Backend.ok(b.table("hotItems")).put("ver31", b.table("hotItemOrder")));
		// 消息滚动条：发给所有人的通知（没有 userId），与个人通知同表，详情同一接口
		b.on(ApiUrls.APP_NEWS, false, r -> Backend.ok(new JSONArray(b.findAll("notices", "userId", ""))));
		// 推荐楼盘：isTui 为 "1" 的项目，放在 datas
		b.on(ApiUrls.RECOMMENDED_NEW_HOUSES, false, r -> {
			JSONArray out = new JSONArray();
			JSONArray all = b.table("newHouses");
			for (int i = 0; i < all.length(); i++) {
				if ("1".equals(all.getJSONObject(i).optString("isTui"))) out.put(all.getJSONObject(i));
			}
			return new JSONObject().put("code", 200).put("datas", out);
		});
		// 未读消息数：当前用户未读的通知
		b.on(ApiUrls.unreadCountUrl, true, r -> {
			int unread = 0;
			JSONArray notices = b.table("notices");
			for (int i = 0; i < notices.length(); i++) {
				JSONObject n = notices.getJSONObject(i);
				if (n.optInt("userId") == r.user.optInt("id") && n.optInt("lookstatus") != 0) unread++;
			}
			return Backend.ok(new JSONArray().put(new JSONObject().put("notice_reply_count", unread)));
		});
		AccountApi.register(b);
		CustomerApi.register(b);
		FinanceApi.register(b);
		CentreApi.register(b);
		WalletApi.register(b);
		HomeApi.register(b);
		NewHouseApi.register(b);
		BookApi.register(b);
		HouseApi.register(b);
	}
}
