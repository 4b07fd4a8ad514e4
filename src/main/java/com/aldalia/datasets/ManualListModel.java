/*
 * Stores ten string values for one record behind plain getters and setters that keep no rules
 * between them, so any value may be set or read at any time.
 */
package com.aldalia.datasets;

/**
 * There is no constructor, so every field is null until its setter runs. The fields are protected,
 * so subclasses and classes in com.aldalia.datasets can change them directly. Amount and both dates
 * are stored as unparsed text.
 */
public class ManualListModel {
    /**
     * Every setter's parameter name differs from its field only in the case of the first letter,
     * so assignments such as Amount = amount reach the field without this.
     */
    protected String CompanyID, CollectionID, PaymentType, PartyID,PartyName, Amount, ChequeDDNo, ChequeDDDate, CollectionDate, SalesmanRowID;

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCollectionID() {
        return CollectionID;
    }

    public void setCollectionID(String collectionID) {
        CollectionID = collectionID;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getAmount() {
        return Amount;
    }

    /**
     * The value is kept exactly as passed: setAmount("1,200.50") then getAmount() returns
     * "1,200.50", and null or an empty string are stored the same way.
     */
    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getChequeDDNo() {
        return ChequeDDNo;
    }

    public void setChequeDDNo(String chequeDDNo) {
        ChequeDDNo = chequeDDNo;
    }

    /**
     * ChequeDDDate and CollectionDate are independent text values; nothing here checks that one
     * comes before the other.
     */
    public String getChequeDDDate() {
        return ChequeDDDate;
    }

    public void setChequeDDDate(String chequeDDDate) {
        ChequeDDDate = chequeDDDate;
    }

    public String getCollectionDate() {
        return CollectionDate;
    }

    public void setCollectionDate(String collectionDate) {
        CollectionDate = collectionDate;
    }

    public String getSalesmanRowID() {
        return SalesmanRowID;
    }

    public void setSalesmanRowID(String salesmanRowID) {
        SalesmanRowID = salesmanRowID;
    }

    public String getPartyID() {
        return PartyID;
    }

    public void setPartyID(String partyID) {
        PartyID = partyID;
    }
}
