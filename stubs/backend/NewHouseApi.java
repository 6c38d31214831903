/*
 * Part of the backend replacement (see Backend.java): new-house projects (the "newHouses" records of seed.json, the
 * filter options of seed-newhouse.json), the project detail, the change of a submitted report and the agent's
 * summary sheet. Reports themselves are saved by CustomerApi (recommendSaveUrl type 1: "customers" type 1 with
 * one "recommends" record per project) and read back here.
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NewHouseApi {

	/** Status codes of the sheet's finance list (全部,已推荐,等待办理,办理中,可提现,已完成,未通过) by finReferrals status 1..9. */
	static final int[] FIN_SHEET_STATUS = {0, 1, 2, 2, 3, 3, 3, 4, 5, 6};

	/** A number of a text; empty or unreadable gives def. */
	static double number(String text, double def) {
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** Whether a published project fits the list's queryParams (name, districtId, stateId, commission and price bands). */
	static boolean fits(JSONObject p, JSONObject q) {
		if (!p.optBoolean("published")) return false;
		String name = q.optString("name").trim();
		if (!name.isEmpty() && !p.optString("name").contains(name) && !p.optString("shortName").contains(name)) return false;
		if (q.has("districtId") && !q.optString("districtId").equals(p.optString("districtId"))) return false;
		if (q.has("stateId") && !("," + p.optString("estateIds") + ",").contains("," + q.optString("stateId") + ",")) return false;
		if (q.has("uints")) {
			double value = p.optDouble("commissionValue", 0);
			if (!q.optString("uints").equals(p.optString("commissionUnit"))) return false;
			if (value < number(q.optString("rnValue"), 0) || value > number(q.optString("rxValue"), Double.MAX_VALUE)) return false;
		}
		if (q.has("pnValue") || q.has("pxValue")) {
			double price = number(p.optString("price"), 0);
			if (price < number(q.optString("pnValue"), 0) || price >= number(q.optString("pxValue"), Double.MAX_VALUE)) return false;
		}
		return true;
	}

	/** The user's new-house reports (CustomerApi's "recommends" of type 1), newest first. */
	static List<JSONObject> reports(Backend b, JSONObject user) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject rec : b.findAll("recommends", "userId", user.optInt("id"))) {
			if (rec.optInt("type") == 1) out.add(0, rec);
		}
		return out;
	}

	static void register(final Backend b) throws Exception {
		b.load("seed-newhouse.json");
		// 筛选项：区域、类型、佣金段、均价段
		b.on(ApiUrls.houseAttributeUrl, false, r -> new JSONObject().put("code", 200).put("datas", new JSONObject()
				.put("districts", b.table("newHouseDistricts")).put("estates", b.table("newHouseEstates"))
				.put("pr", b.table("newHouseCommissions")).put("prices", b.table("newHousePrices"))));
		// 楼盘列表：已上架的项目按条件筛选，置顶在前，分页
		b.on(ApiUrls.propertyInfosUrl, false, r -> {
			JSONObject query = new JSONObject(r.get("queryParams", "{}"));
			List<JSONObject> rows = new ArrayList<>();
			JSONArray all = b.table("newHouses");
			for (int i = 0; i < all.length(); i++) {
				if (fits(all.getJSONObject(i), query)) rows.add(all.getJSONObject(i));
			}
			rows.sort((x, y) -> y.optInt("isTop") - x.optInt("isTop"));
			return new JSONObject().put("code", 200).put("datas", Backend.page(r, rows));
		});
		// 楼盘详情：ID 为数字，已报备人数随报备增加
		b.on(ApiUrls.newHouseDetailUrl, false, r -> {
			JSONObject p = b.find("newHouses", "ID", r.arg(0));
			if (p == null || !p.optBoolean("published")) return Backend.fail("该楼盘不存在或已下架");
			return Backend.ok(new JSONObject(p.toString()).put("ID", p.getInt("ID")).put("refereeSum", p.optInt("refereeSum")));
		});
		// 修改报备（reid）：客户资料、到访时间、门店、备注、关联客户；项目按 id，没有 id 时按名称，都不中则不变
		b.on(ApiUrls.recommendModifyUrl, true, r -> {
			JSONObject rec = CustomerApi.own(b, "recommends", r.arg(0), r);
			if (rec == null || rec.optInt("type") != 1) return Backend.fail("报备不存在");
			String name = r.get("name", "").trim(), phone = r.get("phone", "").trim();
			if (name.isEmpty() || phone.isEmpty()) return Backend.fail("姓名和号码不能为空");
			JSONArray houses = new JSONArray(r.get("propertyInfo", "[]"));
			JSONObject house = houses.length() == 0 ? new JSONObject() : houses.getJSONObject(0);
			JSONObject project = b.find("newHouses", "ID", house.optString("id"));
			if (project == null) project = b.find("newHouses", "name", house.optString("name"));
			if (project != null && !project.optString("ID").equals(rec.optString("houseId"))) {
				JSONObject old = b.find("newHouses", "ID", rec.optString("houseId"));
				if (old != null) old.put("refereeSum", Math.max(0, old.optInt("refereeSum") - 1));
				project.put("refereeSum", project.optInt("refereeSum") + 1);
				rec.put("houseId", project.optString("ID")).put("housename", project.optString("name"));
			}
			rec.put("remark", r.get("remark", "")).put("company", r.get("company", "")).put("comtime", r.get("comtime", ""))
					.put("misn", new JSONArray(r.get("otherInfo", "[]"))).put("time", System.currentTimeMillis());
			JSONObject c = b.find("customers", "id", rec.optInt("customerId"));
			c.put("name", name).put("phone", phone).put("sex", r.get("sex", c.optString("sex"))).put("remark", r.get("remark", ""));
			CustomerApi.touch(c, name + "：修改报备" + rec.optString("housename"));
			return Backend.ok(null);
		});
		// 我的客户面板：d1 新房报备，d2 金融推荐，实力分及超越比例
		b.on(ApiUrls.centerUrl, true, r -> {
			JSONArray houseList = new JSONArray();
			int houseCommission = 0;
			for (JSONObject rec : reports(b, r.user)) {
				JSONObject c = b.find("customers", "id", rec.optInt("customerId"));
				JSONObject p = b.find("newHouses", "ID", rec.optString("houseId"));
				if (rec.optInt("status") == 8 && p != null) houseCommission += p.optInt("commissionAmount");
				houseList.put(new JSONObject().put("id", rec.getInt("id")).put("name", c.optString("name")).put("sex", c.optString("sex"))
						.put("remark", rec.optString("remark")).put("phone", c.optString("phone")).put("proName", rec.optString("housename"))
						.put("company", rec.optString("company")).put("cometime", rec.optString("comtime")).put("status", rec.optInt("status"))
						.put("misn", rec.optJSONArray("misn") == null ? new JSONArray() : rec.optJSONArray("misn")));
			}
			JSONArray finList = new JSONArray();
			int finCommission = 0;
			List<JSONObject> referrals = b.findAll("finReferrals", "uID", r.user.optInt("id"));
			for (int i = referrals.size() - 1; i >= 0; i--) {
				JSONObject f = referrals.get(i);
				int status = f.optInt("status");
				finCommission += f.optInt("commission");
				finList.put(new JSONObject().put("id", f.getInt("id")).put("name", f.optString("cName")).put("sex", f.optString("cSex"))
						.put("remark", f.optString("remark")).put("phone", f.optString("cPhone")).put("proName", f.optString("proName"))
						.put("company", f.optString("sCompany")).put("cometime", f.optString("createtime"))
						.put("status", status > 0 && status < FIN_SHEET_STATUS.length ? FIN_SHEET_STATUS[status] : 0).put("misn", new JSONArray()));
			}
			JSONArray users = b.table("users");
			int below = 0;
			for (int i = 0; i < users.length(); i++) if (users.getJSONObject(i).optInt("score") < r.user.optInt("score")) below++;
			return Backend.ok(new JSONObject()
					.put("d1", new JSONObject().put("count", houseList.length()).put("yongjin", houseCommission).put("list", houseList))
					.put("d2", new JSONObject().put("count", finList.length()).put("yongjin", finCommission).put("list", finList))
					.put("score", r.user.optInt("score")).put("per", users.length() <= 1 ? 0 : below * 100 / (users.length() - 1)));
		});
	}
}
