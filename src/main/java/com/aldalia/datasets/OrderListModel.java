/*
 * Holds 25 string values, each behind a getter and setter that store and return it unchanged, with
 * no checks, parsing or links between fields, so any call order works and unset values read as
 * null. The fields are package-private, so other classes of com.aldalia.datasets may read or write
 * them directly, bypassing the accessors.
 */
package com.aldalia.datasets;

public class OrderListModel {

    /**
     * Numeric-looking values such as orderValue, billValue, lat, lng, Qty and Free are kept as
     * text; callers parse them and must allow for null or non-numeric content.
     */
    String docType;
    String name;
    String orderNo;
    String orderValue;
    String billValue;
    String con;
    String gpsID;
    String lat;
    String lng;
    String address;

    /**
     * Capitalized fields get setters whose parameters differ only in case, e.g. CustomerID =
     * customerID, so no this. is needed to reach the field.
     */
    String CustomerID;
    String CompanyID;
    String SalesmanType;

    /**
     * rowid is lowercase, so its setter needs this.rowid to tell the field from the parameter.
     */
    String rowid;
    String ProdName;
    String Oid;
    String Sid;

    String CreatedDate;
    String ProductCode;
    String Qty;
    String Free;

    String PartyName;
    String Status;

    /**
     * Declared together; the accessors keep the lowercase m after get or set, so the names are
     * getmOrderId and setmOrderNo.
     */
    String mOrderId,mOrderNo;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(String orderValue) {
        this.orderValue = orderValue;
    }

    public String getBillValue() {
        return billValue;
    }

    public void setBillValue(String billValue) {
        this.billValue = billValue;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getGpsID() {
        return gpsID;
    }

    public void setGpsID(String gpsID) {
        this.gpsID = gpsID;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getSalesmanType() {
        return SalesmanType;
    }

    public void setSalesmanType(String salesmanType) {
        SalesmanType = salesmanType;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getProdName() {
        return ProdName;
    }

    public void setProdName(String prodName) {
        ProdName = prodName;
    }

    public String getOid() {
        return Oid;
    }

    /**
     * Oid and Sid are independent strings; setting one never touches the other.
     */
    public void setOid(String oid) {
        Oid = oid;
    }

    public String getSid() {
        return Sid;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getQty() {
        return Qty;
    }

    /**
     * Stores the exact text given: setQty("12") followed by getQty() yields "12", and setQty(null)
     * makes later reads return null.
     */
    public void setQty(String qty) {
        Qty = qty;
    }

    public String getFree() {
        return Free;
    }

    public void setFree(String free) {
        Free = free;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Status is capitalized, so a parameter named status can be assigned without this.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmOrderNo() {
        return mOrderNo;
    }

    public void setmOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }
}
