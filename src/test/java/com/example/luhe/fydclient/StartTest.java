/*
 * Checks that the start screen, after its countdown, moves on to MainActivity, and that the home
 * tab then shows the notice, project and tool texts served by the backend replacement.
 */
package com.example.luhe.fydclient;

import android.app.Activity;

import com.example.luhe.fydclient.activities.MainActivity;
import com.example.luhe.fydclient.activities.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// The backend must be started, and the base URL pointed at it, before the app's first
		// request.
		Replacement.start();
	}

	@Test
	public void startCountsDownIntoTheHomeTabWithWhatTheReplacementServes() {
		Host.start(StartActivity.class, null);
		// This span covers the countdown before the next activity starts. The later 3 seconds let
		// the home tab's requests complete.
		Host.run(Duration.ofSeconds(5));
		Activity main = Host.next();
		Host.run(Duration.ofSeconds(3));
		assertEquals(MainActivity.class, main.getClass());
		List<String> texts = Host.texts(main);
		assertTrue(texts.toString(), texts.contains("新房报备规则调整"));
		assertTrue(texts.toString(), texts.contains("滨江花园"));
		assertTrue(texts.toString(), texts.contains("税费计算"));
	}
}
