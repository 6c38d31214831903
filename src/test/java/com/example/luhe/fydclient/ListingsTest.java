/*
 * Drives the house-listing screens through their views under Robolectric and checks what a user
 * would see. Each test signs a generated account in on the main screen, then reaches a screen by
 * tapping a home tile, a business-centre tile, a list row or the title bar's right text. It
 * asserts on visible texts, toasts, the activity the app asked to start, and rows the backend
 * returned by Replacement.start recorded. The helpers chain as home, then tile or centre, then
 * row, each ending in open, which runs the host clock so asynchronous loads land before reading.
 * setUp and tearDown swap AppContext's static database path for each test and restore it
 * afterwards.
 */
package com.example.luhe.fydclient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.luhe.fydclient.activities.HomeBusinessCenterActivity;
import com.example.luhe.fydclient.activities.HomeRentHouseActivity;
import com.example.luhe.fydclient.activities.HomeSaveHouseActivity;
import com.example.luhe.fydclient.activities.HomeSecondHandHouseActivity;
import com.example.luhe.fydclient.activities.LoginActivity;
import com.example.luhe.fydclient.activities.MainActivity;
import com.example.luhe.fydclient.activities.MineMyWalletActivity;
import com.example.luhe.fydclient.activities.SharedBusinessCenterHouseSecondHandGrabActivity;
import com.example.luhe.fydclient.activities.SharedBusinessCenterRecentOpenHouseActivity;
import com.example.luhe.fydclient.activities.SharedBusinessCenterXuequfangDetailActivity;
import com.example.luhe.fydclient.activities.SharedDetailHouseActivity;
import com.example.luhe.fydclient.activities.SharedMapSearchActivity;
import com.example.luhe.fydclient.activities.SharedSearchHouseActivity;
import com.example.luhe.fydclient.activities.SharedSearchHouseResultActivity;
import com.example.luhe.fydclient.activities.SharedSetCaredVillageActivity;
import com.example.luhe.fydclient.app.AppContext;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.House;
import com.example.luhe.fydclient.model.OneImageOneTest;
import com.example.luhe.fydclient.model.Village;
import com.fyduo.mhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import backend.Backend;
import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** House listings (sale, rent, liked, search, detail, history, communities). */
@RunWith(RobolectricTestRunner.class)
public class ListingsTest {

	/**
	 * Kept so tests can read the tables the app wrote through it, such as houseLikes, houseFollows
	 * and communityConcerns.
	 */
	private Backend backend;
	/**
	 * AppContext.DbPath is static and outlives a single test, so the prior value is saved here and
	 * put back in tearDown.
	 */
	private String dbPath;

	@Before
	public void setUp() throws Exception {
		// Started before any activity, so every request the app makes in this test reaches this
		// backend.
		backend = Replacement.start();
		// the app's start opens the local database (StartActivity, storage granted); one per test
		dbPath = AppContext.DbPath;
		// A fresh temporary directory per test keeps saved houses and browse history from leaking
		// between tests; the recent-history check in the rental test expects no rental entry
		// before the detail was opened.
		AppContext.DbPath = Files.createTempDirectory("fyd").toString();
		// Cleared first so initDb starts from no handle and opens the database at the new path.
		AppContext.db = null;
		AppContext.initDb();
	}

	@After
	public void tearDown() {
		// Dropping the handle and restoring the path leaves AppContext as it was before setUp.
		AppContext.db = null;
		AppContext.DbPath = dbPath;
	}

	/**
	 * Starts MainActivity with no intent, lets it settle for two seconds, then signs the account
	 * in and settles again; the order matters because the sign-in acts on the already running main
	 * screen. Returns that main activity so later tile taps reuse it.
	 */
	static Activity home(JSONObject user) throws Exception {
		Activity main = Host.start(MainActivity.class, null);
		Host.run(Duration.ofSeconds(2));
		Replacement.signIn(main, user);
		Host.run(Duration.ofSeconds(2));
		return main;
	}

