package com.aldalia.datasets;

/**
 * One party or ledger line. balance and opening are text (for example "-120.50" or
 * "120.5 Dr"), so callers parse them; every field is null until set.
 */
public class PartyMasterModel {
    private String code;
    private String name;
    private String balance;
    private String address;
    private String date;
    private String opening;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOpening() {
        return opening;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }
}
