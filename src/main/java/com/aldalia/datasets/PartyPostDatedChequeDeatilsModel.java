package com.aldalia.datasets;

/**
 * Most fields are protected, but rID is package-private, so only classes in com.aldalia.datasets can
 * reach it directly. day, chqdt and amount are stored as text without parsing.
 */
public class PartyPostDatedChequeDeatilsModel {
    protected String billval;
    protected String pcode;
    protected String chqno;
    protected String day;
    protected String chqdt;
    protected String amount;
    String rID;

    public String getrID() {
        return rID;
    }

    /**
     * The parameter shadows the field, so this. is required.
     */
    public void setrID(String rID) {
        this.rID = rID;
    }

    public String getBillval() {
        return billval;
    }

    public void setBillval(String billval) {
        this.billval = billval;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getChqno() {
        return chqno;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setChqno(String chqno) {
        this.chqno = chqno;
    }

    public String getChqdt() {
        return chqdt;
    }

    public void setChqdt(String chqdt) {
        this.chqdt = chqdt;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
