/*
 * Each static helper builds an explicit Intent for one screen class, adds any values as extras
 * under the key constants and starts that screen from the given context.
 */
package com.bradatia.android.bradatia.utils;

import android.content.Context;
import android.content.Intent;

import com.bradatia.android.bradatia.activities.ContactActivity;
import com.bradatia.android.bradatia.activities.FaqActivity;
import com.bradatia.android.bradatia.activities.ModelUnlockActivity;
import com.bradatia.android.bradatia.activities.OrderDetailActivity;
import com.bradatia.android.bradatia.activities.OrderStatusActivity;
import com.bradatia.android.bradatia.activities.UnlockImeiServiceActivity;

/**
 * Opens the app's screens and hands them their values.
 */
public class Navigator {
    /**
     * Receivers read the values back with these same keys, as the tests do.
     */
    public static final String PRODUCT_ID = "product_id";
    public static final String MODEL_ID = "model_id";
    public static final String ORDER_ID = "order_id";

    /**
     * productId goes as a String and modelId as an int, so receivers need getStringExtra and
     * getIntExtra respectively.
     */
    public static void openModelUnlockScreen(Context context, String productId, int modelId) {
        context.startActivity(new Intent(context, ModelUnlockActivity.class)
                .putExtra(PRODUCT_ID, productId)
                .putExtra(MODEL_ID, modelId));
    }

    public static void openUnlockImeiService(Context context) {
        context.startActivity(new Intent(context, UnlockImeiServiceActivity.class));
    }

    public static void openFaqScreen(Context context) {
        context.startActivity(new Intent(context, FaqActivity.class));
    }

    public static void openContactScreen(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }

    public static void openOrderStatusScreen(Context context) {
        context.startActivity(new Intent(context, OrderStatusActivity.class));
    }

    public static void openOrderDetailScreenFromPush(Context context, int orderId) {
        // A receiver that asks for ORDER_ID as any type other than int gets its default value
        // instead.
        context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra(ORDER_ID, orderId));
    }
}
