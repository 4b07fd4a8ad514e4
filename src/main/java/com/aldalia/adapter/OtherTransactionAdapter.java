/*
 * Supplies list rows for OtherTransactionModel items, each showing bill number, date, party,
 * voucher as order number, type and amount with fixed text labels. getView inflates a row only
 * when no recycled view is offered, stores a ViewHolder in the row's tag and takes it back when
 * that row is reused. The context must be an Activity, because its layout inflater is used.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.OtherTransactionModel;
import com.aldalia.mis.R;

import java.util.List;

public class OtherTransactionAdapter extends ArrayAdapter<OtherTransactionModel> {
    private android.content.Context context;
    private int layoutResourceId;
    private List<OtherTransactionModel> listItems;

    public OtherTransactionAdapter(android.content.Context context, int layoutResourceId, List<OtherTransactionModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
        Log.d("a","a");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        View row = convertView;
        // convertView is null only when no row can be recycled, so the inflating and view lookups
        // run once per row that is created.
        if (row == null) {
        // A context that isn't an Activity throws ClassCastException here.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tvBill = row.findViewById(R.id.tvbillTrans);
            viewHolder.tvDate = row.findViewById(R.id.tvDateTrans);
            viewHolder.tvParty = row.findViewById(R.id.tvPartyTrans);
            viewHolder.tvType = row.findViewById(R.id.tvTypeTrans);
            viewHolder.tvOrderNo = row.findViewById(R.id.tvOrderNoTrans);
            viewHolder.tvAmt = row.findViewById(R.id.tvAmtTrans);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)row.getTag();
        }
        // A failure while setting text is printed and the row is still returned with whatever text
        // it already had.
        try {
            viewHolder.tvBill.setText("Bill No. "+listItems.get(position).getBillNo());
            viewHolder.tvDate.setText("Date: "+listItems.get(position).getBillDate());
            viewHolder.tvParty.setText(listItems.get(position).getPartyName());
            // The label has no space before the value, so voucher 45 shows as "Order No.45", while
            // bill "A12" shows as "Bill No. A12".
            viewHolder.tvOrderNo.setText("Order No."+listItems.get(position).getVoucher());
            viewHolder.tvType.setText("Type "+listItems.get(position).getType());
            Log.d("Type1122  = ",listItems.get(position).getType());
            viewHolder.tvAmt.setText("Rs. "+listItems.get(position).getAmt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Counts the list kept by this adapter, which is the same list handed to ArrayAdapter in the
     * constructor.
     */
    @Override
    public int getCount()
    {return listItems.size();}

    private class ViewHolder {
        TextView tvBill,tvDate,tvParty,tvType,tvOrderNo,tvAmt;
    }
}
