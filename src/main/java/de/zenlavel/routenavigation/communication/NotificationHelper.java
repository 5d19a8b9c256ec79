/*
 * Builds and posts the app's status-bar notification on one channel. The constructor creates that
 * channel first, so notificationManager is set before buildNotification uses it. Each build
 * cancels the app's active notifications whose color differs from the accent color. It then builds
 * an ongoing, accent-colored notification whose tap brings MainActivity to the front, and
 * showNotification posts it under one id.
 */
package de.zenlavel.routenavigation.communication;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import res.Colors;
import res.Drawables;
import res.Strings;

import de.zenlavel.routenavigation.ui.MainActivity;

public class NotificationHelper {

    private Context context;
    NotificationManager notificationManager;

    NotificationChannel notificationChannel ;

    public NotificationHelper(Context context) {
        this.context = context;
        createChannel() ;
    }

    private Notification buildNotification(String title, String subtitle, String text, String type) {
        Notification notification = null;

        Intent resultIntent;
        resultIntent = new Intent(context, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // With request code 0 and FLAG_UPDATE_CURRENT, every build reuses one PendingIntent and
        // updates it. FLAG_IMMUTABLE stops the receiving side from altering the intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            // Notifications built here carry the accent color and stay. Any other active
            // notification of this app is told apart by its color and cancelled by its tag and id.
            if (statusBarNotification.getNotification().color != ContextCompat.getColor(context, Colors.accent)) {
                notificationManager.cancel(statusBarNotification.getTag(), statusBarNotification.getId());
            }
        }

        // A type that matches no case falls to default and gets the recorder look, which
        // navigation shares. initializing leaves out the tap intent and the expanded text. A null
        // type throws NullPointerException from the switch on a string.
        switch (type) {
            case "navigation":
                notification = new NotificationCompat.Builder(context, context.getString(Strings.notificationChannelId))
                        .setOngoing(true)
                        .setPriority(3)
                        .setSmallIcon(Drawables.notificationIcon)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setChannelId(context.getString(Strings.notificationChannelId))
                        .setContentTitle(title.toUpperCase())
                        .setContentText(subtitle.toUpperCase())
                        .setColorized(true)
                        .setColor(ContextCompat.getColor(context, Colors.accent))
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(resultPendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)))
                        .build();
                break;
            case "recorder":
            default:
                notification = new NotificationCompat.Builder(context, context.getString(Strings.notificationChannelId))
                        .setOngoing(true)
                        .setPriority(3)
                        .setSmallIcon(Drawables.notificationIcon)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setChannelId(context.getString(Strings.notificationChannelId))
                        .setContentTitle(title.toUpperCase())
                        .setContentText(subtitle.toUpperCase())
                        .setColorized(true)
                        .setColor(ContextCompat.getColor(context, Colors.accent))
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(resultPendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)))
                        .build();
                break;
            case "initializing":
                notification = new NotificationCompat.Builder(context, context.getString(Strings.notificationChannelId))
                        .setOngoing(true)
                        .setPriority(3)
                        .setSmallIcon(Drawables.notificationIcon)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setChannelId(context.getString(Strings.notificationChannelId))
                        .setContentTitle(title.toUpperCase())
                        .setContentText(subtitle.toUpperCase())
                        .setColorized(true)
                        .setColor(ContextCompat.getColor(context, Colors.accent))
                        .setWhen(System.currentTimeMillis())
                        .build();
                break;
        }

        return notification;
    }

    /**
     * Calling createNotificationChannel with an id that already exists keeps that channel rather
     * than making a second one, so each construction can run this.
     */
    private void createChannel(){
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationSetup.init() ;

        notificationChannel = new NotificationChannel(context.getString(Strings.notificationChannelId),
                context.getString(Strings.notificationChannelName), NotificationManager.IMPORTANCE_DEFAULT) ;
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(notificationChannel) ;
    }

    /**
     * Returns a notification without posting it, with the upper-cased initializing title and an
     * empty subtitle and text.
     */
    public Notification buildInitializingNotification() {
        return buildNotification(context.getString(Strings.notificationInitializing).toUpperCase(), "", "", "initializing");
    }

    // posts the notification under a fixed id
    public void showNotification(String title, String subtitle, String text, String type) {
        Notification notification = buildNotification(title, subtitle, text, type);
        // Because id 3820 is used on every call, each post replaces the previous notification
        // instead of adding another.
        notificationManager.notify(3820, notification);
    }
}
