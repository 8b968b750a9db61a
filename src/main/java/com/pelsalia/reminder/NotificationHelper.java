/*
 * Schedules a daily alarm for 13:08 local time that wakes the device and broadcasts to
 * AlarmReceiver. enableBootReceiver switches on the AlarmBootReceiver component. The alarm manager
 * and the pending intent last used are kept in static fields.
 */
package com.pelsalia.reminder;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Calendar;

/**
 * Helper for scheduling the daily reminder notification.
 */
public class NotificationHelper {

    private static AlarmManager alarmManager;

    private static PendingIntent pendingIntent;

    /**
     * A one-entry schedule; the first hour also serves as the request code.
     */
    private static int hours[]={13};
    private static int minutes[]={8};

    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP keeps the running process alive when the component's state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    // Get an instance of the NotificationManager service
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void scheduleRepeatingRTCNotification(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);

        // Today at 13:08, keeping the current seconds. If that time has already passed, the first
        // alarm is tomorrow at 13:08, and it then repeats daily.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, hours[0]);
        c.set(Calendar.MINUTE, minutes[0]);
        if (c.getTimeInMillis() < System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }

        long repeatingIntervalInMillis = AlarmManager.INTERVAL_DAY;
        // Request code 13 with the same intent gives the same PendingIntent, so a second call
        // replaces the earlier alarm instead of adding another.
        int requestCode=hours[0];

        pendingIntent =  PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setRepeating is inexact from API 19, so delivery may drift from 13:08.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
                repeatingIntervalInMillis, pendingIntent);

    }

}
