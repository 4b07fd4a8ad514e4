/*
 * Builds list rows for company sale-decrease records, each showing a name, the current sale, the
 * old sale and a decrease percent. A new row is inflated from its own fixed layout. Its four text
 * views are cached in a ViewHolder kept as the row's tag, so recycled rows skip the lookups and
 * are only rebound. The row count comes from ArrayAdapter, which holds the same list that getView
 * reads by position.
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

import com.aldalia.datasets.SaleDecreaseCompanyModel;
import com.aldalia.mis.R;

import java.util.List;

public class SaleDecreaseCompanyAdapter extends ArrayAdapter<SaleDecreaseCompanyModel> {

    /**
     * Must be an Activity, because getView casts it to get the inflater.
     */
    private Context context;
    private int layoutResourceId;

    private List<SaleDecreaseCompanyModel> listItems;

    public SaleDecreaseCompanyAdapter(@NonNull Context context, @LayoutRes int resource,
                                      @NonNull List<SaleDecreaseCompanyModel> objects) {
        super(context, resource, objects);
        this.context=context;
        this.layoutResourceId=resource;
        this.listItems=objects;
    }

    @Override
    public int getCount() {
        // Delegates to ArrayAdapter, which counts the list handed to the constructor; that is the
        // same list getView indexes, so positions stay in range for it.
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;
        final View row;
        if (convertView == null) {
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            // Uses this fixed layout rather than the constructor's resource. The four ids below
            // must be found in it, or the holder fields are null.
            row = vi.inflate(R.layout.row_layout_sale_decrease_company, parent, false);
            holder = new ViewHolder();

            holder.pName= (TextView) row.findViewById(R.id.txtpartyName_Company);
            holder.cSale=(TextView) row.findViewById(R.id.txtpartyCurrentSale_Company);
            holder.oSale=(TextView) row.findViewById(R.id.txtpartyOldtSale_Company);
            holder.decrPer=(TextView) row.findViewById(R.id.txtpartyDecreasePer_Company);

            row.setTag(holder);
        } else {
            row = convertView;
            // The tag must be a ViewHolder of this class; rows handed back by the list come from
            // this adapter, so it is.
            holder = (ViewHolder) row.getTag();
        }

        // Binding failures, such as a null view or a bad position, are printed, and the row is
        // returned anyway with whatever text it already held.
        try {

            holder.pName.setText(listItems.get(position).getpName());
            holder.cSale.setText(listItems.get(position).getcSale());
            holder.oSale.setText(listItems.get(position).getoSale());
            holder.decrPer.setText(listItems.get(position).getDecrPer());

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return row;
    }

    private class ViewHolder{
        TextView pName;
        TextView cSale;
        TextView oSale;
        TextView decrPer;
    }
}
