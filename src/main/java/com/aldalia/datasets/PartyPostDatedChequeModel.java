/*
 * Holds one party row as strings through get and set pairs, for lists that show parties with their
 * post-dated cheque and amount figures. No field is checked or converted. Callers therefore parse
 * pdc and amount, and they interpret sColour and stockType themselves.
 */
package com.aldalia.datasets;

/**
 * One party row for the outstanding and post-dated cheque lists. pdc and amount are unparsed
 * text, and sColour is the colour code read from the party table.
 */
public class PartyPostDatedChequeModel {
    private String pcode;
    private String pname;
    private String address;
    /**
     * The colour code is stored exactly as set; this class applies no colour itself.
     */
    private String sColour;
    private String stockType;
    /**
     * The phone number is free text, and no format is enforced.
     */
    private String phone;
    private String pdc;
    private String amount;

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSColour() {
        return sColour;
    }

    public void setSColour(String sColour) {
        this.sColour = sColour;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPdc() {
        return pdc;
    }

    public void setPdc(String pdc) {
        this.pdc = pdc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
