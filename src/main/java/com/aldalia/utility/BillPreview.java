/*
 * Parses a delimited transaction text into preview rows and appends them to the static list
 * OtherTransactionPreviewActivity.mBillArrayTrans, which is the state shared between this parser
 * and that screen. A header row of column captions goes in first, then one model per record.
 * Records begin with a carriage return followed by T, and fields within a record are separated by
 * pipes. Nothing here clears the list, so a caller rebuilding a preview must empty it first or
 * rows accumulate.
 */
package com.aldalia.utility;

import android.util.Log;

import com.aldalia.activity.OtherTransactionPreviewActivity;
import com.aldalia.datasets.OtherTransactionModelPreview;

public class BillPreview {

    public static void gettingBillPreviewTrans(String queryHit){
        try{
            // Caption row: the same model type carries the column titles so the first list entry
            // renders as the table header; Packing, Free and the second discount get empty
            // captions.
            OtherTransactionModelPreview obj=new OtherTransactionModelPreview();// Adding heading on preview
            obj.setCmpCode("Company Code");
            obj.setCmpName("Company Name");
            obj.setItemCode("Item Code");
            obj.setBarcode("BarCode");
            obj.setProname("Item Description");
            obj.setPacking("");
            obj.setManufaturername("Manufacture");
            obj.setBatchno("Batch");
            obj.setExpiry("Expiry");
            obj.setTax("Tax%");
            obj.setDefaultrate("Default Rate");
            obj.setBillrate("Rate");
            obj.setCstrecoverable("CSR");
            obj.setMrp("Mrp");
            obj.setExcisepreunit("Exi");
            obj.setQty("Qty");
            obj.setFree("");
            obj.setDisc1percentamt("Dis%");
            obj.setDiscountAmount("Discount");
            obj.setDisc2percentamt("");
            obj.setTaxamount("Tax");
            obj.setAmount("Amount");
            obj.setCode("Code");
            OtherTransactionPreviewActivity.mBillArrayTrans.add(obj);
            // Each CR+T record start becomes a single µ so one character can both count and split
            // records; replaceAll takes a regex, in which the carriage return matches itself.
            String aNewString = Utils.repNull(queryHit.replaceAll("\rT", "µ"));
            String subString = "µ";
            // Length difference equals the number of µ removed, e.g. "xµaµb" (5) minus "xab" (3)
            // gives 2 records.
            int count = (aNewString.length() - aNewString.replace(subString, "").length()); // for finding number of records based on µ sign
            String[] strArray = aNewString.split(subString);// splitting based on µ sign for each records
            // Starts at 1 because strArray[0] holds whatever precedes the first marker, not a
            // record; for "xµaµb" the loop reads "a" and "b".
            for (int i = 1; i <= count; i++) {
                // datas[0] is the text before the first pipe and is ignored, as are indexes 10,
                // 16, 18 and 26.
                String[] datas = strArray[i].split("\\|");// splitting based Pipe sign for each records
                Log.d("a","a");
                // Per-record catch: a record with fewer than 28 fields throws on the missing index
                // and is skipped, while later records still parse.
                try {
                    OtherTransactionModelPreview billObj2=new OtherTransactionModelPreview();
                    billObj2.setCmpCode(Utils.repNull(datas[1].toString()));
                    billObj2.setCmpName(Utils.repNull(datas[2].toString()));
                    billObj2.setItemCode(Utils.repNull(datas[3].toString()));
                    billObj2.setBarcode(Utils.repNull(datas[4].toString()));
                    billObj2.setProname(Utils.repNull(datas[5].toString()));
                    billObj2.setPacking(Utils.repNull(datas[6].toString()));
                    billObj2.setManufaturername(Utils.repNull(datas[7].toString()));
                    billObj2.setBatchno(Utils.repNull(datas[8].toString()));
                    // Expiry is the only field passed through Utils.convertToNewFormate1, after
                    // repNull.
                    billObj2.setExpiry(Utils.convertToNewFormate1(Utils.repNull(datas[9].toString())));
                    billObj2.setTax(Utils.repNull(datas[11].toString()));
                    billObj2.setDefaultrate(Utils.repNull(datas[12].toString()));
                    billObj2.setBillrate(Utils.repNull(datas[13].toString()));
                    billObj2.setCstrecoverable(Utils.repNull(datas[14].toString()));
                    billObj2.setMrp(Utils.repNull(datas[15].toString()));
                    billObj2.setExcisepreunit(Utils.repNull(datas[17].toString()));
                    billObj2.setQty(Utils.repNull(datas[19].toString()));
                    billObj2.setFree(Utils.repNull(datas[20].toString()));
                    billObj2.setDisc1percentamt(Utils.repNull(datas[21].toString()));
                    billObj2.setDiscountAmount(Utils.repNull(datas[22].toString()));
                    billObj2.setDisc2percentamt(Utils.repNull(datas[23].toString()));
                    billObj2.setAmount(Utils.repNull(datas[24].toString()));
                    billObj2.setTaxamount(Utils.repNull(datas[25].toString()));
                    // Drops the first four characters of the field and removes any CR+F sequence,
                    // e.g. "abcd1234\rF" becomes "1234"; a field shorter than four characters
                    // throws and the record is skipped.
                    String code= Utils.repNull(datas[27].toString().substring(4).replaceAll("\rF", ""));
                    billObj2.setCode(code);
                    OtherTransactionPreviewActivity.mBillArrayTrans.add(billObj2);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            // Reached on failures outside the per-record catch, such as a null queryHit; the
            // header row already added stays in the list.
            e.printStackTrace();
        }
    }
}
