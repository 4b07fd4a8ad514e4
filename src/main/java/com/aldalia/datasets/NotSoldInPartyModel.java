/*
 * Holds four text values and a days count, each behind a getter and setter that only store and
 * return it.
 */
package com.aldalia.datasets;

public class NotSoldInPartyModel {
    private String prtName,bal,amt,code;
    /**
     * days is a long that starts at 0 when never set, whereas bal and amt are text that start null
     * and need parsing for arithmetic.
     */
    private long days;

    public long getDays() {
        return days;
    }

    public void setDays(long days) {
        this.days = days;
    }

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

    public String getBal() {
        return bal;
    }

    public void setBal(String bal) {
        this.bal = bal;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }
}
