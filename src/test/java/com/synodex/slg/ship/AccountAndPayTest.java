/*
 * Drives the shell through the game's calls against test servers, after a full login on server 1.
 * It checks the role data the SDK gets, that a pay request creates an order at the bridge and
 * passes it to SDK pay, and that bad or failed orders only show a toast. It also checks that an
 * account change resets the session and that an SDK logout reaches the game.
 */
package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroHelper;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.presenter.SuperHelper;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

/** Player and role reports, pay and account switch, after the game logged in. */
public class AccountAndPayTest extends ShellTestBase {
	/**
	 * One open server with id 1, whose name becomes the role's service name.
	 */
	private static final String SERVERS = "{\"serversList\":[{\"id\":1,\"name\":\"qipazjbt6-1\",\"isOpenStat\":1}],"
			+ "\"rechargeChannelUrl\":\"http://list.game.example/pay/channels?qd=qipazjbt6\"}";
	/**
	 * Level 3 here; one test sends it again with level 4.
	 */
	private static final String PLAYER = "{\"playerId\":\"p7\",\"playerName\":\"Ann\",\"lvl\":\"3\",\"gold\":\"50\",\"vipLvl\":\"2\"}";

	/** As the game does: callback, server list, SDK login, then the bridge identity on server 1. */
	private void logIn() throws Exception {
		startGame();
		call("ToShell_ServerListResult", SERVERS);
		sdkLogin();
		call("ToShell_GetIdentity", "1");
		// Waits for the asynchronous identity call: server id 1 and an IdentityResult sent to the
		// game.
		settleUntil(() -> BaseActivity.getServerId() == 1 && paramsOf(received, "ToGame_IdentityResult") != null);
	}

	private void sdkLogin() throws Exception {
		// Cleared first, so a LoginSuccess from an earlier login cannot end the wait at once.
		received.clear();
		call("ToShell_SdkLogin", "");
		settleUntil(() -> paramsOf(received, "ToGame_LoginSuccess") != null);
	}

	@Test
	public void playerInfoIsKeptAndRoleDataReachesTheSdk() throws Exception {
		logIn();
		call("ToShell_PlayerInfo", PLAYER);
		GameInfor entered = SuperHelper.geApi().getLastGameInfor();
		assertEquals("enterserver", entered.getRole_type());
		// Role id, name and level come from PLAYER; the server id and name come from SERVERS.
		assertEquals("p7|Ann|3|1|qipazjbt6-1", entered.getRole_id() + "|" + entered.getRole_name() + "|"
				+ entered.getRole_level() + "|" + entered.getService_id() + "|" + entered.getService_name());

		// Entering the server is reported once; later player info is only kept.
		call("ToShell_PlayerInfo", PLAYER.replace("\"3\"", "\"4\""));
		// The same object means no new report was made.
		assertSame(entered, SuperHelper.geApi().getLastGameInfor());
		call("ToShell_CreateRole", "");
		assertEquals("createrole", SuperHelper.geApi().getLastGameInfor().getRole_type());
		call("ToShell_UpgradeLvl", "");
		GameInfor levelUp = SuperHelper.geApi().getLastGameInfor();
		// Level 4 shows that the level-up uses the player info kept from the second call.
		assertEquals("levelup 4 p7", levelUp.getRole_type() + " " + levelUp.getRole_level() + " " + levelUp.getRole_id());
	}

	@Test
	public void payOrdersAtTheBridgeAndHandsTheOrderToTheSdk() throws Exception {
		logIn();
		// Kept so the pay call can be detected by a change of reference, since the order comes
		// back asynchronously.
		final JSONObject before = SuperHelper.geApi().getLastPayInfor();
		call("ToShell_Pay", "{\"money\":\"6\",\"payRefId\":\"rechargeAndroid_001\",\"productName\":\"60 gold\"}");
		settleUntil(() -> SuperHelper.geApi().getLastPayInfor() != before);

		Map<String, String> order = null;
		// If several order requests were made, the last one is used.
		for (StandInServers.Request r : servers.requests()) {
			if (r.path.equals("/qipa/createdOrder")) {
				order = r.fields;
			}
		}
		assertNotNull(order);
		// gameKey is neither a pay field nor serverId, so it comes from the login params the
		// handler appends.
		assertEquals("6 rechargeAndroid_001 60 gold 1 Warship", order.get("money") + " " + order.get("payRefId") + " "
				+ order.get("productName") + " " + order.get("serverId") + " " + order.get("gameKey"));
		assertNotNull(order.get("super_user_id"));
		assertNotNull(order.get("token"));

		JSONObject pay = SuperHelper.geApi().getLastPayInfor();
		String orderId = pay.getString("order_id");
		// Only the prefix is checked; the rest of the id is not asserted.
		assertTrue(orderId, orderId.startsWith("QP1_" + order.get("super_user_id") + "_rechargeAndroid_001_"));
		assertEquals("6 rechargeAndroid_001 60 gold 1", pay.getString("money") + " " + pay.getString("goods_id") + " "
				+ pay.getString("goods_name") + " " + pay.getString("service_id"));
		// The SDK answered unpaid, and the handler heard it.
		assertTrue(ShadowLog.getLogsForTag("QiPaShell").toString().contains("支付失败unpaid " + orderId));
		// A successful order shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void badPayParamsOrARefusedOrFailedOrderToastAndNothingIsPaid() throws Exception {
		logIn();
		JSONObject before = SuperHelper.geApi().getLastPayInfor();
		// An empty payload gives a parameter-error toast.
		call("ToShell_Pay", "");
		settleUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

		// No money: the bridge answers code 1.
		call("ToShell_Pay", "{\"payRefId\":\"rechargeAndroid_001\"}");
		settleUntil(() -> ShadowToast.shownToastCount() == 2);
		// The bridge's refusal takes the handler's failure path and its errorResponse toast.
		assertEquals("服务器响应错误", ShadowToast.getTextOfLatestToast());

		// Makes the order request fail, which gives the same toast.
		servers.failPath("/qipa/createdOrder");
		call("ToShell_Pay", "{\"money\":\"6\",\"payRefId\":\"rechargeAndroid_001\"}");
		settleUntil(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("服务器响应错误", ShadowToast.getTextOfLatestToast());
		// None of the three pay calls reached the SDK.
		assertSame(before, SuperHelper.geApi().getLastPayInfor());
	}

	@Test
	public void changeAccountResetsAndTheGameHearsOfAnSdkLogout() throws Exception {
		logIn();
		call("ToShell_PlayerInfo", PLAYER);
		call("ToShell_ChangeAccount", "");
		// Server id, SDK user id and identity id are all cleared.
		assertEquals("0||", BaseActivity.getServerId() + "|" + activity.getSdkUserId() + "|" + activity.getIdentityId());
		assertFalse(IxbetroHelper.isPostedData);
		assertTrue(IxbetroHelper.isChangeAccount);
		// A change the game asked for is not echoed back as ToGame_ChangeAccount.
		assertNull(paramsOf(settle(), "ToGame_ChangeAccount"));

		// Logged in again, player data posted, then the user logs out in the SDK: the game is told.
		sdkLogin();
		call("ToShell_GetIdentity", "1");
		settleUntil(() -> BaseActivity.getServerId() == 1);
		call("ToShell_PlayerInfo", PLAYER);
		// The logout starts on the SDK side, after player data was posted.
		SuperHelper.geApi().logout();
		assertEquals("", paramsOf(settle(), "ToGame_ChangeAccount"));
		assertEquals("0|", BaseActivity.getServerId() + "|" + activity.getSdkUserId());
		assertFalse(IxbetroHelper.isPostedData);
	}
}
