/*
 * Exercises the Mine tab's wallet, VIP offer and team screens against the in-memory backend that
 * Replacement.start returns. Tests seed records with backend.insert, then check both what the
 * screens show and how the records changed. Each test reaches its screen through fromMine, which
 * opens the home screen for the account through CentreTest.home and clicks a row of the Mine tab.
 * Records returned by insert, find and Replacement.account are read again after the app acts, so
 * the assertions expect the backend's handlers to change those same objects. Static ApiUrls fields
 * are changed to make some requests fail, and are restored in finally because every later test
 * reads them.
 */
package com.example.luhe.fydclient;

import android.app.*;
import android.view.View;
import android.widget.*;
import com.example.luhe.fydclient.app.ApiUrls;
import com.example.luhe.fydclient.base.BaseActivity;
import com.fyduo.mhouse.R;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import backend.Backend;
import launcher.Host;
import static com.example.luhe.fydclient.CentreTest.*;
import static org.junit.Assert.*;

/** Wallet, recharge / VIP (payment never completes), team. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Kept so tests can seed records and read them back after the app has acted.
		backend = Replacement.start();
	}

	static Activity fromMine(JSONObject user, int row) throws Exception {
		Activity main = home(user);
		click(main, R.id.rb_main_home);
		click(main, R.id.rb_main_mine);
		// Two seconds let the Mine tab load before the row is clicked.
		run(2000);
		click(main, row);
		Activity next = Host.next();
		run(2000);
		return next;
	}

	@Test
	public void walletBalanceEntriesAndClaim() throws Exception {
		JSONObject user = Replacement.account("days", 3);
		// receive 1 marks an entry that has not been claimed yet; after the claim the same row
		// must read 0.
		backend.insert("wallet", new JSONObject().put("userId", user.getInt("id")).put("name", "邀请同事奖励").put("money", 5).put("receive", 1).put("time", Backend.now()));
		Activity wallet = fromMine(user, R.id.tv_mine_wallet);
		// The account's 3 days and the entry's 5 must both show before the claim.
		has(wallet, "3", "邀请同事奖励", "5");
		View receive = wallet.findViewById(R.id.btn_receive);
		receive.performClick();
		run(2000);
		// The claim button turns selected once the claim is done.
		assertTrue(receive.isSelected());
		// 3 days plus the claimed 5 give 8, both on screen and in the account record.
		has(wallet, "8");
		assertEquals(8, user.getInt("days"));
		assertEquals(0, backend.find("wallet", "userId", user.getInt("id")).getInt("receive"));
	}

	@Test
	public void rechargeAndVipOfferStayUnpaid() throws Exception {
		JSONObject user = Replacement.account("name", "张充值", "days", 1);
		Activity offer = fromMine(user, R.id.tv_mine_apply_vip);
		has(offer, "Hi,张充值");
		click(offer, R.id.btn_apply);
		Activity pay = Host.next();
		run(2000);
		has(pay, "98元/月", "VIP会员一个月，享受全部功能");
		// The default payment method answers with a toast before any payment starts, and the
		// loading spinner must be hidden again.
		assertEquals("支付宝支付暂不可用，请选择微信支付", toastAfterClick(pay, R.id.btn_pay));
		assertEquals(View.GONE, pay.findViewById(R.id.loading_progress).getVisibility());
		click(pay, R.id.rl_payment_method);
		// Picks entry 1 of the chooser that the payment-method row opens.
		choose(1);
		assertEquals("请检查您手机是否已经安装了微信", toastAfterClick(pay, R.id.btn_pay));
		assertEquals(View.GONE, pay.findViewById(R.id.loading_progress).getVisibility());
		// Neither attempt changes the account: vip and days keep the values they had before.
		assertEquals(1, user.getInt("vip"));
		assertEquals(1, user.getInt("days"));

		String prices = ApiUrls.moneyUrl;
		// The changed URL makes the price request fail, and finally restores it for later tests.
		ApiUrls.moneyUrl = prices + "/missing";
		try {
			click(offer, R.id.btn_apply);
			pay = Host.next();
			run(2000);
			// The load failure is reported as the toast of the pay button.
			assertEquals("加载数据失败", toastAfterClick(pay, R.id.btn_pay));
			assertEquals(View.GONE, pay.findViewById(R.id.loading_progress).getVisibility());
		} finally {
			ApiUrls.moneyUrl = prices;
		}
	}

	@Test
	public void managerInvitesMemberWhoJoinsBySms() throws Exception {
		JSONObject member = Replacement.account("name", "李队员");
		JSONObject manager = Replacement.account("name", "王经理", "isManager", true, "company", "安居房产", "status", 3);
		Activity team = fromMine(manager, R.id.tv_mine_team);
		click(team, R.id.ll_my_team);
		BaseActivity members = (BaseActivity) Host.next();
		run(1000);
		members.getRightTextView().performClick();
		Activity invite = Host.next();
		// The form checks the name first and then the phone, each with its own toast.
		assertEquals("请输入成员姓名", toastAfterClick(invite, R.id.btn_submit));
		text(invite, R.id.et_name, "李队员");
		assertEquals("请输入成员手机号", toastAfterClick(invite, R.id.btn_submit));
		text(invite, R.id.et_tel, member.getString("telphone"));
		click(invite, R.id.tv_option_right);
		assertEquals("邀请成功", toastAfterClick(invite, R.id.btn_submit));
		// The invitation becomes a teamMembers row found by the member's phone, with job 3 and
		// status 1; the list shows status 1 as waiting for verification.
		JSONObject row = backend.find("teamMembers", "phone", member.getString("telphone"));
		assertEquals(3, row.getInt("job"));
		assertEquals(1, row.getInt("status"));

		Activity list = fromMine(manager, R.id.tv_mine_teamer);
		has(list, "李队员", "等待认证");
		((ListView) list.findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
		Activity detail = Host.next();
		run(2000);
		String codes = ApiUrls.forgetUrl;
		ApiUrls.forgetUrl = codes + "/missing";
		try {
			click(detail, R.id.tv_state);
			// Takes whatever the failed tap opened, so the next Host.next gives the screen of the
			// second tap.
			Host.next();
			run(2000);
			assertEquals("请求失败", toast());
		} finally {
			ApiUrls.forgetUrl = codes;
		}
		// With forgetUrl restored, the code for the member's phone is sent and kept in
		// backend.smsCodes.
		click(detail, R.id.tv_state);
		Activity verify = Host.next();
		run(2000);
		// Picks a code that cannot equal the one sent: 111111 if the sent code happens to be
		// 000000, else 000000.
		text(verify, R.id.et_input_verification_code, "000000".equals(backend.smsCodes.get(member.getString("telphone"))) ? "111111" : "000000");
		assertEquals("验证码错误", toastAfterClick(verify, R.id.btn_submit_verification_code));
		text(verify, R.id.et_input_verification_code, backend.smsCodes.get(member.getString("telphone")));
		assertEquals("认证完成", toastAfterClick(verify, R.id.btn_submit_verification_code));
		// Verification moves the same row from status 1 to 2, which the detail screen shows as
		// done.
		assertEquals(2, row.getInt("status"));
		has(detail, "已完成");
	}

	@Test
	public void employeeAcceptsInvitation() throws Exception {
		JSONObject member = Replacement.account("name", "赵员工");
		JSONObject manager = Replacement.account("name", "钱经理", "isManager", true, "company", "幸福置业", "comName", "蜀山店", "seq", "XF2001");
		JSONObject row = member(manager, member, 1);
		// A pending invitation with status 0 points at the member's team row by memberId.
		backend.insert("invites", new JSONObject().put("memberId", row.getInt("id")).put("phone", member.getString("telphone"))
				.put("company", "幸福置业").put("manager", "钱经理").put("status", 0));
		Activity mine = fromMine(member, R.id.tv_mine_team);
		// Opening the team row shows the invitation dialog, and the positive button accepts it.
		assertTrue(dialogMessage().contains("团队:幸福置业"));
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		run(2000);
		has(mine, "所处团队:幸福置业", "团队地址:蜀山店", "团队经理:钱经理", "团队身份:经纪人", "团队机构码:XF2001");
		// Accepting moves the team row from status 1 to 2.
		assertEquals(2, row.getInt("status"));
	}

	/**
	 * Ties the member account to the manager with job 1 and the given status; the row's id is set
	 * by insert.
	 */
	JSONObject member(JSONObject manager, JSONObject member, int status) throws Exception {
		return backend.insert("teamMembers", new JSONObject().put("managerId", manager.getInt("id")).put("userId", member.getInt("id"))
				.put("name", member.getString("name")).put("phone", member.getString("telphone")).put("job", 1).put("status", status).put("time", Backend.now()));
	}

	/**
	 * Creates a member account already in the manager's team (row status 2), one customer, and a
	 * recommends report for that customer. The status argument goes to the report, not to the row.
	 * Returns the account, the team row and the report, in that order.
	 */
	JSONObject[] teamWithReport(JSONObject manager, String name, int status) throws Exception {
		JSONObject member = Replacement.account("name", name);
		JSONObject row = member(manager, member, 2);
		JSONObject customer = backend.insert("customers", new JSONObject().put("userId", member.getInt("id")).put("name", "客户甲").put("phone", "13800001111"));
		JSONObject report = backend.insert("recommends", new JSONObject().put("userId", member.getInt("id")).put("customerId", customer.getInt("id"))
				.put("type", 1).put("housename", "滨江花园").put("status", status).put("time", System.currentTimeMillis()));
		return new JSONObject[]{member, row, report};
	}

	@Test
	public void managerTeamBusinessRemindersRemoval() throws Exception {
		JSONObject manager = Replacement.account("name", "周经理", "isManager", true, "company", "安居房产");
		// Report status 2 is listed as valid and appears under tab 2 but not under tab 1.
		JSONObject row = teamWithReport(manager, "孙队员", 2)[1];
		BaseActivity team = (BaseActivity) fromMine(manager, R.id.tv_mine_team);
		has(team, "孙队员加入了团队", "孙队员：客户甲 滨江花园");
		team.getRightTextView().performClick();
		Activity warn = Host.next();
		run(2000);
		Switch join = warn.findViewById(R.id.sv_team_member_join_switch);
		// The join reminder starts on; one click turns it off, and the manager's warnings record
		// holds 0 for jointheteam.
		assertTrue(join.isChecked());
		join.performClick();
		run(1000);
		assertEquals(0, manager.getJSONObject("warnings").getInt("jointheteam"));
		click(team, R.id.ll_new_house_achievement);
		Activity business = Host.next();
		run(2000);
		has(business, "客户甲", "滨江花园", "有效", "报备人：孙队员-经纪人");
		android.support.design.widget.TabLayout tabs = business.findViewById(R.id.tl_options);
		tabs.getTabAt(1).select();
		run(2000);
		assertFalse(Host.texts(business).contains("客户甲"));
		tabs.getTabAt(2).select();
		run(2000);
		has(business, "客户甲");
		click(team, R.id.ll_my_team);
		BaseActivity members = (BaseActivity) Host.next();
		run(2000);
		has(members, "孙队员", "经纪人");
		((ListView) members.findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
		BaseActivity detail = (BaseActivity) Host.next();
		run(2000);
		has(detail, "孙队员", "客户甲");
		// The detail screen's right text deletes the member after confirmation; the row is then
		// gone from teamMembers.
		detail.getRightTextView().performClick();
		assertEquals("您确定要删除该成员吗？", dialogMessage());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		run(1000);
		assertEquals("删除成功", toast());
		assertEquals(null, backend.find("teamMembers", "id", row.getInt("id")));
	}

	@Test
	public void commissionWithdrawal() throws Exception {
		// The withdrawing user is the team member; the manager here is a plain new account.
		JSONObject[] mine = teamWithReport(Replacement.account(), "吴经纪", 8);
		// A copy of the settled report with status 7. insert replaces the copied id with a new
		// one, so the two reports stay distinct.
		JSONObject unsettled = backend.insert("recommends", new JSONObject(mine[2].toString()).put("housename", "南山郡").put("status", 7));
		BaseActivity list = (BaseActivity) fromMine(mine[0], R.id.tv_mine_teamer);
		list.getRightTextView().performClick();
		Activity draw = Host.next();
		run(2000);
		has(draw, "滨江花园", "客户甲", "可提现");
		// Only the status-8 report may be offered; the status-7 copy must not show.
		assertFalse("only settled reports: " + Host.texts(draw), Host.texts(draw).contains(unsettled.getString("housename")));
		click(draw, R.id.img_check);
		assertEquals("提交成功", toastAfterClick(draw, R.id.btn_submit));
		// After the report is checked and submitted, a cashRequests row for the member refers to
		// the settled report's id.
		assertEquals(mine[2].getInt("id"), backend.find("cashRequests", "userId", mine[0].getInt("id")).getInt("refId"));
	}
}
