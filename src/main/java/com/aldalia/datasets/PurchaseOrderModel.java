/*
 * Holds the values of one purchase-order record as plain mutable fields, read and written through
 * matching getter and setter pairs. No method checks, converts or combines anything: each setter
 * stores its argument as given, null included, and each getter returns the stored value, so the
 * calls can come in any order. Every value except selectedPostion is text, so any numeric or flag
 * meaning has to be parsed by the caller.
 */
package com.aldalia.datasets;

public class PurchaseOrderModel {

    /**
     * Protected, like the other String fields, so subclasses and classes in this package can read
     * or replace it without going through the setter.
     */
    protected String order;
    /**
     * Package-private int rather than String; it reads 0 until setSelectedPostion is called, so a
     * 0 here cannot be told apart from an unset value.
     */
    int selectedPostion;
    protected String type;
    protected String po;
    protected String trnas;
    protected String tf;
    protected String days;
    protected String hold;
    protected String closing;
    protected String free;
    protected String sale;
    protected String pName;
    protected String pcode;
    protected String scode;
    protected String partycode;
    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves.
     */
    protected String iscolor;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getSelectedPostion() {
        return selectedPostion;
    }

    public void setSelectedPostion(int selectedPostion) {
        this.selectedPostion = selectedPostion;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPo() {
        return po;
    }

    public void setPo(String po) {
        this.po = po;
    }

    public String getTrnas() {
        return trnas;
    }

    public void setTrnas(String trnas) {
        this.trnas = trnas;
    }

    public String getTf() {
        return tf;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public String getDays() {
        return days;
    }

    public String getIscolor() {
        return iscolor;
    }

    public void setIscolor(String iscolor) {
        this.iscolor = iscolor;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getHold() {
        return hold;
    }

    public void setHold(String hold) {
        this.hold = hold;
    }

    public String getClosing() {
        return closing;
    }

    public void setClosing(String closing) {
        this.closing = closing;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getPcode() {
        return pcode;
    }

    public String getPartycode() {
        return partycode;
    }

    public void setPartycode(String partycode) {
        this.partycode = partycode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }
}
