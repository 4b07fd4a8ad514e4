/*
 * Three public strings and a boolean box, set by the constructor in the order Partyname, BillNo,
 * tagNo, box.
 */
package com.aldalia.datasets;

public class DelTag {
    public String tagNo,BillNo,Partyname;
    public boolean box;
    public DelTag(String Partyname,String BillNo,String tagNo,boolean box){
        this.BillNo=BillNo;
        this.Partyname=Partyname;
        this.box=box;
        this.tagNo=tagNo;
    }
}
