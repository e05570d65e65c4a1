package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import com.ixbetro.shell.utils.MD5;
import com.melneto.synodex.SynoDexHolder;
import com.melneto.synodex.activity.SynoDexWebViewActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandInServers;

/** The SynoDex pay library: the order is created on the pay host and its pay page opens. */
public class SynoDexPayTest extends ShellTestBase {

	@Test
	public void payCreatesTheOrderAndOpensItsPayPage() throws Exception {
		// The phone is on Wi-Fi (Robolectric's default network has no type name, which a phone's always has).
		activity.getSystemService(WifiManager.class).setWifiEnabled(true);
		// The shadow factory takes no type name, so mTypeName is set by reflection; the order's
		// networkType is checked against it below.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		// One holder serves all three pay calls below.
		SynoDexHolder synoDex = SynoDexHolder.getInstance();
		synoDex.init(activity, "sd-app-1");
		// The amount 6f is sent as "6.0", Float's string form, and that same text goes into the
		// token.
		synoDex.pay(activity, 6f, "首充", "http://bridge.game.example/notify", "魔法卡*1", "1", "舰长", "p7", "12");
		// pay returns before the order is answered, so the dialog is already up with nothing
		// settled yet.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
		// still take it.
		settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		StandInServers.Request request = servers.requests().get(0);
		assertEquals("https://" + StandInServers.PAY_HOST + "/alipay/createOrder.do", request.url);
		// The data field holds Base64 of gzipped UTF-8 JSON, and gunzip reverses both layers.
		JSONObject order = new JSONObject(gunzip(request.fields.get("data")));
		assertEquals("6.0", order.getString("money"));
		assertEquals("WIFI", order.getString("networkType"));
		assertEquals("魔法卡*1", order.getString("productName"));
		// The token is the MD5 of these values joined in this order with no separators.
		assertEquals(MD5.digest("sd-app-1" + order.getString("imei") + order.getString("networkType") + order.getString("ip")
				+ order.getString("mac") + "p7" + "1" + "http://bridge.game.example/notify" + "6.0" + order.getString("time")),
				order.getString("token"));

		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SynoDexWebViewActivity.class.getName(), opened.getComponent().getClassName());
		String url = opened.getStringExtra("url");
		// The regex escapes the dot and the question mark, and the digits after SD1_p7_ may vary.
		assertTrue(url, url.matches("https://" + StandInServers.PAY_HOST + "/alipay/webPay\\.do\\?id=SD1_p7_\\d+&thiz="
				+ order.getString("token")));
		// Builds the page from the very intent the reply started, so its WebView should load that
		// url extra.
		SynoDexWebViewActivity page = Robolectric.buildActivity(SynoDexWebViewActivity.class, opened).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(com.melneto.synodex.pay.R.id.webview)).getLastLoadedUrl());
		// The reply also closed the dialog that pay opened.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// An order the pay host refuses is only told to the player.
		synoDex.pay(activity, 6f, "首充", "http://bridge.game.example/notify", "魔法卡*1", "", "舰长", "p7", "12");
		// The wait ends when any toast appears; the next line checks its text, and no activity may
		// have started.
		settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("缺少金额或服务器", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// The library closed while the order is on its way: the reply still opens the pay page.
		synoDex.pay(activity, 6f, "首充", "http://bridge.game.example/notify", "魔法卡*1", "1", "舰长", "p7", "12");
		// onDestroy runs before any settle, while the request is in flight, and the reply must
		// still start the page.
		synoDex.onDestroy();
		settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
	}

	private static String gunzip(String base64) throws Exception {
		// The MIME decoder tolerates line breaks in the Base64 text.
		try (Reader in = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))),
				StandardCharsets.UTF_8)) {
			// The \A delimiter makes Scanner return the whole stream as one token; an empty stream
			// would make next() throw NoSuchElementException.
			return new Scanner(in).useDelimiter("\\A").next();
		}
	}
}
