/*
 * Carries one report row as four independent Strings (a party name, the current and old sale
 * figures and an increase percentage) through plain getters and setters, with no parsing or
 * validation.
 */
package com.aldalia.datasets;

public class SaleIncreaseCompanyAreaModel {
    private String partyName;
    private String currentSale;
    private String oldSale;
    /**
     * Stored exactly as given; it is not computed from currentSale and oldSale.
     */
    private String incrPercent;

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getCurrentSale() {
        return currentSale;
    }

    public void setCurrentSale(String currentSale) {
        this.currentSale = currentSale;
    }

    public String getOldSale() {
        return oldSale;
    }

    public void setOldSale(String oldSale) {
        this.oldSale = oldSale;
    }

    public String getIncrPercent() {
        return incrPercent;
    }

    public void setIncrPercent(String incrPercent) {
        this.incrPercent = incrPercent;
    }


}
