/*
 * Covers the login side of the shell as the game drives it through bridge calls. The server list
 * is parsed and stored on the SDK login delegate, and a `rechargeChannelUrl` in it triggers a
 * pay-channel request. SDK login answers `ToGame_LoginSuccess`, and a repeat login resets identity
 * and server id. `ToShell_GetIdentity` authenticates on the bridge and depends on both a login and
 * a server list. `ToShell_LocalServerId` compares client versions. Helpers reset toasts or
 * `received` before each call so the waits that follow see only fresh results.
 */
package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.KingOfTank.shell.R;
import com.ixbetro.shell.IxbetroHelper;
import com.selritra.api.ILoginDelegate;
import com.selritra.api.SelritraAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

/** Server list, SDK login, bridge identity, version check, game-server errors. */
public class LoginTest extends ShellTestBase {

	/**
	 * Two servers: s1 with `clientVer` 1.0.0 and s2 with 1.0.10. The `qd=t6` query on
	 * `rechargeChannelUrl` is what the pay-channel request is expected to carry.
	 */
	private static final String LIST = "{\"serversList\":["
			+ "{\"id\":1,\"name\":\"s1\",\"clientVer\":\"1.0.0\",\"isOpenStat\":1},"
			+ "{\"id\":2,\"name\":\"s2\",\"clientVer\":\"1.0.10\",\"isOpenStat\":0}],"
			+ "\"rechargeChannelUrl\":\"http://list.game.example/pay/channels?qd=t6\"}";

