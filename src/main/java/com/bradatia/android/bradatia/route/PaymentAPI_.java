/*
 * Factory subclass: the constructor is private, so getInstance_ is the only way in, and it returns
 * a fresh instance on each call.
 */
package com.bradatia.android.bradatia.route;

import android.content.Context;

public final class PaymentAPI_ extends PaymentAPI {
    private Context context_;

    private PaymentAPI_(Context context) {
        context_ = context;
    }

    public static PaymentAPI_ getInstance_(Context context) {
        return new PaymentAPI_(context);
    }
}
