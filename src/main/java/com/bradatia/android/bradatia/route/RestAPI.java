/*
 * Each public request names a relative path and passes it to get. get appends the path to the
 * api_url string, downloads the body on a new thread, parses it with Gson into the requested class
 * and posts the result to the listener through a main-looper Handler. Every request reads the
 * context field, so that field must be set first, as RestAPI_ does.
 */
package com.bradatia.android.bradatia.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bradatia.android.bradatia.Constants;
import com.bradatia.android.bradatia.R;
import com.bradatia.android.bradatia.model.response.MenuResponse;
import com.bradatia.android.bradatia.model.response.product.SettingResponse;
import com.bradatia.android.bradatia.service.RouteListener;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the app's server (R.string.api_url). Requests run off the main thread and their
 * answers reach the listener on it.
 */
public class RestAPI {
    private static final String TAG = RestAPI.class.getSimpleName();

    Context context;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread built this
     * object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public void getSetting(RouteListener<SettingResponse> listener) {
        get("setting", SettingResponse.class, listener);
    }

    public void getAppMenus(RouteListener<MenuResponse> listener) {
        get("app_menus?app_id=" + Constants.MANUFACTURER_APP_ID, MenuResponse.class, listener);
    }

    private <T> void get(String path, Class<T> type, RouteListener<T> listener) {
        String url = context.getString(R.string.api_url) + path;
        new Thread(() -> {
            // Stays null when connecting, reading or parsing throws, and the listener then
            // receives null.
            T response = null;
            try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                response = gson.fromJson(reader, type);
            } catch (Exception e) {
                Log.w(TAG, "GET " + url + " failed", e);
            }
            // An effectively final copy, which the lambda below needs in order to capture the
            // value.
            T answer = response;
            handler.post(() -> listener.onSuccess(answer));
        }).start();
    }
}
