/*
 * Maps area sale-increase records to list rows showing a party name, current sale, old sale and
 * increase percent. getView inflates its fixed area layout only for new rows. It stores the four
 * text views in a ViewHolder set as the row's tag, so recycled rows are just rebound. Both getView
 * and getCount use the list given to the constructor, and ArrayAdapter holds that same list.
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

import com.aldalia.datasets.SaleIncreaseAreaModel;
import com.aldalia.mis.R;

import java.util.List;

public class SaleIncreaseAreaAdapter extends ArrayAdapter<SaleIncreaseAreaModel> {
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    private Context context;
    private int layoutResourceId;
    private List<SaleIncreaseAreaModel> listItems;

    /**
     * Only the context and the list are kept; the resource goes to ArrayAdapter, because getView
     * inflates its own fixed layout.
     */
    public SaleIncreaseAreaAdapter(@NonNull Context context, @LayoutRes int resource,
                                   @NonNull List<SaleIncreaseAreaModel> objects) {
        super(context, resource, objects);
        this.context=context;
        this.listItems=objects;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final ViewHolder holder;
        final View row;
        if (convertView == null) {
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            // Each id below must exist in this fixed layout, or the holder field stays null.
            row = vi.inflate(R.layout.row_layout_sale_increase_area, parent, false);
            holder = new ViewHolder();

            holder.txtPartyName= (TextView) row.findViewById(R.id.txtpartyNameSI_area);
            holder.txtCurrentSale=(TextView) row.findViewById(R.id.txtpartyCurrentSaleSI_area);
            holder.txtOldSale=(TextView) row.findViewById(R.id.txtpartyOldtSaleSI_area);
            holder.txtIncrPercent=(TextView) row.findViewById(R.id.txtpartyIncreasePerSI_area);


            row.setTag(holder);
        } else {
            row = convertView;
            // A recycled row carries the holder set when it was inflated, so the view lookups are
            // not repeated.
            holder = (ViewHolder) row.getTag();
        }

        // Binding failures, such as a null view or an out-of-range position, are printed, and the
        // row is returned with any text it already had.
        try{

            holder.txtPartyName.setText(listItems.get(position).getPartyName());
            holder.txtCurrentSale.setText(listItems.get(position).getCurrentSale());
            holder.txtOldSale.setText(listItems.get(position).getOldSale());
            holder.txtIncrPercent.setText(listItems.get(position).getIncrPercent());

        }
        catch (Exception e){
            e.printStackTrace();

        }

        return row;

    }

    @Override
    public int getCount() {
        // Size of the same list getView reads; with an empty list no rows are shown.
        return listItems.size();
    }

    private class ViewHolder{
        TextView txtPartyName;
        TextView txtCurrentSale;
        TextView txtOldSale;
        TextView txtIncrPercent;

    }
}
