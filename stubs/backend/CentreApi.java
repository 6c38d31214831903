/*
 * Part of the backend replacement (see Backend.java): the business centre (header figures, strength score and
 * last week's reward list), real-name verification with the company-code search, and the message centre
 * (notes by kind, mark read). Company codes, the score rules and the rewards come from seed-centre.json.
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class CentreApi {

	/** Note types of each message-centre kind: r1 house, r2 customer status (list type 6), r3 reward (2), r4 system (3). */
	static final int[][] KINDS = {{1}, {9, 10}, {3, 5, 6, 7, 12}, {0, 2, 4, 8, 11, 13}};
	static final String[] JOBS = {"", "经纪人", "门店经理", "业务主任"};
	static final String[] STATUS = {"", "未认证", "审核中", "已认证", "被拒绝"};

	/** The kind (0-3) of a note type. */
	static int kind(int type) {
		for (int k = 0; k < KINDS.length; k++) for (int t : KINDS[k]) if (t == type) return k;
		return 3;
	}

	/** The users by power score, highest first (ties by id). */
	static List<JSONObject> ranked(Backend b) {
		List<JSONObject> users = new ArrayList<>();
		JSONArray all = b.table("users");
		for (int i = 0; i < all.length(); i++) users.add(all.optJSONObject(i));
		users.sort((x, y) -> x.optInt("score") != y.optInt("score") ? y.optInt("score") - x.optInt("score") : x.optInt("id") - y.optInt("id"));
		return users;
	}

	static int count(Backend b, String table, JSONObject user) {
		int n = 0;
		JSONArray t = b.table(table);
		for (int i = 0; i < t.length(); i++) if (t.optJSONObject(i).optInt("userId") == user.optInt("id")) n++;
		return n;
	}

	/** A note for the user (the message centre shows it; lookstatus 1 = unread). */
	static JSONObject note(Backend b, JSONObject user, int type, String title, String content) throws Exception {
		return b.insert("notices", new JSONObject().put("userId", user.optInt("id")).put("type", type).put("title", title)
				.put("brief", content.replaceAll("<[^>]*>", "")).put("content", content).put("tag", "通知")
				.put("adtime", Backend.now()).put("lookstatus", 1));
	}

	/** The user's notes of a kind, newest first. */
	static List<JSONObject> notes(Backend b, JSONObject user, int kind) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray t = b.table("notices");
		for (int i = t.length() - 1; i >= 0; i--) {
			JSONObject n = t.optJSONObject(i);
			if (n.optInt("userId") == user.optInt("id") && kind(n.optInt("type")) == kind) out.add(n);
		}
		return out;
	}

	static String week() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) + "-" + c.get(Calendar.WEEK_OF_YEAR);
	}

	/** Last week's ranking, fixed at the first look in this week: the users' ids and scores, highest first. */
	static JSONArray lastWeek(Backend b) throws Exception {
		JSONObject fixed = b.find("weekRankings", "week", week());
		if (fixed == null) {
			JSONArray ranking = new JSONArray();
			for (JSONObject u : ranked(b)) ranking.put(new JSONObject().put("id", u.optInt("id")).put("score", u.optInt("score")));
			fixed = b.insert("weekRankings", new JSONObject().put("week", week()).put("ranking", ranking));
		}
		return fixed.getJSONArray("ranking");
	}

	/** The user's reward for last week's ranking, made once per week as a wallet entry; null below the rewarded places. */
	static JSONObject reward(Backend b, JSONObject user, int ranking, int score) throws Exception {
		JSONObject prize = b.find("rewards", "ranking", ranking);
		if (prize == null || score <= 0) return null;
		String week = week();
		JSONArray wallet = b.table("wallet");
		for (int i = 0; i < wallet.length(); i++) {
			JSONObject w = wallet.optJSONObject(i);
			if (w.optInt("userId") == user.optInt("id") && week.equals(w.optString("week"))) return w;
		}
		return b.insert("wallet", new JSONObject().put("userId", user.optInt("id")).put("week", week).put("remark", prize.getString("remark"))
				.put("name", "上周实力分第" + ranking + "名奖励：" + prize.getString("remark")).put("money", prize.getInt("money"))
				.put("receive", 1).put("time", Backend.now()));
	}

	static JSONObject row(JSONObject u, int ranking, int score, String tag) throws Exception {
		return new JSONObject().put("id", String.valueOf(u.optInt("id"))).put("tag", tag).put("name", u.optString("name"))
				.put("nIconpath", u.optString("iconpath")).put("ranking", ranking).put("score", score)
				.put("remark", "").put("time", Backend.now()).put("b", false);
	}

	static void register(final Backend b) throws Exception {
		b.load("seed-centre.json");
		b.on(ApiUrls.workCenterInfoUrl, true, r -> {
			List<JSONObject> users = ranked(b);
			int ranking = users.indexOf(r.user) + 1;
			int looked = count(b, "houseLooks", r.user), called = count(b, "houseCalls", r.user);
			int follow = count(b, "houseFollows", r.user), book = count(b, "houseBookings", r.user);
			JSONObject info = b.table("scoreInfo").getJSONObject(0);
			return Backend.ok(new JSONObject().put("total", looked + called + follow + book).put("name", r.user.optString("name"))
					.put("vip", r.user.optInt("vip")).put("company", r.user.optString("company"))
					.put("totalscores", info.getInt("totalscores")).put("score", r.user.optInt("score")).put("ranking", ranking)
					.put("looked", looked).put("called", called).put("book", book).put("follow", follow)
					.put("places", r.user.optInt("lastRanking", ranking) - ranking).put("status", r.user.optInt("status")));
		});
		b.on(ApiUrls.scoreUrl, true, r -> {
			JSONObject info = b.table("scoreInfo").getJSONObject(0);
			// last week's ranking; a user who was not in it comes after it, with this week's score
			JSONArray fixed = lastWeek(b);
			JSONArray list = new JSONArray();
			int ranking = fixed.length() + 1, score = r.user.optInt("score");
			for (int i = 0; i < fixed.length(); i++) {
				JSONObject entry = fixed.getJSONObject(i);
				if (i < 10) list.put(row(b.find("users", "id", entry.getInt("id")), i + 1, entry.getInt("score"), ""));
				if (entry.getInt("id") == r.user.optInt("id")) {
					ranking = i + 1;
					score = entry.getInt("score");
				}
			}
			JSONObject mine = row(r.user, ranking, score, "top");
			JSONObject prize = reward(b, r.user, ranking, score);
			if (prize != null) mine.put("id", String.valueOf(prize.getInt("id"))).put("remark", prize.getString("remark")).put("b", prize.getInt("receive") == 1);
			// the user's own row goes where its position differs from its ranking, so the app moves it to the top
			if (ranking != 1) {
				JSONArray out = new JSONArray().put(mine);
				for (int i = 0; i < list.length(); i++) out.put(list.get(i));
				list = out;
			} else {
				list.put(mine);
			}
			return Backend.ok(new JSONObject().put("score", r.user.optInt("score")).put("totalscores", info.getInt("totalscores"))
					.put("refirst", r.user.optBoolean("refirst", false)).put("ustatus", r.user.optInt("status", 1))
					.put("rule", info.getString("rule")).put("RI", info.getJSONArray("RI")).put("strategy", info.getString("strategy"))
					.put("list", list));
		});
		b.on(ApiUrls.seqUrl, true, r -> {
			JSONObject code = b.find("companyCodes", "seq", r.arg(0));
			if (code == null) code = b.find("companyCodes", "manager", r.arg(0));
			if (code == null) return Backend.fail("未找到该机构码");
			return Backend.ok(new JSONObject().put("seq", code.getString("seq")).put("manager", code.getString("manager"))
					.put("company", code.getString("company")));
		});
		b.on(ApiUrls.postIdentityUrl, true, r -> {
			if (r.files.get("cardpath") == null) return Backend.fail("请上传名片照片");
			JSONObject request = new JSONObject().put("userId", r.user.optInt("id")).put("name", r.get("name", ""))
					.put("job", r.getInt("job", 1)).put("card", r.files.get("cardpath").length).put("time", Backend.now());
			if (r.get("seq") != null) {
				JSONObject code = b.find("companyCodes", "seq", r.get("seq"));
				if (code == null) return Backend.fail("机构码不存在");
				request.put("seq", code.getString("seq")).put("company", code.getString("company")).put("comName", code.getString("store"))
						.put("address", code.getString("address")).put("managers", code.getString("managerName")).put("manaphone", code.getString("manager"));
			} else {
				request.put("seq", "").put("company", r.get("company", "")).put("comName", r.get("comName", "")).put("address", "")
						.put("managers", r.get("managers", "")).put("manaphone", r.get("manaphone", ""));
			}
			b.insert("identities", request);
			r.user.put("status", 2).put("name", request.getString("name")).put("company", request.getString("company"))
					.put("comName", request.getString("comName"));
			note(b, r.user, 4, "实名认证已提交", "您的实名认证资料已提交，请等待审核。<a href=\"info\">查看认证信息</a>");
			return Backend.ok(null);
		});
		b.on(ApiUrls.myInfoUrl, true, r -> {
			JSONObject last = null;
			JSONArray t = b.table("identities");
			for (int i = 0; i < t.length(); i++) if (t.getJSONObject(i).optInt("userId") == r.user.optInt("id")) last = t.getJSONObject(i);
			if (last == null) return Backend.fail("您还没有提交实名认证");
			return Backend.ok(new JSONObject().put("name", last.getString("name")).put("company", last.getString("company"))
					.put("comName", last.getString("comName")).put("managers", last.getString("managers"))
					.put("manaphone", last.getString("manaphone")).put("address", last.getString("address"))
					.put("phone", r.user.optString("telphone")).put("job", JOBS[last.getInt("job")])
					.put("status", STATUS[r.user.optInt("status", 1)]).put("seq", last.getString("seq")));
		});
		// 领取奖励（钱包明细）：标记已领取，金额计入天数
		b.on(ApiUrls.doleUrl, true, r -> {
			JSONObject w = b.find("wallet", "id", r.get("id"));
			if (w == null || w.optInt("userId") != r.user.optInt("id")) return Backend.fail("没有这条奖励");
			if (w.optInt("receive") == 0) return Backend.fail("已经领取过了");
			w.put("receive", 0);
			r.user.put("days", r.user.optInt("days") + w.optInt("money"));
			note(b, r.user, 3, "奖励已领取", "您已领取" + w.optString("name") + "，会员天数增加" + w.optInt("money") + "天。<a href=\"list\">查看奖励名单</a>");
			return Backend.ok(null);
		});
		b.on(ApiUrls.notifyUrl, true, r -> {
			JSONObject out = new JSONObject();
			for (int k = 0; k < KINDS.length; k++) {
				List<JSONObject> notes = notes(b, r.user, k);
				int unread = 0;
				for (JSONObject n : notes) if (n.optInt("lookstatus") != 0) unread++;
				JSONObject item = new JSONObject().put("count", unread);
				if (!notes.isEmpty()) item.put("title", notes.get(0).optString("title")).put("time", notes.get(0).optString("adtime"));
				out.put("r" + (k + 1), item);
			}
			return Backend.ok(out);
		});
		b.on(ApiUrls.notificationsPostsUrl, true, r -> {
			int type = r.getInt("type", 3);
			int kind = type == 6 ? 1 : type == 2 ? 2 : 3;
			JSONArray rows = new JSONArray();
			JSONArray page = Backend.page(r, notes(b, r.user, kind));
			for (int i = 0; i < page.length(); i++) {
				JSONObject n = page.getJSONObject(i);
				rows.put(new JSONObject().put("id", String.valueOf(n.getInt("id"))).put("title", n.optString("title"))
						.put("brief", n.optString("brief")).put("adtime", n.optString("adtime")).put("tag", n.optString("tag"))
						.put("lookstatus", n.optInt("lookstatus")).put("type", n.optInt("type")));
			}
			return Backend.ok(rows);
		});
		b.on(ApiUrls.notificationClearUrl, true, r -> {
			int type = Integer.parseInt(r.arg(0));
			for (JSONObject n : notes(b, r.user, type == 6 ? 1 : type == 2 ? 2 : 3)) n.put("lookstatus", 0);
			return Backend.ok(null);
		});
		b.on(ApiUrls.notificationDetailsUrl, true, r -> {
			JSONObject n = b.find("notices", "id", r.arg(0));
			if (n == null || n.has("userId") && n.optInt("userId") != r.user.optInt("id")) return Backend.fail("消息不存在");
			n.put("lookstatus", 0);
			return Backend.ok(new JSONObject().put("title", n.optString("title")).put("content", n.optString("content"))
					.put("adtime", n.optString("adtime")).put("tag", n.optString("tag")).put("lookstatus", 0));
		});
	}
}
