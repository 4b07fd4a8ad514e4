package com.aldalia.datasets;

/**
 * One product added to an order: name, quantity and free quantity, all text and null until
 * set.
 */
public class ProductListModel {
    private String productname;
    private String qty;
    private String free;

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }
}
