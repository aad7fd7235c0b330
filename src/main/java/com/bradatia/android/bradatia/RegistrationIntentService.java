/*
 * Handles each start on the IntentService worker thread, one intent at a time, so the blocking
 * token request stays off the UI thread; the answer reaches only receivers inside this process
 * through LocalBroadcastManager.
 */
package com.bradatia.android.bradatia;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets this install's GCM device token and sends it in the local broadcast "registrationComplete".
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent registrationComplete = new Intent("registrationComplete");
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            registrationComplete.putExtra(Constants.DEVICE_TOKEN, token);
        } catch (IOException e) {
            Log.w(TAG, "No device token", e);
        }
        // Sent even when the token request failed, so listeners always hear back; the intent then
        // carries no DEVICE_TOKEN extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
