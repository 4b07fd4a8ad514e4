package com.aldalia.datasets;

/**
 * amount and bill are longs that stay 0 until set, so 0 cannot be told apart from never set.
 */
public class TopOrderingPartiesCompanyModel {
    private String partyName;
    private long amount;
    private long bill;

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getBill() {
        return bill;
    }

    public void setBill(long bill) {
        this.bill = bill;
    }
}
