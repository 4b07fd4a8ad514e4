/*
 * Holds one product row of a top-ordering report: a name with balance, amount and quantity.
 * Nothing is validated, and Utils has ascending and descending comparators on balance, amount and
 * qty.
 */
package com.aldalia.datasets;

/**
 * balance, amount and qty are longs that stay 0 until set.
 */
public class TopOrderingPartiesProductModel {
    private String partyName;
    private long balance;
    private long amount;
    private long qty;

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

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getQty() {
        return qty;
    }

    public void setQty(long qty) {
        this.qty = qty;
    }
}
