/*
 * Holds one stock-status row as strings: the public name plus private fields reached through get
 * and set pairs. No setter validates or converts its value. So the rates (rate, rateB, rateC,
 * rateD, pRate, cost, mrp) and the stock figures stay as the text given, and any arithmetic on
 * them is the caller's.
 */
package com.aldalia.datasets;

/**
 * One product or company row for stock status. All values are unparsed text and null until set.
 * name is public because the company spinner adapter reads the field directly; the other
 * fields go through the accessors.
 */
public class ProductMasterModel {
    /**
     * Assigning the field directly has the same effect as calling setName, since setName does
     * nothing more than assign.
     */
    public String name;
    /**
     * stock, nrStock and dumpStock are three separate stock figures, and none is derived from the
     * others.
     */
    private String stock;
    private String mrp;
    /**
     * rate and rateB to rateD are separate price columns; the class does not choose among them.
     */
    private String rate;
    private String company;
    private String deal;
    private String free;
    private String remark;
    private String exp;
    /**
     * curbatch is the current batch as text. exp is kept separately and is not tied to it here.
     */
    private String curbatch;
    private String sColour;
    private String scode;
    private String nrStock;
    private String dumpStock;
    private String rateB;
    private String rateC;
    private String rateD;
    /**
     * cost and pRate are stored apart from the selling rates; no margin is worked out here.
     */
    private String cost;
    private String unit;
    private String pRate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getCurbatch() {
        return curbatch;
    }

    public void setCurbatch(String curbatch) {
        this.curbatch = curbatch;
    }

    public String getSColour() {
        return sColour;
    }

    public void setSColour(String sColour) {
        this.sColour = sColour;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    /**
     * The accessors are spelled NRStock while the field is nrStock; both refer to the same value.
     */
    public String getNRStock() {
        return nrStock;
    }

    public void setNRStock(String nrStock) {
        this.nrStock = nrStock;
    }

    public String getDumpStock() {
        return dumpStock;
    }

    public void setDumpStock(String dumpStock) {
        this.dumpStock = dumpStock;
    }

    public String getRateB() {
        return rateB;
    }

    public void setRateB(String rateB) {
        this.rateB = rateB;
    }

    public String getRateC() {
        return rateC;
    }

    public void setRateC(String rateC) {
        this.rateC = rateC;
    }

    public String getRateD() {
        return rateD;
    }

    public void setRateD(String rateD) {
        this.rateD = rateD;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * getpRate and setpRate keep the lower-case p of the field name, so callers must use that
     * spelling.
     */
    public String getpRate() {
        return pRate;
    }

    public void setpRate(String pRate) {
        this.pRate = pRate;
    }
}
