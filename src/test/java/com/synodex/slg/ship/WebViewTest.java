package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixbetro.shell.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Web page: the game's address opens WebViewActivity; and OpenWebViewListener's url mapping. */
public class WebViewTest extends ShellTestBase {

	@Test
	public void aWebAddressOpensInTheWebViewActivity() {
		Intent opened = open("http://community.example/news?id=3");
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
		assertEquals("http://community.example/news?id=3", shadowOf((WebView) page.findViewById(com.KingOfTank.shell.R.id.webview)).getLastLoadedUrl());
		assertEquals("战舰", ((TextView) page.findViewById(com.KingOfTank.shell.R.id.title_text)).getText().toString());
	}

	@Test
	public void localAddressesAreMappedToAssetsOrTheCard() {
		String pkg = activity.getPackageName();
		assertEquals("file:///android_asset/help/index.html", open("assets/help/index.html").getStringExtra("url"));
		assertEquals("file:///sdcard/" + pkg + "/notice/1.html", open("/mnt/sdcard/" + pkg + "/notice/1.html").getStringExtra("url"));
		assertEquals("file:///android_asset/rules.html", open("rules.html").getStringExtra("url"));

		// The page itself loads web addresses only; a local one leaves its default page.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open("rules.html")).setup().get();
		assertEquals("http://community.example/tank", shadowOf((WebView) page.findViewById(com.KingOfTank.shell.R.id.webview)).getLastLoadedUrl());
	}

	private Intent open(String url) {
		call("ToShell_OpenWebView", url);
		// Idling the main looper runs whatever the call posted to it, so the start of the activity
		// has happened before the next line reads it.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity takes the started intent off Robolectric's queue, so each open
		// returns the intent from its own call.
		return shadowOf(activity).getNextStartedActivity();
	}
}
