/*
 * Posts a notification naming a mocked place through the application context; from Android O on it
 * first registers the "mock" channel that the notification needs.
 */
package com.jalbebex.fakeloc.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.jalbebex.fakeloc.FApplication;
import com.jalbebex.fakeloc.R;

public class NotiUtil {

    private static final String CHANNEL = "mock";
    private static int id;

    /** Posts a notification that names the mocked place. */
    public static void notifyMsg(String msg) {
        Context context = FApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so doing it on
            // every call leaves a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "模拟位置",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.logo).setContentTitle("已模拟位置").setContentText(msg).setAutoCancel(true);
        // The id rises with each call, starting at 1, so each notification stays beside the
        // earlier ones instead of replacing them.
        manager.notify(++id, builder.build());
    }
}
