/*
 * Delivers push messages to MyFirebaseMessagingService and NotificationReceiver under Robolectric,
 * then checks the posted notifications, their tap intents, the badge count and the local broadcast
 * the app listens for. setUp resets the notification state and registers a counting receiver on
 * NotificationReceiver.actionTag, so forwarded counts every forward to the app. Messages arrive
 * either as a service start command or as the push host's implicit broadcast. With the
 * notification preference off, a message only forwards. The last test polls the FM_register
 * preference until the token registration against the stub server succeeds.
 */
package com.dralevan.utility.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dralevan.FirstStage.FirstSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import builderapi.BuilderApiServer;
import unnamed.AppUtils;
import unnamed.PrefKeys;

/**
 * Uses the plain Application, so the app's own Application class never runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Incremented on the main thread by the local receiver registered in setUp.
     */
    private int forwarded;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getString(PrefKeys.KEY), Context.MODE_PRIVATE);
        // Called before every test, and again in the badge test, so counts start from zero.
        MyFirebaseMessagingService.resetNotificationState(app);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forwarded++;
            }
        }, new IntentFilter(NotificationReceiver.actionTag));
    }

    /**
     * The gcm.n. prefix sends title and body as a notification part.
     */
    private List<Notification> deliver() {
        return deliver("gcm.n.");
    }

    /** With the prefix "", the title and body come as data, in a message with no notification part. */
    private List<Notification> deliver(String prefix) {
        // google.message_id makes the intent count as a message. startCommand passes it to the
        // service, and the looper is then idled so posted work finishes before the notifications
        // are read.
        Intent message = new Intent(app, MyFirebaseMessagingService.class).putExtra("google.message_id", "m1")
                .putExtra(prefix + "title", "Coach").putExtra(prefix + "body", "New reply on your video");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aMessageShowsItsNotificationAndTellsTheApp() {
        List<Notification> shown = deliver();
        assertEquals(1, shown.size());
        assertEquals("Coach", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New reply on your video", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, forwarded);
    }

    @Test
    public void aDataOnlyMessageShowsItsNotificationToo() {
        List<Notification> shown = deliver("");
        assertEquals(1, shown.size());
        assertEquals("Coach", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void beforeAndroid12EachOfTheStackedNotificationsOpensTheAppWhenTapped() throws Exception {
        // SDK_INT is forced to API 30. The second delivery returns both stacked notifications, and
        // each one's tap must start FirstSplashActivity.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        deliver();
        for (Notification shown : deliver()) {
            shown.contentIntent.send();
            assertEquals(FirstSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withNotificationsOffAMessageOnlyTellsTheApp() {
        // No notification is posted, but the app is still told once.
        prefs.edit().putBoolean("notification", false).commit();
        assertEquals(0, deliver().size());
        assertEquals(1, forwarded);
    }

    /** A message as the push host broadcasts it: no component named, the message in its extras. */
    private void broadcast() {
        // No component is named, so the broadcast is delivered to every receiver registered for
        // this action.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gcm.n.title", "Coach").putExtra("gcm.n.body", "New reply"));
    }

    @Test
    public void theHostsBroadcastReachesTheReceiverThatCountsTheBadgeAndTellsTheApp() {
        // Two broadcasts give a badge of 2 and two forwards.
        broadcast();
        broadcast();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, NotificationReceiver.badgeCount);
        assertEquals(2, forwarded);

        // With notifications off, the receiver neither counts nor forwards, so forwarded stays at
        // 2.
        MyFirebaseMessagingService.resetNotificationState(app);
        prefs.edit().putBoolean("notification", false).commit();
        broadcast();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, NotificationReceiver.badgeCount);
        assertEquals(2, forwarded);
    }

    @Test
    public void registerSendsThePushTokenUntilTheBuilderAcceptsIt() throws Exception {
        BuilderApiServer server = BuilderApiServer.start();
        AppUtils.DEFAULT_API_URL = server.url();
        // Registration runs asynchronously, so the loop polls up to 100 × 100 ms = 10 s for
        // FM_register.
        MyFirebaseMessagingService.register(Robolectric.buildActivity(Activity.class).get());
        for (int i = 0; i < 100 && !prefs.getBoolean("FM_register", false); i++) {
            Thread.sleep(100);
        }
        server.stop();
        assertTrue(prefs.getBoolean("FM_register", false));
    }
}
