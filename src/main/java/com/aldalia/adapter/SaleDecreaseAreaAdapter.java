/*
 * Turns a list of area sale-decrease records into rows that show a name, the current sale, the old
 * sale and a decrease percent. getView inflates its own fixed row layout for new rows and keeps
 * the four text views in a ViewHolder set as the row's tag. Recycled rows get that holder back
 * from the tag and are only rebound. getCount reads the same list the constructor stored, so
 * changes to it appear once the adapter is told the data changed.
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

import com.aldalia.datasets.SaleDecreaseAreaModel;
import com.aldalia.mis.R;

import java.util.List;

public class SaleDecreaseAreaAdapter extends ArrayAdapter<SaleDecreaseAreaModel> {
    /**
     * Must be an Activity, because getView casts it to reach the layout inflater.
     */
    private Context context;
    private int layoutResourceId;

    /**
     * The caller's list itself, shared with ArrayAdapter; both getView and getCount read it.
     */
    private List<SaleDecreaseAreaModel> listItems;

    public SaleDecreaseAreaAdapter(@NonNull Context context, @LayoutRes int resource,
                                     @NonNull List<SaleDecreaseAreaModel> objects) {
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
            // The layout is fixed here, so the resource given to the constructor only reaches
            // ArrayAdapter. Each id looked up below must exist in this layout, or its holder field
            // stays null.
            row = vi.inflate(R.layout.row_layout_sale_decrease_area, parent, false);
            holder = new ViewHolder();

            holder.txtpName= (TextView) row.findViewById(R.id.txtpartyName_Area);
            holder.txtcSale=(TextView) row.findViewById(R.id.txtpartyCurrentSale_Area);
            holder.txtoSale=(TextView) row.findViewById(R.id.txtpartyOldtSale_Area);
            holder.txtDecPer=(TextView) row.findViewById(R.id.txtpartyDecreasePer_Area);

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        // Any failure while binding, such as a null holder field or an out-of-range position, is
        // printed, and the row is still returned. The row keeps whatever text was set before the
        // failure, or left from its earlier use.
        try {

            holder.txtpName.setText(listItems.get(position).getpName());
            holder.txtcSale.setText(listItems.get(position).getcSale());
            holder.txtoSale.setText(listItems.get(position).getoSale());
            holder.txtDecPer.setText(listItems.get(position).getDecrPer());


        } catch (Exception ex) {
            ex.printStackTrace();

        }



        return row;

    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    private class ViewHolder{
        TextView txtpName;
        TextView txtcSale;
        TextView txtoSale;
        TextView txtDecPer;
    }


}
