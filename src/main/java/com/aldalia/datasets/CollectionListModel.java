/*
 * Keeps sixteen string values for one record, each with a getter and setter that only store and
 * return it; nothing validates, parses or links the values, so callers may set them in any order
 * and read null for any value never set.
 */
package com.aldalia.datasets;

public class CollectionListModel {
    /**
     * All sixteen fields share one package-private declaration; Amount, CollectionDate,
     * ChequeDDDate, Lat and Lng are text, so a caller must parse them before doing arithmetic or
     * date comparison.
     */
    String CompanyID, CollectionID, PaymentType, PartyID, PartyName, Amount, ChequeDDNo, CollectionDate, SalesmanRowID, Lat, Lng, GPSID, Address, ActionType, status,ChequeDDDate;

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

    public String getPartyID() {
        return PartyID;
    }

    public void setPartyID(String partyID) {
        PartyID = partyID;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getChequeDDNo() {
        return ChequeDDNo;
    }

    public void setChequeDDNo(String chequeDDNo) {
        ChequeDDNo = chequeDDNo;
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

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getGPSID() {
        return GPSID;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field; without it GPSID = GPSID would assign the parameter to itself and leave the field
     * null.
     */
    public void setGPSID(String GPSID) {
        this.GPSID = GPSID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getActionType() {
        return ActionType;
    }

    public void setActionType(String actionType) {
        ActionType = actionType;
    }

    /**
     * status is the only lowercase field here; its accessors are still getStatus and setStatus.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChequeDDDate() {
        return ChequeDDDate;
    }

    public void setChequeDDDate(String chequeDDDate) {
        ChequeDDDate = chequeDDDate;
    }
}
