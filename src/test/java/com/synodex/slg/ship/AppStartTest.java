/*
 * Checks what is in place once the shell activity is built: the application class, the visible
 * logo, the SDK login and pay handlers, the helper's activity and a config value. It then checks
 * that each registration of the game is answered with StartUp, and that a repeated registration
 * leaves the installed and step 10000 stats among the recorded requests.
 */
package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.selritra.api.SelritraAPI;

import org.junit.Test;

public class AppStartTest extends ShellTestBase {

	@Test
	public void startShowsLogoAndWiresHandlers() {
		assertTrue(activity.getApplication() instanceof QiPaApplication);
		assertEquals(View.VISIBLE, activity.getLogoView().getVisibility());
		assertTrue(SelritraAPI.getLoginHandler() instanceof QiPaSDKLoginHandler);
		assertTrue(SelritraAPI.getPayHandler() instanceof QiPaSDKPayHandler);
		assertEquals(activity, IxbetroHelper.getActivity());
		assertEquals("战舰", IxbetroCom.callShellFunction("ToShell_GetConfig", "gameName"));
	}

	@Test
	public void firstRegistrationStartsTheGameAndALaterOnePostsStats() throws Exception {
		// `startGame` returns what the game received, so its first entry is the shell's answer to
		// registering.
		assertEquals("ToGame_StartUp@BR@", startGame().get(0));

		// A later registration (the script reloaded) posts the start-up stats, and the update service
		// check answers StartUp again.
		assertEquals("[ToGame_StartUp@BR@]", startGame().toString());
		// The stats are matched by substring over the string form of all recorded requests.
		assertTrue(servers.requests().toString().contains("action=installed"));
		assertTrue(servers.requests().toString().contains("step=10000"));
	}
}
