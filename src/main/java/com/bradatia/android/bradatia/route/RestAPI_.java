/*
 * Factory subclass: the private constructor stores the context, and init_ copies it into
 * RestAPI.context, which every request reads.
 */
package com.bradatia.android.bradatia.route;

import android.content.Context;

public final class RestAPI_ extends RestAPI {
    private Context context_;

    private RestAPI_(Context context) {
        context_ = context;
        init_();
    }

    public static RestAPI_ getInstance_(Context context) {
        return new RestAPI_(context);
    }

    private void init_() {
        this.context = context_;
    }
}
