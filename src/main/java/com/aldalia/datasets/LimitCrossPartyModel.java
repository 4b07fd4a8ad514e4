/*
 * Holds a party name, a numeric balance and a cLimit text value behind plain accessors.
 */
package com.aldalia.datasets;

public class LimitCrossPartyModel {
    private String partyName;
    /**
     * balance starts at 0, while cLimit is text, so comparing them needs cLimit parsed first.
     */
    private long balance;
    private String cLimit;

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

    public String getcLimit() {
        return cLimit;
    }

    public void setcLimit(String cLimit) {
        this.cLimit = cLimit;
    }
}
