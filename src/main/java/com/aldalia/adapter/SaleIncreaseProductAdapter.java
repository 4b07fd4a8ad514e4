/*
 * Shows one row per sales-increase record, filling four text views with the party name, current
 * sale, old sale and increase percent. getView builds a row and its ViewHolder only when the list
 * has no recycled view to offer. A reused row gets its holder back from the view's tag, so each
 * row looks up its child views only once. The model list passed to the constructor is the one that
 * getView reads by position.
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

import com.aldalia.datasets.SaleIncreaseProductModel;
import com.aldalia.mis.R;

import java.util.List;

public class SaleIncreaseProductAdapter extends ArrayAdapter<SaleIncreaseProductModel> {

    /**
     * This is kept from the constructor, but getView inflates row_layout_sale_increase_product
     * directly instead of reading this value.
     */
    private int layoutResourceId;
    private Context context;
    private List<SaleIncreaseProductModel> listItems;

    public SaleIncreaseProductAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<SaleIncreaseProductModel> objects) {
        super(context, resource, objects);

        this.context = context;
        this.layoutResourceId = resource;
        this.listItems = objects;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity, because any other Context makes this cast throw
            // ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it, and the list adds the row itself.
            convertView = ( inflater.inflate(R.layout.row_layout_sale_increase_product, parent, false));

            holder = new ViewHolder();

            holder.txtPartyName = (TextView) convertView.findViewById(R.id.txtpartyNameSI_Product);
            holder.txtCurrentSale = (TextView) convertView.findViewById(R.id.txtpartyCurrentSaleSI_Product);
            holder.txtOldSale = (TextView) convertView.findViewById(R.id.txtpartyOldtSaleSI_Product);
            holder.txtIncrPercent = (TextView) convertView.findViewById(R.id.txtpartyIncreasePerSI_Product);

            // Storing the holder in the tag lets the else branch reuse the same TextView
            // references when this row is recycled.
            convertView.setTag(holder);

        }
        else {

            holder = (ViewHolder)convertView.getTag();

        }

        // If a getter or an out-of-range index throws, the stack trace is printed and the row is
        // still returned with the text set up to that point.
        try {

            holder.txtPartyName.setText(listItems.get(position).getPartyName());
            holder.txtCurrentSale.setText(listItems.get(position).getCurrentSale());
            holder.txtOldSale.setText(listItems.get(position).getOldSale());
            holder.txtIncrPercent.setText(listItems.get(position).getIncrPercent());
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * This delegates to ArrayAdapter, so the count is the size of the list ArrayAdapter holds.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    private class ViewHolder {

        TextView txtPartyName, txtCurrentSale, txtOldSale, txtIncrPercent;

    }

}
