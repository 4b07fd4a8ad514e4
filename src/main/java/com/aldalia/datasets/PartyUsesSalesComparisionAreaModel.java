package com.aldalia.datasets;

/**
 * One party row of the area sales comparison. growth holds whatever string is set and
 * is not derived from the amounts. Both amounts are unparsed text; amountTwo stays null
 * until setAmountTwo is called.
 */
public class PartyUsesSalesComparisionAreaModel {
    private String partyName;
    private String amountOne;
    private String amountTwo;
    private String growth;

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getAmountOne() {
        return amountOne;
    }

    public void setAmountOne(String amountOne) {
        this.amountOne = amountOne;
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
