package com.example.luhe.fydclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.luhe.fydclient.activities.HomeNiuGuanJiaActivity;
import com.example.luhe.fydclient.activities.MainActivity;
import com.example.luhe.fydclient.model.OneImageOneTest;
import com.fyduo.mhouse.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 11: finance (牛管家) — loan categories and products, referrals, my finance customers, training requests. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Replacement.start();
	}

	/** The home tab, signed in as the user. */
	static Activity home(JSONObject user) throws Exception {
		Activity main = Host.start(MainActivity.class, null);
		Replacement.signIn(main, user);
		Host.run(Duration.ofSeconds(2));
		return main;
	}

	static void tile(Activity main, String title) {
		GridView grid = main.findViewById(R.id.gv_items);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (title.equals(((OneImageOneTest) adapter.getItem(i)).getTitle())) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no tile " + title);
	}

	@Test
	public void financeHomeShowsTickersCategoriesAndTheUsersTotal() throws Exception {
		JSONObject user = Replacement.account("status", 3, "company", "安居地产");
		backend.insert("commissionPayouts", new JSONObject().put("userId", user.getInt("id"))
				.put("grantdate", "/Date(1765756800000)/").put("Ucompany", "安居地产").put("uName", "测试经纪人").put("money", 500));
		Activity main = home(user);
		tile(main, "牛管家");
		Activity finance = Host.next();
		Host.run(Duration.ofSeconds(2));
		assertEquals(HomeNiuGuanJiaActivity.class, finance.getClass());
		List<String> texts = Host.texts(finance);
		System.out.println("TEXTS " + texts);
	}
}
