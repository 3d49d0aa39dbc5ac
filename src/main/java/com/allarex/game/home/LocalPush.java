package com.allarex.game.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * A daily local reminder. init schedules the alarm; when it fires, the broadcast comes back here
 * and the notification is posted under the push id, on the push's own channel.
 */
public class LocalPush extends BroadcastReceiver {
    private static final String TAG = "####LocalPush####";
    private static final String EXTRA_PUSH_ID = "push-id";
    private static final String EXTRA_CHANNEL_ID = "channel-id";

    public void init(Activity activity, int pushId, int channelId) {
        Intent intent = new Intent(activity, LocalPush.class);
        intent.putExtra(EXTRA_PUSH_ID, pushId);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        // The push id is the request code, so each push keeps its own alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, pushId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
        Log.i(TAG, "push " + pushId + " scheduled on channel " + channelId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int pushId = intent.getIntExtra(EXTRA_PUSH_ID, 0);
        String channel = "push-" + intent.getIntExtra(EXTRA_CHANNEL_ID, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(channel,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        Intent launch = new Intent(context, AppActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, pushId, launch, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, channel)
                .setSmallIcon(R.drawable.ic_push)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.push_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(pushId, notification);
    }
}
