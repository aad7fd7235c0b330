/*
 * Gson target for the app object, read through getTitle.
 */
package com.bradatia.android.bradatia.model.response;

public class ManufacturerApp {
    String title;

    public String getTitle() {
        return title;
    }
}
