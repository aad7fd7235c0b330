/*
 * Gson target; the field names match the JSON keys exactly.
 */
package com.bradatia.android.bradatia.model.response.product;

public class Setting {
    public String turn_on_app_contact_us_link;
    public String app_contact_us_link;
}
