package launcher;

import backend.Backend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: the backend replacement on the loopback address (port from -Dmhouse.port, default 8090), the app's
 * base URL pointed at it, then the app run by its host, Robolectric.
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("mhouse.port", 8090);
		System.setProperty("mhouse.baseUrl", "http://127.0.0.1:" + port);
		Backend backend = new Backend().start(port);
		System.out.println("backend replacement on http://127.0.0.1:" + backend.port());
		Result result = new JUnitCore().run(AppRun.class);
		for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
		backend.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
