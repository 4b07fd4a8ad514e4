package com.aldalia.datasets;

/**
 * One returned item and its quantity, both kept as text. Nothing in the app sets them, so the
 * getters return null.
 */
public class AddReturnModel {
    private String item;
    private String qty;

    public String getItem() {
        return item;
    }

    public String getQty() {
        return qty;
    }
}
