/*
 * Gson target for the menu answer; status and message are package-private and reach callers
 * through isSuccessful and getMessage.
 */
package com.bradatia.android.bradatia.model.response;

import java.util.List;

public class MenuResponse {
    boolean status;
    String message;
    public List<AppMenuItem> menus;
    public ManufacturerApp app;

    public boolean isSuccessful() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
