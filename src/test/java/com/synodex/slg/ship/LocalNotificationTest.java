package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** Local notifications: alarms from the game's list, the notification they post, cleared on start and finish. */
public class LocalNotificationTest extends ShellTestBase {
	/**
	 * index becomes the notification id; time is seconds from now, so 60 gives an alarm 60000 ms
	 * ahead.
	 */
	private static final String LIST = "[{\"index\":1,\"time\":3600,\"name\":\"体力\",\"description\":\"体力已满\"},"
			+ "{\"index\":2,\"time\":60,\"name\":\"出征\",\"description\":\"舰队已返航\"}]";

	@Test
	public void alarmsPostTheNotificationAndAreClearedOnStartAndFinish() throws Exception {
		startGame();
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
		long now = System.currentTimeMillis();
		call("ToShell_SendLocalNotificationData", LIST);
		List<ScheduledAlarm> set = alarms.getScheduledAlarms();
		assertEquals(2, set.size());
		// The earliest alarm is the 60 s entry (index 2), not the first one in the list.
		ScheduledAlarm first = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, first.getType());
		// Allows 5 s between reading the clock here and the alarm being set.
		assertTrue(Math.abs(first.getTriggerAtMs() - now - 60000) < 5000);

		// The alarm's broadcast reaches AlarmReceiver, which posts the notification under its index.
		alarms.fireAlarm(first);
		settle();
		// Posted under the entry's index, 2.
		Notification posted = notifications.getNotification(2);
		assertEquals("出征", shadowOf(posted).getContentTitle());
		assertEquals("舰队已返航", shadowOf(posted).getContentText());
		assertEquals(activity.getClass().getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		// A new start clears the alarms and the notifications; so does finishing.
		Ixbetro_QiPaSDKActivity again = Robolectric.buildActivity(Ixbetro_QiPaSDKActivity.class).setup().get();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(0, notifications.size());
		call("ToShell_SendLocalNotificationData", LIST);
		assertEquals(2, alarms.getScheduledAlarms().size());
		again.finish();
		assertEquals(0, alarms.getScheduledAlarms().size());
		// Finishing sends the game ToGame_GetLocalNotificationData and nothing else.
		assertEquals("[ToGame_GetLocalNotificationData@BR@]", settle().toString());
		// Finishing leaves the teardown to Android's destroy: until then the game's calls are answered.
		assertEquals("Warship", call("ToShell_GetConfig", "Game_Key"));
	}
}
