/*
 * Part of the backend replacement (see Backend.java): the customer book. Customers ("customers": userId, type 1 new
 * house / 2 second-hand / 3 rent (4 = finance, kept by FinanceApi), name, phone, sex, remark, age, grades, iconpath,
 * updated ms and the change text the overview shows), the houses or projects recommended to them ("recommends":
 * userId, customerId, type, houseId, housename, status code, time/created ms; new-house reports also company, comtime,
 * remark and misn = related people), their follow-up records ("customerFollows") and uploaded avatars ("customerImages").
 */
package backend;

import com.example.luhe.fydclient.app.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

class CustomerApi {

	/** Status names of second-hand and rent recommendations by code (7 = no house yet). */
	static final String[] SALE_STEPS = {"全部", "有意向", "已带看", "已二看", "已确定", "已签约", "无意向", "待添加"};
	/** Status names of new-house reports by code (the new-house tab order). */
	static final String[] NEW_STEPS = {"全部", "确认中", "有效", "有意向", "已到访", "已认筹", "已认购", "已签约", "已结佣", "已带看",
			"无意向", "无效", "失效"};

	static String stepName(int type, int status) {
		String[] steps = type == 1 ? NEW_STEPS : SALE_STEPS;
		return status > 0 && status < steps.length ? steps[status] : "";
	}


	/** The user's own record of a table by id, or null. */
	static JSONObject own(Backend b, String table, String id, Backend.Request r) {
		JSONObject o = b.find(table, "id", id);
		return o != null && o.optInt("userId") == r.user.optInt("id") ? o : null;
	}

	/** Marks a change of the customer: its time and the text the overview shows. */
	static void touch(JSONObject customer, String change) throws Exception {
		customer.put("updated", System.currentTimeMillis()).put("change", change);
	}

	static JSONObject latest(List<JSONObject> list, String key) {
		JSONObject out = null;
		for (JSONObject o : list) if (out == null || o.optLong(key) >= out.optLong(key)) out = o;
		return out;
	}

	/** The profile keys CustomerUser reads. */
	static JSONObject user(JSONObject c) throws Exception {
		return new JSONObject().put("id", c.getInt("id")).put("name", c.optString("name")).put("phone", c.optString("phone"))
				.put("remark", c.optString("remark")).put("sex", c.optString("sex")).put("iconpath", c.optString("iconpath"))
				.put("grades", c.optString("grades")).put("age", c.optString("age"));
	}

	/** A recommendation as a Customer row (id = the recommendation). */
	static JSONObject recommendRow(JSONObject rec, JSONObject c) throws Exception {
		return new JSONObject().put("id", rec.getInt("id")).put("reid", rec.getInt("id")).put("name", c.optString("name"))
				.put("phone", c.optString("phone")).put("remark", rec.optString("remark", c.optString("remark")))
				.put("stepname", stepName(rec.optInt("type"), rec.optInt("status"))).put("housename", rec.optString("housename"))
				.put("HouseName", rec.optString("housename")).put("newtime", "/Date(" + rec.optLong("time") + ")/")
				.put("refereetime", "/Date(" + rec.optLong("created") + ")/").put("statues", String.valueOf(rec.optInt("status")))
				.put("comtime", rec.optString("comtime")).put("company", rec.optString("company"));
	}

	/** The ms of a "/Date(ms)/" text, 0 if none. */
	static long millis(String date) {
		try {
			return Long.parseLong(date.substring(6, date.length() - 2));
		} catch (Exception e) {
			return 0;
		}
	}

