/*
 * Five public strings and a boolean box, filled by the constructor in the order oNo, status, Date,
 * Partygroup, tagNo, box, which differs from the field declaration order.
 */
package com.aldalia.datasets;

public class DelArrayTag {
    public String tagNo,oNo,status,Date,Partygroup;
    public boolean box;
    public DelArrayTag(String oNo,String status,String Date,String Partygroup,String tagNo,boolean box){
        this.Date=Date;
        this.status=status;
        this.Partygroup=Partygroup;
        this.oNo=oNo;
        this.box=box;
        this.tagNo=tagNo;
    }
}
