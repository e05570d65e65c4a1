/*
 * Drives the shell's APK update through the game bridge and checks what the shell sends back to
 * the game (`received`) and which stat steps it posts to the servers. `startWithUpdateService`
 * must run first in each test so the update service is waiting before `ToShell_AutoDownload` is
 * called. The success path ends in an install intent for the downloaded file. The failure path,
 * with both download addresses failed, ends in an error call to the game and a toast. Each test
 * then tries `ToShell_ManualDownload`, which either opens a browser or shows a toast.
 */
package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixbetro.components.update.UpdateServiceChecker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** ToShell_AutoDownload (UpdateService downloads, reports progress, installs; or fails) and ToShell_ManualDownload. */
public class ApkUpdateTest extends ShellTestBase {
	/**
	 * The `{channelKey}` placeholder is resolved by the shell; the test expects it to become
	 * qipazjbt6, the file name checked on the install intent. `backupUrl` is the address the
	 * failure test expects to be tried after the first one fails.
	 */
	private static final String APK = "{\"url\":\"http://list.game.example/apk/{channelKey}.apk\","
			+ "\"backupUrl\":\"http://list.game.example/apk/backup.apk\"}";

	/** The game started and registered again: the update service is bound and answers StartUp. */
	private void startWithUpdateService() throws Exception {
		startGame();
		startGame();
		settleUntil(() -> UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.Service_State_Waiting);
		// Dropping the StartUp answers here means later checks on `received` see only what the
		// update itself sent.
		received.clear();
	}

	private boolean posted(String text) {
		// Searches the string form of every recorded request, so a field such as step=19020
		// matches wherever it appears in any request.
		return servers.requests().toString().contains(text);
	}

	@Test
	public void autoDownloadShowsProgressAndInstallsAndManualOpensTheBrowser() throws Exception {
		startWithUpdateService();
		call("ToShell_AutoDownload", APK);
		settleUntil(() -> posted("step=19020") && posted("action=versionUpdate"));
		assertEquals("0", paramsOf(received, "ToGame_ShowDownloadDlg"));
		assertTrue(received.toString(), received.contains("ToGame_updateProgress@BR@100"));
		assertTrue(posted("step=19010"));

		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("qipazjbt6.apk", apk.getName());
		assertEquals("stand-in apk qipazjbt6.apk\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

		// The address has spaces around it and a `{gameKey}` placeholder; the browser intent is
		// expected to get it trimmed, with the placeholder replaced by Warship.
		call("ToShell_ManualDownload", "{\"url\":\" http://list.game.example/apk/{gameKey}.apk \"}");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://list.game.example/apk/Warship.apk", browser.getDataString());
	}

	@Test
	public void aFailedDownloadTellsTheGameAndABadManualAddressToasts() throws Exception {
		startWithUpdateService();
		servers.failPath("/apk/qipazjbt6.apk");
		servers.failPath("/apk/backup.apk");
		call("ToShell_AutoDownload", APK);
		settleUntil(() -> paramsOf(received, "ToGame_DownloadError") != null && posted("step=19030"));
		assertEquals("", paramsOf(received, "ToGame_DownloadError"));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(posted("/apk/backup.apk"));

		call("ToShell_ManualDownload", "not json");
		assertEquals("无法打开浏览器", ShadowToast.getTextOfLatestToast());
	}
}
