package com.synodex.slg.ship;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixbetro.components.update.UpdateService;
import com.ixbetro.shell.IxbetroCom;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServers;

/**
 * Starts the app as Android would (Robolectric is the host) with its HTTP going to the servers
 * stand-in, and plays the game's part from a calls file (system property "calls", default
 * calls.example.txt): one call a line, "ToShell_Name params", blank lines and lines starting with
 * "#" skipped. Each call goes to IxbetroCom.callShellFunction ("ToShell_Register_callGameFunction N"
 * to its int overload), then the main looper and the background work are left to settle.
 * Prints "> call" and "< return value"; the engine stand-in prints each message the game receives
 * ("ToGame_Name@BR@params") as it arrives. Ends with a summary line.
 *
 * Left out of the normal test run; run it with: mvn -q test -Dtest=StartApp -Dcalls=calls.example.txt
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static final String REGISTER = "ToShell_Register_callGameFunction";

	@Test
	public void start() throws Exception {
		StandInServers servers = StandInServers.start();
		// Android runs the update service when the app binds to it; Robolectric only hands out the
		// binder it is given.
		Application application = RuntimeEnvironment.getApplication();
		Intent updateService = new Intent(application, UpdateService.class);
		shadowOf(application).setComponentNameAndServiceForBindService(updateService.getComponent(),
				Robolectric.buildService(UpdateService.class, updateService).create().get().onBind(updateService));
		Robolectric.buildActivity(Ixbetro_QiPaSDKActivity.class).setup();
		settle(servers);
		Cocos2dxLuaJavaBridge.takeMessages();

		String file = System.getProperty("calls", "calls.example.txt");
		int calls = 0;
		int messages = 0;
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			int space = line.indexOf(' ');
			String name = space < 0 ? line.trim() : line.substring(0, space);
			String params = space < 0 ? "" : line.substring(space + 1);
			System.out.println("> " + name + (params.isEmpty() ? "" : " " + params));
			calls++;
			try {
				String result = REGISTER.equals(name)
						? IxbetroCom.callShellFunction(name, Integer.parseInt(params.trim()))
						: IxbetroCom.callShellFunction(name, params);
				System.out.println("< " + result);
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			messages += settle(servers);
		}
		System.out.println("StartApp: " + calls + " calls from " + file + ", " + messages
				+ " ToGame messages, " + servers.requests().size() + " requests to the stand-in servers");
	}

	/**
	 * Runs the main looper 100 ms of its clock at a time (so delayed posts come due) with 50 ms
	 * real pauses for the background threads, until for 20 rounds in a row no message reached the
	 * game, no request reached the servers and no thread started or ended; at most 30 s.
	 * Returns the number of messages the game received meanwhile.
	 */
	private static int settle(StandInServers servers) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		int messages = 0;
		int requests = servers.requests().size();
		int threads = Thread.activeCount();
		int quiet = 0;
		long end = System.currentTimeMillis() + 30000;
		while (quiet < 20 && System.currentTimeMillis() < end) {
			try {
				looper.idleFor(Duration.ofMillis(100));
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			Thread.sleep(50);
			int received = Cocos2dxLuaJavaBridge.takeMessages().size();
			int nowRequests = servers.requests().size();
			int nowThreads = Thread.activeCount();
			if (received == 0 && nowRequests == requests && nowThreads == threads) {
				quiet++;
			} else {
				quiet = 0;
				messages += received;
				requests = nowRequests;
				threads = nowThreads;
			}
		}
		return messages;
	}
}
