/*
 * Robolectric tests of push handling, built on push(), which returns notification 0 after draining
 * the main looper. They check the notification's text and icon, whether a resumed home screen
 * opens the order itself, the intent behind a tap on the notification, and that a registration
 * token reaches the home screen.
 */
package com.bradatia.android.bradatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bradatia.android.bradatia.activities.OrderDetailActivity;
import com.bradatia.android.bradatia.utils.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPhonePermission() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Delivers a GCM message to MyGcmListenerService as GCM does, and returns its notification. */
    Notification push(String title, String orderId) {
        // A null title or order id leaves a null extra; the tests use this for the fallback title
        // and for a push without an order.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1000").putExtra("title", title).putExtra("message", "Unlocked")
                .putExtra("order_id", orderId).putExtra("order_type", "imei");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        // Runs the work posted to the main looper before the notification and the started intents
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only id 0 is read, so every push is checked through that same id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    static void assertOpensOrder42(Intent intent) {
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(42, intent.getIntExtra(Navigator.ORDER_ID, 0));
    }

    /**
     * While the home screen is resumed, an order push opens order 42 at once and a push without an
     * order id opens nothing; after pause() an order push opens nothing, and a missing title shows
     * as "GCM Message".
     */
    @Test
    public void pushNotifiesAndOpensOrderOnlyWhileHomeScreenIsResumed() {
        ActivityController<MainActivity_> home = Robolectric.buildActivity(MainActivity_.class).setup();
        Notification notification = push("Order 42", "42");
        assertEquals("Order 42", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Unlocked", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon_android, notification.getSmallIcon().getResId());
        assertOpensOrder42(shadowOf(home.get()).getNextStartedActivity());
        assertEquals("News", push("News", null).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        home.pause();
        assertEquals("GCM Message", push(null, "42").extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void notificationOpensOrderThroughHomeScreen() {
        // getSavedIntent reads the Intent inside the notification's PendingIntent; that intent
        // targets the home screen, which must then forward to order 42.
        Intent intent = shadowOf(push("Order 42", "42").contentIntent).getSavedIntent();
        assertEquals(MainActivity_.class.getName(), intent.getComponent().getClassName());
        MainActivity_ home = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        assertOpensOrder42(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void registrationSendsDeviceTokenToHomeScreen() {
        // The home screen is built first because the log line checked below is written under its
        // TAG. Then handleIntent runs the service synchronously, and idling the looper delivers
        // the local broadcast.
        Robolectric.buildActivity(MainActivity_.class).setup();
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent(app, RegistrationIntentService.class)).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(log -> log.msg.equals("Device token received.")));
    }
}
