package launcher;

import android.app.Activity;

import com.example.luhe.fydclient.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app in its host: the launcher screen, its countdown into the main screen, and what that shows. */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		Host.allowPermissions();
		Activity screen = Host.start(StartActivity.class, null);
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + Host.texts(screen));
		Host.run(Duration.ofSeconds(5));
		for (Activity next = Host.next(); next != null; next = Host.next()) {
			screen = next;
			Host.run(Duration.ofSeconds(3));
		}
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + Host.texts(screen));
	}
}
