package com.synodex.slg.ship;

import com.ixbetro.shell.IxbetroCom;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Starts the app as Android would (Robolectric is the host) with its HTTP going to the servers
 * stand-in, and plays the game's part from a calls file (system property "calls", default
 * calls.example.txt): one call a line, "ToShell_Name params", blank lines and lines starting with
 * "#" skipped. Each call goes to IxbetroCom.callShellFunction ("ToShell_Register_callGameFunction N"
 * to its int overload), then the main looper and the background work are left to settle.
 * Prints "> call" and "< return value"; the engine stand-in prints each message the game receives
 * ("ToGame_Name@BR@params") as it arrives. Ends with a summary line.
 *
 * ShellTestBase starts the app and the servers stand-in. After each call it settles for twenty
 * quiet rounds, since a cold run's first HTTP request can be slow.
 *
 * Left out of the normal test run; run it with: mvn -q test -Dtest=StartApp -Dcalls=calls.example.txt
 */
public class StartApp extends ShellTestBase {

	/**
	 * This call takes the int overload; every other call takes the string one.
	 */
	private static final String REGISTER = "ToShell_Register_callGameFunction";

	@Test
	public void start() throws Exception {
		String file = System.getProperty("calls", "calls.example.txt");
		int calls = 0;
		int messages = 0;
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			// "#" counts only in the first column. A line that is blank or whitespace only is
			// skipped.
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			int space = line.indexOf(' ');
			// "ToShell_GetConfig uuid" gives name "ToShell_GetConfig" and params "uuid". With no
			// space the whole trimmed line is the name and params are "". Params keep any inner
			// spaces.
			String name = space < 0 ? line.trim() : line.substring(0, space);
			String params = space < 0 ? "" : line.substring(space + 1);
			System.out.println("> " + name + (params.isEmpty() ? "" : " " + params));
			calls++;
			try {
				// A non-numeric count throws NumberFormatException, which the catch below prints
				// after "!".
				String result = REGISTER.equals(name)
						? IxbetroCom.callShellFunction(name, Integer.parseInt(params.trim()))
						: IxbetroCom.callShellFunction(name, params);
				System.out.println("< " + result);
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			// Twenty quiet rounds rather than ten, for a cold run's slow first request.
			messages += settle(20).size();
		}
		System.out.println("StartApp: " + calls + " calls from " + file + ", " + messages
				+ " ToGame messages, " + servers.requests().size() + " requests to the stand-in servers");
	}
}