	/** Taps a home tile and opens the screen it asks for. */
	static Activity tile(Activity main, String title) {
		// Tiles are matched by the title of their OneImageOneTest item, not by position, and the
		// click passes the index as both position and id with no view. A title that no item
		// carries ends in AssertionError naming it.
		GridView grid = main.findViewById(R.id.gv_items);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (title.equals(((OneImageOneTest) adapter.getItem(i)).getTitle())) {
				grid.performItemClick(null, i, i);
				return open();
			}
		}
		throw new AssertionError("no tile " + title);
	}

	/**
	 * Takes the activity the app asked for through Host.next and gives it two seconds so its loads
	 * finish before the caller reads it.
	 */
	static Activity open() {
		Activity next = Host.next();
		Host.run(Duration.ofSeconds(2));
		return next;
	}

	/** Taps row i of a list (after its header rows) and opens the screen it asks for. */
	static Activity row(Activity a, int listId, int i) {
		// Header rows come first in the list's positions, so with one header, row 0 is clicked at
		// position 1.
		ListView list = a.findViewById(listId);
		list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
		return open();
	}

	/**
	 * Joins the visible texts into one string, used both for contains checks and as the failure
	 * message.
	 */
	static String text(Activity a) {
		return Host.texts(a).toString();
	}

	/** The business centre as HomeFragment2 opens it, with one of its tiles tapped. */
	static Activity centre(int tileId) {
		// Starts the business centre directly with no intent, waits one second for it to load,
		// then clicks the tile by its view id.
		Activity centre = Host.start(HomeBusinessCenterActivity.class, null);
		Host.run(Duration.ofSeconds(1));
		centre.findViewById(tileId).performClick();
		return open();
	}

	/**
	 * Only works on screens extending BaseActivity; any other activity fails the cast.
	 */
	static void right(Activity a) {
		((BaseActivity) a).getRightTextView().performClick();
		Host.run(Duration.ofSeconds(2));
	}

	/** The screen the app last asked for, without starting it. */
	static String asked() {
		// getNextStartedActivity removes the intent it returns from the shadow's queue, so two
		// calls see two different requests; with nothing queued it returns null and getComponent
		// throws.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	static String toast() {
		// Latest toast only; an earlier toast in the same test is not visible here.
		return ShadowToast.getTextOfLatestToast();
	}

	static JSONObject last(Backend backend, String table) throws Exception {
		// Reads the newest row of a backend table; on an empty table getJSONObject(-1) throws
		// JSONException.
		JSONArray t = backend.table(table);
		return t.getJSONObject(t.length() - 1);
	}

	@Test
	public void saleListingsOpenFromTheHomeTileNewestFirstSortByPriceAndEndPaging() throws Exception {
		// vipLevel 1 with days 3 passes the listing gate; the limits test shows what happens
		// without either field.
		Activity list = tile(home(Replacement.account("vipLevel", 1, "days", 3)), "二手房源");
		assertEquals(HomeSecondHandHouseActivity.class, list.getClass());
		List<String> texts = Host.texts(list);
		// Newest first: 3#502 must appear above 1201 in the collected texts.
		assertTrue(texts.toString(), texts.indexOf("翡翠湖畔花园3#502") < texts.indexOf("天鹅湖万达公寓1#1201"));
		assertTrue(texts.toString(), texts.contains("185万") && texts.contains("15400元/平") && texts.contains("更新时间:2026-12-11"));
		// Tapping the price header reorders the rows so 6#1102 rises above 1201.
		list.findViewById(R.id.tv_price).performClick();
		Host.run(Duration.ofMillis(500));
		texts = Host.texts(list);
		int top = texts.indexOf("翡翠湖畔花园6#1102");
		assertTrue(texts.toString(), top >= 0 && top < texts.indexOf("天鹅湖万达公寓1#1201"));
		// 更新 -> 发布: the replacement sorts by time, oldest first
		list.findViewById(R.id.tv_floor).performClick();
		Host.run(Duration.ofSeconds(2));
		texts = Host.texts(list);
		assertTrue(texts.toString(), texts.contains("发布:2026-12-06") && texts.indexOf("翡翠湖畔花园6#1102") < texts.indexOf("安居苑5#601"));
		// six houses, fewer than a page of 20: nothing more to load
		ListView lv = list.findViewById(R.id.lv_house_list);
		((android.view.ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0).performClick();
		// With six houses and a page size of 20, asking the last row for more gives this toast
		// instead of a request.
		assertEquals("数据已加载完全", toast());
	}

	@Test
	public void rentalsShowMonthlyRentAndTheirDetailAndTheRentHistory() throws Exception {
		// status 3 is added to this account; the rental list uses monthly rent, so no 元/平 text may
		// appear.
		Activity list = tile(home(Replacement.account("vipLevel", 1, "days", 3, "status", 3)), "出租房源");
		assertEquals(HomeRentHouseActivity.class, list.getClass());
		assertTrue(text(list), text(list).contains("滨湖世纪城2#1502") && text(list).contains("2800元/月") && !text(list).contains("元/平"));
		// Row 0 opens the detail, which repeats the rent and shows the owner's name.
		Activity detail = row(list, R.id.lv_house_list, 0);
		assertTrue(text(detail), text(detail).contains("出租") && text(detail).contains("郑先生") && text(detail).contains("2800元/月"));

		Activity recent = centre(R.id.ll_browse_records);
		assertEquals(SharedBusinessCenterRecentOpenHouseActivity.class, recent.getClass());
		// The browse-record screen opens on the sale history, so the rental just viewed is not
		// listed yet.
		assertFalse(text(recent), text(recent).contains("滨湖世纪城2#1502"));
		((BaseActivity) recent).getTitleView().performClick();
		// Tapping the title shows a popup whose content view is the option list; position 1
		// switches the history to rentals.
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		options.performItemClick(null, 1, 1);
		Host.run(Duration.ofMillis(500));
		assertTrue(text(recent), text(recent).contains("历史记录(租房)") && text(recent).contains("滨湖世纪城2#1502"));
	}

	@Test
	public void aLikedHouseIsListedUnderSaved() throws Exception {
		JSONObject user = Replacement.account("vipLevel", 1, "days", 3);
		Activity main = home(user);
		// Row 2 of the sale list is the house with id 3, which the like below records.
		Activity detail = row(tile(main, "二手房源"), R.id.lv_house_list, 2);
		// The right text acts as the like toggle; after the tap it is selected and the backend
		// holds a houseLikes row for house 3.
		right(detail);
		assertTrue(((BaseActivity) detail).getRightTextView().isSelected());
		assertEquals("3", last(backend, "houseLikes").getString("houseId"));
		// The saved tile lists only liked houses: 8#803 is present and the unliked 3#502 is
		// absent.
		Activity saved = tile(main, "收藏");
		assertEquals(HomeSaveHouseActivity.class, saved.getClass());
		assertTrue(text(saved), text(saved).contains("滨湖世纪城8#803") && !text(saved).contains("翡翠湖畔花园3#502"));
	}

	@Test
	public void searchByKeywordDistrictAndDecimalAreaKeepsAHistoryRow() throws Exception {
		Activity list = tile(home(Replacement.account("vipLevel", 1, "days", 3)), "二手房源");
		right(list);
		Activity search = open();
		assertEquals(SharedSearchHouseActivity.class, search.getClass());
		EditText input = ((BaseActivity) search).getInputEdit();
		input.setText("翡翠");
		// Typing waits one second before the keyword list is read, so the suggestions have loaded.
		Host.run(Duration.ofSeconds(1));
		ListView keywords = search.findViewById(R.id.lv_search_keyword);
		assertEquals("翡翠湖畔花园", keywords.getItemAtPosition(0));
		keywords.performItemClick(null, 0, 0);
		// Picks the district for the search along with the chosen keyword.
		search.findViewById(R.id.btn_shu_shan).performClick();
		((EditText) search.findViewById(R.id.et_the_measure_of_area_min)).setText("130.5");
		((EditText) search.findViewById(R.id.et_the_measure_of_area_max)).setText("100");
		// The minimum 130.5 and maximum 100 are sent as typed, even though the minimum is larger;
		// the history row below shows them as 130.5-100.
		right(search);
		Activity result = open();
		assertEquals(SharedSearchHouseResultActivity.class, result.getClass());
		assertTrue(text(result), text(result).contains("搜索结果") && text(result).contains("翡翠湖畔花园3#502") && !text(result).contains("翡翠湖畔花园6#1102"));

		// Reopening the search screen with the "bool" extra false shows the saved history rows.
		Activity again = Host.start(SharedSearchHouseActivity.class, new Intent().putExtra("bool", false));
		Host.run(Duration.ofSeconds(1));
		assertTrue(text(again), text(again).contains("翡翠湖畔花园 蜀山区 面积:130.5-100"));
		// History row 0 replays the stored search, giving the same single match and not 1201.
		Activity replay = row(again, R.id.lv_search_record, 0);
		assertTrue(text(replay), text(replay).contains("翡翠湖畔花园3#502") && !text(replay).contains("天鹅湖万达公寓1#1201"));
	}

	@Test
	public void saleDetailShowsTheListingTakesAFollowUpAndEntersTheRecentHistory() throws Exception {
		// The name 小刘 is what the follow-up entry must show as its author.
		JSONObject user = Replacement.account("vipLevel", 1, "days", 3, "status", 3, "name", "小刘");
		Activity list = tile(home(user), "二手房源");
		Activity detail = row(list, R.id.lv_house_list, 1);
		assertEquals(SharedDetailHouseActivity.class, detail.getClass());
		String shown = text(detail);
		assertTrue(shown, shown.contains("天鹅湖万达公寓1#1201") && shown.contains("260万") && shown.contains("李先生") && shown.contains("32500元／m²"));
		((EditText) detail.findViewById(R.id.et_tarck)).setText("业主诚心出售");
		// The follow-up text is posted and then shown in the detail; the backend row carries house
		// id 2, the house at row 1.
		detail.findViewById(R.id.btn_follow_up).performClick();
		Host.run(Duration.ofSeconds(2));
		assertTrue(text(detail), text(detail).contains("业主诚心出售") && text(detail).contains("小刘"));
		assertEquals("2", last(backend, "houseFollows").getString("houseId"));
		// This account has vipLevel but no vip field, so the edit action is refused with a toast.
		detail.findViewById(R.id.tv_edit).performClick();
		assertEquals("该功能只能vip用户使用", toast());
		detail.findViewById(R.id.iv_house_detail_map).performClick();
		// The map tap is checked only as a request; the map screen is never started.
		assertEquals(SharedMapSearchActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		Activity recent = centre(R.id.ll_browse_records);
		// Opening the detail put the house into the sale history, marked as already viewed.
		assertTrue(text(recent), text(recent).contains("历史记录(出售)") && text(recent).contains("天鹅湖万达公寓1#1201") && text(recent).contains("已浏览"));
	}

	@Test
	public void grabbedHousesOpenTheirOwnDetailWithoutLikeAndTakeFollowUps() throws Exception {
		// No vipLevel here: the grab list is reached through the centre, not through the gated
		// home tile.
		home(Replacement.account("days", 3, "status", 3));
		Activity grab = centre(R.id.ll_house_second_hand_grab);
		assertEquals(SharedBusinessCenterHouseSecondHandGrabActivity.class, grab.getClass());
		assertTrue(text(grab), text(grab).contains("翡翠湖畔花园9#401") && text(grab).contains("178万"));
		Activity detail = row(grab, R.id.lv_house_list, 0);
		assertTrue(text(detail), text(detail).contains("出售") && text(detail).contains("张先生"));
		// Grabbed-house details hide the right text, so there is no like action on them.
		assertEquals(View.GONE, ((BaseActivity) detail).getRightTextView().getVisibility());
		((EditText) detail.findViewById(R.id.et_tarck)).setText("已联系房东");
		detail.findViewById(R.id.btn_follow_up).performClick();
		Host.run(Duration.ofSeconds(2));
		assertTrue(text(detail), text(detail).contains("已联系房东"));
		// The follow-up is stored with kind grab, which sets it apart from follow-ups on listed
		// houses.
		assertEquals("grab", last(backend, "houseFollows").getString("kind"));
	}

	@Test
	public void viewedCalledAndFollowedHousesAreListedInTheCentre() throws Exception {
		// vip 2 plus vipLevel lets this account see phone numbers and the follow-up counters.
		Activity main = home(Replacement.account("vip", 2, "vipLevel", 1, "days", 3, "status", 3));
		Activity detail = row(tile(main, "二手房源"), R.id.lv_house_list, 3);
		ListView contacts = detail.findViewById(R.id.lv_house_detail_contacts);
		// The first contact's see-phone action opens a popup; choosing its first number counts as
		// a return visit for 12#301.
		contacts.getChildAt(0).findViewById(R.id.tv_see_tel).performClick();
		ListView tels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_tels);
		tels.performItemClick(null, 0, 0);
		((EditText) detail.findViewById(R.id.et_tarck)).setText("约周六看房");
		detail.findViewById(R.id.btn_follow_up).performClick();
		Host.run(Duration.ofSeconds(2));

		// Each counter tile opens its own history screen, and all three list the house handled
		// above.
		Activity looked = centre(R.id.tv_reading_quantity);
		assertTrue(text(looked), text(looked).contains("阅览量历史记录") && text(looked).contains("琥珀山庄12#301"));
		Activity called = centre(R.id.tv_return_visits_quantity);
		assertTrue(text(called), text(called).contains("回访量历史记录") && text(called).contains("琥珀山庄12#301"));
		Activity followed = centre(R.id.tv_follow_up_volume);
		assertTrue(text(followed), text(followed).contains("跟进内容：约周六看房") && text(followed).contains("琥珀山庄"));
		// A follow-up entry reopens the house detail with its price.
		Activity again = row(followed, R.id.lv_list, 0);
		assertTrue(text(again), text(again).contains("琥珀山庄12#301") && text(again).contains("98万"));
	}

	@Test
	public void hotCommunitiesNeedVipAndOpenTheirHouses() throws Exception {
		home(Replacement.account("days", 3, "status", 3));
		centre(R.id.ll_resouxiaoqu);
		// Without vip the hot-community tile only shows this toast.
		assertEquals("请开通Vip，以获取该功能", toast());

		// Signing in again with vip 2 replaces the previous account for the rest of the test.
		home(Replacement.account("vip", 2, "days", 3, "status", 3));
		Activity hot = centre(R.id.ll_resouxiaoqu);
		ListView list = hot.findViewById(R.id.lv_list);
		// The first data item sits after the header rows; its houseName is compared with the
		// ranked list and the search result.
		Village first = (Village) list.getItemAtPosition(list.getHeaderViewsCount());
		assertTrue(text(hot), text(hot).contains("热搜小区") && text(hot).contains("Top1") && text(hot).contains(first.houseName));
		// Opening the top community runs a search limited to it, so 12#301 from another community
		// is absent.
		Activity result = row(hot, R.id.lv_list, 0);
		assertTrue(text(result), text(result).contains("搜索结果") && text(result).contains(first.houseName) && !text(result).contains("琥珀山庄12#301"));
	}

	@Test
	public void watchingACommunityListsItsHousesAndSetsAPushTag() throws Exception {
		JSONObject user = Replacement.account("days", 3, "status", 3);
		home(user);
		Activity watched = centre(R.id.ll_xiaoqutixing);
		// Before any community is watched, the reminder screen lists none of its houses.
		assertFalse(text(watched), text(watched).contains("滨湖世纪城8#803"));
		right(watched);
		Activity settings = open();
		assertEquals(SharedSetCaredVillageActivity.class, settings.getClass());
		((EditText) settings.findViewById(R.id.et_seach_input)).setText("滨湖");
		Host.run(Duration.ofSeconds(1));
		ListView villages = settings.findViewById(R.id.lv_care_community_show);
		// Watching the first 滨湖 match selects its button, stores a concern for community 3 and
		// adds community3 to the user's push tags.
		villages.getChildAt(0).findViewById(R.id.btn_care).performClick();
		Host.run(Duration.ofSeconds(1));
		assertTrue(villages.getChildAt(0).findViewById(R.id.btn_care).isSelected());
		assertEquals("3", last(backend, "communityConcerns").getString("communityId"));
		assertTrue(backend.find("users", "id", user.getInt("id")).getJSONArray("tags").toString().contains("community3"));
		// 确定: the watch list as the replacement keeps it
		((EditText) settings.findViewById(R.id.et_seach_input)).setText("山");
		// Typing 山 lists 琥珀山庄 as a search hit, though it is not being watched.
		Host.run(Duration.ofSeconds(1));
		assertTrue(text(settings), text(settings).contains("琥珀山庄"));
		// Confirming replaces the search hits with the watch list, so only 滨湖世纪城 remains.
		right(settings);
		assertTrue(text(settings), text(settings).contains("滨湖世纪城") && !text(settings).contains("琥珀山庄"));

		// The reminder screen now lists houses of the watched community only.
		Activity again = centre(R.id.ll_xiaoqutixing);
		assertTrue(text(again), text(again).contains("关心小区房源") && text(again).contains("滨湖世纪城8#803") && !text(again).contains("琥珀山庄"));
	}

	@Test
	public void schoolDistrictsFilterByLetterAndOpenTheCommunitysHouses() throws Exception {
		home(Replacement.account("days", 3, "status", 3));
		Activity school = centre(R.id.ll_xuequfang);
		assertTrue(text(school), text(school).contains("翡翠湖畔花园") && text(school).contains("翡翠湖小学、一六八中学") && text(school).contains("2套"));
		// two filters are left, with one divider between them
		ViewGroup bar = school.findViewById(R.id.ll_main_content);
		// Two filters and one divider make three children, with the area filter first.
		assertEquals(3, bar.getChildCount());
		assertEquals(R.id.tv_area, bar.getChildAt(0).getId());
		// The floor filter opens the letter list, whose position 1 is A; choosing it keeps only
		// communities under that letter.
		school.findViewById(R.id.tv_floor).performClick();
		ListView letters = school.findViewById(R.id.lv_options_list);
		assertEquals("A", letters.getItemAtPosition(1));
		letters.performItemClick(null, 1, 1);
		Host.run(Duration.ofSeconds(1));
		assertTrue(text(school), text(school).contains("安居苑") && !text(school).contains("翡翠湖畔花园"));
		// Row 0 opens that community's houses, so 安居苑5#601 is listed and 12#301 is not.
		Activity houses = row(school, R.id.lv_list, 0);
		assertEquals(SharedBusinessCenterXuequfangDetailActivity.class, houses.getClass());
		assertTrue(text(houses), text(houses).contains("安居苑5#601") && !text(houses).contains("琥珀山庄12#301"));
	}

	@Test
	public void theNewestTabSwitchesBetweenSaleAndRent() throws Exception {
		Activity main = home(Replacement.account("days", 3));
		// The newest tab starts on sales and shows 3#502 at 185万.
		main.findViewById(R.id.rb_main_newest).performClick();
		Host.run(Duration.ofSeconds(2));
		assertTrue(text(main), text(main).contains("翡翠湖畔花园3#502") && text(main).contains("185万"));
		((RadioButton) main.findViewById(R.id.rb_main_newest_rent)).setChecked(true);
		// Checking the rent button swaps in rentals, so the sale price 185万 is gone.
		Host.run(Duration.ofSeconds(2));
		assertTrue(text(main), text(main).contains("滨湖世纪城2#1502") && !text(main).contains("185万"));
	}

	@Test
	public void vipTrialAndDailyReadingLimitsStayInForce() throws Exception {
		// no VIP level: the wallet instead of the list
		assertEquals(MineMyWalletActivity.class, tile(home(Replacement.account()), "二手房源").getClass());
		// trial over and phone not bound: the list sends the user to the wallet
		Activity unpaid = tile(home(Replacement.account("vipLevel", 1)), "二手房源");
		assertEquals(MineMyWalletActivity.class.getName(), asked());
		// its list never loaded, yet sorting and search still answer
		unpaid.findViewById(R.id.tv_unit_price).performClick();
		// Even with the list empty, the right text still asks for the search screen.
		right(unpaid);
		assertEquals(SharedSearchHouseActivity.class.getName(), asked());

		Activity list = tile(home(Replacement.account("vipLevel", 1, "days", 3)), "二手房源");
		// Five detail opens are allowed in a day for this account; the sixth, row 5, is refused
		// with a toast.
		for (int i = 0; i < 5; i++) row(list, R.id.lv_house_list, i);
		Activity over = row(list, R.id.lv_house_list, 5);
		assertEquals("今日阅读已达上限", toast());
		assertFalse(text(over), text(over).contains("翡翠湖畔花园6#1102"));
		// not shown, so not in the recent history either
		assertEquals(null, AppContext.db.findById(House.class, "6"));
		// with no house shown, its map, phone and collect star do nothing
		over.findViewById(R.id.iv_house_detail_map).performClick();
		// With no house loaded, the map, phone and like taps ask for no screen.
		over.findViewById(R.id.tv_see_tel).performClick();
		right(over);
		// No request is queued, so nothing the refused detail shows can start another screen.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void searchNeedsALoginAndAnElevenDigitPhone() throws Exception {
		// Opened with no signed-in user, so the right text asks for login instead of searching.
		Activity search = Host.start(SharedSearchHouseActivity.class, new Intent().putExtra("bool", false));
		right(search);
		assertEquals(LoginActivity.class.getName(), asked());

		Replacement.signIn(search, Replacement.account("vipLevel", 1, "days", 3));
		((EditText) search.findViewById(R.id.et_tel_number_search)).setText("1381234");
		right(search);
		// A seven-digit number is rejected with this toast before any search.
		assertEquals("电话号码11位，请检查是否正确", toast());
		// The login request was already taken by asked, so an empty queue here means the short
		// number started nothing.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
