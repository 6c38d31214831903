/*
 * Part of the backend replacement (see Backend.java): the wallet (entries, rewards claimed through doleUrl in
 * CentreApi), recharge products and payment orders (payment never completes: every order stays unpaid),
 * withdrawal requests, and the team (members, invitations, SMS verification of a joining member, reminder flags,
 * the team's business). Recharge products come from seed-wallet.json.
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class WalletApi {

	static final String[] WARNINGS = {"n_report", "n_customer", "f_report", "f_customer", "jointheteam"};

	/** The rows of a table whose key equals the value, newest first. */
	static List<JSONObject> rows(Backend b, String table, String key, Object value) {
		List<JSONObject> out = b.findAll(table, key, value);
		java.util.Collections.reverse(out);
		return out;
	}

	static JSONArray array(List<JSONObject> rows) {
		JSONArray out = new JSONArray();
		for (JSONObject o : rows) out.put(o);
		return out;
	}

	/** The seeded products of a group, in seed order. */
	static JSONArray products(Backend b, String group) {
		List<JSONObject> rows = rows(b, "rechargeProducts", "group", group);
		java.util.Collections.reverse(rows);
		JSONArray out = new JSONArray();
		for (JSONObject o : rows) out.put(o);
		return out;
	}

	/** A team row as the app's Teamer reads it. */
	static JSONObject teamer(Backend b, JSONObject m, JSONObject manager) throws Exception {
		JSONObject u = b.find("users", "id", m.optInt("userId", -1));
		return new JSONObject().put("id", m.getInt("id")).put("status", m.getInt("status")).put("time", m.getString("time"))
				.put("companyName", manager.optString("company")).put("company", manager.optString("comName"))
				.put("phone", m.getString("phone")).put("name", m.getString("name"))
				.put("sex", u == null ? "" : u.optString("sex")).put("age", u == null ? "" : u.optString("age"));
	}

	/** Status names by number: the new-house and finance tabs of the team pages. */
	static final String[][] STATUSES = {
			{"全部", "确认中", "有效", "有意向", "已到访", "已认筹", "已认购", "已签约", "已结佣", "已带看", "无意向", "无效", "失效"},
			{"全部", "确认中", "收单中", "已面签", "初审中", "已终审", "已放款", "可提现", "已完成", "未通过"}};

	/** The new-house reports (kind 0) or finance referrals (kind 1) of a member, in the team list form. */
	static List<JSONObject> business(Backend b, JSONObject member, int kind) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		int userId = member.optInt("userId", -1);
		for (JSONObject rec : kind == 0 ? rows(b, "recommends", "userId", userId) : rows(b, "finReferrals", "uID", userId)) {
			if (kind == 0 && rec.optInt("type") != 1) continue;
			JSONObject customer = b.find("customers", "id", kind == 0 ? rec.optInt("customerId", -1) : rec.optInt("cID", -1));
			int status = rec.optInt("status");
			out.add(new JSONObject().put("id", String.valueOf(rec.optInt("id"))).put("statusIndex", status)
					.put("name", customer != null ? customer.optString("name") : rec.optString("cName"))
					.put("phone", customer != null ? customer.optString("phone") : rec.optString("cPhone"))
					.put("agent", member.getString("name")).put("job", CentreApi.JOBS[member.optInt("job", 1)])
					.put("status", status > 0 && status < STATUSES[kind].length ? STATUSES[kind][status] : "")
					.put("info_one", kind == 0 ? rec.optString("housename") : rec.optString("loan"))
					.put("time", kind == 0 ? "/Date(" + rec.optLong("time") + ")/" : rec.optString("createtime", Backend.now())));
		}
		return out;
	}

	/** The withdrawable rows of the user: name, customer, status, and whether a withdrawal was asked for. */
	static JSONArray withdrawable(Backend b, JSONObject user, int kind) throws Exception {
		JSONArray out = new JSONArray();
		JSONObject me = new JSONObject().put("userId", user.optInt("id")).put("name", user.optString("name")).put("job", 1);
		for (JSONObject row : business(b, me, kind)) {
			// a new-house report is withdrawable once its commission is settled (已结佣)
			if (kind == 0 && row.getInt("statusIndex") != 8) continue;
			boolean asked = false;
			for (JSONObject c : rows(b, "cashRequests", "userId", user.optInt("id")))
				asked |= c.optInt("kind") == kind && c.optString("refId").equals(row.getString("id"));
			out.put(new JSONObject().put("id", row.getString("id")).put("name", row.getString("info_one"))
					.put("clientele", row.getString("name")).put("status", row.getString("status"))
					.put("cashStatus", asked ? "已申请提现" : "可提现").put("date", row.getString("time")));
		}
		return out;
	}

	/** The joined member record of the user in some team, or null. */
	static JSONObject membership(Backend b, JSONObject user) {
		for (JSONObject m : rows(b, "teamMembers", "userId", user.optInt("id"))) if (m.optInt("status") == 2) return m;
		return null;
	}

	static void register(final Backend b) throws Exception {
		b.load("seed-wallet.json");
		b.on(ApiUrls.walletUrl, true, r -> {
			JSONArray out = new JSONArray();
			JSONArray page = Backend.page(r, rows(b, "wallet", "userId", r.user.optInt("id")));
			for (int i = 0; i < page.length(); i++) {
				JSONObject w = page.getJSONObject(i);
				out.put(new JSONObject().put("id", String.valueOf(w.getInt("id"))).put("name", w.optString("name"))
						.put("time", w.optString("time")).put("receive", w.optInt("receive")).put("money", w.optInt("money")));
			}
			return Backend.ok(out);
		});
		b.on(ApiUrls.moneyUrl, false, r -> new JSONObject().put("code", 200)
				.put("yiban", products(b, "yiban")).put("vip", products(b, "vip")));
		// 微信支付下单：记下订单（未支付），没有商户号，不返回签名，订单永远不会支付
		b.on(ApiUrls.wxpaySignaturesUrl, true, r -> {
			b.insert("orders", new JSONObject().put("userId", r.user.optInt("id")).put("subject", r.get("subject", ""))
					.put("total_fee", r.getInt("total_fee", 0)).put("idType", r.get("idType", "")).put("deviceType", r.get("deviceType", ""))
					.put("user", r.get("user", "")).put("paid", false).put("time", Backend.now()));
			return Backend.fail("微信支付暂未开通");
		});
		b.on(ApiUrls.getPostUrl, true, r -> new JSONObject().put("code", 200)
				.put("newhouse", withdrawable(b, r.user, 0)).put("finrecom", withdrawable(b, r.user, 1)));
		// 申请提现：只收本人可提现的记录（新房报备须已结佣）
		b.on(ApiUrls.getCashUrl, true, r -> {
			String[] keys = {"nID", "fID"};
			List<JSONObject> asked = new ArrayList<>();
			for (int kind = 0; kind < 2; kind++) {
				List<String> offered = new ArrayList<>();
				JSONArray rows = withdrawable(b, r.user, kind);
				for (int i = 0; i < rows.length(); i++) offered.add(rows.getJSONObject(i).getString("id"));
				for (String id : r.get(keys[kind], "").split(",")) {
					if (id.trim().isEmpty()) continue;
					if (!offered.contains(id.trim())) return Backend.fail("该记录不可提现");
					asked.add(new JSONObject().put("userId", r.user.optInt("id")).put("kind", kind).put("refId", id.trim())
							.put("time", Backend.now()));
				}
			}
			for (JSONObject c : asked) b.insert("cashRequests", c);
			CentreApi.note(b, r.user, 5, "提现申请已提交", "您申请了" + asked.size() + "笔提现，请等待审核。<a href=\"wallet\">查看钱包</a>");
			return Backend.ok(null);
		});
		b.on(ApiUrls.teamUrl, true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject m : rows(b, "teamMembers", "managerId", r.user.optInt("id"))) {
				if (r.get("status") == null || r.getInt("status", 0) == m.optInt("status")) out.put(teamer(b, m, r.user));
			}
			return Backend.ok(out);
		});
		b.on(ApiUrls.guerrillasUrl, true, r -> {
			JSONObject m = b.find("teamMembers", "id", r.arg(0));
			if (m == null || m.optInt("managerId") != r.user.optInt("id")) return Backend.fail("没有该成员");
			JSONArray[] perf = {new JSONArray(), new JSONArray()};
			for (int kind = 0; kind < 2; kind++) {
				for (JSONObject row : business(b, m, kind)) perf[kind].put(new JSONObject().put("id", row.getString("id"))
						.put("name", row.getString("info_one")).put("clientele", row.getString("name")).put("status", row.getString("status"))
						.put("cashStatus", "").put("date", row.getString("time")));
			}
			return new JSONObject().put("code", 200).put("guerrillas", teamer(b, m, r.user)).put("newhouse", perf[0]).put("finrecom", perf[1]);
		});
		// 验证加入的成员：验证码须是发给本团队待验证成员手机的那个
		b.on(ApiUrls.addTeamUrl, true, r -> {
			for (JSONObject m : rows(b, "teamMembers", "managerId", r.user.optInt("id"))) {
				if (m.optInt("status") == 1 && r.get("code", "-").equals(b.smsCodes.get(m.getString("phone")))) {
					b.smsCodes.remove(m.getString("phone"));
					JSONObject u = b.find("users", "telphone", m.getString("phone"));
					m.put("status", 2).put("userId", u == null ? -1 : u.getInt("id"));
					for (JSONObject inv : rows(b, "invites", "memberId", m.getInt("id"))) inv.put("status", 1);
					return Backend.ok(null);
				}
			}
			return Backend.fail("验证码错误");
		});
		b.on(ApiUrls.teamListUrl, true, r -> {
			JSONObject out = new JSONObject();
			String[] keys = {"newhouse", "finance"};
			for (int kind = 0; kind < 2; kind++) {
				JSONObject latest = null;
				for (JSONObject m : rows(b, "teamMembers", "managerId", r.user.optInt("id")))
					for (JSONObject row : business(b, m, kind)) if (latest == null || row.getString("time").compareTo(latest.getString("time")) > 0) latest = row;
				out.put(keys[kind], latest == null ? new JSONObject().put("info", "").put("time", "")
						: new JSONObject().put("info", latest.getString("agent") + "：" + latest.getString("name") + " " + latest.getString("info_one"))
						.put("time", day(latest.getString("time"))));
			}
			JSONObject joined = null;
			for (JSONObject m : rows(b, "teamMembers", "managerId", r.user.optInt("id"))) if (m.optInt("status") == 2) { joined = m; break; }
			out.put("joinInfo", joined == null ? new JSONObject().put("info", "").put("time", "")
					: new JSONObject().put("info", joined.getString("name") + "加入了团队").put("time", day(joined.getString("time"))));
			return Backend.ok(out);
		});
		b.on(ApiUrls.messageUrl, true, r -> {
			JSONObject flags = r.user.optJSONObject("warnings");
			JSONObject message = new JSONObject();
			for (String k : WARNINGS) message.put(k, flags == null ? 1 : flags.optInt(k, 1));
			return Backend.ok(new JSONObject().put("message", message));
		});
		b.on(ApiUrls.setMessageUrl, true, r -> {
			JSONObject flags = r.user.optJSONObject("warnings");
			if (flags == null) r.user.put("warnings", flags = new JSONObject());
			for (String k : WARNINGS) if (r.get(k) != null) flags.put(k, r.getInt(k, 1));
			return Backend.ok(null);
		});
		b.on(ApiUrls.memberUrl, true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject m : rows(b, "teamMembers", "managerId", r.user.optInt("id"))) {
				if (m.optInt("status") != 2) continue;
				JSONObject u = b.find("users", "id", m.optInt("userId", -1));
				out.put(new JSONObject().put("id", m.getInt("id")).put("name", m.getString("name")).put("company", r.user.optString("company"))
						.put("address", r.user.optString("comName")).put("manager", r.user.optString("name")).put("seq", r.user.optString("seq"))
						.put("job", CentreApi.JOBS[m.optInt("job", 1)]).put("Iconpath", u == null ? "" : u.optString("iconpath"))
						.put("phone", m.getString("phone")).put("time", m.getString("time")).put("isbind", u != null && u.optBoolean("isbind")));
			}
			return Backend.ok(out);
		});
		b.on(ApiUrls.inviteUrl, true, r -> {
			String phone = r.get("phone", "");
			for (JSONObject m : rows(b, "teamMembers", "managerId", r.user.optInt("id")))
				if (m.getString("phone").equals(phone)) return Backend.fail("该成员已在团队中");
			JSONObject u = b.find("users", "telphone", phone);
			JSONObject m = b.insert("teamMembers", new JSONObject().put("managerId", r.user.optInt("id")).put("userId", u == null ? -1 : u.getInt("id"))
					.put("name", r.get("name", "")).put("phone", phone).put("job", r.getInt("job", 1)).put("status", 1).put("time", Backend.now()));
			b.insert("invites", new JSONObject().put("memberId", m.getInt("id")).put("phone", phone).put("managerId", r.user.optInt("id"))
					.put("company", r.user.optString("company")).put("manager", r.user.optString("name")).put("status", 0));
			return Backend.ok(null);
		});
		b.on(ApiUrls.clientPostUrl, true, r -> {
			JSONObject m = b.find("teamMembers", "id", r.arg(0));
			if (m == null || m.optInt("managerId") != r.user.optInt("id")) return Backend.fail("没有该成员");
			return Backend.ok(new JSONArray().put(array(business(b, m, 0))).put(array(business(b, m, 1))));
		});
		b.on(ApiUrls.goOutUrl, true, r -> {
			JSONObject m = b.find("teamMembers", "id", r.get("id"));
			if (m == null || m.optInt("managerId") != r.user.optInt("id")) return Backend.fail("没有该成员");
			JSONArray t = b.table("teamMembers");
			for (int i = 0; i < t.length(); i++) if (t.getJSONObject(i) == m) t.remove(i);
			return Backend.ok(null);
		});
		for (final int kind : new int[]{0, 1}) {
			b.on(kind == 0 ? ApiUrls.performanceNewHouseUrl : ApiUrls.performanceFinanceUrl, true, r -> {
				List<JSONObject> all = new ArrayList<>();
				int status = r.getInt("status", 0);
				for (JSONObject m : rows(b, "teamMembers", "managerId", r.user.optInt("id")))
					for (JSONObject row : business(b, m, kind)) if (status == 0 || status == row.getInt("statusIndex")) all.add(row);
				all.sort((x, y) -> y.optString("time").compareTo(x.optString("time")));
				return Backend.ok(Backend.page(r, all));
			});
		}
		b.on(ApiUrls.myTeamUrl, true, r -> {
			JSONObject m = membership(b, r.user);
			JSONObject manager = m == null ? null : b.find("users", "id", m.getInt("managerId"));
			JSONObject info = new JSONObject().put("id", String.valueOf(r.user.optInt("id"))).put("name", r.user.optString("name"))
					.put("company", manager == null ? "" : manager.optString("company")).put("address", manager == null ? "" : manager.optString("comName"))
					.put("manager", manager == null ? "" : manager.optString("name")).put("seq", manager == null ? "" : manager.optString("seq"))
					.put("job", m == null ? "" : CentreApi.JOBS[m.optInt("job", 1)]).put("Iconpath", r.user.optString("iconpath"))
					.put("phone", manager == null ? "" : manager.optString("telphone")).put("time", m == null ? "" : m.getString("time"))
					.put("isbind", r.user.optBoolean("isbind"));
			JSONArray invites = new JSONArray();
			for (JSONObject inv : rows(b, "invites", "phone", r.user.optString("telphone")))
				if (inv.optInt("status") == 0) invites.put(new JSONObject().put("id", String.valueOf(inv.getInt("id")))
						.put("company", inv.getString("company")).put("manager", inv.getString("manager")));
			return Backend.ok(new JSONObject().put("info", info).put("invite", invites));
		});
		b.on(ApiUrls.confirmUrl, true, r -> {
			JSONObject inv = b.find("invites", "id", r.get("id"));
			if (inv == null || !inv.getString("phone").equals(r.user.optString("telphone")) || inv.optInt("status") != 0) return Backend.fail("邀请已失效");
			boolean accept = "1".equals(r.get("status"));
			inv.put("status", accept ? 1 : 2);
			JSONObject m = b.find("teamMembers", "id", inv.getInt("memberId"));
			if (m != null) {
				if (accept) m.put("status", 2).put("userId", r.user.getInt("id"));
				else for (int i = 0; i < b.table("teamMembers").length(); i++) if (b.table("teamMembers").getJSONObject(i) == m) b.table("teamMembers").remove(i);
			}
			return Backend.ok(null);
		});
	}

	/** "/Date(ms)/" as yyyy-MM-dd, as the team tiles show it. */
	static String day(String date) {
		try {
			long ms = Long.parseLong(date.substring(6, date.length() - 2));
			return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(ms));
		} catch (Exception e) {
			return date;
		}
	}
}
