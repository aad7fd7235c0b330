/*
 * Static helpers for connectivity and the IMEI, plus a process-wide holder for the last Setting
 * passed to setGlobalSetting.
 */
package com.bradatia.android.bradatia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bradatia.android.bradatia.model.response.product.Setting;

public class Util {
    /**
     * Static, so it lives as long as the process and every screen shares it; it is null until set,
     * and the tests reset it to null.
     */
    private static Setting globalSetting;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network this is null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Needs the phone permission.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static Setting getGlobalSetting() {
        return globalSetting;
    }

    public static void setGlobalSetting(Setting setting) {
        globalSetting = setting;
    }
}
