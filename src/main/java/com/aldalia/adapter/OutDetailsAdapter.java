/*
 * Shows one row per PartyPostDatedChequeDeatilsModel, putting the cheque number in tvbillnoOut,
 * the cheque date in tvbilldateOut, the amount in tvBalance, the day value in tvOverDue and the
 * bill value in tvBillValue. Each value goes through toString before display. Rows are recycled
 * through a ViewHolder kept in the row's tag, and the context must be an Activity for the inflater
 * cast.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.PartyPostDatedChequeDeatilsModel;
import com.aldalia.mis.R;

import java.util.List;

public class OutDetailsAdapter extends ArrayAdapter<PartyPostDatedChequeDeatilsModel>{
    private android.content.Context context;
    private int layoutResourceId;
    private List<PartyPostDatedChequeDeatilsModel> listItems;

    private int colors[] = new int[]{
            0xffffffff,
            0xf5f5f5f5
    };


    public OutDetailsAdapter(android.content.Context context, int layoutResourceId, List<PartyPostDatedChequeDeatilsModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.listItems = listItems;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        View row = convertView;

        // A new row is inflated and its views looked up only when nothing is offered for
        // recycling; a reused row brings its holder back from the tag.
        if (row == null) {
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tvbillnoOut = row.findViewById(R.id.tvbillnoOut);
            viewHolder.tvbilldateOut = row.findViewById(R.id.tvbilldateOut);
            viewHolder.tvBalance = row.findViewById(R.id.tvBalance);
            viewHolder.tvOverDue = row.findViewById(R.id.tvOverDue);
            viewHolder.tvBillValue = row.findViewById(R.id.tvBillValue);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)row.getTag();
        }
        // These lines have no try block, so a getter returning null makes toString throw
        // NullPointerException out of getView.
        viewHolder.tvbillnoOut.setText(listItems.get(position).getChqno().toString());
        viewHolder.tvbilldateOut.setText(listItems.get(position).getChqdt().toString());
        viewHolder.tvBalance.setText(listItems.get(position).getAmount().toString());
        viewHolder.tvOverDue.setText(listItems.get(position).getDay().toString());
        viewHolder.tvBillValue.setText(listItems.get(position).getBillval().toString());
        return row;
    }

    /**
     * The count matches the list indexed in getView, so every position passed in is valid.
     */
    @Override
    public int getCount()
    {return listItems.size();}

    public static class ViewHolder {
        TextView tvbillnoOut,tvbilldateOut,tvBalance,tvOverDue,tvBillValue;
    }
}
