/*
 * Part of the backend replacement (see Backend.java): the house book (房源本). Each agent's own entries
 * ("bookEntries": htype 0 sale / 1 rent, teams 1 = shared with the store, isopen 1-4 for 赚金币), their follow-ups
 * ("bookFollows"), the store's book options ("bookOptions", by the members' storeName) and the visibility options
 * offered by the forms ("bookTargets", from seed-book.json).
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BookApi {

	static List<JSONObject> entries(Backend b) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray t = b.table("bookEntries");
		for (int i = t.length() - 1; i >= 0; i--) out.add(t.getJSONObject(i));
		return out;
	}

	static boolean mine(JSONObject e, Backend.Request r) {
		return e.optInt("userId") == r.user.optInt("id");
	}

	static JSONObject owner(Backend b, JSONObject e) {
		return b.find("users", "id", e.optInt("userId"));
	}

	/** Shared with the store of the user (same non-empty storeName). */
	static boolean inStore(Backend b, JSONObject e, Backend.Request r) {
		String store = r.user.optString("storeName");
		JSONObject o = owner(b, e);
		return e.optInt("teams") == 1 && !store.isEmpty() && o != null && store.equals(o.optString("storeName"));
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	static String tag(JSONObject e, Backend.Request r) {
		return (mine(e, r) ? "我" : "") + (e.has("edited") ? "编" : "") + (e.optInt("teams") == 1 ? "店" : "")
				+ (e.has("removedFromStore") ? "删" : "");
	}

	static String danjia(JSONObject e) {
		try {
			double area = Double.parseDouble(e.optString("mianji"));
			double price = Double.parseDouble(e.optString("price"));
			if (area <= 0) return "";
			return String.valueOf(Math.round(e.optInt("htype") == 1 ? price / area : price * 10000 / area));
		} catch (Exception ex) {
			return "";
		}
	}

	/** A list row (model HouseFangyuanben); photourl is relative to the server root. */
	static JSONObject row(Backend b, JSONObject e, Backend.Request r) throws Exception {
		JSONObject o = owner(b, e);
		return new JSONObject().put("id", e.getInt("id")).put("status", e.optInt("status", 2)).put("isopen", e.optInt("isopen", 1))
				.put("name", o == null ? "" : o.optString("name")).put("xiaoqu", e.optString("houseName"))
				.put("donghao", e.optString("dongNo") + "#" + e.optString("fangNo")).put("quyu", e.optString("quyu"))
				.put("tag", tag(e, r)).put("type", e.optString("housetype")).put("price", e.optString("price"))
				.put("danjia", danjia(e)).put("mianji", e.optString("mianji")).put("photourl", e.optString("photourl"))
				.put("datetime", "/Date(" + e.optLong("updated") + ")/").put("loucen", e.optString("floor"));
	}

	/** The form fields that the edit pages send; "exist" when the user already has this house (小区+栋号+房号). */
	static String fill(Backend b, JSONObject e, Backend.Request r, int ignoreId) throws Exception {
		String name = r.get("houseName", ""), dong = r.get("dongNo", ""), fang = r.get("fangNo", "");
		for (JSONObject o : entries(b)) {
			if (mine(o, r) && o.getInt("id") != ignoreId && name.equals(o.optString("houseName"))
					&& dong.equals(o.optString("dongNo")) && fang.equals(o.optString("fangNo"))) return "exist";
		}
		String[] keys = {"houseName", "dongNo", "fangNo", "address", "mianji", "floor", "allfloor", "price", "contact", "tel",
				"remark", "quyu", "housetype", "decorated"};
		for (String k : keys) e.put(k, r.get(k, ""));
		e.put("htype", r.getInt("htype", 0)).put("updated", System.currentTimeMillis());
		JSONObject target = b.find("bookTargets", "id", r.get("teams", ""));
		int teams = target != null && "共享门店".equals(target.optString("text")) ? 1 : 0;
		if (teams == 1 && e.optInt("teams") != 1) e.put("sharedAt", System.currentTimeMillis());
		e.put("teams", teams);
		return "ok";
	}

	static JSONObject options(Backend b, JSONObject user) throws Exception {
		String store = user.optString("storeName");
		JSONObject o = b.find("bookOptions", "storeName", store);
		if (o == null) o = b.insert("bookOptions", new JSONObject().put("storeName", store).put("bookshare", 0).put("bookranking", 0));
		return o;
	}


	static void register(final Backend b) throws Exception {
		b.load("seed-book.json");

		// 四行摘要：最近录入的出售/出租房源、我的房源、本店共享房源
		b.on(ApiUrls.bookListUrl, true, r -> {
			JSONObject sale = null, rent = null, team = null;
			int own = 0, shared = 0;
			long ownTime = 0;
			for (JSONObject e : entries(b)) {
				if (mine(e, r)) {
					own++;
					ownTime = Math.max(ownTime, e.optLong("updated"));
					if (e.optInt("htype") == 0 && sale == null) sale = e;
					if (e.optInt("htype") == 1 && rent == null) rent = e;
				}
				if (inStore(b, e, r)) {
					shared++;
					if (team == null || e.optLong("sharedAt") > team.optLong("sharedAt")) team = e;
				}
			}
			JSONObject out = new JSONObject();
			out.put("sale", summary(sale == null ? "" : "最新录入：" + sale.optString("houseName") + sale.optString("dongNo") + "#" + sale.optString("fangNo"),
					sale == null ? 0 : sale.optLong("created")));
			out.put("rent", summary(rent == null ? "" : "最新录入：" + rent.optString("houseName") + rent.optString("dongNo") + "#" + rent.optString("fangNo"),
					rent == null ? 0 : rent.optLong("created")));
			out.put("own", summary(own == 0 ? "" : "共" + own + "套房源", ownTime));
			out.put("team", summary(shared == 0 ? "" : "本店共享" + shared + "套房源", team == null ? 0 : team.optLong("sharedAt")));
			return Backend.ok(out);
		});

		// 门店设置：共享房源本、开放排名
		b.on(ApiUrls.getBookOptionUrl, true, r -> {
			JSONObject o = options(b, r.user);
			return Backend.ok(new JSONObject().put("bookshare", o.optInt("bookshare")).put("bookranking", o.optInt("bookranking")));
		});
		b.on(ApiUrls.bookOptionUrl, true, r -> {
			if (!r.user.optBoolean("isManager")) return Backend.fail("仅店长可设置");
			JSONObject o = options(b, r.user);
			for (String k : new String[]{"bookshare", "bookranking"}) {
				if (r.get(k) != null) o.put(k, r.getInt(k, 0) == 1 ? 1 : 0);
			}
			return Backend.ok(null);
		});

		// 出售/出租列表：type 0 自己的，type 1 本店共享的；每页 20
		for (final int htype : new int[]{0, 1}) {
			b.on(htype == 0 ? ApiUrls.bookSaleUrl : ApiUrls.bookRentUrl, true, r -> {
				boolean store = r.getInt("type", 0) == 1;
				List<JSONObject> rows = new ArrayList<>();
				for (JSONObject e : entries(b)) {
					if (e.optInt("htype") != htype) continue;
					if (store ? inStore(b, e, r) : mine(e, r)) rows.add(row(b, e, r));
				}
				r.params.put("pagesize", r.get("pagesize", "20"));
				return Backend.ok(Backend.page(r, rows));
			});
		}

		// 详情：自己的，或本店共享的
		b.on(ApiUrls.myBookUrl, true, r -> {
			JSONObject e = b.find("bookEntries", "id", r.arg(0));
			if (e == null || !(mine(e, r) || inStore(b, e, r))) return Backend.fail("房源不存在");
			JSONObject o = owner(b, e);
			String photo = e.optString("photourl");
			JSONObject data = new JSONObject().put("id", String.valueOf(e.getInt("id"))).put("xiaoqu", e.optString("houseName"))
					.put("donghao", e.optString("dongNo") + "#" + e.optString("fangNo")).put("quyu", e.optString("quyu"))
					.put("tag", tag(e, r)).put("type", e.optString("housetype")).put("price", e.optString("price"))
					.put("danjia", danjia(e)).put("Address", e.optString("address")).put("mianji", e.optString("mianji"))
					.put("photourl", photo.isEmpty() ? "" : ApiUrls.baseUrl + photo).put("loucen", e.optString("floor"))
					.put("zloucen", e.optString("allfloor")).put("remark", e.optString("remark")).put("decoration", e.optString("decorated"))
					.put("datetime", "/Date(" + e.optLong("created") + ")/").put("updatetime", "/Date(" + e.optLong("updated") + ")/")
					.put("owner", e.optString("contact")).put("tel", e.optString("tel")).put("comid", e.optString("comid", "0"))
					.put("teams", e.optInt("teams")).put("mper", o == null ? "" : o.optString("name"));
			return new JSONObject().put("code", 200).put("data", data).put("readed", true);
		});

		// 跟进
		b.on(ApiUrls.followBookUrl, true, r -> {
			JSONArray out = new JSONArray();
			JSONArray t = b.table("bookFollows");
			for (int i = t.length() - 1; i >= 0; i--) {
				JSONObject f = t.getJSONObject(i);
				if (f.optString("hID").equals(r.arg(0))) out.put(f);
			}
			return Backend.ok(out);
		});
		b.on(ApiUrls.followBookPostsUrl, true, r -> {
			JSONObject e = b.find("bookEntries", "id", r.get("hID"));
			if (e == null || !(mine(e, r) || inStore(b, e, r))) return Backend.fail("房源不存在");
			if (r.get("content", "").isEmpty()) return Backend.fail("请填写跟进内容");
			b.insert("bookFollows", new JSONObject().put("hID", r.get("hID")).put("content", r.get("content"))
					.put("user", r.user.optString("name")).put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return Backend.ok(null);
		});

		// 共享到本店 / 取消共享
		b.on(ApiUrls.bookShareUrl, true, r -> {
			JSONObject e = b.find("bookEntries", "id", r.arg(0));
			if (e == null || !mine(e, r)) return Backend.fail("房源不存在");
			boolean share = e.optInt("teams") != 1;
			e.put("teams", share ? 1 : 0);
			if (share) e.put("sharedAt", System.currentTimeMillis());
			return Backend.ok(null);
		});

		// 删除自己的房源（含赚金币房源）
		b.on(ApiUrls.deleteBookUrl, true, r -> {
			JSONObject e = b.find("bookEntries", "id", r.arg(0));
			if (e == null || !mine(e, r)) return Backend.fail("房源不存在");
			b.remove("bookEntries", e);
			return Backend.ok(null);
		});

		// 店长把房源移出本店列表
		b.on(ApiUrls.bookDelTeamUrl, true, r -> {
			JSONObject e = b.find("bookEntries", "id", r.arg(0));
			if (!r.user.optBoolean("isManager")) return Backend.fail("仅店长可删除");
			if (e == null || !inStore(b, e, r)) return Backend.fail("房源不存在");
			e.put("teams", 0).put("removedFromStore", true);
			return Backend.ok(null);
		});

		// 当年某月各成员共享的套数，多者在前
		b.on(ApiUrls.bookStatsUrl, true, r -> {
			int month = r.getInt("month", 0), type = r.getInt("type", 0);
			Map<String, Integer> counts = new LinkedHashMap<>();
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			for (JSONObject e : entries(b)) {
				if (e.optInt("htype") != type || !inStore(b, e, r)) continue;
				c.setTimeInMillis(e.optLong("sharedAt"));
				if (c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) + 1 != month) continue;
				String name = owner(b, e).optString("name");
				counts.put(name, counts.getOrDefault(name, 0) + 1);
			}
			List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
			sorted.sort((x, y) -> y.getValue() - x.getValue());
			JSONArray out = new JSONArray();
			for (Map.Entry<String, Integer> m : sorted) out.put(new JSONObject().put("name", m.getKey()).put("count", m.getValue()));
			return Backend.ok(out);
		});

		// 可见范围选项
		b.on(ApiUrls.bookTargetUrl, true, r -> new JSONObject().put("code", 200).put("data", b.table("bookTargets")));

		// 录入个人房源（房源本、复制房源、赚金币）
		b.on(ApiUrls.workCenterAddBookUrl, true, r -> {
			JSONObject e = new JSONObject().put("userId", r.user.getInt("id")).put("comid", r.get("comid", "0"))
					.put("isopen", r.getInt("isopen", 1) == 2 ? 2 : 1).put("status", 2).put("photourl", "")
					.put("created", System.currentTimeMillis());
			// 从房源详情复制时带上该房源的图片（房源表属于 HouseApi，存在时才读）
			JSONObject listing = b.tables.containsKey("houses") ? b.find("houses", "id", r.get("comid", "0")) : null;
			if (listing != null) e.put("photourl", listing.optString("photourl").replace(ApiUrls.baseUrl, ""));
			String message = fill(b, e, r, -1);
			if (message.equals("ok")) b.insert("bookEntries", e);
			return new JSONObject().put("code", 200).put("message", message);
		});
		b.on(ApiUrls.editBookUrl, true, r -> {
			JSONObject e = b.find("bookEntries", "id", r.arg(0));
			if (e == null || !mine(e, r)) return Backend.fail("房源不存在");
			JSONObject copy = new JSONObject(e.toString());
			String message = fill(b, copy, r, e.getInt("id"));
			if (message.equals("ok")) {
				for (java.util.Iterator<String> it = copy.keys(); it.hasNext(); ) {
					String k = it.next();
					e.put(k, copy.get(k));
				}
				e.put("edited", true);
				if (r.get("isopen") != null && e.optInt("isopen") == 1) e.put("isopen", 2);
			}
			return new JSONObject().put("code", 200).put("message", message);
		});

		// 赚金币：自己的出售房源及其状态
		b.on(ApiUrls.myPostsUrl, true, r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject e : entries(b)) {
				if (mine(e, r) && e.optInt("htype") == 0) rows.add(row(b, e, r));
			}
			return Backend.ok(Backend.page(r, rows));
		});
		b.on(ApiUrls.openBookUrl, true, r -> {
			JSONObject e = b.find("bookEntries", "id", r.arg(0));
			if (e == null || !mine(e, r)) return Backend.fail("房源不存在");
			if (e.optInt("isopen") != 1) return Backend.fail("该房源不可发布");
			e.put("isopen", 2);
			return Backend.ok(null);
		});
	}

	static JSONObject summary(String info, long time) throws Exception {
		return new JSONObject().put("info", info).put("time", time == 0 ? "" : day(time));
	}
}
