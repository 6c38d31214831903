/*
 * Part of the backend replacement (see Backend.java): the finance area (牛管家) — loan categories and products
 * (seed-finance.json), the user's loan referrals (table finReferrals; each referral's customer is kept in the customer
 * book's "customers" table as type 4, so that the follow-ups and profile edits of CustomerApi apply to it), commission
 * payouts for the home tickers, and training requests (finTrainings).
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FinanceApi {

	/** A product in the list form that the Loan model reads (the limit, interest and payout keys carry an "n"). */
	static JSONObject listForm(JSONObject p) throws Exception {
		JSONObject o = new JSONObject(p.toString());
		o.put("nmaxedu", p.optString("maxedu")).put("nmonthLixi", p.optString("monthLixi")).put("nfastfangdai", p.optString("fastfangdai"));
		return o;
	}

	static void register(final Backend b) throws Exception {
		b.load("seed-finance.json");
		// 首页：所有人的佣金发放（新的在前）、当前用户累计佣金、客服电话、右上角链接
		b.on(ApiUrls.commissionUrl, true, r -> {
			List<JSONObject> rows = new ArrayList<>();
			int total = 0;
			JSONArray payouts = b.table("commissionPayouts");
			for (int i = 0; i < payouts.length(); i++) {
				JSONObject p = payouts.getJSONObject(i);
				rows.add(p);
				if (p.optInt("userId") == r.user.optInt("id")) total += p.optInt("money");
			}
			rows.sort((x, y) -> Long.compare(ms(y.optString("grantdate")), ms(x.optString("grantdate"))));
			JSONObject link = b.table("financeLink").getJSONObject(0);
			return Backend.ok(new JSONArray(rows)).put("total", total)
					.put("phone", b.table("app").getJSONObject(0).optString("servicetel"))
					.put("title", link.optString("title")).put("url", link.optString("url"));
		});
		// 贷款分类，zid 为该分类下的产品 id
		b.on(ApiUrls.financialListUrl, false, r -> {
			JSONArray out = new JSONArray();
			JSONArray cats = b.table("loanCategories");
			for (int i = 0; i < cats.length(); i++) {
				JSONObject c = new JSONObject(cats.getJSONObject(i).toString());
				JSONArray zid = new JSONArray();
				for (JSONObject p : products(b, c.optInt("id"))) zid.put(p.optInt("id"));
				out.put(c.put("zid", zid));
			}
			return Backend.ok(out);
		});
		b.on(ApiUrls.financialDetailListUrl, false, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject p : products(b, Integer.parseInt(r.arg(0)))) out.put(listForm(p));
			return Backend.ok(out);
		});
		// 产品详情 + 其服务专员
		b.on(ApiUrls.LOAN_DETAIL, false, r -> {
			JSONObject p = b.find("loanProducts", "id", r.arg(0));
			if (p == null || p.optInt("delFlag") != 0) return Backend.fail("产品不存在");
			JSONArray servants = new JSONArray();
			for (String id : p.optString("service").split(",")) {
				JSONObject s = b.find("loanServants", "id", id.trim());
				if (s != null) servants.put(s);
			}
			return Backend.ok(p).put("serviceList", servants);
		});
		// 推荐客户：同一用户同一号码只能推荐一次；新推荐为“确认中”(1)
		b.on(ApiUrls.financialAddUrl, true, r -> {
			int uid = r.user.optInt("id");
			String phone = r.get("cPhone", "");
			for (JSONObject f : referrals(b, uid, 0)) {
				if (phone.equals(f.optString("cPhone"))) return Backend.fail("exist");
			}
			JSONObject customer = b.insert("customers", new JSONObject().put("userId", uid).put("type", 4)
					.put("name", r.get("cName", "")).put("sex", r.get("cSex", "")).put("phone", phone).put("remark", r.get("remark", ""))
					.put("age", "").put("grades", "").put("iconpath", "").put("updated", System.currentTimeMillis())
					.put("change", "推荐金融客户：" + r.get("cName", "")));
			String now = Backend.now();
			b.insert("finReferrals", new JSONObject().put("uID", String.valueOf(uid)).put("cID", customer.getInt("id"))
					.put("manager", "").put("uName", r.user.optString("name")).put("uPhone", r.user.optString("telphone"))
					.put("uVip", r.user.optInt("vip", 1)).put("uJob", 0).put("Ucompany", r.user.optString("company"))
					.put("UcomName", r.user.optString("comName")).put("cName", r.get("cName", "")).put("cPhone", phone)
					.put("cSex", r.get("cSex", "")).put("cAge", "").put("proName", "").put("loan", r.get("loan", ""))
					.put("remark", r.get("remark", "")).put("sCompany", r.get("sCompany", "")).put("createtime", now)
					.put("lasttime", now).put("extractStatus", 0).put("status", 1).put("DelFlag", 0));
			CentreApi.note(b, r.user, 10, "金融客户推荐成功", "您推荐的客户" + r.get("cName", "") + "已提交，状态：确认中。<a href=\"commission\">查看</a>");
			return Backend.ok(null);
		});
		// 我的客户：%s 为标签页，0 全部，1-9 为状态（确认中…未通过）；新的在前
		b.on(ApiUrls.financialQueryUrl, true, r -> {
			List<JSONObject> rows = referrals(b, r.user.optInt("id"), Integer.parseInt(r.arg(0)));
			Collections.reverse(rows);
			return Backend.ok(Backend.page(r, rows));
		});
		// 推荐详情：%s 为 cID，fid 为推荐 id，只看自己的
		b.on(ApiUrls.frInfoUrl, true, r -> {
			JSONObject f = b.find("finReferrals", "id", r.get("fid"));
			if (f == null || f.optInt("uID") != r.user.optInt("id") || !r.arg(0).equals(f.optString("cID"))) {
				return Backend.fail("记录不存在");
			}
			JSONObject c = b.find("customers", "id", f.optInt("cID"));
			JSONObject out = new JSONObject().put("finInfo", f).put("recommendList", new JSONArray());
			if (c != null) {
				JSONObject user = new JSONObject().put("id", c.getInt("id"));
				for (String k : new String[]{"name", "phone", "remark", "sex", "iconpath", "grades", "age"}) user.put(k, c.optString(k));
				out.put("user", user);
			}
			JSONObject p = f.has("proId") ? b.find("loanProducts", "id", f.opt("proId")) : null;
			if (p != null) out.put("product", listForm(p));
			return Backend.ok(out);
		});
		// 上门培训申请
		b.on(ApiUrls.financialTrainUrl, true, r -> {
			b.insert("finTrainings", new JSONObject().put("userId", r.user.optInt("id")).put("traDate", r.get("traDate", ""))
					.put("number", r.get("number", "")).put("traTime", r.get("traTime", "")).put("chargeway", r.get("chargeway", ""))
					.put("products", r.get("products", "")).put("addtime", Backend.now()));
			return Backend.ok(null);
		});
	}

	/** The products of a category, in id order. */
	static List<JSONObject> products(Backend b, int category) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = b.table("loanProducts");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (p.optInt("pid") == category && p.optInt("delFlag") == 0) out.add(p);
		}
		return out;
	}

	/** The user's referrals with that status (0 = all), oldest first. */
	static List<JSONObject> referrals(Backend b, int userId, int status) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = b.table("finReferrals");
		for (int i = 0; i < all.length(); i++) {
			JSONObject f = all.getJSONObject(i);
			if (f.optInt("uID") == userId && f.optInt("DelFlag") == 0 && (status == 0 || f.optInt("status") == status)) out.add(f);
		}
		return out;
	}

	private static long ms(String date) {
		return Long.parseLong(date.replaceAll("[^0-9]", ""));
	}
}
