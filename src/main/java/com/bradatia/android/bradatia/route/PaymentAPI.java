package com.bradatia.android.bradatia.route;

/**
 * The app's payment client; the home screen calls none of its requests.
 */
public class PaymentAPI {
}
