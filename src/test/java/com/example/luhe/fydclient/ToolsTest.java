/*
 * Drives the mortgage and tax calculators, the new-house map and the address map under
 * Robolectric, against the backend that Replacement.start brings up before each test. Helpers
 * reach a screen from a home tile or start it directly, fill EditTexts and tap views. After each
 * step they run Host for a fixed time so posted work and HTTP answers land before anything is
 * asserted. Calculator checks press calculate and read the texts of the result activity that
 * follows. Map checks turn a latitude and longitude into a touch on the MapView and read the
 * popup's text.
 */
package com.example.luhe.fydclient;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.baidu.mapapi.map.MapView;
import com.example.luhe.fydclient.activities.HomeMortgageCalculationActivity;
import com.example.luhe.fydclient.activities.HomeNewHouseActivity;
import com.example.luhe.fydclient.activities.HomeTaxCalculationActivity;
import com.example.luhe.fydclient.activities.MainActivity;
import com.example.luhe.fydclient.activities.SharedMapActivity;
import com.example.luhe.fydclient.activities.SharedMapSearchActivity;
import com.example.luhe.fydclient.base.BaseActivity;
import com.example.luhe.fydclient.model.MapAddress;
import com.example.luhe.fydclient.model.NewHouse;
import com.example.luhe.fydclient.app.DataCache;
import com.fyduo.mhouse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Mortgage and tax calculators (local), new houses on a map, a second-hand house's address on a map. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test; the Backend it returns is not kept, because these tests only
		// read what the screens show.
		Replacement.start();
	}

	static Activity fromHomeTile(String title) {
		// MainActivity is started without an Intent; the tile click must launch the tool, and
		// Host.next hands that activity back.
		Activity main = Host.start(MainActivity.class, null);
		FinanceTest.tile(main, title);
		Activity next = Host.next();
		// The wait comes after taking the new activity, so its start-up work and first requests
		// finish before the caller fills or reads it.
		Host.run(Duration.ofMillis(500));
		return next;
	}

	/**
	 * Sets the text directly, so no key events are sent: whatever the screen does on a text
	 * change, such as the term cap checked below, must work from setText alone.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Half a second of Host time after every click, so a calculation or request the click
		// started has finished before the next step.
		Host.run(Duration.ofMillis(500));
	}

	/**
	 * Only valid input opens a result activity, so tests of refused input tap calculate themselves
	 * and assert that Host.next is null instead of calling this.
	 */
	static List<String> result(Activity form) {
		tap(form, R.id.btn_calculate);
		Activity result = Host.next();
		Host.run(Duration.ofMillis(500));
		return Host.texts(result);
	}

	@Test
	public void mortgageForEachKindAndRepaymentWay() {
		Activity form = fromHomeTile("房贷计算");
		// Guards against the tile title opening some other screen.
		assertEquals(HomeMortgageCalculationActivity.class, form.getClass());
		type(form, R.id.et_quota_1th, "100");
		type(form, R.id.et_term, "30");
		// 100 in the amount field must come out as 1000000.00, and 30 years as 360.00 months (30 ×
		// 12).
		List<String> texts = result(form);
		// The total 1910616.19 is the principal 1000000.00 plus the interest 910616.19. The list's
		// toString is the failure message, so a wrong figure prints every text on the screen.
		assertTrue(texts.toString(), texts.contains("5307.27") && texts.contains("1000000.00") && texts.contains("1910616.19")
				&& texts.contains("910616.19") && texts.contains("360.00"));
		// Switching the repayment way keeps the typed amount and term, so the same loan is
		// calculated again with different figures.
		tap(form, R.id.rb_equality_corpus);
		texts = result(form);
		assertTrue(texts.toString(), texts.contains("6861.11") && texts.contains("11.34") && texts.contains("1737041.66"));
		// The combination kind reads both amount fields (60 and 40); 20 years must show as 240.00
		// months.
		tap(form, R.id.rb_combination);
		type(form, R.id.et_quota_1th, "60");
		type(form, R.id.et_quota_2th, "40");
		type(form, R.id.et_term, "20");
		texts = result(form);
		assertTrue(texts.toString(), texts.contains("7700.00") && texts.contains("14.72") && texts.contains("240.00"));
		// The first field still holds 60 from the combination step when this kind and repayment
		// way are calculated with 50 over 10 years.
		tap(form, R.id.rb_accumulation_fund);
		tap(form, R.id.rb_average_capital_plus_interest);
		type(form, R.id.et_quota_2th, "50");
		type(form, R.id.et_term, "10");
		assertTrue(result(form).contains("4885.95"));
	}

	@Test
	public void mortgageTermIsCappedAndEmptyOrManualInputIsHandled() {
		// Started directly with the tag extra set to the tool's title, so this test doesn't go
		// through the main screen.
		Activity form = Host.start(HomeMortgageCalculationActivity.class, new Intent().putExtra("tag", "房贷计算"));
		type(form, R.id.et_term, "45");
		// Typing 45 leaves 30 in the field itself, not only in the calculation.
		assertEquals("30", ((EditText) form.findViewById(R.id.et_term)).getText().toString());
		tap(form, R.id.btn_calculate);
		assertEquals("请输入贷款金额和年限", ShadowToast.getTextOfLatestToast());
		assertNull(Host.next());
		// a manual rate is read again on every calculation
		((Spinner) form.findViewById(R.id.sp_interest_rate_choose_1th)).setSelection(5);
		// The spinner selection reaches the screen through its listener, so time is run before the
		// typed rate is relied on.
		Host.run(Duration.ofMillis(300));
		type(form, R.id.et_quota_1th, "100");
		type(form, R.id.et_input_interest_rate_1th, "5.0");
		// Same amount and term (the capped 30) with 5.0 and then 6.0; two different payments show
		// that the second calculation read the rate again.
		assertTrue(result(form).contains("5368.22"));
		type(form, R.id.et_input_interest_rate_1th, "6.0");
		assertTrue(result(form).contains("5995.51"));
		// a zero term is no term; one too long for a number is capped too
		type(form, R.id.et_term, "0");
		tap(form, R.id.btn_calculate);
		assertEquals("请输入贷款金额和年限", ShadowToast.getTextOfLatestToast());
		assertNull(Host.next());
		// Eleven digits exceed int's 2147483647, so the cap must hold even where Integer.parseInt
		// would throw on the term.
		type(form, R.id.et_term, "99999999999");
		assertEquals("30", ((EditText) form.findViewById(R.id.et_term)).getText().toString());
	}

	@Test
	public void taxForEachHouseKind() {
		Activity form = fromHomeTile("税费计算");
		assertEquals(HomeTaxCalculationActivity.class, form.getClass());
		// The tax screen shows the tile title as its own title.
		assertEquals("税费计算", ((BaseActivity) form).getTitleText());
		type(form, R.id.et_government_pricing, "105");
		type(form, R.id.et_house_area, "80");
		List<String> texts = result(form);
		assertTrue(texts.toString(), texts.contains("76295.00") && texts.contains("56000.00") && texts.contains("240.00"));
		tap(form, R.id.rb_business);
		type(form, R.id.et_government_pricing, "100");
		type(form, R.id.et_house_area, "100");
		texts = result(form);
		// the sales tax is in yuan like every other line: 5.6% of 100万
		assertTrue(texts.toString(), texts.contains("56000.00") && texts.contains("160050.00") && texts.contains("550.00"));
		// The three radio choices are made before the figures are typed; 100 and 120 replace the
		// earlier inputs.
		tap(form, R.id.rb_house_to_house);
		tap(form, R.id.rb_out_two_year);
		tap(form, R.id.rb_bought_house_second);
		type(form, R.id.et_government_pricing, "100");
		type(form, R.id.et_house_area, "120");
		texts = result(form);
		assertTrue(texts.toString(), texts.contains("40415.00") && texts.contains("20000.00") && texts.contains("360.00"));
		// on a device whose locale writes a decimal comma
		Locale locale = Locale.getDefault();
		// Locale.setDefault is JVM-wide, so finally puts the old locale back; otherwise later
		// tests would format with a decimal comma too.
		Locale.setDefault(Locale.GERMANY);
		try {
			List<String> german = result(form);
			// The form still holds the last inputs, so the same figures are expected: the first
			// with a decimal comma and 20000.00 still with a point.
			assertTrue(german.toString(), german.contains("40415,00") && german.contains("20000.00"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void taxShowsItsMessageForMissingInput() {
		Activity form = Host.start(HomeTaxCalculationActivity.class, new Intent().putExtra("tag", "税费计算"));
		// Only the price is filled; the empty area must yield the toast and no result activity.
		type(form, R.id.et_government_pricing, "100");
		tap(form, R.id.btn_calculate);
		assertEquals("请正确填写评估价和面积", ShadowToast.getTextOfLatestToast());
		assertNull(Host.next());
	}

	/** Taps the map where the point is drawn (the camera of the screen: centre and zoom as given). */
	static void tapMap(Activity a, double lat, double lng, double centreLat, double centreLng, int zoom) {
		MapView map = a.findViewById(R.id.bmapView);
		// Pixels per degree at the given zoom, 256 × 2^zoom over 360: zoom 12 gives 1048576 / 360
		// ≈ 2912.7, and zoom 14 gives ≈ 11650.8.
		double scale = 256 * Math.pow(2, zoom) / 360;
		// East of the centre moves right: a point 0.01° east of 117.25 at zoom 12 lands about 29
		// px right of the middle.
		float x = (float) (map.getWidth() / 2f + (lng - centreLng) * scale);
		// North moves up, hence the minus; the touch is then placed 3 px above the computed point.
		float y = (float) (map.getHeight() / 2f - (lat - centreLat) * scale) - 3;
		// Fails with the coordinates instead of sending a touch outside the view, where no marker
		// could be hit.
		assertTrue(x + "," + y + " outside the map's " + map.getWidth() + "x" + map.getHeight(), x >= 0 && y >= 0 && x < map.getWidth() && y < map.getHeight());
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same spot and time make a tap, not a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		Host.run(Duration.ofMillis(300));
	}

	@Test
	public void newHousesOnAMapEachMarkerWithItsOwnPopup() {
		Activity list = Host.start(HomeNewHouseActivity.class, null);
		ListView rows = list.findViewById(R.id.lv_list);
		// Waits up to 20 × 500 ms (10 s) for the list to hold more than 3 rows before opening the
		// map.
		for (int wait = 0; wait < 20 && rows.getCount() <= 3; wait++) Host.run(Duration.ofMillis(500));
		((BaseActivity) list).getRightTextView().performClick();
		Activity map = Host.next();
		Host.run(Duration.ofSeconds(1));
		assertEquals(SharedMapActivity.class, map.getClass());
		assertEquals("位置", ((BaseActivity) map).getTitleText());
		// Iterates over a copy, so the loop is not affected if the cache changes while markers are
		// tapped.
		List<NewHouse> houses = new ArrayList<>(DataCache.getNewHouses());
		// More than one house is needed, so the loop shows that each marker opens a popup with its
		// own name.
		assertTrue(Host.texts(list).toString(), houses.size() > 1);
		for (NewHouse h : houses) {
			// The coordinates are strings in the model, and the camera is taken to be at 31.83,
			// 117.25, zoom 12 when the map opens.
			tapMap(map, Double.parseDouble(h.latipoint), Double.parseDouble(h.loginpoint), 31.83, 117.25, 12);
			assertTrue(h.name + " " + Host.texts(map), Host.texts(map).contains(h.name));
		}
	}

	@Test
	public void addressFoundOnTheMapShowsACommunityMarker() {
		Activity map = Host.start(SharedMapSearchActivity.class,
				new Intent().putExtra("mapAddress", new MapAddress("蜀山区翡翠路与石莲南路交口", "翡翠湖畔花园")));
		Host.run(Duration.ofSeconds(1));
		assertEquals("翡翠湖畔花园", ((BaseActivity) map).getTitleText());
		// The found point is used as the camera centre at zoom 14, so the tap lands at the view's
		// middle, 3 px up.
		tapMap(map, 31.8046, 117.2212, 31.8046, 117.2212, 14);
		assertTrue(Host.texts(map).contains("翡翠湖畔花园"));
		// A second screen with an address the search can't find; only its toast is checked.
		Host.start(SharedMapSearchActivity.class, new Intent().putExtra("mapAddress", new MapAddress("无名路1号", "某小区")));
		Host.run(Duration.ofSeconds(1));
		assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
	}
}
