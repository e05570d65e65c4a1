package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.ixbetro.shell.Config;
import com.ixbetro.shell.PreLoad;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.server.StandInServers;

/** Config and preloaded data, with the Config and PreLoad rules. */
public class StartConfigTest extends ShellTestBase {

	/**
	 * The launcher activity created again with these application meta-data entries (key, value,
	 * ...). The old one is not destroyed: onDestroy shuts ThreadMgr's static executor for good.
	 */
	private void restartWithMetaData(String... keyValues) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		// keyValues must have an even length, since entry i is a key and i + 1 its value; an odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			meta.putString(keyValues[i], keyValues[i + 1]);
		}
		// The new Bundle replaces all of the application's meta-data, so any entry not passed here
		// is absent for the new activity.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		// Clearing the cached Config lets the new activity read the new meta-data instead of
		// reusing the instance built at start-up.
		setStatic(Config.class, "_config", null);
		controller = Robolectric.buildActivity(Ixbetro_QiPaSDKActivity.class).setup();
		activity = controller.get();
		settle();
	}

	private static int requestsTo(StandInServers servers, String path) {
		int n = 0;
		for (StandInServers.Request r : servers.requests()) {
			n += r.path.equals(path) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void getConfigAnswersLocalKeysDeviceValuesAndConfigEntries() {
		// The shadowed telephony service reports this device id, which the test expects back for
		// "imei".
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is switched on and its connection info carries this MAC, which the test expects
		// back for "mac".
		wifi.setWifiEnabled(true);
		android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf(wifi).setConnectionInfo(info);

		String uuid = call("ToShell_GetConfig", "uuid");
		// The test sets no uuid of its own, so it checks only that the value is non-empty and
		// matches Config's.
		assertFalse(uuid.isEmpty());
		assertEquals(Config.instance().uuid, uuid);
		assertEquals("860000000000001", call("ToShell_GetConfig", "imei"));
		assertEquals("0a:1b:2c:3d:4e:5f", call("ToShell_GetConfig", "mac"));
		// No meta-data override was made here, so these are the values Config has as started.
		assertEquals("qipazjbt6", call("ToShell_GetConfig", "QD_Key"));
		assertEquals("919", call("ToShell_GetConfig", "QD_Code1"));
		// An unknown key answers the empty string, not null.
		assertEquals("", call("ToShell_GetConfig", "NoSuchKey"));
	}

	@Test
	public void preloadDataIsWhatPreLoadFetched() throws Exception {
		// Two registrations still lead to exactly one list.json request, which the count below
		// checks.
		startGame();
		startGame();
		// The first HTTP request can outlast one settle(), so the test waits until PreLoad has
		// stored list.json.
		settleUntil(() -> !PreLoad.getListJson().isEmpty());
		assertTrue(call("ToShell_GetPreLoadData", "ServerList").contains("\"name\":\"qipazjbt6-1\""));
		// No saved defServerId ("0" is no server): the first server's list.json.
		assertEquals("1", call("ToShell_GetPreLoadData", "DefServerId"));
		// ListJson is the list.json of server 1, the default chosen just above.
		assertTrue(call("ToShell_GetPreLoadData", "ListJson").contains("\"serverId\":\"1\""));
		assertEquals(1, requestsTo(servers, "/res/1/Resources/list.json"));
		// Keys are case sensitive: "serverlist" does not match "ServerList" and answers the empty
		// string.
		assertEquals("", call("ToShell_GetPreLoadData", "serverlist"));
	}

	@Test
	public void configTakesMetaDataOverItsDefaultsAndReadsRawConfig() throws Exception {
		// AuthUrl in meta-data lands in BridgeUrl, and QD_Code1, given as the string "7", comes
		// out as the int 7.
		restartWithMetaData("AuthUrl", "http://bridge2.game.example/auth", "QD_Code1", "7");
		assertEquals("http://bridge2.game.example/auth", Config.instance().BridgeUrl);
		assertEquals(7, Config.instance().QD_Code1);
		assertEquals("7", call("ToShell_GetConfig", "QD_Code1"));
		// LoginSettingUrl and Game_Key were not passed in the meta-data, yet they still hold these
		// values.
		assertEquals("https://list.game.example/servers/qipazjbt6.json", Config.instance().LoginSettingUrl);
		assertEquals("Warship", Config.instance().Game_Key);

		// This Config reads the raw resource named config with no meta-data applied.
		Config raw = new Config(activity, "config", "raw");
		assertEquals("https://bridge.game.example/qipa/auth", raw.BridgeUrl);
		assertEquals("https://bridge.game.example/qipa/createdOrder", raw.createOrderUrl);
		assertEquals("https://list.game.example/servers/qipazjbt6.json", raw.BackupLoginSettingUrl);
		assertEquals(919, raw.QD_Code2);
		// getInt and getString return their second argument only when the key is missing, as the
		// "fallback" case shows.
		assertEquals(919, raw.getInt("QD_Code1", 0));
		assertEquals("fallback", raw.getString("NoSuchKey", "fallback"));
		// A config resource that is not there leaves every value at its default.
		assertEquals("", new Config(activity, "no_such_config", "raw").LoginSettingUrl);
	}

	@Test
	public void preloadFallsBackToTheBackupListAndTakesTheSavedServer() throws Exception {
		// As shipped, LoginSettingUrl and BackupLoginSettingUrl are one url; meta-data parts them.
		restartWithMetaData("LoginSettingUrl", "http://list.game.example/servers/main.json",
				"BackupLoginSettingUrl", "http://list.game.example/servers/backup.json");
		// Saves server 2 as the default in the game's preferences file, so the preload picks it
		// instead of the first server.
		activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("defServerId", "2").commit();
		servers.failPath("/servers/main.json");
		startGame();
		startGame();
		settleUntil(() -> !PreLoad.getListJson().isEmpty());
		assertTrue(call("ToShell_GetPreLoadData", "ServerList").contains("\"name\":\"backup-2\""));
		assertEquals("2", call("ToShell_GetPreLoadData", "DefServerId"));
		assertTrue(call("ToShell_GetPreLoadData", "ListJson").contains("\"serverId\":\"2\""));

		// The backup failing as well ends the tries: one each.
		forgetPreloadedData();
		// clear() also drops the logged requests, so both counts below start from zero.
		servers.clear();
		servers.failPath("/servers/main.json");
		servers.failPath("/servers/backup.json");
		startGame();
		settleUntil(() -> requestsTo(servers, "/servers/backup.json") > 0);
		// One more settle after the backup request gives any further retry time to show up in the
		// counts.
		settle();
		assertEquals(1, requestsTo(servers, "/servers/main.json"));
		assertEquals(1, requestsTo(servers, "/servers/backup.json"));
		// With both lists failing, ServerList stays the empty string that forgetPreloadedData
		// left.
		assertEquals("", call("ToShell_GetPreLoadData", "ServerList"));
	}
}
