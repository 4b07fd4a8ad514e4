/*
 * Holds one record of 24 protected String fields, each behind a plain getter and setter that store
 * and return values unchanged. Nothing here parses, validates or links the fields: amounts, dates,
 * cheque data and the two array fields stay as text, and no value is derived from another. Callers
 * can therefore set the fields in any order, but must do any conversion themselves. Several fields
 * are declared among the methods rather than at the top, which Java allows.
 */
package com.aldalia.datasets;

public class TagingListModel {
    protected String COMPANYID;
    protected String TAGDETAILID;
    protected String TAGNO;
    protected String VCN;
    /**
     * DATE, like DUEDATE, PYMNTDATE and CHQDT, is a plain String, so no date format is enforced by
     * this class.
     */
    protected String DATE;
    protected String CODE;
    protected String VOUCHER;
    protected String DUEDATE;
    protected String BILLVAL;
    /**
     * BALANCE is kept exactly as set; it is not recomputed from BILLVAL or RCPTAMT when either of
     * those changes.
     */
    protected String BALANCE;
    protected String SMCODE;
    protected String PYMNTDATE;
    protected String RCPTAMT;
    protected String SHORT;
    protected String CHQNO;
    protected String CHQDT;
    /**
     * bank and branch are lower-case, unlike their neighbours, which is why their accessors are
     * getBank, setBank, getBranch and setBranch.
     */
    protected String bank;
    protected String branch;
    protected String REMARK;

    public String getCOMPANYID() {
        return COMPANYID;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    /**
     * Declared here, after its accessors, and protected like the fields at the top.
     */
    protected String SID;


    public void setCOMPANYID(String COMPANYID) {
        this.COMPANYID = COMPANYID;
    }


    public String getTAGDETAILID() {
        return TAGDETAILID;
    }

    public void setTAGDETAILID(String TAGDETAILID) {
        this.TAGDETAILID = TAGDETAILID;
    }

    public String getTAGNO() {
        return TAGNO;
    }

    public void setTAGNO(String TAGNO) {
        this.TAGNO = TAGNO;
    }

    public String getVCN() {
        return VCN;
    }

    public void setVCN(String VCN) {
        this.VCN = VCN;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getVOUCHER() {
        return VOUCHER;
    }

    public void setVOUCHER(String VOUCHER) {
        this.VOUCHER = VOUCHER;
    }

    public String getDUEDATE() {
        return DUEDATE;
    }

    public void setDUEDATE(String DUEDATE) {
        this.DUEDATE = DUEDATE;
    }

    public String getBILLVAL() {
        return BILLVAL;
    }

    public void setBILLVAL(String BILLVAL) {
        this.BILLVAL = BILLVAL;
    }

    public String getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(String BALANCE) {
        this.BALANCE = BALANCE;
    }

    public String getSMCODE() {
        return SMCODE;
    }

    public void setSMCODE(String SMCODE) {
        this.SMCODE = SMCODE;
    }

    public String getPYMNTDATE() {
        return PYMNTDATE;
    }

    public void setPYMNTDATE(String PYMNTDATE) {
        this.PYMNTDATE = PYMNTDATE;
    }

    public String getRCPTAMT() {
        return RCPTAMT;
    }

    public void setRCPTAMT(String RCPTAMT) {
        this.RCPTAMT = RCPTAMT;
    }


    public String getSHORT() {
        return SHORT;
    }

    public void setSHORT(String SHORT) {
        this.SHORT = SHORT;
    }

    public String getCHQNO() {
        return CHQNO;
    }

    public void setCHQNO(String CHQNO) {
        this.CHQNO = CHQNO;
    }

    public String getCHQDT() {
        return CHQDT;
    }

    public void setCHQDT(String CHQDT) {
        this.CHQDT = CHQDT;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * STATUS and PARTYNAME are protected fields like the rest, even though they sit below the
     * methods.
     */
    protected String STATUS;
    protected String PARTYNAME;

    public String getPARTYNAME() {
        return PARTYNAME;
    }

    public void setPARTYNAME(String PARTYNAME) {
        this.PARTYNAME = PARTYNAME;
    }


    /**
     * QTYARRAY and ITEMARRAY are each a single String with no parsing here, so splitting either
     * one into separate values is left to callers.
     */
    protected String QTYARRAY;

    public String getQTYARRAY() {
        return QTYARRAY;
    }

    public void setQTYARRAY(String QTYARRAY) {
        this.QTYARRAY = QTYARRAY;
    }

    public String getITEMARRAY() {
        return ITEMARRAY;
    }

    public void setITEMARRAY(String ITEMARRAY) {
        this.ITEMARRAY = ITEMARRAY;
    }

    protected String ITEMARRAY;
}