	static void register(final Backend b) throws Exception {
		// 客户类型总览：每类最近一次变动的客户
		b.on(ApiUrls.customerListUrl, true, r -> {
			String[] keys = {null, "nh_customer", "shh_customer", "zu_customer"};
			JSONObject out = new JSONObject();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			for (int type = 1; type <= 3; type++) {
				List<JSONObject> mine = new ArrayList<>();
				for (JSONObject c : b.findAll("customers", "userId", r.user.optInt("id"))) {
					if (c.optInt("type") == type) mine.add(c);
				}
				JSONObject c = latest(mine, "updated");
				if (c != null) {
					out.put(keys[type], new JSONObject().put("info", c.optString("change"))
							.put("time", format.format(new Date(c.optLong("updated")))));
				}
			}
			// 金融客户：牛管家推荐（finReferrals）中最近变动的一条
			String[] finSteps = {"", "确认中", "收单中", "已面签", "初审中", "已终审", "已放款", "可提现", "已完成", "未通过"};
			JSONObject fin = null;
			for (JSONObject f : b.findAll("finReferrals", "uID", r.user.optInt("id"))) {
				if (f.optInt("DelFlag") == 0 && (fin == null || millis(f.optString("lasttime")) >= millis(fin.optString("lasttime")))) fin = f;
			}
			if (fin != null) {
				int step = fin.optInt("status");
				out.put("fin_customer", new JSONObject().put("info", fin.optString("cName") + "：" + (step > 0 && step < finSteps.length ? finSteps[step] : ""))
						.put("time", format.format(new Date(millis(fin.optString("lasttime"))))));
			}
			return Backend.ok(out);
		});
		// 上传的客户头像
		b.on(ApiUrls.baseUrl + "/api/customer/image/", false, r -> {
			JSONObject image = b.find("customerImages", "id", r.arg(0));
			return image == null ? Backend.fail("图片不存在") : Base64.getDecoder().decode(image.getString("bytes"));
		});
		// 客户列表：type 1 每条报备一行，type 2/3 每个客户一行；后缀为状态码，0 为全部
		b.on(ApiUrls.recommendQueryUrl, true, r -> {
			int type = r.getInt("type", 2);
			int status = 0;
			try {
				status = Integer.parseInt(r.arg(0));
			} catch (Exception e) {
				return Backend.fail("状态错误");
			}
			List<JSONObject> list = new ArrayList<>();
			List<JSONObject> mine = b.findAll("customers", "userId", r.user.optInt("id"));
			mine.sort((x, y) -> Long.compare(y.optLong("updated"), x.optLong("updated")));
			for (JSONObject c : mine) {
				if (c.optInt("type") != type) continue;
				List<JSONObject> recs = b.findAll("recommends", "customerId", c.getInt("id"));
				if (type == 1) {
					for (JSONObject rec : recs) {
						if (status != 0 && rec.optInt("status") != status) continue;
						list.add(recommendRow(rec, c).put("id", c.getInt("id")));
					}
				} else {
					JSONObject rec = latest(recs, "time");
					int step = rec == null ? 7 : rec.optInt("status");
					if (status != 0 && step != status) continue;
					list.add(new JSONObject().put("id", c.getInt("id")).put("name", c.optString("name"))
							.put("phone", c.optString("phone")).put("remark", c.optString("remark"))
							.put("stepname", stepName(type, step)).put("housename", rec == null ? "" : rec.optString("housename"))
							.put("newtime", "/Date(" + c.optLong("updated") + ")/"));
				}
			}
			return Backend.ok(Backend.page(r, list));
		});
		// 删除客户及其推荐、跟进
		b.on(ApiUrls.delUrl, true, r -> {
			JSONObject c = own(b, "customers", r.arg(0), r);
			if (c == null) return Backend.fail("客户不存在");
			for (JSONObject rec : b.findAll("recommends", "customerId", c.getInt("id"))) b.remove("recommends", rec);
			for (JSONObject f : b.findAll("customerFollows", "customerId", c.getInt("id"))) {
				if (f.optInt("userId") == r.user.optInt("id")) b.remove("customerFollows", f);
			}
			b.remove("customers", c);
			return Backend.ok(null);
		});
		// 添加客户（或给同号码的已有客户追加房源/项目）
		b.on(ApiUrls.recommendSaveUrl, true, r -> {
			int type = r.getInt("type", 0);
			String name = r.get("name", "").trim();
			String phone = r.get("phone", "").trim();
			if (type < 1 || type > 3) return Backend.fail("客户类型错误");
			if (name.isEmpty() || phone.isEmpty()) return Backend.fail("姓名和号码不能为空");
			JSONArray houses = new JSONArray(r.get("propertyInfo", "[]"));
			JSONArray others = new JSONArray(r.get("otherInfo", "[]"));
			JSONObject c = null;
			for (JSONObject o : b.findAll("customers", "userId", r.user.optInt("id"))) {
				if (o.optInt("type") == type && phone.equals(o.optString("phone"))) c = o;
			}
			List<JSONObject> recs = c == null ? new ArrayList<>() : b.findAll("recommends", "customerId", c.getInt("id"));
			for (int i = 0; i < houses.length(); i++) {
				for (JSONObject rec : recs) {
					if (type == 1 && houses.getJSONObject(i).optString("name").equals(rec.optString("housename"))) {
						return new JSONObject().put("code", 200).put("message", "false");
					}
				}
			}
			if (c == null) {
				c = b.insert("customers", new JSONObject().put("userId", r.user.optInt("id")).put("type", type)
						.put("name", name).put("phone", phone).put("sex", r.get("sex", "")).put("remark", r.get("remark", ""))
						.put("age", "").put("grades", "").put("iconpath", ""));
				touch(c, "新增客户：" + name);
			}
			long now = System.currentTimeMillis();
			for (int i = 0; i < houses.length(); i++) {
				JSONObject house = houses.getJSONObject(i);
				boolean had = false;
				for (JSONObject rec : recs) had |= house.optString("id").equals(rec.optString("houseId"));
				if (had && type != 1) continue;
				b.insert("recommends", new JSONObject().put("userId", r.user.optInt("id")).put("customerId", c.getInt("id"))
						.put("type", type).put("houseId", house.optString("id")).put("housename", house.optString("name"))
						.put("status", 1).put("time", now).put("created", now).put("remark", r.get("remark", ""))
						.put("company", r.get("company", "")).put("comtime", r.get("comtime", "")).put("misn", others));
				JSONObject project = type == 1 ? b.find("newHouses", "ID", house.optString("id")) : null;
				if (project != null) project.put("refereeSum", project.optInt("refereeSum") + 1);
				if (type == 1) CentreApi.note(b, r.user, 9, "新房报备成功", "您的客户" + name + "已报备" + house.optString("name") + "，请等待确认。<a href=\"customers\">查看客户</a>");
				touch(c, name + "：推荐" + house.optString("name"));
			}
			return Backend.ok(null);
		});
		// 客户详情：资料与推荐列表；新房客户另带最近报备与关联客户（顶层）
		b.on(ApiUrls.infoUrl, true, r -> {
			JSONObject c = own(b, "customers", r.arg(0), r);
			if (c == null) return Backend.fail("客户不存在");
			JSONArray list = new JSONArray();
			List<JSONObject> recs = b.findAll("recommends", "customerId", c.getInt("id"));
			for (JSONObject rec : recs) list.put(recommendRow(rec, c));
			JSONObject out = Backend.ok(new JSONObject().put("user", user(c)).put("recommendList", list));
			JSONObject last = latest(recs, "created");
			if (c.optInt("type") == 1 && last != null) {
				out.put("recommend", recommendRow(last, c)).put("clicentmisn", last.optJSONArray("misn"));
			}
			return out;
		});
		// 新房报备详情（reid）：顶层 user、recommend、clicentmisn
		b.on(ApiUrls.mInfoUrl, true, r -> {
			JSONObject rec = own(b, "recommends", r.arg(0), r);
			if (rec == null) return Backend.fail("报备不存在");
			JSONObject c = b.find("customers", "id", rec.optInt("customerId"));
			return new JSONObject().put("code", 200).put("user", user(c)).put("recommend", recommendRow(rec, c))
					.put("clicentmisn", rec.optJSONArray("misn") == null ? new JSONArray() : rec.optJSONArray("misn"));
		});
		// 跟进记录：该客户下当前用户写的，按时间先后
		b.on(ApiUrls.followByIdUrl, true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject f : b.findAll("customerFollows", "customerId", r.arg(0))) {
				if (f.optInt("userId") == r.user.optInt("id")) out.put(f);
			}
			return Backend.ok(out);
		});
		b.on(ApiUrls.saveFollowUrl, true, r -> {
			String contents = r.get("contents", "").trim();
			if (contents.isEmpty()) return Backend.fail("跟进内容不能为空");
			b.insert("customerFollows", new JSONObject().put("customerId", r.arg(0)).put("userId", r.user.optInt("id"))
					.put("contents", contents).put("user", r.user.optString("name"))
					.put("role", r.user.optBoolean("isManager") ? "管理员" : "经纪人").put("t", r.get("t", ""))
					.put("sendtime", Backend.now()));
			JSONObject c = own(b, "customers", r.arg(0), r);
			if (c != null) touch(c, c.optString("name") + "：跟进 " + contents);
			return Backend.ok(null);
		});
		// 推荐房源状态：二手房 / 租房各自的地址，状态 1..6
		Backend.Handler change = r -> {
			JSONObject rec = own(b, "recommends", r.arg(0), r);
			int status = r.getInt("status", 0);
			if (rec == null || rec.optInt("type") == 1) return Backend.fail("推荐不存在");
			if (status < 1 || status > 6) return Backend.fail("状态错误");
			rec.put("status", status).put("time", System.currentTimeMillis());
			JSONObject c = b.find("customers", "id", rec.optInt("customerId"));
			touch(c, c.optString("name") + "：" + rec.optString("housename") + " " + stepName(2, status));
			return Backend.ok(null);
		};
		b.on(ApiUrls.recommendChangeStrUrl, true, r -> {
			JSONObject rec = own(b, "recommends", r.arg(0), r);
			return rec != null && rec.optInt("type") != 2 ? Backend.fail("推荐不存在") : change.handle(r);
		});
		b.on(ApiUrls.recommendChangeRentUrl, true, r -> {
			JSONObject rec = own(b, "recommends", r.arg(0), r);
			return rec != null && rec.optInt("type") != 3 ? Backend.fail("推荐不存在") : change.handle(r);
		});
		b.on(ApiUrls.recommendDelStrUrl, true, r -> {
			JSONObject rec = own(b, "recommends", r.arg(0), r);
			if (rec == null || rec.optInt("type") == 1) return Backend.fail("推荐不存在");
			b.remove("recommends", rec);
			JSONObject c = b.find("customers", "id", rec.optInt("customerId"));
			touch(c, c.optString("name") + "：取消推荐" + rec.optString("housename"));
			return Backend.ok(null);
		});
		// 客户资料：姓名、年龄、性别、等级、备注，头像为上传的图片
		b.on(ApiUrls.saveUrl, true, r -> {
			JSONObject c = own(b, "customers", r.arg(0), r);
			if (c == null) return Backend.fail("客户不存在");
			c.put("name", r.get("name", c.optString("name")).trim()).put("age", "0".equals(r.get("age")) ? "" : r.get("age", ""));
			for (String key : new String[]{"sex", "grades", "remark"}) {
				if (r.get(key) != null) c.put(key, r.get(key));
			}
			byte[] image = r.files.get("iconpath");
			if (image != null) {
				JSONObject saved = b.insert("customerImages", new JSONObject().put("customerId", c.getInt("id"))
						.put("bytes", Base64.getEncoder().encodeToString(image)));
				c.put("iconpath", "/api/customer/image/" + saved.getInt("id"));
			}
			touch(c, "修改客户资料：" + c.optString("name"));
			return Backend.ok(user(c));
		});
	}
}
