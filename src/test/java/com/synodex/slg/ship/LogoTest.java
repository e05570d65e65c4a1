/*
 * Checks the logo's close path. On a normal screen, `ToShell_ToCloseLogo` hides the logo view and
 * sends `ToGame_LogoClosed` back to the game with no alert shown. Under a low-screen
 * configuration, a forbid dialog appears on start and the close request has no effect.
 */
package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.KingOfTank.shell.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The logo closes on the game's word, on a screen at least 700 px high; a smaller one is refused. */
public class LogoTest extends ShellTestBase {

	@Test
	public void closeLogoHidesTheLogoAndTellsTheGame() throws Exception {
		startGame();
		// The call itself answers with an empty string; hiding the logo and telling the game
		// happen afterwards, hence the wait.
		assertEquals("", call("ToShell_ToCloseLogo", ""));
		settleUntil(() -> received.contains("ToGame_LogoClosed@BR@"));
		assertTrue(received.contains("ToGame_LogoClosed@BR@"));
		assertEquals(View.GONE, activity.getLogoView().getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	@Config(qualifiers = "w480dp-h320dp")
	public void aScreenUnder700PixelsHighGetsTheForbidDialog() throws Exception {
		// The dialog appears without any game call, so it comes from starting the activity on this
		// screen.
		settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.tooLow), shadowOf(dialog).getMessage().toString());

		startGame();
		call("ToShell_ToCloseLogo", "");
		// A condition that must stay false cannot be waited for, so the test settles a fixed five
		// times to let any queued close run before checking.
		for (int i = 0; i < 5; i++) {
			settle();
		}
		assertFalse(received.contains("ToGame_LogoClosed@BR@"));
		assertEquals(View.VISIBLE, activity.getLogoView().getVisibility());
	}
}
