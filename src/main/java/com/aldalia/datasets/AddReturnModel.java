package com.aldalia.datasets;

/**
 * One returned item and its quantity, both kept as text. The getters return null until the
 * matching setter runs, so a caller calling toString() on them needs both set first.
 */
public class AddReturnModel {
    private String item;
    private String qty;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
