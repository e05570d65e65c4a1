/*
 * Schedules and cancels one-shot local alarms that AlarmReceiver turns into notifications.
 * createAllAlarm parses a JSON array of alarm descriptions and passes each one to createAlarm.
 * createAlarm packs the fields into extras and sets a wake-up alarm through AlarmManager.
 * Cancelling rebuilds an intent with the same target class, action and request code.
 */
package com.ixbetro.shell.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixbetro.shell.services.AlarmReceiver;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmUtil {
    public static void createAllAlarm(Context context, String jsonString){
        if (jsonString==null || jsonString.equals("")){
            System.out.println("AlarmService ==============> jsonString is null or empty string");
            return;
        }
        try {
            // Each element must be an object with string "description" and "name" and integer
            // "time" and "index". A missing or wrongly typed key throws JSONException, which ends
            // the loop and leaves the later entries unscheduled.
            JSONArray jsonArray = new JSONArray(jsonString);
            int size = jsonArray.length();
            for(int i=0;i<size;i++){
                JSONObject object = (JSONObject)jsonArray.get(i);
                String description = object.getString("description");
                int time = object.getInt("time");
                String name = object.getString("name");
                int index = object.getInt("index");
                Log.e("des:","description:" +description +" time :"+time+" name:"+name+" index:"+index);

                createAlarm(context, index, time, name, description, AlarmReceiver.broadcast_action);

                Log.e("des:","AlarmService =================> setAlarm "+
                   SimpleDateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis() + time*1000)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void createAlarm(Context context, int index, int time, String name, String description, String action){
    	Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);

        intent.putExtra("index",index);
        intent.putExtra("time",time);
        intent.putExtra("name", name);
        intent.putExtra("description", description);
        
        // The index serves as the request code, so alarms with different indexes get separate
        // PendingIntents and cancelAlarm can target one by index.
        PendingIntent operation = PendingIntent.getBroadcast(context, index, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // time is a delay in seconds from now, e.g. 3600 fires one hour later.
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+1000L*time, operation);
    }

    /**
     * Covers only indexes 1 through 7; alarms created with any other index stay scheduled.
     */
    public static void cancelAllAlarm(Context context, Class<?> cls, String action){
        cancelAlarm(context, cls, 1, action);
        cancelAlarm(context, cls, 2, action);
        cancelAlarm(context, cls, 3, action);
        cancelAlarm(context, cls, 4, action);
        cancelAlarm(context, cls, 5, action);
        cancelAlarm(context, cls, 6, action);
        cancelAlarm(context, cls, 7, action);
    }

    public static void cancelAlarm(Context context, Class<?> cls, int index, String action){

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, cls);
        i.setAction(action);
        // Extras are not compared when intents are matched, so this intent without extras still
        // finds the alarm set with the same class, action and index.
        PendingIntent operation = PendingIntent.getBroadcast(context, index, i, 0);
        alarm.cancel(operation);
    }
}
