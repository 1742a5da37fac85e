/*
 * Posts delayed local notifications through the platform alarm service, and shows each one when
 * the alarm fires back into this receiver. scheduleNotification packs the id, title and text into
 * a broadcast Intent aimed at this class and registers it as a wall-clock alarm. onReceive reads
 * those extras back and builds a notification that opens MainActivity. cancelAllNotifications
 * clears both the notifications already shown and the alarms still pending. The static channel
 * fields and the shared action string tie the three together: the Intents must match for
 * cancelling to find the alarms that scheduling set.
 */
package com.galtenex.tiles.magic.music.beat.saber;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * cancelAllNotifications looks up alarms only for ids 0 to slotCount - 1, so with 4 it probes
     * ids 0, 1, 2 and 3.
     */
    private static int slotCount = 4;
    private static String channelId = "rainbow_surfer";
    private static String channelName = "Rainbow Surfer";

    /**
     * On Android O and later a channel must exist before a notification can be posted, so it is
     * created here on first use if the lookup returns null.
     */
    public static void scheduleNotification(Context context, int id, String title, String text, long milis) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
                if (notificationChannel == null) {
                    notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // PendingIntent matching compares the action and component but not the extras, so
            // buildAlarmPendingIntent can find this alarm while putting only the id.
            Intent receiverIntent = new Intent(context, NotificationReceiver.class).setAction("hhw.MyReceiver");
            receiverIntent.putExtra("id", id);
            receiverIntent.putExtra("title", title);
            receiverIntent.putExtra("text", text);

            // milis is a delay from now, not an absolute time: 3600000 fires about one hour later.
            // RTC_WAKEUP follows wall-clock time and wakes the device.
            final long nextTime = System.currentTimeMillis() + milis;

            // The id doubles as the request code, so each id has its own alarm. Scheduling the
            // same id again with FLAG_UPDATE_CURRENT replaces the extras, and the alarm service
            // replaces that id's earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, receiverIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            // Above R, exact alarms need a permission that canScheduleExactAlarms reports. Without
            // it the code falls back to set(), which the system may deliver late.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if(alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From M, setExactAndAllowWhileIdle lets the alarm fire while the device is in
                // Doze idle.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KITKAT, set() is inexact, so setExact keeps the requested time.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
            }
            Log.i("UnityNotification", "add notification " + milis);
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no sign that nothing was scheduled.
            e.printStackTrace();
        }
    }

    /**
     * cancelAll removes shown notifications only; pending alarms still have to be cancelled one by
     * one in the loop below.
     */
    public static void cancelAllNotifications(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            for(int i = 0; i < slotCount; ++i) {
                // With FLAG_NO_CREATE an id with no alarm gives null, which cancel() does not take.
                // The mutability flag is part of the lookup, as scheduled.
                PendingIntent pendingIntent = buildAlarmPendingIntent(context, i, PendingIntent.FLAG_NO_CREATE | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? PendingIntent.FLAG_IMMUTABLE : 0));
                if (pendingIntent != null) alarmManager.cancel(pendingIntent);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action and component must equal those in scheduleNotification for the lookup to match an
     * existing alarm.
     */
    public static PendingIntent buildAlarmPendingIntent(Context context, int id, int flags) {
        Intent receiverIntent = new Intent(context, NotificationReceiver.class).setAction("hhw.MyReceiver");
        receiverIntent.putExtra("id", id);
        return PendingIntent.getBroadcast(context, id, receiverIntent, flags);
    }

    public NotificationReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context);
            Intent intent_main = new Intent(context, MainActivity.class).setAction("hhw.MyReceiver");
            // Request code 0 is shared by every notification, so they all reuse one PendingIntent
            // that opens MainActivity.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent_main, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // A missing id falls back to 0. A missing title or text comes back null, and the
            // notification is built without it.
            int id = intent.getIntExtra("id", 0);
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");

            // The icon is looked up by name at run time, so a drawable called bigicon must exist
            // in this package.
            int icon = context.getResources().getIdentifier("bigicon", "drawable", context.getPackageName());

            builder.setSmallIcon(icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                    .setContentIntent(pIntent)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setChannelId(channelId);
            // Posting with an id that is already shown replaces that notification instead of
            // adding a second one.
            notificationManager.notify(id, builder.build());
            Log.i("UnityNotification", "show notification " + id + " - " + System.currentTimeMillis());
        } else {
            builder = new NotificationCompat.Builder(context);
            Intent intent_main = new Intent(context, MainActivity.class).setAction("hhw.MyReceiver");
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent_main, PendingIntent.FLAG_UPDATE_CURRENT);
            int id = intent.getIntExtra("id", 0);
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");

            int icon = context.getResources().getIdentifier("bigicon", "drawable", context.getPackageName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                        .setContentIntent(pIntent)
                        .setContentTitle(title)
                        .setContentText(text);
                notificationManager.notify(id, builder.build());
            } else {
                // Below LOLLIPOP the large icon is left out, and the rest matches the branch
                // above.
                builder.setSmallIcon(icon)
                        .setContentIntent(pIntent)
                        .setContentTitle(title)
                        .setContentText(text);
                notificationManager.notify(id, builder.build());
            }
            Log.i("UnityNotification", "show notification " + id + " - " + System.currentTimeMillis());
        }
    }
}
