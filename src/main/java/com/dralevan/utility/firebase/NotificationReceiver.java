/*
 * Handles a broadcast: when the shared "notification" preference is on (default true), it logs any
 * "data" bundle, sends a local broadcast with actionTag and raises the launcher badge by one.
 * badgeCount is static and is zeroed by MyFirebaseMessagingService.resetNotificationState.
 */
package com.dralevan.utility.firebase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.leolin.shortcutbadger.ShortcutBadger;

import unnamed.AppUtils;
import unnamed.BaseBroadcastReceiver;
import unnamed.PrefKeys;

public class NotificationReceiver extends BaseBroadcastReceiver {
	public boolean receiverEnabled = false;

	public static int badgeCount = 0;

	/**
	 * The same action string is broadcast by MyFirebaseMessagingService.onMessageReceived.
	 */
	public static String actionTag = "MyFMService";

	@Override
	public void onReceive(Context context, Intent intent) {

		AppUtils.log("NotificationReceiver", "receiving");

		final SharedPreferences prefs = context.getSharedPreferences(context.getString(PrefKeys.KEY), Context.MODE_PRIVATE);

		if(prefs.getBoolean("notification", true)) {
			AppUtils.log("notification_on", "true");
			// The "data" extra is optional and is only logged.
			Bundle data = intent.getBundleExtra("data");
		  if (data != null)
			  Log.d(actionTag, data.toString());

			Intent broadcastIntent = new Intent(actionTag);

			LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);

			// increment FCM message count
			badgeCount++;

			// The badge is cleared and then set to the new total, e.g. 3 after the third broadcast
			// since the last reset.
			ShortcutBadger.removeCount(context);
			ShortcutBadger.applyCount(context, badgeCount);
		} else {
			AppUtils.log("notification_off", "true");
		}
	}

}
