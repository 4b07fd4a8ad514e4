/*
 * Carries one report row as four independent Strings (a name, two sale figures and a decrease
 * percentage) through plain getters and setters.
 */
package com.aldalia.datasets;

public class SaleDecreaseCompanyModel {
    private String pName;
    private String cSale;
    private String oSale;
    /**
     * Stored exactly as given; nothing here derives it from cSale and oSale.
     */
    private String decrPer;

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getcSale() {
        return cSale;
    }

    public void setcSale(String cSale) {
        this.cSale = cSale;
    }

    public String getoSale() {
        return oSale;
    }

    public void setoSale(String oSale) {
        this.oSale = oSale;
    }

    public String getDecrPer() {
        return decrPer;
    }

    public void setDecrPer(String decrPer) {
        this.decrPer = decrPer;
    }

}
