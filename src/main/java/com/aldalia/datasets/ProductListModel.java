package com.aldalia.datasets;

/**
 * One product added to an order: name, quantity and free quantity, all text. Nothing in the app
 * sets them, so they stay null.
 */
public class ProductListModel {
    private String productname;
    private String qty;
    private String free;

    public String getProductname() {
        return productname;
    }

    public String getQty() {
        return qty;
    }

    public String getFree() {
        return free;
    }
}
