/*
 * Turns alarm broadcasts into notifications. Intents whose action matches broadcast_action pass
 * their index, name and description extras to NotifyUtil.createNotification; a null intent, a null
 * action or any other action is dropped.
 */
package com.ixbetro.shell.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixbetro.shell.utils.NotifyUtil;

public class AlarmReceiver extends BroadcastReceiver{
    /**
     * Must match the action that AlarmUtil puts on the alarm intent, or onReceive ignores the
     * broadcast.
     */
    public static final String broadcast_action = "com.ixbetro.shell.services.alarmaction";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent==null){
            System.out.println("AlarmReceiver ===================> intent is null");
            return;
        }
        String action = intent.getAction();
        if (action==null)return;
        if(action.equals(broadcast_action)){
        	int index = intent.getIntExtra("index", 0);
        	int time = intent.getIntExtra("time", 0);
            NotifyUtil.createNotification(context, index, intent.getStringExtra("name"), intent.getStringExtra("description"));
        }
    }
}
