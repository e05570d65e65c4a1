/*
 * Tests a set of bridge calls on a started game. Resource failures each show a toast and an exit
 * dialog that the test cancels. Device queries return network type, versions, model and an MD5
 * digest. Calls with no listener are only logged. `ToShell_Exit` shows the SDK's exit dialog.
 * Opening each GM store shows a dialog whose content click closes it and, for two of the three
 * stores, asks the game for its pay view.
 */
package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixbetro.shell.GameApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Resource errors, device and small calls, exit, GM store. */
public class ShellCallsTest extends ShellTestBase {

	/** Shows, checks its title and message, and dismisses with the "no" button (yes ends the process). */
	private void assertDialogAndCancel(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
		assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
		// The negative button is used because the positive one ends the process, which would stop
		// the test run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismissal queued by the click finish before the checks
		// that follow.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void resourceErrorsToastAndOfferToExit() throws Exception {
		startGame();
		String[][] cases = { { "ToShell_ResoureListFail", "获取资源列表失败" }, { "ToShell_DownloadResError", "下载资源失败" },
				{ "ToShell_DownloadResMd5Error", "资源校验失败" } };
		for (String[] c : cases) {
			call(c[0], "");
			settle();
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
			assertDialogAndCancel("提示", c[1]);
		}
		// Three toasts in total means each error showed exactly one.
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void deviceAndSmallCallsAnswerAndUnknownNamesAreLogged() throws Exception {
		startGame();
		ConnectivityManager cm = (ConnectivityManager) GameApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network answers "1", Wi-Fi "2" and mobile "3", as the next two settings check.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("1", call("ToShell_NetStatus", ""));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("2", call("ToShell_NetStatus", ""));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("3", call("ToShell_NetStatus", ""));

		assertEquals("1.0.0", call("ToShell_GetVersion", ""));
		assertEquals(Build.VERSION.RELEASE, call("ToShell_GetPhoneVer", ""));
		assertEquals(Build.MODEL, call("ToShell_GetPhoneModel", ""));
		// The expected value is the lowercase hex MD5 digest of "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", call("ToShell_MD5", "abc"));
		assertEquals("", call("ToShell_Logger", "game says hi"));
		assertTrue(ShadowLog.getLogsForTag("LoggerListener").toString().contains("game says hi"));
		// A name without a listener (known or not) is only logged.
		assertEquals("", call("ToShell_ConsumeGold", "gold 5"));
		assertEquals("", call("ToShell_NoSuchCall", "no such"));
		String empty = ShadowLog.getLogsForTag("EmptyHandlerListener").toString();
		assertTrue(empty, empty.contains("gold 5") && empty.contains("no such"));
		// None of these calls sends anything back to the game.
		assertTrue(settle().isEmpty());
	}

	@Test
	public void exitShowsTheSdkExitDialog() throws Exception {
		startGame();
		call("ToShell_Exit", "");
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出游戏吗？", String.valueOf(shadowOf(dialog).getMessage()));
	}

	@Test
	public void gmStoresOpenAndTheirTopUpAsksTheGameForItsPayView() throws Exception {
		startGame();
		// Each case gives the call, the dialog title it should show, and what the game receives
		// after the content click. The resource store sends nothing.
		String[][] cases = { { "ToShell_OpenGmShop", "GMStore", "[ToGame_CallGamePayView@BR@]" },
				{ "ToShell_OpenResourceStore", "ResourcesStore", "[]" },
				{ "ToShell_OpenSuperDiscount", "SuperDiscount", "[ToGame_CallGamePayView@BR@]" } };
		for (String[] c : cases) {
			call(c[0], "");
			settle();
			Dialog store = ShadowDialog.getLatestDialog();
			assertTrue(c[0], store.isShowing());
			assertEquals(c[1], String.valueOf(shadowOf(store).getTitle()));
			((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0).performClick();
			assertEquals(c[0], c[2], settle().toString());
			assertFalse(store.isShowing());
		}
	}
}
