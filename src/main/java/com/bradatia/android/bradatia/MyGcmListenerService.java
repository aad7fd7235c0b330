package com.bradatia.android.bradatia;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Turns each GCM downstream message into a system notification and a local broadcast for
 * MainActivity.
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        String title = data.getString("title");
        String status = data.getString("status");

        String strOrderId = data.getString("order_id");

        Log.i(TAG, "strOrderId: " + strOrderId);

        // order_id holds a decimal integer. A missing or non-numeric value, as in a plain
        // informational message, gives 0, which means there is no order to open.
        int orderId = 0;
        try {
            orderId = Integer.valueOf(strOrderId);
        } catch (NumberFormatException e) {
            // No order to open.
        }
        Log.i(TAG, "orderId: " + orderId);

        String orderType = data.getString("order_type");

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        sendNotification(title, message, orderId, orderType);

        // This action matches the filter MainActivity registers in onResume. Its receiver needs
        // TYPE and a non-zero ORDER_ID.
        Intent intent = new Intent(Constants.PUSH_NOTIFICATION);
        intent.putExtra(Constants.PushNotification.TITLE, title);
        intent.putExtra(Constants.PushNotification.BODY, message);
        intent.putExtra(Constants.PushNotification.ORDER_STATUS, status);
        intent.putExtra(Constants.PushNotification.ORDER_ID, orderId);
        intent.putExtra(Constants.PushNotification.ORDER_TYPE, orderType);
        intent.putExtra(Constants.PushNotification.TYPE, Constants.NEW_PUSH_NOTIFICATION);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String title, String message, int orderId, String orderType) {
        Intent intent = new Intent(this, MainActivity_.class);
        // NEW_TASK with CLEAR_TASK starts MainActivity_ in a fresh task, so init() reads these
        // extras from getIntent().
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(Constants.PushNotification.ORDER_ID, orderId);
        intent.putExtra(Constants.PushNotification.ORDER_TYPE, orderType);
        intent.putExtra(Constants.PushNotification.TYPE, Constants.NEW_PUSH_NOTIFICATION);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras. Together with notification id 0, only the latest push stays visible and
        // clickable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_android)
                .setContentTitle(title == null ? "GCM Message" : title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
