/*
 * Shows each party's name with its balance as an unsigned two-decimal amount followed by Dr or Cr.
 * The row layout comes from the constructor argument, and its two TextViews are cached in a
 * ViewHolder kept on the row's tag.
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

import com.aldalia.datasets.PartyMasterModel;
import com.aldalia.mis.R;

import java.util.List;

public class PatryDebtorsAdapter extends ArrayAdapter<PartyMasterModel> {

    private Context context;
    private int layoutResourceId;
    private List<PartyMasterModel> listItems;

    private int[] colors = new int[] { 0xFFFFFFFF, 0xF5F5F5F5 };

    public PatryDebtorsAdapter(Context context, int layout, List<PartyMasterModel> listItems) {
        super(context, layout, listItems);

        this.context = context;
        this.layoutResourceId = layout;
        this.listItems = listItems;

    }
    public static class ViewHolder

    {
        TextView tvPerticuler,tvCr;

    }
    @SuppressLint({"ResourceAsColor", "UseValueOf"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;

        ViewHolder holder = null;
        if (row == null) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

            // Inflates the layout passed to the constructor, which must contain tvPerticuler and
            // tvCr. The context must be an Activity for the cast above.
            row = layoutInflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.tvPerticuler=(TextView)row.findViewById(R.id.tvPerticuler);
            holder.tvCr=(TextView)row.findViewById(R.id.tvCr);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The balance string is parsed here only to decide the side. A value that is not a number
        // throws NumberFormatException, which this method does not catch.
        float currentBalance = new Float(listItems.get(position).getBalance()).floatValue();
        holder.tvPerticuler.setText(listItems.get(position).getName().toString());
        // Removing every minus sign gives the magnitude: "-1250.5" shows as "1250.50 Cr", "300" as
        // "300.00 Dr", and "0" as "0.00 Cr" because zero is not above zero. String.format uses the
        // default locale, so the decimal separator follows the device setting.
        Float f=Float.parseFloat(listItems.get(position).getBalance().replaceAll("-", ""));
        // positive balance is a debit, otherwise a credit
        if (currentBalance>0)
            holder.tvCr.setText(String.format("%.2f",f) + " Dr");

        else
            holder.tvCr.setText(String.format("%.2f",f)+ " Cr");

        return row;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }
}
