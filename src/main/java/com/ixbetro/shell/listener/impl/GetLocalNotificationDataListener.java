/*
 * Schedules local notification alarms from the JSON parameter. A null or empty parameter instead
 * cancels all alarms for the receiver and action, and logs that the parameter was empty.
 */
package com.ixbetro.shell.listener.impl;

import android.util.Log;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.services.AlarmReceiver;
import com.ixbetro.shell.utils.AlarmUtil;

/**
 * 获取通知数据
 *
 */
public class GetLocalNotificationDataListener implements IToCallListener {

    @Override
    public String toCall(String json) {
        if (json != null && !json.equals("")) {
            AlarmUtil.createAllAlarm(IxbetroHelper.getActivity(), json);
        } else {
            AlarmUtil.cancelAllAlarm(IxbetroHelper.getActivity(), AlarmReceiver.class, "com.ixbetro.shell.services.alarmaction");
            Log.e("GetLocalNotificationDataListener", "paramJson is null or empty");
        }
        return "";
    }

}
