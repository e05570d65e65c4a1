/*
 * Shows one download-progress notification and changes it in place. Every notice uses the same id,
 * so start, notify, error and close replace or remove the same entry. A tap opens activityClass
 * through the one PendingIntent built in the constructor.
 */
package com.ixbetro.components.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * 通知栏中的下载进度，点击打开activityClass。
 */
public class UpdateNotification {

	/**
	 * Also the PendingIntent request code; FLAG_UPDATE_CURRENT then keeps one intent for every
	 * notice.
	 */
	private static final int NOTIFY_ID = 19010;

	private final Service service;
	private final String title;
	private final NotificationManager manager;
	private final PendingIntent pi;

	public UpdateNotification(Service service, String title, Class<?> activityClass) {
		this.service = service;
		this.title = title;
		this.manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent openApp = new Intent(service, activityClass);
		this.pi = PendingIntent.getActivity(service, NOTIFY_ID, openApp, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private Notification.Builder builder(String content) {
		return new Notification.Builder(service)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(service.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pi);
	}

	public void start() {
		// Ongoing, so the user cannot swipe it away while the download runs.
		Notification n = builder("开始下载").setTicker(title).setProgress(100, 0, false).setOngoing(true).build();
		manager.notify(NOTIFY_ID, n);
	}

	public void notify(int progress) {
		// progress is a percentage from 0 to 100, to match the max of 100 given to setProgress.
		Notification n = builder("已下载 " + progress + "%").setProgress(100, progress, false).setOngoing(true).build();
		manager.notify(NOTIFY_ID, n);
	}

	public void close() {
		manager.cancel(NOTIFY_ID);
	}

	public void error(String info) {
		// The error notice is no longer ongoing, so the user can swipe it away or tap it.
		Notification n = builder(info).setTicker(info).setAutoCancel(true).build();
		manager.notify(NOTIFY_ID, n);
	}
}
