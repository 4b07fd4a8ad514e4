/*
 * Holds one salesman entry: identity and contact details as Strings, plus a map point and place
 * text, each behind a plain getter and setter that do no validation.
 */
package com.aldalia.datasets;

import com.google.android.gms.maps.model.LatLng;

public class SalesmanNamesModel {
    /**
     * A Google Maps LatLng. The setter keeps the given reference, null included, and LatLng's
     * coordinates are final, so the stored point does not change later.
     */
    private LatLng latLng;
    private String place;

    private String date;
    /**
     * Package-private, unlike the three fields above, so code in the same package can bypass the
     * accessors.
     */
    String rowid;
    String UserID;
    String Name;
    String user_rights;
    String Mobile;
    String Address1;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLang) {
        this.latLng = latLang;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        // No "this." is needed here because Java names are case-sensitive, so the parameter userID
        // does not shadow the field UserID.
        UserID = userID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUser_rights() {
        return user_rights;
    }

    public void setUser_rights(String user_rights) {
        this.user_rights = user_rights;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }
}
