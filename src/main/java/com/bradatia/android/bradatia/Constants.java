/*
 * Holds shared keys for the push flow: PUSH_NOTIFICATION names the local broadcast action, the
 * nested class names the intent extras, and a TYPE of NEW_PUSH_NOTIFICATION with a non-zero
 * ORDER_ID makes MainActivity open that order's detail screen.
 */
package com.bradatia.android.bradatia;

public class Constants {
    public static final int MANUFACTURER_APP_ID = 4;
    public static final String MANUFACTURER_APP_NAME = "nokia_unlock_app";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String NEW_PUSH_NOTIFICATION = "NEW_PUSH_NOTIFICATION";

    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    public static final String RECEIVED_DEVICE_TOKEN = "RECEIVED_DEVICE_TOKEN";

    public static class PushNotification {
        public static final String TITLE = "push_title";
        public static final String BODY = "push_body";
        public static final String TYPE = "push_type";
        public static final String ORDER_ID = "ORDER_ID";
        public static final String ORDER_STATUS = "ORDER_STATUS";
        public static final String ORDER_TYPE = "ORDER_TYPE";
    }
}
