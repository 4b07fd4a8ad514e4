/*
 * Keeps a party name, two quantity and amount pairs and a growth value as text, each with a getter
 * and setter that only store and return.
 */
package com.aldalia.datasets;

public class PartyUsesSalesComparisionProductModel {
    /**
     * All six fields start null; growth is not computed from amountOne, amountTwo, qtyOne or
     * qtyTwo, so it changes only through setGrowth.
     */
    private String partyName,qtyOne,amountOne,qtyTwo,amountTwo,growth;

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getQtyOne() {
        return qtyOne;
    }

    public void setQtyOne(String qtyOne) {
        this.qtyOne = qtyOne;
    }

    public String getAmountOne() {
        return amountOne;
    }

    public void setAmountOne(String amountOne) {
        this.amountOne = amountOne;
    }

    public String getQtyTwo() {
        return qtyTwo;
    }

    public void setQtyTwo(String qtyTwo) {
        this.qtyTwo = qtyTwo;
    }

    public String getAmountTwo() {
        return amountTwo;
    }

    public void setAmountTwo(String amountTwo) {
        this.amountTwo = amountTwo;
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }
}
