/*
 * Holds a party name, two bill and amount pairs and a growth value, all as text, behind plain
 * getters and setters.
 */
package com.aldalia.datasets;

public class PartyUsesSalesComparisionPartyModel {
    /**
     * growth is stored as given and never derived here from amountOne and amountTwo, so a caller
     * that changes either amount must set growth again to keep them consistent.
     */
    private String partyName,billOne,amountOne,billTwo,amountTwo,growth;

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getBillOne() {
        return billOne;
    }

    public void setBillOne(String billOne) {
        this.billOne = billOne;
    }

    public String getAmountOne() {
        return amountOne;
    }

    public void setAmountOne(String amountOne) {
        this.amountOne = amountOne;
    }

    public String getBillTwo() {
        return billTwo;
    }

    public void setBillTwo(String billTwo) {
        this.billTwo = billTwo;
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
