/*
 * Posts and removes status-bar notifications keyed by an integer id. createNotification chooses
 * what a tap opens: the app's launch intent when IxbetroHelper holds no current activity, or else
 * an intent for that activity's class. The same id serves as the PendingIntent request code and as
 * the notification id. Posting again with an id therefore replaces the earlier notification, and
 * FLAG_UPDATE_CURRENT replaces its intent too.
 */
package com.ixbetro.shell.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixbetro.shell.IxbetroHelper;

public class NotifyUtil
{


    public static  void createNotification(Context c, int notifyTypeId, String title, String content)
    {
        NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        String packageNames = null;
        try
        {
            // The package name is read back from PackageInfo; if the lookup throws
            // NameNotFoundException, the catch below prints it and nothing is posted.
            packageNames = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).packageName;
            System.out.println("packageNames = " + packageNames);
            PendingIntent pi = null;
            PackageManager pm = c.getPackageManager();
            if (null == IxbetroHelper.getActivity()) {
                Intent openApp = pm.getLaunchIntentForPackage(packageNames);
                pi = PendingIntent.getActivity(c, notifyTypeId, openApp, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // A tap then starts the class of the activity that IxbetroHelper holds at the
                // moment of posting.
                Class<? extends Activity> actClaz = IxbetroHelper.getActivity().getClass();
                Intent openApp = new Intent(c,actClaz);
                pi = PendingIntent.getActivity(c, notifyTypeId, openApp, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Notification n = new Notification.Builder(c)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(c.getApplicationInfo().icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setTicker(content).setContentIntent(pi).build();

            // Auto-cancel removes the notification once the user taps it.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            System.out.println("===================createNotification notifyTypeId = " + notifyTypeId);
            manager.notify(notifyTypeId, n);

        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

    }

    public static  void clearNotification(Context c, int notifyTypeId)
    {
        NotificationManager manager = (NotificationManager) c.getSystemService(Context
                .NOTIFICATION_SERVICE);
        // Cancels only the notification posted with this id, while cancelAll below removes every
        // notification this app has posted.
        manager.cancel(notifyTypeId);
    }

    public static  void clearAllNotification(Context c)
    {
        NotificationManager manager = (NotificationManager) c.getSystemService(Context
                .NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