	/**
	 * Resetting first makes the wait end only on a toast raised by this call, not one left over
	 * from earlier.
	 */
	private String toastAfter(String type, String params) throws InterruptedException {
		ShadowToast.reset();
		call(type, params);
		settleUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Clears `received` so the wait cannot be satisfied by an earlier LoginSuccess. It returns the
	 * `super_user_id` the delegate stored, which tests compare across logins and against auth
	 * requests.
	 */
	private String login() throws InterruptedException {
		received.clear();
		call("ToShell_SdkLogin", "");
		settleUntil(() -> received.contains("ToGame_LoginSuccess@BR@"));
		return SelritraAPI.getLoginDelegate().loginParams().get("super_user_id");
	}

	/**
	 * Keeps requests whose path equals the given one exactly, in recorded order.
	 */
	private List<StandInServers.Request> requestsTo(String path) {
		List<StandInServers.Request> found = new ArrayList<StandInServers.Request>();
		for (StandInServers.Request r : servers.requests()) {
			if (r.path.equals(path)) {
				found.add(r);
			}
		}
		return found;
	}

	@Test
	public void serverListIsStoredAndItsPayChannelsFetched() throws Exception {
		startGame();
		call("ToShell_ServerListResult", LIST);
		// The pay-channel request goes out in the background, so the test waits until it is
		// recorded before reading the stored list.
		settleUntil(() -> !requestsTo("/pay/channels").isEmpty());
		assertEquals("s2", SelritraAPI.getLoginDelegate().getSelectServerInfo(2).getString("name"));
		assertEquals("t6", requestsTo("/pay/channels").get(0).fields.get("qd"));
		assertEquals("t6 充值", SelritraAPI.getPayDelegate().getPayChannel().getEventData("t6"));
	}

	@Test
	public void anEmptyServerListOrAFailedOneIsToldAndAFailureOffersExit() throws Exception {
		startGame();
		assertEquals(activity.getString(R.string.getServerJsonFailed), toastAfter("ToShell_ServerListResult", ""));
		// An empty list stores nothing, so the delegate's list stays null.
		assertNull(SelritraAPI.getLoginDelegate().getAllServerInfo());

		assertEquals(activity.getString(R.string.getServerJsonFailed), toastAfter("ToShell_GetServerListFail", ""));
		// Only the fail call, not the empty result above, is expected to raise the exit dialog.
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(activity.getString(R.string.getServerJsonFailedAndExit), shadowOf(exit).getMessage().toString());
	}

	@Test
	public void aBadServerListKeepsThePreviousOne() throws Exception {
		startGame();
		ILoginDelegate login = SelritraAPI.getLoginDelegate();
		call("ToShell_ServerListResult", LIST);
		settleUntil(() -> !requestsTo("/pay/channels").isEmpty());
		JSONObject list = login.getAllServerInfo();

		call("ToShell_ServerListResult", "<html>502</html>");
		// The non-JSON body is rejected and the same stored object is still returned.
		assertEquals(list, login.getAllServerInfo());
		assertEquals("s1", login.getSelectServerInfo(1).getString("name"));

		// Entries are kept by id; without rechargeChannelUrl no pay channels are fetched.
		call("ToShell_ServerListResult", "{\"serversList\":[{\"id\":7,\"name\":\"s7\"}]}");
		// Settling gives any pay-channel request time to go out, so the count of 1 shows that this
		// list, which has no `rechargeChannelUrl`, fetched nothing.
		settle();
		assertEquals("s7", login.getSelectServerInfo(7).getString("name"));
		assertEquals(1, requestsTo("/pay/channels").size());
	}

	@Test
	public void sdkLoginTellsTheGameAndASecondLoginSwitchesAccount() throws Exception {
		startGame();
		String first = login();
		assertEquals("Warship", SelritraAPI.getLoginDelegate().loginParams().get("gameKey"));
		call("ToShell_ServerListResult", LIST);
		call("ToShell_GetIdentity", "1");
		// Waiting until the identity is set makes the reset after the second login observable.
		settleUntil(() -> !activity.getIdentityId().isEmpty());

		String second = login();
		assertNotEquals(first, second);
		assertTrue(IxbetroHelper.isChangeAccount);
		assertEquals("", activity.getIdentityId());
		assertEquals(0, Ixbetro_QiPaSDKActivity.getServerId());
	}

	@Test
	public void identityIsAuthenticatedOnTheBridge() throws Exception {
		startGame();
		String user = login();
		call("ToShell_ServerListResult", LIST);
		call("ToShell_GetIdentity", "1");
		settleUntil(() -> paramsOf(received, "ToGame_IdentityResult") != null);

		StandInServers.Request auth = requestsTo("/qipa/auth").get(0);
		assertEquals("1", auth.fields.get("serverId"));
		assertEquals(user, auth.fields.get("super_user_id"));
		assertEquals("Warship", auth.fields.get("gameKey"));
		JSONObject identity = new JSONObject(paramsOf(received, "ToGame_IdentityResult"));
		assertEquals("0", identity.getString("code"));
		// The identity is the server id, an underscore, then the user id. For server 1 and user u,
		// this is "1_u".
		assertEquals("1_" + user, identity.getString("identityId"));
		assertEquals("1_" + user, activity.getIdentityId());
		assertEquals(1, Ixbetro_QiPaSDKActivity.getServerId());
	}

	@Test
	public void identityFailuresShowTheMatchingToast() throws Exception {
		startGame();
		// An empty server id gets the select-server toast before any login check.
		assertEquals(activity.getString(R.string.selectServer), toastAfter("ToShell_GetIdentity", ""));

		// Not logged in: told to log in again, and the SDK login starts over.
		received.clear();
		assertEquals(activity.getString(R.string.loginAgain), toastAfter("ToShell_GetIdentity", "1"));
		settleUntil(() -> received.contains("ToGame_LoginSuccess@BR@"));
		assertTrue(received.contains("ToGame_LoginSuccess@BR@"));
		assertTrue(requestsTo("/qipa/auth").isEmpty());

		call("ToShell_ServerListResult", LIST);
		// The bridge refuses an account without a token (code "1").
		Map<String, String> noToken = new HashMap<String, String>(Collections.singletonMap("super_user_id", "u1"));
		SelritraAPI.getLoginDelegate().login(noToken);
		assertEquals(activity.getString(R.string.LoginServerLoginFailed), toastAfter("ToShell_GetIdentity", "1"));
		// The auth request is still sent, and the bridge refuses it, so exactly one is recorded.
		assertEquals(1, requestsTo("/qipa/auth").size());

		servers.failPath("/qipa/auth");
		// A failed connection gives a different toast from a refusal; the request count rises to 2
		// and no `IdentityResult` reaches the game.
		assertEquals(activity.getString(R.string.LoginServerConnectFailed), toastAfter("ToShell_GetIdentity", "1"));
		assertEquals(2, requestsTo("/qipa/auth").size());
		assertNull(paramsOf(received, "ToGame_IdentityResult"));
	}

	@Test
	public void versionCheckOffersTheUpdateOnlyForANewerClient() throws Exception {
		startGame();
		call("ToShell_ServerListResult", LIST);
		call("ToShell_LocalServerId", "2");
		settleUntil(() -> paramsOf(received, "ToGame_ShowVersionUpdateDlg") != null);
		// The client's own version is 1.0.0 and server 2 asks for 1.0.10. Compared part by part,
		// 10 beats 0, so the update dialog is offered. A plain string comparison would rank
		// "1.0.10" below "1.0.9".
		assertEquals("{\"curVersion\":\"1.0.0\",\"version\":\"1.0.10\"}", paramsOf(received, "ToGame_ShowVersionUpdateDlg"));

		received.clear();
		call("ToShell_LocalServerId", "1");
		settleUntil(() -> !received.isEmpty());
		// Server 1 asks for the same 1.0.0, so the only answer is the end of the check.
		assertEquals("[ToGame_EndCheckUpdate@BR@]", received.toString());
	}

	@Test
	public void gameServerErrorsShowATextPerCode() throws Exception {
		startGame();
		assertEquals(activity.getString(R.string.errorMD5), toastAfter("ToShell_LoginGameServerError", "1"));
		assertEquals(activity.getString(R.string.errorTimestamp), toastAfter("ToShell_LoginGameServerError", "2"));
		assertEquals(activity.getString(R.string.errorParam), toastAfter("ToShell_LoginGameServerError", "3"));
		// Code 0 gets the enter-game text, and a value that is not a known code gets the generic
		// response error.
		assertEquals(activity.getString(R.string.enterGame), toastAfter("ToShell_LoginGameServerError", "0"));
		assertEquals(activity.getString(R.string.errorResponse), toastAfter("ToShell_LoginGameServerError", "timeout"));
	}
}
