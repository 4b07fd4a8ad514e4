/*
 * Carries one dispatch row from the code that fills it to the code that shows it, through plain
 * getters and setters. Nothing is checked or converted on the way in or out. Each setter stores
 * its argument as given, null included, and each getter returns it unchanged, so parsing the text
 * fields is left to whoever reads them.
 */
package com.aldalia.datasets;

/**
 * One dispatch row. The bill, company and order fields are unparsed text; the three image
 * fields hold drawable resource ids and stay 0 until set.
 */
public class SalesmanRowItemModel {
    /**
     * Every String field is null until its setter runs, so code that shows these fields needs its
     * own null handling.
     */
    private String billNo;
    private String billDate;
    private String cmpName;
    private String cmpAddress;
    private String orderNo;
    private String orderRate;
    /**
     * Android never gives a resource the id 0, so a caller can test these fields for 0 to see that
     * no drawable was set.
     */
    private int imgDispatch;
    private int imgDelivery;
    private int imgRating;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getCmpName() {
        return cmpName;
    }

    public void setCmpName(String cmpName) {
        this.cmpName = cmpName;
    }

    public String getCmpAddress() {
        return cmpAddress;
    }

    public void setCmpAddress(String cmpAddress) {
        this.cmpAddress = cmpAddress;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderRate() {
        return orderRate;
    }

    public void setOrderRate(String orderRate) {
        this.orderRate = orderRate;
    }

    public int getImgDispatch() {
        return imgDispatch;
    }

    public void setImgDispatch(int imgDispatch) {
        this.imgDispatch = imgDispatch;
    }

    public int getImgDelivery() {
        return imgDelivery;
    }

    public void setImgDelivery(int imgDelivery) {
        this.imgDelivery = imgDelivery;
    }

    public int getImgRating() {
        return imgRating;
    }

    public void setImgRating(int imgRating) {
        this.imgRating = imgRating;
    }
}
