/*
 * Carries one transaction row through plain get and set pairs, with no checks and no conversion.
 */
package com.aldalia.datasets;

/**
 * One transaction row. Every field is kept as the text passed in; amt and billNo are not
 * parsed. prodName is stored but nothing reads it back.
 */
public class OtherTransactionModel {
    /**
     * Each getter returns null until its matching setter runs. Setters store null and empty
     * strings as given, and callers that need numbers convert the text themselves.
     */
    private String amt;
    private String billNo;
    private String rid;
    private String type;
    private String voucher;
    private String billDate;
    private String partyName;
    private String prodName;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
