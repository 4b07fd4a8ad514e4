/*
 * Presents product sale-decrease records as rows showing a name, current sale, old sale and
 * decrease percent. For a new row, getView inflates its own fixed layout and keeps the four text
 * views in a ViewHolder attached as the row's tag. A recycled row gets the holder back and only
 * has its text rebound. The adapter indexes the list given to the constructor, and getCount
 * returns that list's size.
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

import com.aldalia.datasets.SaleDecreaseProductModel;
import com.aldalia.mis.R;

import java.util.List;

public class SaleDecreaseProductAdapter extends ArrayAdapter<SaleDecreaseProductModel> {
    /**
     * Must be an Activity, because getView casts it to obtain the inflater.
     */
    private Context context;
    private int layoutResourceId;

    /**
     * The caller's list, shared with ArrayAdapter; getView reads it by position.
     */
    private List<SaleDecreaseProductModel> listItems;

    public SaleDecreaseProductAdapter(@NonNull Context context, @LayoutRes int resource,
                                   @NonNull List<SaleDecreaseProductModel> objects) {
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
            // Inflates this fixed layout, not the constructor's resource. The four ids below must
            // be present in it, or the matching holder fields are null.
            row = vi.inflate(R.layout.row_layout_sale_decrease_product, parent, false);
            holder = new ViewHolder();

            holder.txtpName= (TextView) row.findViewById(R.id.txtpartyName_SD_Product);
            holder.txtcSale=(TextView) row.findViewById(R.id.txtpartyCurrentSale_SD_Product);
            holder.txtoSale=(TextView) row.findViewById(R.id.txtpartyOldtSale_SD_Product);
            holder.txtDecPer=(TextView) row.findViewById(R.id.txtpartyDecreasePer_SD_Product);

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        // The model is read through its own getters here, which are named differently from the
        // other sale adapters' models.
        try{

            holder.txtpName.setText(listItems.get(position).getPartyName());
            holder.txtcSale.setText(listItems.get(position).getCurrentSale());
            holder.txtoSale.setText(listItems.get(position).getOldSale());
            holder.txtDecPer.setText(listItems.get(position).getDecrPercent());

        }
        catch (Exception ex){
            ex.printStackTrace();

        }

        return row;


    }

    @Override
    public int getCount() {
        // Same list getView indexes, so every position asked for lies within it.
        return listItems.size();
    }

    private class ViewHolder{
        TextView txtpName;
        TextView txtcSale;
        TextView txtoSale;
        TextView txtDecPer;
    }
}
