/*
 * Part of the backend replacement (see Backend.java): house listings for sale, for rent and grabbed from the web
 * (kind "sale", "rent", "grab" in table houses), their details with the daily reading quota, likes, owner calls and
 * follow-ups, and the communities (search, hot list, watch list, school districts). Listings and communities come
 * from seed-houses.json; looks, calls, follow-ups, likes and watched communities are stored per user.
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class HouseApi {

	/** Distinct sale or grabbed houses a user may open a day: ordinary members, VIP members. */
	static final int FREE_READS = 5, VIP_READS = 50;

	static String rule() {
		return "普通会员每日可查看" + FREE_READS + "套房源详情，VIP会员每日可查看" + VIP_READS + "套；查看业主电话将计入回访量。";
	}

	static int uid(Backend.Request r) {
		return r.user.optInt("id");
	}

	static JSONObject house(Backend b, String id, String... kinds) {
		JSONObject h = b.find("houses", "id", id);
		return h != null && Arrays.asList(kinds).contains(h.optString("kind")) ? h : null;
	}

	/** The houses ids of a per-user table (houseLooks, houseCalls, houseLikes ...), newest first, each once. */
	static List<String> houseIds(Backend b, String table, Backend.Request r) {
		List<String> ids = new ArrayList<>();
		JSONArray t = b.table(table);
		for (int i = t.length() - 1; i >= 0; i--) {
			JSONObject o = t.optJSONObject(i);
			if (o.optInt("userId") == uid(r) && !ids.contains(o.optString("houseId"))) ids.add(o.optString("houseId"));
		}
		return ids;
	}

	static int indexOf(Backend b, String table, Backend.Request r, String key, String value) {
		JSONArray t = b.table(table);
		for (int i = 0; i < t.length(); i++) {
			JSONObject o = t.optJSONObject(i);
			if (o.optInt("userId") == uid(r) && value.equals(o.optString(key))) return i;
		}
		return -1;
	}

	static double number(String text) {
		try {
			return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Whether a house meets every condition of queryParams (keys as SharedSearchHouseResultActivity sends them). */
	static boolean matches(JSONObject h, JSONObject q) {
		String[] dong = h.optString("donghao").split("#", 2);
		for (Iterator<String> it = q.keys(); it.hasNext(); ) {
			String key = it.next();
			String v = q.optString(key).trim();
			if (v.isEmpty() || key.equals("field") || key.equals("sort")) continue;
			boolean ok;
			switch (key) {
				case "quyu": ok = Arrays.asList(v.split(",")).contains(h.optString("quyu")); break;
				case "tel": ok = v.equals(h.optString("tel")) || h.optString("link").contains("\"" + v + "\""); break;
				case "dongNo": ok = v.equals(dong[0]); break;
				case "fangNo": ok = dong.length > 1 && v.equals(dong[1]); break;
				case "floorOne": ok = number(h.optString("loucen")) >= number(v); break;
				case "floorTwo": ok = number(h.optString("loucen")) <= number(v); break;
				case "mOne": ok = number(h.optString("mianji")) >= number(v); break;
				case "mTwo": ok = number(h.optString("mianji")) <= number(v); break;
				case "priceOne": ok = number(h.optString("price")) >= number(v); break;
				case "priceTwo": ok = number(h.optString("price")) <= number(v); break;
				case "eachOne": ok = number(h.optString("danjia")) >= number(v); break;
				case "eachTwo": ok = number(h.optString("danjia")) <= number(v); break;
				// xiaoqu (keyword) and the school list's searchkey: the text is part of the field
				default: ok = h.optString(key).contains(v);
			}
			if (!ok) return false;
		}
		return true;
	}

	/** The houses given, filtered by queryParams, sorted by its field/sort (default datetime, newest first), paged. */
	static JSONObject list(Backend.Request r, List<JSONObject> houses) throws Exception {
		JSONObject q = new JSONObject(r.get("queryParams", "{}"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject h : houses) if (matches(h, q)) rows.add(h);
		String field = q.optString("field", "datetime");
		int sign = "asc".equals(q.optString("sort", "desc")) ? 1 : -1;
		rows.sort((x, y) -> sign * Double.compare(number(x.optString(field)), number(y.optString(field))));
		return Backend.ok(Backend.page(r, rows));
	}

	static List<JSONObject> ofKind(Backend b, String kind) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray t = b.table("houses");
		for (int i = 0; i < t.length(); i++) if (kind.equals(t.optJSONObject(i).optString("kind"))) out.add(t.optJSONObject(i));
		return out;
	}

	static List<JSONObject> byIds(Backend b, List<String> ids, String kind) {
		List<JSONObject> out = new ArrayList<>();
		for (String id : ids) {
			JSONObject h = house(b, id, kind);
			if (h != null) out.add(h);
		}
		return out;
	}

	/** A listing's detail; sale and grabbed ones count against the user's daily quota of distinct houses. */
	static Object detail(Backend b, Backend.Request r, String... kinds) throws Exception {
		JSONObject h = house(b, r.arg(0), kinds);
		if (h == null) return Backend.fail("房源不存在");
		JSONObject out = new JSONObject().put("code", 200).put("message", "成功").put("note", new JSONArray().put(rule()));
		String today = LocalDate.now().toString();
		if (!h.optString("kind").equals("rent")) {
			Set<String> read = new HashSet<>();
			JSONArray looks = b.table("houseLooks");
			for (int i = 0; i < looks.length(); i++) {
				JSONObject l = looks.optJSONObject(i);
				if (l.optInt("userId") == uid(r) && today.equals(l.optString("day")) && !l.optString("kind").equals("rent")) read.add(l.optString("houseId"));
			}
			int limit = r.user.optInt("vip") == 2 ? VIP_READS : FREE_READS;
			if (!read.contains(h.optString("id")) && read.size() >= limit) return out.put("readed", false);
		}
		b.insert("houseLooks", new JSONObject().put("userId", uid(r)).put("houseId", h.optString("id"))
				.put("kind", h.optString("kind")).put("day", today).put("time", Backend.now()));
		JSONObject data = new JSONObject(h.toString());
		data.remove("kind");
		return out.put("readed", true).put("like", indexOf(b, "houseLikes", r, "houseId", h.optString("id")) >= 0).put("data", data);
	}

	/** The follow-ups of a listing, newest first. */
	static JSONObject follows(Backend b, Backend.Request r, String kind) throws Exception {
		if (house(b, r.arg(0), kind) == null) return Backend.fail("房源不存在");
		JSONArray out = new JSONArray();
		JSONArray t = b.table("houseFollows");
		for (int i = t.length() - 1; i >= 0; i--) {
			if (t.optJSONObject(i).optString("houseId").equals(r.arg(0))) out.put(t.optJSONObject(i));
		}
		return Backend.ok(out);
	}

	static JSONObject addFollow(Backend b, Backend.Request r, String... kinds) throws Exception {
		JSONObject h = house(b, r.arg(0), kinds);
		if (h == null) return Backend.fail("房源不存在");
		if (r.get("content", "").trim().isEmpty()) return Backend.fail("请填写跟进内容");
		b.insert("houseFollows", new JSONObject().put("userId", uid(r)).put("houseId", h.optString("id"))
				.put("houseName", h.optString("xiaoqu")).put("kind", h.optString("kind")).put("content", r.get("content"))
				.put("t", r.get("t", "")).put("addtime", Backend.now()).put("sendtime", Backend.now())
				.put("user", r.user.optString("name")).put("role", r.user.optBoolean("isManager") ? "管理员" : "经纪人"));
		return Backend.ok(null);
	}

	static boolean watches(Backend b, Backend.Request r, JSONObject c) {
		return indexOf(b, "communityConcerns", r, "communityId", c.optString("id")) >= 0;
	}

	/** A community as the app's Village reads it: its sale-house count and whether the user watches it. */
	static JSONObject village(Backend b, Backend.Request r, JSONObject c) throws Exception {
		int count = 0;
		for (JSONObject h : ofKind(b, "sale")) if (h.optString("xiaoqu").equals(c.optString("houseName"))) count++;
		return new JSONObject(c.toString()).put("housecount", String.valueOf(count)).put("concern", watches(b, r, c));
	}

	static List<JSONObject> communities(Backend b) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray t = b.table("communities");
		for (int i = 0; i < t.length(); i++) out.add(t.optJSONObject(i));
		return out;
	}

	static void register(final Backend b) throws Exception {
		b.load("seed-houses.json");

		// lists of SecondHandHousePresenter: queryParams filters, field/sort, pageindex/pagesize
		b.on(ApiUrls.saleUrl, true, r -> list(r, ofKind(b, "sale")));
		b.on(ApiUrls.rentUrl, true, r -> list(r, ofKind(b, "rent")));
		b.on(ApiUrls.rentSaleUrl, true, r -> list(r, ofKind(b, "grab")));
		b.on(ApiUrls.saleAltUrl, true, r -> list(r, ofKind(b, "sale")));
		b.on(ApiUrls.saleLikeUrl, true, r -> list(r, byIds(b, houseIds(b, "houseLikes", r), "sale")));
		b.on(ApiUrls.myHouseLookUrl, true, r -> list(r, byIds(b, houseIds(b, "houseLooks", r), "sale")));
		b.on(ApiUrls.myHouseCallinUrl, true, r -> list(r, byIds(b, houseIds(b, "houseCalls", r), "sale")));
		// sale houses in the communities the user watches
		b.on(ApiUrls.saleMyConcernUrl, true, r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject h : ofKind(b, "sale")) {
				JSONObject c = b.find("communities", "houseName", h.optString("xiaoqu"));
				if (c != null && watches(b, r, c)) rows.add(h);
			}
			return list(r, rows);
		});

		// details
		b.on(ApiUrls.saleDetailsUrl, true, r -> detail(b, r, "sale"));
		b.on(ApiUrls.rentDetailsUrl, true, r -> detail(b, r, "rent"));
		b.on(ApiUrls.rentSaleDetailsUrl, true, r -> detail(b, r, "grab"));
		// like toggle (id appended)
		b.on(ApiUrls.likeUrl, true, r -> {
			if (house(b, r.arg(0), "sale", "rent") == null) return Backend.fail("房源不存在");
			int i = indexOf(b, "houseLikes", r, "houseId", r.arg(0));
			if (i >= 0) b.table("houseLikes").remove(i);
			else b.insert("houseLikes", new JSONObject().put("userId", uid(r)).put("houseId", r.arg(0)));
			return Backend.ok(new JSONObject().put("like", i < 0));
		});
		// the user called the owner of a sale listing
		b.on(ApiUrls.callinDetailUrl, true, r -> {
			if (house(b, r.arg(0), "sale") == null) return Backend.fail("房源不存在");
			b.insert("houseCalls", new JSONObject().put("userId", uid(r)).put("houseId", r.arg(0)).put("time", Backend.now()));
			return Backend.ok(null);
		});

		// follow-ups: listings (sale, rent), grabbed houses (the same URL lists and, with content, adds)
		b.on(ApiUrls.followPostDetailUrl, true, r -> follows(b, r, r.arg(0) != null && house(b, r.arg(0), "rent") != null ? "rent" : "sale"));
		b.on(ApiUrls.followPostDetailAltUrl, true, r -> addFollow(b, r, "sale", "rent"));
		b.on(ApiUrls.followRentPostsUrl, true, r -> r.get("content") == null ? follows(b, r, "grab") : addFollow(b, r, "grab"));
		b.on(ApiUrls.myFollowUrl, true, r -> {
			JSONArray out = new JSONArray();
			JSONArray t = b.table("houseFollows");
			for (int i = t.length() - 1; i >= 0; i--) {
				JSONObject f = t.optJSONObject(i);
				if (f.optInt("userId") != uid(r) || !f.optString("kind").equals("sale")) continue;
				out.put(new JSONObject().put("fid", f.optInt("id")).put("hid", f.optInt("houseId")).put("houseName", f.optString("houseName"))
						.put("content", f.optString("content")).put("addtime", f.optString("addtime")));
			}
			return Backend.ok(out);
		});

		// communities
		b.on(ApiUrls.communityPostsUrl, true, r -> {
			String name = new JSONObject(r.get("queryParams", "{}")).optString("houseName").trim();
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : communities(b)) if (c.optString("houseName").contains(name)) rows.add(village(b, r, c));
			return Backend.ok(Backend.page(r, rows));
		});
		b.on(ApiUrls.communityConcernUrl, true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : communities(b)) if (watches(b, r, c)) out.put(village(b, r, c));
			return Backend.ok(out);
		});
		// watch / unwatch; the community becomes / stops being one of the user's push tags
		b.on(ApiUrls.concernDetailUrl, true, r -> {
			JSONObject c = b.find("communities", "id", r.arg(0));
			if (c == null) return Backend.fail("小区不存在");
			int i = indexOf(b, "communityConcerns", r, "communityId", c.optString("id"));
			if (i >= 0) b.table("communityConcerns").remove(i);
			else b.insert("communityConcerns", new JSONObject().put("userId", uid(r)).put("communityId", c.optString("id")));
			JSONArray tags = r.user.optJSONArray("tags"), kept = new JSONArray();
			String tag = "community" + c.optString("id");
			for (int k = 0; tags != null && k < tags.length(); k++) if (!tag.equals(tags.optString(k))) kept.put(tags.optString(k));
			r.user.put("tags", i >= 0 ? kept : kept.put(tag));
			return Backend.ok(null);
		});
		// hot: seeded popularity plus every look at a house of the community, best first
		b.on(ApiUrls.communityHotUrl, true, r -> {
			List<JSONObject> rows = new ArrayList<>();
			JSONArray looks = b.table("houseLooks");
			for (JSONObject c : communities(b)) {
				int score = c.optInt("hot");
				for (int i = 0; i < looks.length(); i++) {
					JSONObject h = b.find("houses", "id", looks.optJSONObject(i).optString("houseId"));
					if (h != null && h.optString("xiaoqu").equals(c.optString("houseName"))) score++;
				}
				rows.add(village(b, r, c).put("score", score));
			}
			rows.sort((x, y) -> y.optInt("score") - x.optInt("score"));
			return Backend.ok(new JSONArray(rows));
		});
		// school-district communities, by district (quyu) and first letter (phonetic)
		b.on(ApiUrls.schoolUrl, true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : communities(b)) {
				String school = (c.optString("s_school") + "、" + c.optString("m_school")).replaceAll("^、|、$", "");
				if (school.isEmpty() || !r.get("quyu", c.optString("quyu")).equals(c.optString("quyu"))
						|| !r.get("phonetic", c.optString("phonetic")).equals(c.optString("phonetic"))) continue;
				JSONObject v = village(b, r, c);
				out.put(new JSONObject().put("name", c.optString("houseName")).put("quyu", c.optString("quyu"))
						.put("address", c.optString("Addrs")).put("type", school)
						.put("count", Integer.parseInt(v.optString("housecount"))).put("searchkey", "xiaoqu"));
			}
			return Backend.ok(out);
		});
	}
}
