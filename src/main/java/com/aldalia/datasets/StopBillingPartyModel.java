package com.aldalia.datasets;

/**
 * balance is a long that stays 0 until set; partyName is text.
 */
public class StopBillingPartyModel {
    private String partyName;
    private long balance;

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
