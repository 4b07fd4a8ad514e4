/*
 * Binds product sales comparison records to list rows. Each row shows a name, two quantity and
 * amount pairs, and a growth value. A row is inflated only when no recycled view is given, and its
 * six TextViews are cached in a ViewHolder on the row's tag. They are refilled from the record at
 * the given position on each getView call.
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

import com.aldalia.datasets.PartyUsesSalesComparisionProductModel;
import com.aldalia.mis.R;

import java.util.List;

public class PartyUsesSalesComparisionProductAdapter extends ArrayAdapter<PartyUsesSalesComparisionProductModel> {

    private Context context;
    private int layoutResourceId;
    private List<PartyUsesSalesComparisionProductModel> listItems;

    public PartyUsesSalesComparisionProductAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<PartyUsesSalesComparisionProductModel> objects)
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
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater layoutInflater=((Activity) context).getLayoutInflater();
            // The inflated layout is always row_layout_pusc_product, and it must contain the six
            // ids looked up below.
            row= layoutInflater.inflate(R.layout.row_layout_pusc_product, parent, false);

            holder = new ViewHolder();
            holder.pName = row.findViewById(R.id.txtPartyName_PUSC_Product);
            holder.qty1 = row.findViewById(R.id.txtQty11_PUSC_Product);
            holder.amt1 = row.findViewById(R.id.txtAmount1_PUSC_Product);
            holder.qty2 = row.findViewById(R.id.txtQty2_PUSC_Product);
            holder.amt2 = row.findViewById(R.id.txtAmount2_PUSC_Product);
            holder.growth = row.findViewById(R.id.txtGrowth_PUSC_Product);


            // The tagged holder is what the else branch reads back when the list hands in a
            // recycled row.
            row.setTag(holder);
        }
        else
        {
            holder=(ViewHolder) row.getTag();
        }

        // A failure in any getter or setText is printed and swallowed. The row is returned with
        // only the fields set before the failure updated.
        try {
            holder.pName.setText(listItems.get(position).getPartyName());
            holder.qty1.setText(listItems.get(position).getQtyOne());
            holder.amt1.setText(listItems.get(position).getAmountOne());
            holder.qty2.setText(listItems.get(position).getQtyTwo());
            holder.amt2.setText(listItems.get(position).getAmountTwo());
            holder.growth.setText(listItems.get(position).getGrowth());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return row;
    }

    @Override
    public int getCount() {
        // Defers to ArrayAdapter's count of the list given to the superclass constructor, the same
        // list the rows read through listItems.
        return super.getCount();
    }

    private class ViewHolder
    {
        TextView pName,qty1,amt1,qty2,amt2,growth;
    }
}
