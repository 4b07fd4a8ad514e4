/*
 * Holds nineteen string values for one record, with a getter and setter per value that store and
 * return it unchanged. No method reads another field, so the values may be filled in any order and
 * each stays null until set.
 */
package com.aldalia.datasets;

public class CollectionListRecordModel {
    /**
     * All nineteen fields are Strings, including BILLVAL, BALANCE, RCPTAMT, DATE, DUEDATE,
     * PYMNTDATE and CHQDT, so amounts and dates must be parsed by the caller; SHORT is a legal
     * name because the keyword short is lowercase.
     */
    String Code,TAGDETAILID,TAGNO,VCN,DATE,VOUCHER,DUEDATE,BILLVAL,BALANCE,SMCODE,PYMNTDATE,RCPTAMT,SHORT,CHQNO,CHQDT,REMARK,RefTAGMAINID,bank,branch;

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

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getTAGDETAILID() {
        return TAGDETAILID;
    }

    /**
     * Parameters in the uppercase setters share the field's exact name, so this. is needed;
     * dropping it would make the assignment act only on the parameter.
     */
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

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getRefTAGMAINID() {
        return RefTAGMAINID;
    }

    /**
     * Here the parameter starts with a lowercase r, so RefTAGMAINID = refTAGMAINID writes the
     * field without this.
     */
    public void setRefTAGMAINID(String refTAGMAINID) {
        RefTAGMAINID = refTAGMAINID;
    }
}
