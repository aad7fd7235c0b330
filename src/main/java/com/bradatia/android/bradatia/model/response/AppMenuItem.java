/*
 * Gson target for one menu entry; an entry without a model leaves the model field null.
 */
package com.bradatia.android.bradatia.model.response;

public class AppMenuItem {
    public String title;
    public String error;
    public Model model;

    public static class Model {
        public int id;
        public int product_id;
        public int is_paid;
    }
}
