/*
 * Public-field record of eleven strings and a boolean box, filled entirely by the twelve-argument
 * constructor and open to direct change afterwards.
 */
package com.aldalia.datasets;

public class ManualSubmitArrayModel {
    public String CompanyID, CollectionID, PaymentType, Amount, ChequeDDNo, ChequeDDDate, CollectionDate, SalesmanRowID,PartyID,PartyName,TagDetailID;
    public boolean box;
    /**
     * The first eight parameters start lowercase and go to capitalized fields; PartyID, PartyName
     * and TagDetailID match their fields exactly, so this. keeps them from assigning to
     * themselves.
     */
    public ManualSubmitArrayModel(String companyID, String collectionID, String paymentType, String amount,
                                  String chequeDDNo, String chequeDDDate, String collectionDate,
                                  String salesmanRowID,String PartyID,String PartyName,String TagDetailID,boolean box){
        this.CompanyID=companyID;
        this.CollectionID=collectionID;
        this.PaymentType=paymentType;
        this.Amount=amount;
        this.ChequeDDNo=chequeDDNo;
        this.ChequeDDDate=chequeDDDate;
        this.CollectionDate=collectionDate;
        this.SalesmanRowID=salesmanRowID;

        this.PartyID=PartyID;
        this.PartyName=PartyName;
        this.TagDetailID=TagDetailID;
        this.box=box;
    }
}
