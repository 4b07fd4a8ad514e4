/*
 * Lists party sale-increase records as rows with a party name, current sale, old sale and increase
 * percent. New rows are inflated from a fixed party layout, and their four text views are cached
 * in a ViewHolder set as the row's tag. Recycled rows reuse the holder and only have their text
 * rebound. The list given to the constructor is shared with ArrayAdapter and read for both the
 * count and the row data.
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

import com.aldalia.datasets.SaleIncreasePartyModel;
import com.aldalia.mis.R;

import java.util.List;

public class SaleIncreasePartyAdapter extends ArrayAdapter<SaleIncreasePartyModel> {

    /**
     * Must be an Activity, because getView casts it to get the inflater.
     */
    private Context context;
    private int layoutResourceId;

    private List<SaleIncreasePartyModel> listItems;

    public SaleIncreasePartyAdapter(@NonNull Context context, @LayoutRes int resource,
                                      @NonNull List<SaleIncreasePartyModel> objects) {
        super(context, resource, objects);
        this.context=context;
        this.layoutResourceId=resource;
        this.listItems=objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;
        final View row;
        if (convertView == null) {
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            // The layout is fixed here; the constructor's resource reaches only ArrayAdapter. The
            // ids below must exist in this layout, or the holder fields stay null.
            row = vi.inflate(R.layout.row_layout_sale_increase_party, parent, false);
            holder = new ViewHolder();

            holder.txtPartyName= (TextView) row.findViewById(R.id.txtpartyNameSI_party);
            holder.txtCurrentSale=(TextView) row.findViewById(R.id.txtpartyCurrentSaleSI__party);
            holder.txtOldSale=(TextView) row.findViewById(R.id.txtpartyOldtSaleSI__party);
            holder.txtIncrPercent=(TextView) row.findViewById(R.id.txtpartyIncreasePerSI__party);


            row.setTag(holder);
        } else {
            row = convertView;
            // The tag holds the ViewHolder created when this row was inflated.
            holder = (ViewHolder) row.getTag();
        }

        // Binding runs without a try block, so a null view, a bad position or a failing getter
        // throws out of getView to the list that asked for the row.
        holder.txtPartyName.setText(listItems.get(position).getPartyName());
        holder.txtCurrentSale.setText(listItems.get(position).getCurrentSale());
        holder.txtOldSale.setText(listItems.get(position).getOldSale());
        holder.txtIncrPercent.setText(listItems.get(position).getIncrPercent());

        return row;


    }

    @Override
    public int getCount() {
        // Size of the same list getView indexes; an empty list produces no rows.
        return listItems.size();
    }

    private class ViewHolder{
        TextView txtPartyName;
        TextView txtCurrentSale;
        TextView txtOldSale;
        TextView txtIncrPercent;

    }
}
