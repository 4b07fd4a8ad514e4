/*
 * Binds party sales comparison records to list rows. Each row shows a party name, two bill and
 * amount pairs, and a growth value. getView inflates a row only when no recycled view is passed.
 * It keeps the six TextViews in a ViewHolder stored as the row's tag, and refills them from the
 * record at the given position on every call.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldalia.datasets.PartyUsesSalesComparisionPartyModel;
import com.aldalia.mis.R;

import java.util.List;

public class PartyUsesSalesComparisionPartyAdapter extends ArrayAdapter<PartyUsesSalesComparisionPartyModel> {

    private Context context;
    private int layoutResourceId;
    private List<PartyUsesSalesComparisionPartyModel> listItems;

    public PartyUsesSalesComparisionPartyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<PartyUsesSalesComparisionPartyModel> objects)
    {
        super(context, resource, objects);
        this.context = context;
        this.layoutResourceId = resource;
        this.listItems = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        View row=convertView;
        ViewHolder holder=null;

        if(row==null)
        {
            // The context must be an Activity; any other Context fails this cast with a
            // ClassCastException.
            LayoutInflater layoutInflater=((Activity) context).getLayoutInflater();
            // The inflated layout is always row_layout_pusc_party. attachToRoot is false because
            // the list attaches the returned row itself.
            row= layoutInflater.inflate(R.layout.row_layout_pusc_party, parent, false);

            holder = new ViewHolder();
            holder.txtPrtName = row.findViewById(R.id.txtPartyName_PUSC_Party);
            holder.txtBillOne = row.findViewById(R.id.txtBills1_PUSC_Party);
            holder.txtAmountOne = row.findViewById(R.id.txtAmount1_PUSC_Party);
            holder.txtBillTwo = row.findViewById(R.id.txtBill2_PUSC_Party);
            holder.txtAmountTwo = row.findViewById(R.id.txtAmount2_PUSC_Party);
            holder.txtGrowth = row.findViewById(R.id.txtGrowth_PUSC_Party);


            // Storing the holder in the tag lets a recycled row skip the findViewById lookups in
            // the else branch below.
            row.setTag(holder);
        }
        else
        {
            holder=(ViewHolder) row.getTag();
        }

        // Any exception while filling the views is printed and swallowed. The row is still
        // returned with whichever fields were set before the failure, so a recycled row may keep
        // values from the record it showed earlier.
        try {
            holder.txtPrtName.setText(listItems.get(position).getPartyName());
            holder.txtBillOne.setText(listItems.get(position).getBillOne());
            holder.txtAmountOne.setText(listItems.get(position).getAmountOne());
            holder.txtBillTwo.setText(listItems.get(position).getBillTwo());
            holder.txtAmountTwo.setText(listItems.get(position).getAmountTwo());
            holder.txtGrowth.setText(listItems.get(position).getGrowth());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return row;
    }

    @Override
    public int getCount() {
        // The count comes from the same list the rows read from, so it matches the positions
        // getView can be asked for.
        return listItems.size();
    }

    private class ViewHolder
    {
        TextView txtPrtName,txtBillOne,txtAmountOne,txtBillTwo,txtAmountTwo,txtGrowth;
    }
}
