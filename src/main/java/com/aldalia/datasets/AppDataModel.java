/*
 * Holds 27 string values, each with a plain getter and setter that store and return the value
 * unchanged, so the class keeps no invariants and needs no call order. Values such as orderValue,
 * billValue, lat, lng, Qty and totalOrder are kept as text, so any arithmetic or comparison must
 * first parse them and must handle null for values never set.
 */
package com.aldalia.datasets;

/**
 * Mutable holder whose fields are all strings and stay null until set. Fields are package-private,
 * so classes in com.aldalia.datasets can read or write them without going through the accessors. It
 * has the same fields as OrderListModel plus totalOrder and Sn.
 */
public class AppDataModel {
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
     * From here on most fields start with a capital letter, so their setters assign without this.
     * because the parameter name differs in case; Java treats CustomerID and customerID as
     * separate identifiers.
     */
    String CustomerID;
    String CompanyID;
    String SalesmanType;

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
     * Both fields come from one declaration; their accessors keep the lowercase m after get and
     * set, as in getmOrderId, so callers must use that exact spelling.
     */
    String mOrderId,mOrderNo;
    /**
     * totalOrder is a String like the other values; setting it does not sum or check Qty,
     * orderValue or any other field, so it stays whatever the caller last stored.
     */
    String totalOrder;
    String Sn;

    public String getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(String totalOrder) {
        this.totalOrder = totalOrder;
    }

    public String getSn() {
        return Sn;
    }

    /**
     * The parameter sn differs from the field Sn only by case, so Sn = sn writes the field without
     * needing this.
     */
    public void setSn(String sn) {
        Sn = sn;
    }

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

    /**
     * rowid is lowercase like its parameter, so this.rowid is what separates the field from the
     * argument.
     */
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
     * The text is stored exactly as given: setQty("0") followed by getQty() returns "0", not a
     * number, and setQty(null) makes later reads return null.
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
