/*
 * Factory subclass: the constructor is private, so getInstance_ is the only way in, and it returns
 * a new instance holding the given context on each call.
 */
package com.bradatia.android.bradatia.data;

import android.content.Context;

public final class SharedPrefs_ extends SharedPrefs {
    private Context context_;

    private SharedPrefs_(Context context) {
        context_ = context;
    }

    public static SharedPrefs_ getInstance_(Context context) {
        return new SharedPrefs_(context);
    }
}
