/*
 * Keeps code, prtName, qty and amt as text plus a long days value, each behind a getter and setter
 * that only store and return.
 */
package com.aldalia.datasets;

public class NotSoldInProductModel {
    private String code,prtName,qty,amt;
    /**
     * Unlike the String fields, days defaults to 0 rather than null, so an unset count cannot be
     * told apart from a real 0.
     */
    private long days;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrtName() {
        return prtName;
    }

    public void setPrtName(String prtName) {
        this.prtName = prtName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }
}
