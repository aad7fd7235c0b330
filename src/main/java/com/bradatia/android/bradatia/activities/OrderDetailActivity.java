/*
 * Adds nothing to ScreenActivity; Navigator opens it with an ORDER_ID extra.
 */
package com.bradatia.android.bradatia.activities;

public class OrderDetailActivity extends ScreenActivity {
}
