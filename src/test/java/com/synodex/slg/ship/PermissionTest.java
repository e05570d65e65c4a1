package com.synodex.slg.ship;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Permissions: the check, the request and its answer; and PermissionUtil's result handling. */
public class PermissionTest extends ShellTestBase {
	/**
	 * The order here is the order the request asks in.
	 */
	private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
	private static final String SETTINGS = Manifest.permission.WRITE_SETTINGS;
	private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
	private static final int DENIED = PackageManager.PERMISSION_DENIED;

	@Test
	public void theCheckAnswersAndAGrantedRequestTellsTheGame() throws Exception {
		startGame();
		// "false" until all four are granted.
		assertEquals("false", call("ToShell_ToCheckPermission", ""));
		ShadowActivity.PermissionsRequest asked = request();
		// 10001 is the code the answers must carry; other codes are ignored.
		assertEquals(10001, asked.requestCode);
		assertArrayEquals(new String[] { PHONE, WRITE, READ, SETTINGS }, asked.requestedPermissions);

		// Granting in the shadow first: the dispatched answer alone does not change what a
		// permission check reports.
		shadowOf(activity.getApplication()).grantPermissions(PHONE, WRITE, READ, SETTINGS);
		answer(10001, asked.requestedPermissions, GRANTED, GRANTED, GRANTED, GRANTED);
		assertEquals("[ToGame_PermissionCall@BR@]", settle().toString());
		assertEquals("true", call("ToShell_ToCheckPermission", ""));
	}

	@Test
	public void deniedAnswersAskAgainOrPointToTheSettings() throws Exception {
		startGame();
		String[] all = request().requestedPermissions;
		// Another request's answer is not this one's.
		answer(99, all, GRANTED, GRANTED, GRANTED, GRANTED);
		assertEquals("[]", settle().toString());

		// Denied with no reason to explain: what is still missing is asked for again.
		shadowOf(activity.getApplication()).grantPermissions(PHONE);
		answer(10001, all, GRANTED, DENIED, DENIED, DENIED);
		ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] { WRITE, READ, SETTINGS }, again.requestedPermissions);
		// Denied at once again, as Android does for good: not asked for once more.
		answer(10001, again.requestedPermissions, DENIED, DENIED, DENIED);
		// The same request object means nothing new was asked for.
		assertSame(again, shadowOf(activity).getLastRequestedPermission());

		// Denied where Android suggests explaining: a warning whose first button opens the app's settings.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(SETTINGS, true);
		answer(10001, all, GRANTED, GRANTED, GRANTED, DENIED);
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("有必须权限未授权，可能出现未可预料的错误，请授权.", shadowOf(warning).getMessage().toString());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The settings button sends the game nothing.
		assertEquals("[]", settle().toString());
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:" + activity.getPackageName(), settings.getDataString());
	}

	/** The game asks for the permissions; the request goes out a second later. */
	private ShadowActivity.PermissionsRequest request() {
		call("ToShell_RequestPermission", "");
		// The request is posted one second late; idling the main looper 1000 ms runs it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return shadowOf(activity).getLastRequestedPermission();
	}

	/** Android's permission screen answers, as it does through the activity's result dispatch. */
	private void answer(int requestCode, String[] permissions, int... results) {
		// The extras and the "@android:requestPermissions:" tag are what the activity's result
		// dispatch routes to onRequestPermissionsResult.
		Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
	}
}
