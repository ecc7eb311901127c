/*
 * Handles incoming FCM messages by sending a local broadcast with NotificationReceiver.actionTag
 * and, if the "notification" preference is on (default true), posting a system notification that
 * opens FirstSplashActivity. The static notificationId counter gives each notification its id and
 * PendingIntent request code, and it grows by one per post. resetNotificationState zeroes it
 * together with NotificationReceiver.badgeCount and clears the launcher badge. Static helpers also
 * subscribe to an app's admin topic and register the push token once.
 */
package com.dralevan.utility.firebase;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dralevan.FirstStage.FirstSplashActivity;

import unnamed.MipmapIds;
import unnamed.AppUtils;
import unnamed.DrawableIds;
import unnamed.PrefKeys;
import unnamed.PushRegistrar;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static String logTag = "MyFMService";

    /**
     * Keeps track of number of notifications so that each notification posted has
     * a unique ID.
     */
    public static int notificationId = 0;
    /**
     * The topic is built as "/topics/" + id + ".admin", matching the call in
     * SecondSplashActivity.loadDemo.
     */
    public static void subscribeToAdminTopic(String id){
		// subscribe




        FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + id + ".admin");
    }

    /**
     * Firebase starts with the app; there is nothing more to set up here.
     */
    public static void initialize(Context context) {
    }

    /**
     * Registers the device's push token with the builder until "FM_register" says it was done.
     */
    public static void register(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        // A missing "FM_register" reads as false, so a first run always calls PushRegistrar.
        if (!prefs.getBoolean("FM_register", false))
            PushRegistrar.register(activity.getApplication(), FirebaseInstanceId.getInstance().getToken());
    }
    /**
     * Removes every notification this app has posted.
     */
    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void resetNotificationState(Context context) {
        ShortcutBadger.removeCount(context);
        // Restarts numbering, so the next notification reuses id 0 and request code 0.
        notificationId = 0;
        NotificationReceiver.badgeCount = 0;
    }

    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            AppUtils.log(logTag, "FCM Message Id: " + remoteMessage.getMessageId());
            AppUtils.log(logTag, "FCM Notification Message: " + remoteMessage.getNotification());
            AppUtils.log(logTag, "FCM Data Message: " + remoteMessage.getData());

            final SharedPreferences prefs = getSharedPreferences(getString(PrefKeys.KEY), Context.MODE_PRIVATE);

            // Sent before the preference check, so in-app listeners are notified even when
            // notifications are off.
            Intent intent = new Intent(NotificationReceiver.actionTag);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            if(prefs.getBoolean("notification", true)) {
                AppUtils.log("notification_on", "true");
                showNotification(remoteMessage);
            } else {
                AppUtils.log("notification_off", "true");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getNotificationIcon() {
        // Lollipop and later use the drawable icon, and older versions use the launcher mipmap.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? DrawableIds.icon_default_firebase : MipmapIds.icon;
    }
    public final void showNotification(RemoteMessage remoteMessage) {
        Intent clickIntent = new Intent(this, FirstSplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // From Android 12 a PendingIntent must declare mutability, hence FLAG_IMMUTABLE there.
        // The notification id is the request code, so each notification keeps its own PendingIntent.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;

        // Example: the third notification since a reset uses 2 both as the request code and as the
        // id passed to notify.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId /* Request code */, clickIntent,
                flag);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        // small icon is the only icon required to show a notification in Android
        notificationBuilder.setSmallIcon(getNotificationIcon());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),MipmapIds.icon));

        // A data-only message has no notification part; its "title" and "body" data are shown.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Map.get returns null if the data lacks the key, leaving the title or text empty.
        String title = notification != null ? notification.getTitle() : remoteMessage.getData().get("title");
        String body = notification != null ? notification.getBody() : remoteMessage.getData().get("body");
        notificationBuilder
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(body)
                .setSubText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_LOW)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setNumber(notificationId);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Incrementing after notify gives each notification a new id, so later messages do not
        // replace earlier ones until a reset.
        notificationManager.notify(notificationId, notificationBuilder.build());
        notificationId++;
    }
}
