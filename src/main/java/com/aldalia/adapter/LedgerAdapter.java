/*
 * Shows ledger entries, one per row, with date, particulars, debit, credit and running balance on
 * alternating backgrounds. The opening amount of each record decides which of the debit and credit
 * columns gets the figure, and the other column shows "----". Rows are reused through a holder
 * stored in the view tag, so every bind sets both columns and the background, so that a recycled
 * row keeps no old values.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.mis.R;

import java.util.List;

public class LedgerAdapter extends ArrayAdapter<PartyMasterModel> {

    private Context context;
    private  int layoutResourceId;
    private List<PartyMasterModel> listItems;
    /**
     * Row backgrounds cycle through these two colors by position.
     */
    private int[] colors = new int[] {0xFFFFFFFF, 0xF5F5F5F5};

    public LedgerAdapter(Context context, int layoutResourceId, List<PartyMasterModel> listItems) {
        super(context, layoutResourceId, listItems);
        this.context=context;
        this.layoutResourceId = layoutResourceId;
        this.listItems=listItems;
    }


    @SuppressLint({"ResourceAsColor", "UseValueOf"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            viewHolder=new ViewHolder();
            viewHolder.tvdate = (TextView)convertView.findViewById(R.id.tvdate);
            viewHolder.tvperticuler = (TextView)convertView.findViewById(R.id.tvperticuler);
            viewHolder.tvDr_ledger = (TextView)convertView.findViewById(R.id.tvDr_ledger);
            viewHolder.tvCr_ledger = (TextView)convertView.findViewById(R.id.tvCr_ledger);
            viewHolder.tvbalance = (TextView) convertView.findViewById(R.id.tvbalance);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Opening is parsed as a float, and a positive one, "0.75" too, goes to the debit column.
        // A null or non-numeric opening throws.
        float bal = Float.parseFloat(listItems.get(position).getOpening());
        // Zero and negative openings take the credit branch, with minus signs stripped from the
        // original text. So "-120.50" shows 120.50 under credit, and "0" shows 0 under credit.
        if(bal>0)
        {
            // The debit column gets the original string, not the parsed float, so formatting such
            // as trailing zeros stays as received.
            viewHolder.tvDr_ledger.setText(listItems.get(position).getOpening());
            viewHolder.tvCr_ledger.setText("----");
        }
        else
        {
            viewHolder.tvCr_ledger.setText(listItems.get(position).getOpening().toString().replaceAll("-",""));
            viewHolder.tvDr_ledger.setText("----");
        }
        viewHolder.tvdate.setText(listItems.get(position).getDate());
        viewHolder.tvperticuler.setText(listItems.get(position).getName());
        viewHolder.tvbalance.setText(listItems.get(position).getBalance());

        //--------ALTERNATE LIST---
        int colorPos = position % colors.length;
        // Positions 0 and 2 get the first color, and 1 and 3 get the second. The color is set on
        // every bind so that a recycled row does not carry its old color.
        convertView.setBackgroundColor(colors[colorPos]);

        return convertView;

    }

    public static class ViewHolder {
        TextView tvdate;
        TextView tvperticuler;
        TextView tvDr_ledger;
        TextView tvCr_ledger;
        TextView tvbalance;

    }
    @Override
    public int getCount() {
        return listItems.size();
    }
}
