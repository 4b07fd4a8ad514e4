package com.aldalia.datasets;

/**
 * One saved salesman login shown on the home list. The text fields are stored as given.
 * truefalse picks the row icon: true shows the delete icon, false (the default) the home icon.
 */
public class HomeRowItemModel {
    private String sName;
    private String sAddress;
    private String sPhone;
    private String salesmanRowID;
    private String cmpID;
    private boolean truefalse;

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public String getsPhone() {
        return sPhone;
    }

    public void setsPhone(String sPhone) {
        this.sPhone = sPhone;
    }

    public String getSalesmanRowID() {
        return salesmanRowID;
    }

    public void setSalesmanRowID(String salesmanRowID) {
        this.salesmanRowID = salesmanRowID;
    }

    public String getCmpID() {
        return cmpID;
    }

    public void setCmpID(String cmpID) {
        this.cmpID = cmpID;
    }

    public boolean isTruefalse() {
        return truefalse;
    }

    public void setTruefalse(boolean truefalse) {
        this.truefalse = truefalse;
    }
}
